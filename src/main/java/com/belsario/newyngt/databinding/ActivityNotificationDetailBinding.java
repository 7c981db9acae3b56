/*
 * Binds the notification detail screen: inflate builds the tree from
 * R.layout.activity_notification_detail and hands it to bind, which resolves a Toolbar and
 * fourteen TextViews by ID into final public fields or throws naming the first absent one. getRoot
 * gives the LinearLayout root for display, and the texts are reached through the fields; the
 * binding holds no other state and runs nothing after construction.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityNotificationDetailBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; it is the same object bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar notificationSettingDetailToolbar;

  @NonNull
  public final TextView tvNoti1;

  @NonNull
  public final TextView tvNoti10;

  @NonNull
  public final TextView tvNoti11;

  @NonNull
  public final TextView tvNoti12;

  @NonNull
  public final TextView tvNoti13;

  @NonNull
  public final TextView tvNoti2;

  @NonNull
  public final TextView tvNoti3;

  @NonNull
  public final TextView tvNoti4;

  @NonNull
  public final TextView tvNoti5;

  @NonNull
  public final TextView tvNoti6;

  @NonNull
  public final TextView tvNoti7;

  @NonNull
  public final TextView tvNoti8;

  @NonNull
  public final TextView tvNoti9;

  @NonNull
  public final TextView tvNotificationDetailTip;

  /**
   * Parameters follow the field order, in which tvNoti10 comes before tvNoti2; two TextView
   * arguments swapped here would still compile and silently bind the wrong views.
   */
  private ActivityNotificationDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar notificationSettingDetailToolbar, @NonNull TextView tvNoti1,
      @NonNull TextView tvNoti10, @NonNull TextView tvNoti11, @NonNull TextView tvNoti12,
      @NonNull TextView tvNoti13, @NonNull TextView tvNoti2, @NonNull TextView tvNoti3,
      @NonNull TextView tvNoti4, @NonNull TextView tvNoti5, @NonNull TextView tvNoti6,
      @NonNull TextView tvNoti7, @NonNull TextView tvNoti8, @NonNull TextView tvNoti9,
      @NonNull TextView tvNotificationDetailTip) {
    this.rootView = rootView;
    this.notificationSettingDetailToolbar = notificationSettingDetailToolbar;
    this.tvNoti1 = tvNoti1;
    this.tvNoti10 = tvNoti10;
    this.tvNoti11 = tvNoti11;
    this.tvNoti12 = tvNoti12;
    this.tvNoti13 = tvNoti13;
    this.tvNoti2 = tvNoti2;
    this.tvNoti3 = tvNoti3;
    this.tvNoti4 = tvNoti4;
    this.tvNoti5 = tvNoti5;
    this.tvNoti6 = tvNoti6;
    this.tvNoti7 = tvNoti7;
    this.tvNoti8 = tvNoti8;
    this.tvNoti9 = tvNoti9;
    this.tvNotificationDetailTip = tvNotificationDetailTip;
  }

  /**
   * Returns the root as a LinearLayout, matching the cast bind makes.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so parent only supplies LayoutParams, then adds the root by hand
   * when asked; attachToParent set to true needs a non-null parent.
   */
  @NonNull
  public static ActivityNotificationDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_notification_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after any attach, so a missing view throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Runs the lookups in the string order of the ID names, so tv_noti_10 to tv_noti_13 come before
   * tv_noti_2, and stops at the first miss. Example: with tv_noti_2 and tv_noti_10 both absent, id
   * still holds tv_noti_10 when the block is left, and that is the name reported.
   */
  @NonNull
  public static ActivityNotificationDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.notification_setting_detail_toolbar;
      // The variable type is the AndroidX Toolbar, so a platform android.widget.Toolbar under this
      // ID would throw ClassCastException on assignment rather than the missing-view error.
      Toolbar notificationSettingDetailToolbar = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingDetailToolbar == null) {
        break missingId;
      }

      id = R.id.tv_noti_1;
      // findChildViewById yields null for an absent ID, which the check turns into a break out of
      // the labeled block.
      TextView tvNoti1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti1 == null) {
        break missingId;
      }

      id = R.id.tv_noti_10;
      TextView tvNoti10 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti10 == null) {
        break missingId;
      }

      id = R.id.tv_noti_11;
      TextView tvNoti11 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti11 == null) {
        break missingId;
      }

      id = R.id.tv_noti_12;
      TextView tvNoti12 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti12 == null) {
        break missingId;
      }

      id = R.id.tv_noti_13;
      TextView tvNoti13 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti13 == null) {
        break missingId;
      }

      id = R.id.tv_noti_2;
      TextView tvNoti2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti2 == null) {
        break missingId;
      }

      id = R.id.tv_noti_3;
      TextView tvNoti3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti3 == null) {
        break missingId;
      }

      id = R.id.tv_noti_4;
      TextView tvNoti4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti4 == null) {
        break missingId;
      }

      id = R.id.tv_noti_5;
      TextView tvNoti5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti5 == null) {
        break missingId;
      }

      id = R.id.tv_noti_6;
      TextView tvNoti6 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti6 == null) {
        break missingId;
      }

      id = R.id.tv_noti_7;
      TextView tvNoti7 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti7 == null) {
        break missingId;
      }

      id = R.id.tv_noti_8;
      TextView tvNoti8 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti8 == null) {
        break missingId;
      }

      id = R.id.tv_noti_9;
      TextView tvNoti9 = ViewBindings.findChildViewById(rootView, id);
      if (tvNoti9 == null) {
        break missingId;
      }

      id = R.id.tv_notification_detail_tip;
      TextView tvNotificationDetailTip = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationDetailTip == null) {
        break missingId;
      }

      // The root is cast only here, after all fifteen lookups, so a root that is not a
      // LinearLayout fails with ClassCastException only once every child has been found.
      return new ActivityNotificationDetailBinding((LinearLayout) rootView,
          notificationSettingDetailToolbar, tvNoti1, tvNoti10, tvNoti11, tvNoti12, tvNoti13, tvNoti2,
          tvNoti3, tvNoti4, tvNoti5, tvNoti6, tvNoti7, tvNoti8, tvNoti9, tvNotificationDetailTip);
    }
    // Only reached through a break; getResourceName turns the int back into a package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
