/*
 * Binds the activity_location_setting layout to typed references for its LinearLayout root and
 * seven child views. Either inflate overload builds the view tree and hands it to bind. bind looks
 * up every child by id and only then calls the private constructor, so a binding never holds a
 * null child view. bind can also be called directly on a tree inflated elsewhere, provided its
 * root is a LinearLayout.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityLocationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTipTip;

  @NonNull
  public final Toolbar locationSettingDetailToolbar;

  @NonNull
  public final RelativeLayout rlItem1;

  @NonNull
  public final RelativeLayout rlItem2;

  @NonNull
  public final TextView tvLocation1;

  @NonNull
  public final TextView tvLocation2;

  @NonNull
  public final TextView tvLocationTitle;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. It stores the
   * references without checking them again.
   */
  private ActivityLocationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTipTip, @NonNull Toolbar locationSettingDetailToolbar,
      @NonNull RelativeLayout rlItem1, @NonNull RelativeLayout rlItem2,
      @NonNull TextView tvLocation1, @NonNull TextView tvLocation2,
      @NonNull TextView tvLocationTitle) {
    this.rootView = rootView;
    this.ivTipTip = ivTipTip;
    this.locationSettingDetailToolbar = locationSettingDetailToolbar;
    this.rlItem1 = rlItem1;
    this.rlItem2 = rlItem2;
    this.tvLocation1 = tvLocation1;
    this.tvLocation2 = tvLocation2;
    this.tvLocationTitle = tvLocationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build layout parameters from, so the root's layout
   * attributes from the XML are not applied.
   */
  @NonNull
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can create layout parameters for the root.
    // Attachment is false here and done separately below, so bind receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_location_setting, parent, false);
    // Passing true for attachToParent requires a non-null parent; with a null parent, addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first failure. When several views are missing,
      // only the first is reported: for example, iv_tip_tip is named before tv_location_title.
      id = R.id.iv_tip_tip;
      ImageView ivTipTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTipTip == null) {
        break missingId;
      }

      id = R.id.location_setting_detail_toolbar;
      Toolbar locationSettingDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (locationSettingDetailToolbar == null) {
        break missingId;
      }

      id = R.id.rl_item_1;
      RelativeLayout rlItem1 = ViewBindings.findChildViewById(rootView, id);
      if (rlItem1 == null) {
        break missingId;
      }

      id = R.id.rl_item_2;
      RelativeLayout rlItem2 = ViewBindings.findChildViewById(rootView, id);
      if (rlItem2 == null) {
        break missingId;
      }

      id = R.id.tv_location_1;
      TextView tvLocation1 = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation1 == null) {
        break missingId;
      }

      id = R.id.tv_location_2;
      TextView tvLocation2 = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation2 == null) {
        break missingId;
      }

      id = R.id.tv_location_title;
      TextView tvLocationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTitle == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout. Any other root type raises a ClassCastException
      // here, after all seven lookups have passed.
      return new ActivityLocationSettingBinding((LinearLayout) rootView, ivTipTip,
          locationSettingDetailToolbar, rlItem1, rlItem2, tvLocation1, tvLocation2,
          tvLocationTitle);
    }
    // id still holds the last value assigned before the break, which is the id that failed.
    // getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
