/*
 * Binds the pop_item_home_right_qzxy layout, a LinearLayout root with three TextViews. inflate
 * produces the view and delegates to bind, and bind can also wrap a root inflated elsewhere. All
 * three children must be present or bind throws, so the public fields are never null.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class PopItemHomeRightQzxyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPopCancel;

  @NonNull
  public final TextView tvPopFace;

  @NonNull
  public final TextView tvPopScan;

  private PopItemHomeRightQzxyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPopCancel, @NonNull TextView tvPopFace, @NonNull TextView tvPopScan) {
    this.rootView = rootView;
    this.tvPopCancel = tvPopCancel;
    this.tvPopFace = tvPopFace;
    this.tvPopScan = tvPopScan;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopItemHomeRightQzxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopItemHomeRightQzxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent without
    // adding the view. The addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_item_home_right_qzxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopItemHomeRightQzxyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order cancel, face, scan, and a break leaves id at the failed lookup. For
    // example, a missing tv_pop_face is reported even if tv_pop_scan is missing too.
    missingId: {
      id = R.id.tv_pop_cancel;
      TextView tvPopCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvPopCancel == null) {
        break missingId;
      }

      id = R.id.tv_pop_face;
      TextView tvPopFace = ViewBindings.findChildViewById(rootView, id);
      if (tvPopFace == null) {
        break missingId;
      }

      id = R.id.tv_pop_scan;
      TextView tvPopScan = ViewBindings.findChildViewById(rootView, id);
      if (tvPopScan == null) {
        break missingId;
      }

      return new PopItemHomeRightQzxyBinding((LinearLayout) rootView, tvPopCancel, tvPopFace,
          tvPopScan);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
