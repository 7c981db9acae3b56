/*
 * Holds typed references to the views of the activity_version_check layout, whose root is a
 * LinearLayout. inflate builds the tree and passes it to bind, which checks each required child id
 * in a fixed order. bind reports the first missing one as a NullPointerException carrying its
 * resource name, and only then builds the instance. Every public field is therefore non-null for
 * the life of the binding, and getRoot returns the root view.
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

public final class ActivityVersionCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivApp;

  /**
   * Typed as plain View, so bind accepts any view class with this id.
   */
  @NonNull
  public final View passwordLine;

  @NonNull
  public final RelativeLayout rlCheckNewVersion;

  @NonNull
  public final RelativeLayout rlFunctionIntroduction;

  /**
   * The androidx Toolbar class, not the platform one. A view with this id of another class passes
   * the null check, then fails with a ClassCastException when the generic lookup result is
   * assigned here.
   */
  @NonNull
  public final Toolbar settingToolbar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvTipVersionCheck;

  @NonNull
  public final TextView tvTipVersionGn;

  @NonNull
  public final TextView tvVersionId;

  @NonNull
  public final TextView tvVersionTitle;

  /**
   * Only bind calls this, after all lookups succeeded; it just stores each reference.
   */
  private ActivityVersionCheckBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivApp,
      @NonNull View passwordLine, @NonNull RelativeLayout rlCheckNewVersion,
      @NonNull RelativeLayout rlFunctionIntroduction, @NonNull Toolbar settingToolbar,
      @NonNull TextView tvAppName, @NonNull TextView tvTipVersionCheck,
      @NonNull TextView tvTipVersionGn, @NonNull TextView tvVersionId,
      @NonNull TextView tvVersionTitle) {
    this.rootView = rootView;
    this.ivApp = ivApp;
    this.passwordLine = passwordLine;
    this.rlCheckNewVersion = rlCheckNewVersion;
    this.rlFunctionIntroduction = rlFunctionIntroduction;
    this.settingToolbar = settingToolbar;
    this.tvAppName = tvAppName;
    this.tvTipVersionCheck = tvTipVersionCheck;
    this.tvTipVersionGn = tvTipVersionGn;
    this.tvVersionId = tvVersionId;
    this.tvVersionTitle = tvVersionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the layout root; any attaching happens
    // explicitly afterwards.
    View root = inflater.inflate(R.layout.activity_version_check, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException, so callers pass a
    // parent whenever they ask to attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionCheckBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // The label lets any failed lookup jump past the return with id still set to the id that was
    // missing, which the code after the block turns into the message.
    missingId: {
      id = R.id.iv_app;
      ImageView ivApp = ViewBindings.findChildViewById(rootView, id);
      if (ivApp == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.rl_check_new_version;
      RelativeLayout rlCheckNewVersion = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckNewVersion == null) {
        break missingId;
      }

      id = R.id.rl_function_introduction;
      RelativeLayout rlFunctionIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (rlFunctionIntroduction == null) {
        break missingId;
      }

      id = R.id.setting_toolbar;
      Toolbar settingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingToolbar == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = R.id.tv_tip_version_check;
      TextView tvTipVersionCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvTipVersionCheck == null) {
        break missingId;
      }

      id = R.id.tv_tip_version_gn;
      TextView tvTipVersionGn = ViewBindings.findChildViewById(rootView, id);
      if (tvTipVersionGn == null) {
        break missingId;
      }

      // If, say, tv_version_id and tv_version_title are both absent, the break happens here and
      // only tv_version_id is named.
      id = R.id.tv_version_id;
      TextView tvVersionId = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionId == null) {
        break missingId;
      }

      id = R.id.tv_version_title;
      TextView tvVersionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; another root type throws a
      // ClassCastException.
      return new ActivityVersionCheckBinding((LinearLayout) rootView, ivApp, passwordLine,
          rlCheckNewVersion, rlFunctionIntroduction, settingToolbar, tvAppName, tvTipVersionCheck,
          tvTipVersionGn, tvVersionId, tvVersionTitle);
    }
    // getResourceName gives the full package:type/entry form of the saved id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
