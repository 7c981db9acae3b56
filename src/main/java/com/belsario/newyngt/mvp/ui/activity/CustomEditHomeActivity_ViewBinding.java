/*
 * Fills and clears the three view fields of CustomEditHomeActivity. The constructors find the
 * toolbar, switch and title view by id in the window's decor view or in a given root view, and
 * unbind sets all three back to null.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.iielse.switchbutton.SwitchView;
import com.belsario.newyngt.R;

public class CustomEditHomeActivity_ViewBinding implements Unbinder {
    private CustomEditHomeActivity target;

    @UiThread
    public CustomEditHomeActivity_ViewBinding(CustomEditHomeActivity target) {
        // The one-argument form searches the decor view, so it only finds the views after the
        // content view has been set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomEditHomeActivity_ViewBinding(CustomEditHomeActivity target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent or the view is of another type, so the layout
        // must contain all three views with these types.
        target.mToolbarCustomEdit = Utils.findRequiredViewAsType(source, R.id.custom_edit_toolbar, "field 'mToolbarCustomEdit'", Toolbar.class);
        target.mSvCustom = Utils.findRequiredViewAsType(source, R.id.sv_custom, "field 'mSvCustom'", SwitchView.class);
        target.tv_edit_cus_title = Utils.findRequiredViewAsType(source, R.id.tv_edit_cus_title, "field 'tv_edit_cus_title'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomEditHomeActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws instead of touching the
        // activity again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarCustomEdit = null;
        target.mSvCustom = null;
        target.tv_edit_cus_title = null;
    }
}
