/*
 * Binds the activity_pre_web layout to typed view references. inflate builds the view tree from
 * the layout resource and passes its root to bind, which looks up eleven child views by id. The
 * private constructor then stores those views in final fields alongside the LinearLayout root.
 * Callers either inflate a fresh tree or call bind on a tree they already hold. Both paths end in
 * bind, so a layout lacking any of these ids fails the same way, with a NullPointerException
 * naming the first absent id.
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

public final class ActivityPreWebBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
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

  /**
   * The view found under smart_refresh is assigned to a WebViewRefresh variable in bind. A layout
   * element of an unrelated class therefore raises ClassCastException there rather than producing
   * a binding.
   */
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

  private ActivityPreWebBinding(@NonNull LinearLayout rootView, @NonNull Toolbar commonWebToolbar,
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
  public static ActivityPreWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root gets no layout parameters from a container and is not
    // attached anywhere, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPreWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, and a given parent only supplies layout
    // parameters for the root. Had the inflater attached, it would return the parent, so attaching
    // by hand below ensures bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.activity_pre_web, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPreWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step writes its id before searching, so after a failed check breaks out, id still names
    // that view. The order of these steps decides which id is reported when several are missing.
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

      // The cast assumes the layout's root element is a LinearLayout. Any other root type raises
      // ClassCastException here, even though all lookups succeeded.
      return new ActivityPreWebBinding((LinearLayout) rootView, commonWebToolbar, flLeftContainer,
          flRightContainer, ivLeftClose, ivRightClose, smartRefresh, tvCommonTitle, viewSplit,
          viewSplitNone, webContainer, webProgressBar);
    }
    // Reached only through a break. For example, if every lookup before view_split_none succeeds
    // and that one fails, id holds R.id.view_split_none, and getResourceName yields a
    // package:type/entry string ending in id/view_split_none for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
