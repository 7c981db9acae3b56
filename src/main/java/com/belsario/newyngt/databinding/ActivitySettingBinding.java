/*
 * Binds the activity_setting layout, whose root is a RelativeLayout, to five typed child views.
 * inflate produces the view tree and hands its root to bind. bind finds each child by id in a
 * fixed order and passes them to the private constructor. A missing id stops binding with a
 * NullPointerException that carries the resource name of the first view not found.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivitySettingBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a RelativeLayout. The cast in bind is what guarantees that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View passwordLine;

  /**
   * Assigned from a lookup typed as RecyclerView, so the layout's setting_recycler element must be
   * a RecyclerView or a subclass.
   */
  @NonNull
  public final RecyclerView settingRecycler;

  @NonNull
  public final Toolbar settingToolbar;

  @NonNull
  public final TextView tvOutLogin;

  @NonNull
  public final TextView tvSettingTip;

  private ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull View passwordLine,
      @NonNull RecyclerView settingRecycler, @NonNull Toolbar settingToolbar,
      @NonNull TextView tvOutLogin, @NonNull TextView tvSettingTip) {
    this.rootView = rootView;
    this.passwordLine = passwordLine;
    this.settingRecycler = settingRecycler;
    this.settingToolbar = settingToolbar;
    this.tvOutLogin = tvOutLogin;
    this.tvSettingTip = tvSettingTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is involved, so the caller is responsible for putting getRoot() into a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if present, lends layout parameters only. Attachment happens below, and only
    // when attachToParent is true, in which case parent must not be null.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The first null lookup breaks out with id set to that view's id. Later views are then not
    // searched.
    missingId: {
      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.setting_recycler;
      RecyclerView settingRecycler = ViewBindings.findChildViewById(rootView, id);
      if (settingRecycler == null) {
        break missingId;
      }

      id = R.id.setting_toolbar;
      Toolbar settingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingToolbar == null) {
        break missingId;
      }

      id = R.id.tv_out_login;
      TextView tvOutLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvOutLogin == null) {
        break missingId;
      }

      id = R.id.tv_setting_tip;
      TextView tvSettingTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTip == null) {
        break missingId;
      }

      // Casting assumes a RelativeLayout root element; a different root type throws
      // ClassCastException here.
      return new ActivitySettingBinding((RelativeLayout) rootView, passwordLine, settingRecycler,
          settingToolbar, tvOutLogin, tvSettingTip);
    }
    // If, say, tv_out_login is absent while the three lookups before it succeed, the message
    // reports tv_out_login's resource name, not tv_setting_tip's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
