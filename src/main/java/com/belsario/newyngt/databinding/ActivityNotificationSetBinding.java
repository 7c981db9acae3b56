/*
 * Binds the notification settings screen: inflate builds the tree from
 * R.layout.activity_notification_set and hands it to bind, which resolves a Toolbar, five
 * RelativeLayout rows, five TextView tips and one more TextView by ID into final public fields.
 * Rows and tips are looked up separately, so the layout must define all eleven of them, and bind
 * throws naming the first ID it cannot find. getRoot gives the LinearLayout root for display.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityNotificationSetBinding implements ViewBinding {
  /**
   * Exposed only via getRoot, as the LinearLayout that bind casts rootView to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar notificationSettingToolbar;

  @NonNull
  public final RelativeLayout rlHonor;

  @NonNull
  public final RelativeLayout rlHuawei;

  @NonNull
  public final RelativeLayout rlOppo;

  @NonNull
  public final RelativeLayout rlVivo;

  @NonNull
  public final RelativeLayout rlXiaomi;

  @NonNull
  public final TextView rvTipHonor;

  @NonNull
  public final TextView rvTipHuawei;

  @NonNull
  public final TextView rvTipOppo;

  @NonNull
  public final TextView rvTipVivo;

  @NonNull
  public final TextView rvTipXiaomi;

  @NonNull
  public final TextView tvNotificationTip;

  /**
   * Private; bind is the only caller, and it passes the rows and tips in the same order as the
   * fields, so arguments of one type must not be reordered.
   */
  private ActivityNotificationSetBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar notificationSettingToolbar, @NonNull RelativeLayout rlHonor,
      @NonNull RelativeLayout rlHuawei, @NonNull RelativeLayout rlOppo,
      @NonNull RelativeLayout rlVivo, @NonNull RelativeLayout rlXiaomi,
      @NonNull TextView rvTipHonor, @NonNull TextView rvTipHuawei, @NonNull TextView rvTipOppo,
      @NonNull TextView rvTipVivo, @NonNull TextView rvTipXiaomi,
      @NonNull TextView tvNotificationTip) {
    this.rootView = rootView;
    this.notificationSettingToolbar = notificationSettingToolbar;
    this.rlHonor = rlHonor;
    this.rlHuawei = rlHuawei;
    this.rlOppo = rlOppo;
    this.rlVivo = rlVivo;
    this.rlXiaomi = rlXiaomi;
    this.rvTipHonor = rvTipHonor;
    this.rvTipHuawei = rvTipHuawei;
    this.rvTipOppo = rvTipOppo;
    this.rvTipVivo = rvTipVivo;
    this.rvTipXiaomi = rvTipXiaomi;
    this.tvNotificationTip = tvNotificationTip;
  }

  /**
   * Narrowed to LinearLayout, the class bind requires of the root.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached so parent only supplies LayoutParams, then adds the root itself when
   * attachToParent is true, which needs a non-null parent. bind still runs afterwards, so a
   * missing view throws with the root already attached.
   */
  @NonNull
  public static ActivityNotificationSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the toolbar, then every rl_ row, then every rv_tip_ view, then tv_notification_tip,
   * stopping at the first null. Example: if a row and a tip are both missing, the row's ID is
   * reported, since all rows come first.
   */
  @NonNull
  public static ActivityNotificationSetBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.notification_setting_toolbar;
      // A view under this ID of a class other than the AndroidX Toolbar throws ClassCastException
      // on this assignment, not the missing-view error.
      Toolbar notificationSettingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingToolbar == null) {
        break missingId;
      }

      id = R.id.rl_honor;
      RelativeLayout rlHonor = ViewBindings.findChildViewById(rootView, id);
      if (rlHonor == null) {
        break missingId;
      }

      id = R.id.rl_huawei;
      RelativeLayout rlHuawei = ViewBindings.findChildViewById(rootView, id);
      if (rlHuawei == null) {
        break missingId;
      }

      id = R.id.rl_oppo;
      RelativeLayout rlOppo = ViewBindings.findChildViewById(rootView, id);
      if (rlOppo == null) {
        break missingId;
      }

      id = R.id.rl_vivo;
      RelativeLayout rlVivo = ViewBindings.findChildViewById(rootView, id);
      if (rlVivo == null) {
        break missingId;
      }

      id = R.id.rl_xiaomi;
      RelativeLayout rlXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (rlXiaomi == null) {
        break missingId;
      }

      id = R.id.rv_tip_honor;
      TextView rvTipHonor = ViewBindings.findChildViewById(rootView, id);
      if (rvTipHonor == null) {
        break missingId;
      }

      id = R.id.rv_tip_huawei;
      TextView rvTipHuawei = ViewBindings.findChildViewById(rootView, id);
      if (rvTipHuawei == null) {
        break missingId;
      }

      id = R.id.rv_tip_oppo;
      TextView rvTipOppo = ViewBindings.findChildViewById(rootView, id);
      if (rvTipOppo == null) {
        break missingId;
      }

      id = R.id.rv_tip_vivo;
      TextView rvTipVivo = ViewBindings.findChildViewById(rootView, id);
      if (rvTipVivo == null) {
        break missingId;
      }

      id = R.id.rv_tip_xiaomi;
      TextView rvTipXiaomi = ViewBindings.findChildViewById(rootView, id);
      if (rvTipXiaomi == null) {
        break missingId;
      }

      id = R.id.tv_notification_tip;
      TextView tvNotificationTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTip == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the root cast here throws
      // ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityNotificationSetBinding((LinearLayout) rootView,
          notificationSettingToolbar, rlHonor, rlHuawei, rlOppo, rlVivo, rlXiaomi, rvTipHonor,
          rvTipHuawei, rvTipOppo, rvTipVivo, rvTipXiaomi, tvNotificationTip);
    }
    // The ID left in id by the break becomes a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
