/*
 * Finds SettingActivity's toolbar, settings RecyclerView, logout text and tip text by id and
 * assigns them to its fields. unbind nulls them again. target records whether the bindings are
 * still live, and a repeated unbind throws.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // The window decor view is the search root, so the layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(SettingActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the class differs, naming the field in the
        // error.
        target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
        target.mSettingRecycler = Utils.findRequiredViewAsType(source, R.id.setting_recycler, "field 'mSettingRecycler'", RecyclerView.class);
        target.mTvLogOut = Utils.findRequiredViewAsType(source, R.id.tv_out_login, "field 'mTvLogOut'", TextView.class);
        target.tv_setting_tip = Utils.findRequiredViewAsType(source, R.id.tv_setting_tip, "field 'tv_setting_tip'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSettingToolbar = null;
        target.mSettingRecycler = null;
        target.mTvLogOut = null;
        target.tv_setting_tip = null;
    }
}
