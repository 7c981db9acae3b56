/*
 * Looks up HomeActivity's views under a source view by id and stores them in its fields, then
 * clears them all on unbind. The binding works once: after unbind the target is gone and a second
 * unbind throws.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import devlight.io.library.ntb.NavigationTabBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

/**
 * Binds HomeActivity's pager, tab bar, toolbar, title and toolbar buttons by id.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type; the quoted field name
    // is used in that error.
    target.mHomePager = Utils.findRequiredViewAsType(source, R.id.home_pager, "field 'mHomePager'", ViewPager.class);
    target.mTabBar = Utils.findRequiredViewAsType(source, R.id.tab_bar, "field 'mTabBar'", NavigationTabBar.class);
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    target.mIvSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    // The line is read as a plain View, so any view type fits that id.
    target.mHomeLine = Utils.findRequiredView(source, R.id.home_line, "field 'mHomeLine'");
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a repeated call hits the check
    // above.
    this.target = null;

    target.mHomePager = null;
    target.mTabBar = null;
    target.mIvScan = null;
    target.mIvSetting = null;
    target.mHomeLine = null;
    target.mToolbar = null;
    target.mTvTitle = null;
  }
}
