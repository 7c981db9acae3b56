/*
 * Holds typed references to the views of the activity_common_web layout, whose root is a
 * LinearLayout: a toolbar with a title, left and right containers with close icons, two divider
 * views, a refresh wrapper, a web container and a progress bar. Both inflate overloads end in
 * bind. bind looks up each view by id in a fixed order and hands all of them to the private
 * constructor. As a result, every public field is set once and is non-null after construction. A
 * layout lacking any listed id makes bind throw a NullPointerException naming that id, so no
 * partially filled binding is ever returned.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.widget.WebViewRefresh;

public final class ActivityCommonWebBinding implements ViewBinding {
  /**
   * The view passed to bind, returned by getRoot with the narrower LinearLayout type so callers
   * need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar commonWebToolbar;

  @NonNull
  public final FrameLayout flLeftContainer;

  @NonNull
  public final FrameLayout flRightContainer;

  @NonNull
  public final ImageView ivLeftClose;

  @NonNull
  public final ImageView ivRightClose;

  @NonNull
  public final WebViewRefresh smartRefresh;

  @NonNull
  public final TextView tvCommonTitle;

  @NonNull
  public final View viewSplit;

  @NonNull
  public final View viewSplitNone;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final ProgressBar webProgressBar;

  private ActivityCommonWebBinding(@NonNull LinearLayout rootView, @NonNull Toolbar commonWebToolbar,
      @NonNull FrameLayout flLeftContainer, @NonNull FrameLayout flRightContainer,
      @NonNull ImageView ivLeftClose, @NonNull ImageView ivRightClose,
      @NonNull WebViewRefresh smartRefresh, @NonNull TextView tvCommonTitle,
      @NonNull View viewSplit, @NonNull View viewSplitNone, @NonNull FrameLayout webContainer,
      @NonNull ProgressBar webProgressBar) {
    this.rootView = rootView;
    this.commonWebToolbar = commonWebToolbar;
    this.flLeftContainer = flLeftContainer;
    this.flRightContainer = flRightContainer;
    this.ivLeftClose = ivLeftClose;
    this.ivRightClose = ivRightClose;
    this.smartRefresh = smartRefresh;
    this.tvCommonTitle = tvCommonTitle;
    this.viewSplit = viewSplit;
    this.viewSplitNone = viewSplitNone;
    this.webContainer = webContainer;
    this.webProgressBar = webProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params derived from a container and is not
    // attached anywhere; use the three-argument form when a parent's params matter.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build root layout params that fit its type. false
    // stops the inflater from attaching, so it returns the layout root that bind needs rather than
    // the parent; attaching is done by the addView below.
    View root = inflater.inflate(R.layout.activity_common_web, parent, false);
    // When this flag is true, parent must be non-null, otherwise addView throws a
    // NullPointerException before bind is reached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching. A null result breaks out with id still naming
    // that view, so only the first missing id in this order is reported. For example, if both
    // tv_common_title and web_container are absent, the message names tv_common_title.
    missingId: {
      id = R.id.common_web_toolbar;
      Toolbar commonWebToolbar = ViewBindings.findChildViewById(rootView, id);
      if (commonWebToolbar == null) {
        break missingId;
      }

      id = R.id.fl_left_container;
      FrameLayout flLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLeftContainer == null) {
        break missingId;
      }

      id = R.id.fl_right_container;
      FrameLayout flRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (flRightContainer == null) {
        break missingId;
      }

      id = R.id.iv_left_close;
      ImageView ivLeftClose = ViewBindings.findChildViewById(rootView, id);
      if (ivLeftClose == null) {
        break missingId;
      }

      id = R.id.iv_right_close;
      ImageView ivRightClose = ViewBindings.findChildViewById(rootView, id);
      if (ivRightClose == null) {
        break missingId;
      }

      id = R.id.smart_refresh;
      WebViewRefresh smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.tv_common_title;
      TextView tvCommonTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCommonTitle == null) {
        break missingId;
      }

      id = R.id.view_split;
      View viewSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit == null) {
        break missingId;
      }

      id = R.id.view_split_none;
      View viewSplitNone = ViewBindings.findChildViewById(rootView, id);
      if (viewSplitNone == null) {
        break missingId;
      }

      id = R.id.web_container;
      FrameLayout webContainer = ViewBindings.findChildViewById(rootView, id);
      if (webContainer == null) {
        break missingId;
      }

      id = R.id.web_progress_bar;
      ProgressBar webProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webProgressBar == null) {
        break missingId;
      }

      // Reached only when all eleven lookups found a view. The cast throws ClassCastException if
      // the root is not a LinearLayout.
      return new ActivityCommonWebBinding((LinearLayout) rootView, commonWebToolbar,
          flLeftContainer, flRightContainer, ivLeftClose, ivRightClose, smartRefresh,
          tvCommonTitle, viewSplit, viewSplitNone, webContainer, webProgressBar);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message ends
    // in something like id/web_progress_bar. It throws Resources.NotFoundException instead if
    // these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
