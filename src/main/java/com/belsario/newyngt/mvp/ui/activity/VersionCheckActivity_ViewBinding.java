/*
 * Butter Knife binding for VersionCheckActivity: the constructor looks up each @BindView id under
 * a root view and assigns it, cast to the field's declared type, and unbind clears the same nine
 * fields.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class VersionCheckActivity_ViewBinding implements Unbinder {
  private VersionCheckActivity target;

  @UiThread
  public VersionCheckActivity_ViewBinding(VersionCheckActivity target) {
    // Uses the window's decor view as the root, so lookups cover the activity's whole view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VersionCheckActivity_ViewBinding(final VersionCheckActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or of the wrong type, naming the field
    // in the message so a layout mismatch shows at bind time.
    target.mSettingToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mSettingToolbar'", Toolbar.class);
    target.mTvAppName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'mTvAppName'", TextView.class);
    target.mTvVersionId = Utils.findRequiredViewAsType(source, R.id.tv_version_id, "field 'mTvVersionId'", TextView.class);
    target.mRlFunctionIntroduction = Utils.findRequiredViewAsType(source, R.id.rl_function_introduction, "field 'mRlFunctionIntroduction'", RelativeLayout.class);
    target.mRlCheckNewVersion = Utils.findRequiredViewAsType(source, R.id.rl_check_new_version, "field 'mRlCheckNewVersion'", RelativeLayout.class);
    target.mIvApp = Utils.findRequiredViewAsType(source, R.id.iv_app, "field 'mIvApp'", ImageView.class);
    target.tv_tip_version_check = Utils.findRequiredViewAsType(source, R.id.tv_tip_version_check, "field 'tv_tip_version_check'", TextView.class);
    target.tv_tip_version_gn = Utils.findRequiredViewAsType(source, R.id.tv_tip_version_gn, "field 'tv_tip_version_gn'", TextView.class);
    target.tv_version_title = Utils.findRequiredViewAsType(source, R.id.tv_version_title, "field 'tv_version_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VersionCheckActivity target = this.target;
    // Unbinding twice throws; the target is cleared before the fields are, so this binding keeps
    // no reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSettingToolbar = null;
    target.mTvAppName = null;
    target.mTvVersionId = null;
    target.mRlFunctionIntroduction = null;
    target.mRlCheckNewVersion = null;
    target.mIvApp = null;
    target.tv_tip_version_check = null;
    target.tv_tip_version_gn = null;
    target.tv_version_title = null;
  }
}
