/*
 * Looks up the toolbar, a tip TextView and thirteen numbered TextViews of
 * NotificationDetailActivity by resource id and stores them in the activity's fields. unbind sets
 * the same fields back to null. The one-argument constructor searches the activity's window decor
 * view, so the activity's content must already be in place when it runs. The target reference is
 * the only state: it is set in the constructor and nulled by unbind, which lets a second unbind be
 * detected.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class NotificationDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is non-null from construction until the first
     * unbind call.
     */
    private NotificationDetailActivity target;

    public NotificationDetailActivity_ViewBinding(NotificationDetailActivity target) {
        // The whole window decor view is the search root, so every id below must exist somewhere
        // in the activity's current content.
        this(target, target.getWindow().getDecorView());
    }

    public NotificationDetailActivity_ViewBinding(NotificationDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is not found or the view is not of the given class. The
        // quoted field text names the field in that error. Binding stops at the first failing
        // line, so the fields after it stay unassigned.
        target.notification_setting_detail_toolbar = Utils.findRequiredViewAsType(source, R.id.notification_setting_detail_toolbar, "field 'notification_setting_detail_toolbar'", Toolbar.class);
        target.tv_notification_detail_tip = Utils.findRequiredViewAsType(source, R.id.tv_notification_detail_tip, "field 'tv_notification_detail_tip'", TextView.class);
        target.tv_noti_1 = Utils.findRequiredViewAsType(source, R.id.tv_noti_1, "field 'tv_noti_1'", TextView.class);
        target.tv_noti_2 = Utils.findRequiredViewAsType(source, R.id.tv_noti_2, "field 'tv_noti_2'", TextView.class);
        target.tv_noti_3 = Utils.findRequiredViewAsType(source, R.id.tv_noti_3, "field 'tv_noti_3'", TextView.class);
        target.tv_noti_4 = Utils.findRequiredViewAsType(source, R.id.tv_noti_4, "field 'tv_noti_4'", TextView.class);
        target.tv_noti_5 = Utils.findRequiredViewAsType(source, R.id.tv_noti_5, "field 'tv_noti_5'", TextView.class);
        target.tv_noti_6 = Utils.findRequiredViewAsType(source, R.id.tv_noti_6, "field 'tv_noti_6'", TextView.class);
        target.tv_noti_7 = Utils.findRequiredViewAsType(source, R.id.tv_noti_7, "field 'tv_noti_7'", TextView.class);
        target.tv_noti_8 = Utils.findRequiredViewAsType(source, R.id.tv_noti_8, "field 'tv_noti_8'", TextView.class);
        target.tv_noti_9 = Utils.findRequiredViewAsType(source, R.id.tv_noti_9, "field 'tv_noti_9'", TextView.class);
        target.tv_noti_10 = Utils.findRequiredViewAsType(source, R.id.tv_noti_10, "field 'tv_noti_10'", TextView.class);
        target.tv_noti_11 = Utils.findRequiredViewAsType(source, R.id.tv_noti_11, "field 'tv_noti_11'", TextView.class);
        target.tv_noti_12 = Utils.findRequiredViewAsType(source, R.id.tv_noti_12, "field 'tv_noti_12'", TextView.class);
        target.tv_noti_13 = Utils.findRequiredViewAsType(source, R.id.tv_noti_13, "field 'tv_noti_13'", TextView.class);
    }

    @Override
    public void unbind() {
        NotificationDetailActivity target = this.target;
        // After the first unbind, target is null, so a repeated call throws instead of quietly
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every view field means the activity no longer holds references to these views
        // once unbinding is done.
        target.notification_setting_detail_toolbar = null;
        target.tv_notification_detail_tip = null;
        target.tv_noti_1 = null;
        target.tv_noti_2 = null;
        target.tv_noti_3 = null;
        target.tv_noti_4 = null;
        target.tv_noti_5 = null;
        target.tv_noti_6 = null;
        target.tv_noti_7 = null;
        target.tv_noti_8 = null;
        target.tv_noti_9 = null;
        target.tv_noti_10 = null;
        target.tv_noti_11 = null;
        target.tv_noti_12 = null;
        target.tv_noti_13 = null;
    }
}
