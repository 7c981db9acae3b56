/*
 * Connects LoginActivity's fields to the views of its layout: the constructor finds each view
 * under the source by id, checks its type and assigns it, and unbind sets every one of those
 * fields back to null. Both lists cover the same 29 fields in the same order, so a field added to
 * one must be added to the other, or it keeps its view after unbind. Unbind can run once per
 * binding; the held target is what marks it live.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

/**
 * Binds LoginActivity's account and password fields, buttons, school header, QQ/WeChat row and
 * scroll view by id.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // Held so that unbind knows which activity's fields to clear, and set to null there to mark
    // the binding spent.
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes the constructor
    // throw, naming the field given in quotes.
    target.mEtPleaseInputUsername = Utils.findRequiredViewAsType(source, R.id.et_please_input_username, "field 'mEtPleaseInputUsername'", EditText.class);
    target.mUsernameDelete = Utils.findRequiredViewAsType(source, R.id.username_delete, "field 'mUsernameDelete'", ImageView.class);
    target.mEtPleaseInputPassword = Utils.findRequiredViewAsType(source, R.id.et_please_input_password, "field 'mEtPleaseInputPassword'", EditText.class);
    target.mPasswordDelete = Utils.findRequiredViewAsType(source, R.id.password_delete, "field 'mPasswordDelete'", ImageView.class);
    target.mIvSeePassword = Utils.findRequiredViewAsType(source, R.id.iv_see_password, "field 'mIvSeePassword'", ImageView.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mTvForgetPassword = Utils.findRequiredViewAsType(source, R.id.tv_forget_password, "field 'mTvForgetPassword'", TextView.class);
    // mFaceLogin is found under tv_face; the field and id names differ, so a search for one will
    // not turn up the other.
    target.mFaceLogin = Utils.findRequiredViewAsType(source, R.id.tv_face, "field 'mFaceLogin'", TextView.class);
    target.mTvWelcomeAppDeveloper = Utils.findRequiredViewAsType(source, R.id.tv_welcome_app_developer, "field 'mTvWelcomeAppDeveloper'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'mTvBack'", TextView.class);
    target.mCbRememberPw = Utils.findRequiredViewAsType(source, R.id.cb_remember_pw, "field 'mCbRememberPw'", CheckBox.class);
    target.mTvHasTrouble = Utils.findRequiredViewAsType(source, R.id.tv_has_trouble, "field 'mTvHasTrouble'", TextView.class);
    // The school header must be a CircleImageView in the layout, since the lookup checks the
    // class.
    target.mIvSchoolImg = Utils.findRequiredViewAsType(source, R.id.iv_school_img, "field 'mIvSchoolImg'", CircleImageView.class);
    target.mCheckbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
    target.mTvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'mTvProtocol'", TextView.class);
    target.mUserAppeal = Utils.findRequiredViewAsType(source, R.id.user_appeal, "field 'mUserAppeal'", TextView.class);
    // tv_and, tv_remember_pw, tv_hasread and tv_third_tip keep the id as the field name, unlike
    // the m-prefixed fields.
    target.tv_and = Utils.findRequiredViewAsType(source, R.id.tv_and, "field 'tv_and'", TextView.class);
    target.tv_remember_pw = Utils.findRequiredViewAsType(source, R.id.tv_remember_pw, "field 'tv_remember_pw'", TextView.class);
    target.tv_hasread = Utils.findRequiredViewAsType(source, R.id.tv_hasread, "field 'tv_hasread'", TextView.class);
    // ll_top_out is typed as RelativeLayout, so the layout must declare a RelativeLayout under
    // that id.
    target.mLlTopOut = Utils.findRequiredViewAsType(source, R.id.ll_top_out, "field 'mLlTopOut'", RelativeLayout.class);
    target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
    target.mRlTopText = Utils.findRequiredViewAsType(source, R.id.rl_top_text, "field 'mRlTopText'", RelativeLayout.class);
    target.mIvQQ = Utils.findRequiredViewAsType(source, R.id.iv_qq, "field 'mIvQQ'", ImageView.class);
    target.mIvWeChat = Utils.findRequiredViewAsType(source, R.id.iv_wechat, "field 'mIvWeChat'", ImageView.class);
    target.mRlThirdContainer = Utils.findRequiredViewAsType(source, R.id.rl_third_container, "field 'mRlThirdContainer'", RelativeLayout.class);
    target.mIvSingle = Utils.findRequiredViewAsType(source, R.id.iv_single, "field 'mIvSingle'", ImageView.class);
    target.tv_third_tip = Utils.findRequiredViewAsType(source, R.id.tv_third_tip, "field 'tv_third_tip'", TextView.class);
    // The scroll container is a NestedScrollView from androidx.core, not a plain ScrollView, and
    // the type check holds the layout to that.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind on the same binding throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the activity keeps no views once unbound.
    target.mEtPleaseInputUsername = null;
    target.mUsernameDelete = null;
    target.mEtPleaseInputPassword = null;
    target.mPasswordDelete = null;
    target.mIvSeePassword = null;
    target.mBtnLogin = null;
    target.mTvForgetPassword = null;
    target.mFaceLogin = null;
    target.mTvWelcomeAppDeveloper = null;
    target.mIvBack = null;
    target.mTvBack = null;
    target.mCbRememberPw = null;
    target.mTvHasTrouble = null;
    target.mIvSchoolImg = null;
    target.mCheckbox = null;
    target.mTvProtocol = null;
    target.mUserAppeal = null;
    target.tv_and = null;
    target.tv_remember_pw = null;
    target.tv_hasread = null;
    target.mLlTopOut = null;
    target.mRlBack = null;
    target.mRlTopText = null;
    target.mIvQQ = null;
    target.mIvWeChat = null;
    target.mRlThirdContainer = null;
    target.mIvSingle = null;
    target.tv_third_tip = null;
    target.mScrollView = null;
  }
}
