/*
 * Holds typed references to the six required views of the custom_part_shadow_popup layout, whose
 * root is a RelativeLayout: three ImageViews and three RelativeLayout containers. The inflate
 * overloads create the view tree and pass it to bind. bind checks each id in field order and
 * throws a NullPointerException naming the first one it cannot find, otherwise it calls the
 * private constructor, so every field of a returned binding is set.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

/**
 * Fields are final and assigned once, so a binding keeps pointing at the views of the tree it was
 * built from.
 */
public final class CustomPartShadowPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivPopAbout;

  @NonNull
  public final ImageView ivPopAdd;

  @NonNull
  public final ImageView ivPopFeedback;

  @NonNull
  public final RelativeLayout rlPopContainer1;

  @NonNull
  public final RelativeLayout rlPopContainer2;

  @NonNull
  public final RelativeLayout rlPopContainer3;

  /**
   * Private so instances are built only by bind, after each argument passed its null check.
   */
  private CustomPartShadowPopupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivPopAbout, @NonNull ImageView ivPopAdd, @NonNull ImageView ivPopFeedback,
      @NonNull RelativeLayout rlPopContainer1, @NonNull RelativeLayout rlPopContainer2,
      @NonNull RelativeLayout rlPopContainer3) {
    this.rootView = rootView;
    this.ivPopAbout = ivPopAbout;
    this.ivPopAdd = ivPopAdd;
    this.ivPopFeedback = ivPopFeedback;
    this.rlPopContainer1 = rlPopContainer1;
    this.rlPopContainer2 = rlPopContainer2;
    this.rlPopContainer3 = rlPopContainer3;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomPartShadowPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomPartShadowPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the call returns the layout root itself; a non-null parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.custom_part_shadow_popup, parent, false);
    // Calling with attachToParent true and a null parent makes addView throw a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomPartShadowPopupBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is declared before the labelled block and updated before each lookup, so a break leaves
    // it naming the view that was not found.
    missingId: {
      id = R.id.iv_pop_about;
      ImageView ivPopAbout = ViewBindings.findChildViewById(rootView, id);
      if (ivPopAbout == null) {
        break missingId;
      }

      id = R.id.iv_pop_add;
      ImageView ivPopAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivPopAdd == null) {
        break missingId;
      }

      id = R.id.iv_pop_feedback;
      ImageView ivPopFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivPopFeedback == null) {
        break missingId;
      }

      // For example, if rl_pop_container1 is missing, the icons above are already found but the
      // break here reports R.id.rl_pop_container1, and the later containers are never looked up.
      id = R.id.rl_pop_container1;
      RelativeLayout rlPopContainer1 = ViewBindings.findChildViewById(rootView, id);
      if (rlPopContainer1 == null) {
        break missingId;
      }

      id = R.id.rl_pop_container2;
      RelativeLayout rlPopContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (rlPopContainer2 == null) {
        break missingId;
      }

      id = R.id.rl_pop_container3;
      RelativeLayout rlPopContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (rlPopContainer3 == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, otherwise this cast throws a ClassCastException.
      return new CustomPartShadowPopupBinding((RelativeLayout) rootView, ivPopAbout, ivPopAdd,
          ivPopFeedback, rlPopContainer1, rlPopContainer2, rlPopContainer3);
    }
    // Converts the saved int id into its package:type/entry resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
