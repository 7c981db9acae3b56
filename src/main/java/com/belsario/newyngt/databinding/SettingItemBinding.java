/*
 * Binds the setting_item layout, a LinearLayout root holding an ImageView and a TextView. Each
 * inflate overload ends in bind, which looks up both children and throws if either is absent, so a
 * returned binding always has both fields set.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class SettingItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final TextView tvSettingItem;

  private SettingItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivNext,
      @NonNull TextView tvSettingItem) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.tvSettingItem = tvSettingItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it shapes the root's layout params even though attaching is deferred
    // to the explicit addView.
    View root = inflater.inflate(R.layout.setting_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_next;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.tv_setting_item;
      TextView tvSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingItem == null) {
        break missingId;
      }

      return new SettingItemBinding((LinearLayout) rootView, ivNext, tvSettingItem);
    }
    // id holds the lookup that failed: iv_next if the image is missing, otherwise tv_setting_item.
    // getResourceName throws Resources.NotFoundException for an id the resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
