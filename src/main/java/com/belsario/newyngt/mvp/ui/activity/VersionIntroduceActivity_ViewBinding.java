/*
 * Fills three of VersionIntroduceActivity's fields in the constructor and nulls them again in
 * unbind, so the activity stops holding the views. The binding keeps its target only between those
 * two calls.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

/**
 * Binds VersionIntroduceActivity's refresh layout, toolbar and version list by id.
 */
public class VersionIntroduceActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private VersionIntroduceActivity target;

  @UiThread
  public VersionIntroduceActivity_ViewBinding(VersionIntroduceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or the view is not of the
    // given class. The quoted field text names the field in that error.
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smart_refresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mVersionIntroduceToolbar = Utils.findRequiredViewAsType(source, R.id.version_introduce_toolbar, "field 'mVersionIntroduceToolbar'", Toolbar.class);
    target.mRvVersionList = Utils.findRequiredViewAsType(source, R.id.rv_version_list, "field 'mRvVersionList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionIntroduceActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields are nulled, so this binding drops its own
    // hold on the activity.
    this.target = null;

    target.mSmartRefresh = null;
    target.mVersionIntroduceToolbar = null;
    target.mRvVersionList = null;
  }
}
