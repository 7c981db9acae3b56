/*
 * Binds HomeEditActivity's toolbar and RecyclerView fields to views found by id and sets them back
 * to null on unbind.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class HomeEditActivity_ViewBinding implements Unbinder {
    private HomeEditActivity target;

    @UiThread
    public HomeEditActivity_ViewBinding(HomeEditActivity target) {
        // With no root given, the window's decor view is searched, so the content layout must be
        // set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeEditActivity_ViewBinding(HomeEditActivity target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has another type, naming
        // the quoted field in the error.
        target.mToolbarEdit = Utils.findRequiredViewAsType(source, R.id.edit_toolbar, "field 'mToolbarEdit'", Toolbar.class);
        target.rv_edit_home = Utils.findRequiredViewAsType(source, R.id.rv_edit_home, "field 'rv_edit_home'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        HomeEditActivity target = this.target;
        // A second unbind throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarEdit = null;
        target.rv_edit_home = null;
    }
}
