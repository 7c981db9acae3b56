/*
 * Finds NotificationSetActivity's toolbar, heading text, five tip TextViews and five clickable
 * RelativeLayout rows by resource id and assigns them to the activity's fields. unbind clears the
 * same fields. The one-argument constructor uses the window decor view as the search root, so the
 * layout must be set before it runs. target is the only state and marks whether the bindings are
 * still live.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class NotificationSetActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled on the first unbind. It stays non-null only while the
     * bindings are active.
     */
    private NotificationSetActivity target;

    public NotificationSetActivity_ViewBinding(NotificationSetActivity target) {
        // Searches the entire window decor view, so every id below must be present in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public NotificationSetActivity_ViewBinding(NotificationSetActivity target, View source) {
        this.target = target;

        // Each call throws if its id is missing or the view has the wrong class. The quoted text
        // names the field in that message. The rl_ rows must be RelativeLayouts because the
        // activity declares them as such.
        target.notification_setting_toolbar = Utils.findRequiredViewAsType(source, R.id.notification_setting_toolbar, "field 'notification_setting_toolbar'", Toolbar.class);
        target.tv_notification_tip = Utils.findRequiredViewAsType(source, R.id.tv_notification_tip, "field 'tv_notification_tip'", TextView.class);
        target.rv_tip_huawei = Utils.findRequiredViewAsType(source, R.id.rv_tip_huawei, "field 'rv_tip_huawei'", TextView.class);
        target.rv_tip_honor = Utils.findRequiredViewAsType(source, R.id.rv_tip_honor, "field 'rv_tip_honor'", TextView.class);
        target.rv_tip_xiaomi = Utils.findRequiredViewAsType(source, R.id.rv_tip_xiaomi, "field 'rv_tip_xiaomi'", TextView.class);
        target.rv_tip_oppo = Utils.findRequiredViewAsType(source, R.id.rv_tip_oppo, "field 'rv_tip_oppo'", TextView.class);
        target.rv_tip_vivo = Utils.findRequiredViewAsType(source, R.id.rv_tip_vivo, "field 'rv_tip_vivo'", TextView.class);
        target.rl_huawei = Utils.findRequiredViewAsType(source, R.id.rl_huawei, "field 'rl_huawei'", RelativeLayout.class);
        target.rl_honor = Utils.findRequiredViewAsType(source, R.id.rl_honor, "field 'rl_honor'", RelativeLayout.class);
        target.rl_xiaomi = Utils.findRequiredViewAsType(source, R.id.rl_xiaomi, "field 'rl_xiaomi'", RelativeLayout.class);
        target.rl_oppo = Utils.findRequiredViewAsType(source, R.id.rl_oppo, "field 'rl_oppo'", RelativeLayout.class);
        target.rl_vivo = Utils.findRequiredViewAsType(source, R.id.rl_vivo, "field 'rl_vivo'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        NotificationSetActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops every view reference so the activity no longer holds its views after unbinding.
        target.notification_setting_toolbar = null;
        target.tv_notification_tip = null;
        target.rv_tip_huawei = null;
        target.rv_tip_honor = null;
        target.rv_tip_xiaomi = null;
        target.rv_tip_oppo = null;
        target.rv_tip_vivo = null;
        target.rl_huawei = null;
        target.rl_honor = null;
        target.rl_xiaomi = null;
        target.rl_oppo = null;
        target.rl_vivo = null;
    }
}
