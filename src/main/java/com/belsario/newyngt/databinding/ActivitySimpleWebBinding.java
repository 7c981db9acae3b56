/*
 * Binds the activity_simple_web layout to typed references for eight child views under a
 * LinearLayout root. Both inflate overloads end in bind, which resolves the children by id in
 * declaration order and builds the binding through the private constructor only when all of them
 * exist. The first id that cannot be found is turned into its resource name and reported in a
 * NullPointerException. Because the root is returned as-is, the same binding works whether the
 * tree was inflated here or by someone else.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.widget.X5WebView;

public final class ActivitySimpleWebBinding implements ViewBinding {
  /**
   * Private and returned by getRoot. Its LinearLayout type comes from the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLeftContainer;

  @NonNull
  public final FrameLayout flRightContainer;

  @NonNull
  public final ImageView ivLeftClose;

  @NonNull
  public final ImageView ivRightClose;

  @NonNull
  public final Toolbar simpleWebToolbar;

  /**
   * Assigned from a lookup typed as X5WebView, so the simple_webview element in the layout must be
   * of that class or a subclass.
   */
  @NonNull
  public final X5WebView simpleWebview;

  @NonNull
  public final TextView tvSimpleTitle;

  @NonNull
  public final View viewSplit;

  /**
   * Only bind reaches this constructor, and only after all eight lookups returned views, so no
   * field is ever left null.
   */
  private ActivitySimpleWebBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flLeftContainer, @NonNull FrameLayout flRightContainer,
      @NonNull ImageView ivLeftClose, @NonNull ImageView ivRightClose,
      @NonNull Toolbar simpleWebToolbar, @NonNull X5WebView simpleWebview,
      @NonNull TextView tvSimpleTitle, @NonNull View viewSplit) {
    this.rootView = rootView;
    this.flLeftContainer = flLeftContainer;
    this.flRightContainer = flRightContainer;
    this.ivLeftClose = ivLeftClose;
    this.ivRightClose = ivRightClose;
    this.simpleWebToolbar = simpleWebToolbar;
    this.simpleWebview = simpleWebview;
    this.tvSimpleTitle = tvSimpleTitle;
    this.viewSplit = viewSplit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving placement of getRoot() to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySimpleWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is always the layout's root. The
    // optional parent contributes only layout parameters.
    View root = inflater.inflate(R.layout.activity_simple_web, parent, false);
    // A true flag with a null parent would fail at addView, so callers passing true must also pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleWebBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each assignment to id precedes its search, so a break leaves id naming exactly the view that
    // was not found.
    missingId: {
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

      id = R.id.simple_web_toolbar;
      Toolbar simpleWebToolbar = ViewBindings.findChildViewById(rootView, id);
      if (simpleWebToolbar == null) {
        break missingId;
      }

      id = R.id.simple_webview;
      X5WebView simpleWebview = ViewBindings.findChildViewById(rootView, id);
      if (simpleWebview == null) {
        break missingId;
      }

      id = R.id.tv_simple_title;
      TextView tvSimpleTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSimpleTitle == null) {
        break missingId;
      }

      id = R.id.view_split;
      View viewSplit = ViewBindings.findChildViewById(rootView, id);
      if (viewSplit == null) {
        break missingId;
      }

      // Succeeds only if the root element is a LinearLayout; otherwise the cast throws
      // ClassCastException.
      return new ActivitySimpleWebBinding((LinearLayout) rootView, flLeftContainer,
          flRightContainer, ivLeftClose, ivRightClose, simpleWebToolbar, simpleWebview,
          tvSimpleTitle, viewSplit);
    }
    // Only reached via break. For example, if tv_simple_title is missing, id equals
    // R.id.tv_simple_title, and its full resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
