/*
 * Connects LocationSettingActivity's six view fields (the toolbar, two clickable rows and three
 * labels) to views found by id. On unbind it sets each of them back to null.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class LocationSettingActivity_ViewBinding implements Unbinder {
  private LocationSettingActivity target;

  @UiThread
  public LocationSettingActivity_ViewBinding(LocationSettingActivity target) {
    // Without a given root the window's decor view is searched, so the activity's content layout
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocationSettingActivity_ViewBinding(LocationSettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing or the view is of another type, and the
    // quoted field name appears in the message.
    target.location_setting_detail_toolbar = Utils.findRequiredViewAsType(source, R.id.location_setting_detail_toolbar, "field 'location_setting_detail_toolbar'", Toolbar.class);
    target.rl_item_1 = Utils.findRequiredViewAsType(source, R.id.rl_item_1, "field 'rl_item_1'", RelativeLayout.class);
    target.rl_item_2 = Utils.findRequiredViewAsType(source, R.id.rl_item_2, "field 'rl_item_2'", RelativeLayout.class);
    target.tv_location_1 = Utils.findRequiredViewAsType(source, R.id.tv_location_1, "field 'tv_location_1'", TextView.class);
    target.tv_location_2 = Utils.findRequiredViewAsType(source, R.id.tv_location_2, "field 'tv_location_2'", TextView.class);
    target.tv_location_title = Utils.findRequiredViewAsType(source, R.id.tv_location_title, "field 'tv_location_title'", TextView.class);
  }

  @Override
  public void unbind() {
    LocationSettingActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.location_setting_detail_toolbar = null;
    target.rl_item_1 = null;
    target.rl_item_2 = null;
    target.tv_location_1 = null;
    target.tv_location_2 = null;
    target.tv_location_title = null;
  }
}
