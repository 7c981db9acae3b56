/*
 * Binds the activity_home layout: a LinearLayout root holding a divider view, a ViewPager, scan
 * and setting icons, a NavigationTabBar from the devlight library, a toolbar and a title TextView.
 * Both inflate overloads produce the view tree and hand its root to bind. bind resolves seven ids
 * in order and passes the found views to the private constructor. The first absent id aborts with
 * a NullPointerException naming it, so any returned binding has all seven fields non-null.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belsario.newyngt.R;

import devlight.io.library.ntb.NavigationTabBar;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View homeLine;

  @NonNull
  public final ViewPager homePager;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Typed as the library NavigationTabBar, so the tab_bar element in the layout must be that class
   * or a subclass for the assignment in bind to succeed.
   */
  @NonNull
  public final NavigationTabBar tabBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvTitle;

  private ActivityHomeBinding(@NonNull LinearLayout rootView, @NonNull View homeLine,
      @NonNull ViewPager homePager, @NonNull ImageView ivScan, @NonNull ImageView ivSetting,
      @NonNull NavigationTabBar tabBar, @NonNull Toolbar toolbar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.homeLine = homeLine;
    this.homePager = homePager;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.tabBar = tabBar;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root carries no layout params from a container and stays
    // detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root instead of the parent; if attachToParent is true, the
    // addView below attaches it and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run home_line, home_pager, iv_scan, iv_setting, tab_bar, toolbar, tv_title. Only the
    // first missing one is reported: if iv_scan and tv_title are both absent, the message names
    // iv_scan.
    missingId: {
      id = R.id.home_line;
      View homeLine = ViewBindings.findChildViewById(rootView, id);
      if (homeLine == null) {
        break missingId;
      }

      id = R.id.home_pager;
      ViewPager homePager = ViewBindings.findChildViewById(rootView, id);
      if (homePager == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      NavigationTabBar tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all seven views were found; a root that is not a LinearLayout throws
      // ClassCastException.
      return new ActivityHomeBinding((LinearLayout) rootView, homeLine, homePager, ivScan,
          ivSetting, tabBar, toolbar, tvTitle);
    }
    // The numeric id becomes its package:type/entry name, e.g. ending in id/tab_bar. If these
    // resources do not define the id, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
