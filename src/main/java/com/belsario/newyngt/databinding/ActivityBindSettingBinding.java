/*
 * Holds typed references to the views of activity_bind_setting: a RelativeLayout root with a
 * Toolbar, two ImageViews, two RelativeLayout containers and seven TextViews. inflate creates the
 * tree and passes its root to bind. bind looks up every child by id and builds the binding only
 * when all twelve are found. An absent id stops the lookup at once and is named in a
 * NullPointerException, so a layout edit that drops or renames one of these ids fails on the first
 * bind.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

/**
 * Every field is public final and set once by the private constructor, so an instance only ever
 * refers to the one view tree it was bound to.
 */
public final class ActivityBindSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSetQq;

  @NonNull
  public final ImageView ivSetWx;

  @NonNull
  public final RelativeLayout rlQqContainer;

  @NonNull
  public final RelativeLayout rlWxContainer;

  @NonNull
  public final Toolbar settingBindToolbar;

  @NonNull
  public final TextView tvBindQq;

  @NonNull
  public final TextView tvBindQqName;

  @NonNull
  public final TextView tvBindWx;

  @NonNull
  public final TextView tvBindWxName;

  @NonNull
  public final TextView tvTipQq;

  @NonNull
  public final TextView tvTipTitleThird;

  @NonNull
  public final TextView tvTipWx;

  private ActivityBindSettingBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSetQq,
      @NonNull ImageView ivSetWx, @NonNull RelativeLayout rlQqContainer,
      @NonNull RelativeLayout rlWxContainer, @NonNull Toolbar settingBindToolbar,
      @NonNull TextView tvBindQq, @NonNull TextView tvBindQqName, @NonNull TextView tvBindWx,
      @NonNull TextView tvBindWxName, @NonNull TextView tvTipQq, @NonNull TextView tvTipTitleThird,
      @NonNull TextView tvTipWx) {
    this.rootView = rootView;
    this.ivSetQq = ivSetQq;
    this.ivSetWx = ivSetWx;
    this.rlQqContainer = rlQqContainer;
    this.rlWxContainer = rlWxContainer;
    this.settingBindToolbar = settingBindToolbar;
    this.tvBindQq = tvBindQq;
    this.tvBindQqName = tvBindQqName;
    this.tvBindWx = tvBindWx;
    this.tvBindWxName = tvBindWxName;
    this.tvTipQq = tvTipQq;
    this.tvTipTitleThird = tvTipTitleThird;
    this.tvTipWx = tvTipWx;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attaching keeps the parent's layout params on the root and
    // makes inflate return the layout root rather than the parent.
    View root = inflater.inflate(R.layout.activity_bind_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labelled block is a single failure exit. Each null result breaks out with id still
    // holding the failed lookup's id. Success returns from inside the block, so the code after it
    // runs only when a view is missing.
    missingId: {
      // Lookups run in field order, so when several views are absent only the first is reported;
      // if iv_set_qq and tv_tip_wx are both missing, iv_set_qq is named.
      id = R.id.iv_set_qq;
      ImageView ivSetQq = ViewBindings.findChildViewById(rootView, id);
      if (ivSetQq == null) {
        break missingId;
      }

      id = R.id.iv_set_wx;
      ImageView ivSetWx = ViewBindings.findChildViewById(rootView, id);
      if (ivSetWx == null) {
        break missingId;
      }

      id = R.id.rl_qq_container;
      RelativeLayout rlQqContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlQqContainer == null) {
        break missingId;
      }

      id = R.id.rl_wx_container;
      RelativeLayout rlWxContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWxContainer == null) {
        break missingId;
      }

      id = R.id.setting_bind_toolbar;
      Toolbar settingBindToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingBindToolbar == null) {
        break missingId;
      }

      id = R.id.tv_bind_qq;
      TextView tvBindQq = ViewBindings.findChildViewById(rootView, id);
      if (tvBindQq == null) {
        break missingId;
      }

      id = R.id.tv_bind_qq_name;
      TextView tvBindQqName = ViewBindings.findChildViewById(rootView, id);
      if (tvBindQqName == null) {
        break missingId;
      }

      id = R.id.tv_bind_wx;
      TextView tvBindWx = ViewBindings.findChildViewById(rootView, id);
      if (tvBindWx == null) {
        break missingId;
      }

      id = R.id.tv_bind_wx_name;
      TextView tvBindWxName = ViewBindings.findChildViewById(rootView, id);
      if (tvBindWxName == null) {
        break missingId;
      }

      id = R.id.tv_tip_qq;
      TextView tvTipQq = ViewBindings.findChildViewById(rootView, id);
      if (tvTipQq == null) {
        break missingId;
      }

      id = R.id.tv_tip_title_third;
      TextView tvTipTitleThird = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTitleThird == null) {
        break missingId;
      }

      id = R.id.tv_tip_wx;
      TextView tvTipWx = ViewBindings.findChildViewById(rootView, id);
      if (tvTipWx == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which throws ClassCastException if the layout's root
      // is another type.
      return new ActivityBindSettingBinding((RelativeLayout) rootView, ivSetQq, ivSetWx,
          rlQqContainer, rlWxContainer, settingBindToolbar, tvBindQq, tvBindQqName, tvBindWx,
          tvBindWxName, tvTipQq, tvTipTitleThird, tvTipWx);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message, and
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
