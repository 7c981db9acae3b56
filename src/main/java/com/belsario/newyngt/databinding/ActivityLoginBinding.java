/*
 * Binds the activity_login layout, whose root is a NestedScrollView, to 35 typed public view
 * references. Callers can then reach its buttons, check boxes, input fields, images and containers
 * without doing their own lookups. inflate creates the tree and passes it to bind. bind resolves
 * each child by id in a fixed order and aborts at the first absent one with a NullPointerException
 * that names it; only a complete set reaches the private constructor. The root is held twice, as
 * the private rootView returned by getRoot and as the public scrollView field, and both refer to
 * one object.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final CheckBox cbRememberPw;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final EditText etPleaseInputPassword;

  @NonNull
  public final EditText etPleaseInputUsername;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQq;

  /**
   * Typed as the library's CircleImageView rather than ImageView. The lookup in bind therefore
   * raises a ClassCastException if the view at iv_school_img is of another class.
   */
  @NonNull
  public final CircleImageView ivSchoolImg;

  @NonNull
  public final ImageView ivSeePassword;

  @NonNull
  public final ImageView ivSingle;

  @NonNull
  public final ImageView ivWechat;

  @NonNull
  public final LinearLayout llPassword;

  /**
   * Declared as a RelativeLayout. The lookup in bind is checked against this type, whatever the
   * id's name suggests.
   */
  @NonNull
  public final RelativeLayout llTopOut;

  @NonNull
  public final LinearLayout llUsername;

  @NonNull
  public final ImageView passwordDelete;

  /**
   * Typed only as View, so any view class at password_line satisfies bind. The same holds for
   * usernameLine and viewSplitThird.
   */
  @NonNull
  public final View passwordLine;

  @NonNull
  public final RelativeLayout rlBack;

  @NonNull
  public final RelativeLayout rlContainerTip;

  @NonNull
  public final RelativeLayout rlThirdContainer;

  @NonNull
  public final RelativeLayout rlTopText;

  /**
   * Not looked up by id: bind assigns the root itself to this field. It is therefore the same
   * NestedScrollView that getRoot returns.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvAnd;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvFace;

  @NonNull
  public final TextView tvForgetPassword;

  @NonNull
  public final TextView tvHasTrouble;

  @NonNull
  public final TextView tvHasread;

  @NonNull
  public final TextView tvProtocol;

  @NonNull
  public final TextView tvRememberPw;

  @NonNull
  public final TextView tvThirdTip;

  @NonNull
  public final TextView tvWelcomeAppDeveloper;

  @NonNull
  public final TextView userAppeal;

  @NonNull
  public final ImageView usernameDelete;

  @NonNull
  public final View usernameLine;

  @NonNull
  public final View viewSplitThird;

  /**
   * Parameter order must match the argument list in bind exactly. Many neighbouring parameters
   * share a type, so swapping two of them would still compile but store the wrong views in the
   * fields.
   */
  private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull Button btnLogin,
      @NonNull CheckBox cbRememberPw, @NonNull CheckBox checkbox,
      @NonNull EditText etPleaseInputPassword, @NonNull EditText etPleaseInputUsername,
      @NonNull ImageView ivBack, @NonNull ImageView ivQq, @NonNull CircleImageView ivSchoolImg,
      @NonNull ImageView ivSeePassword, @NonNull ImageView ivSingle, @NonNull ImageView ivWechat,
      @NonNull LinearLayout llPassword, @NonNull RelativeLayout llTopOut,
      @NonNull LinearLayout llUsername, @NonNull ImageView passwordDelete,
      @NonNull View passwordLine, @NonNull RelativeLayout rlBack,
      @NonNull RelativeLayout rlContainerTip, @NonNull RelativeLayout rlThirdContainer,
      @NonNull RelativeLayout rlTopText, @NonNull NestedScrollView scrollView,
      @NonNull TextView tvAnd, @NonNull TextView tvBack, @NonNull TextView tvFace,
      @NonNull TextView tvForgetPassword, @NonNull TextView tvHasTrouble,
      @NonNull TextView tvHasread, @NonNull TextView tvProtocol, @NonNull TextView tvRememberPw,
      @NonNull TextView tvThirdTip, @NonNull TextView tvWelcomeAppDeveloper,
      @NonNull TextView userAppeal, @NonNull ImageView usernameDelete, @NonNull View usernameLine,
      @NonNull View viewSplitThird) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cbRememberPw = cbRememberPw;
    this.checkbox = checkbox;
    this.etPleaseInputPassword = etPleaseInputPassword;
    this.etPleaseInputUsername = etPleaseInputUsername;
    this.ivBack = ivBack;
    this.ivQq = ivQq;
    this.ivSchoolImg = ivSchoolImg;
    this.ivSeePassword = ivSeePassword;
    this.ivSingle = ivSingle;
    this.ivWechat = ivWechat;
    this.llPassword = llPassword;
    this.llTopOut = llTopOut;
    this.llUsername = llUsername;
    this.passwordDelete = passwordDelete;
    this.passwordLine = passwordLine;
    this.rlBack = rlBack;
    this.rlContainerTip = rlContainerTip;
    this.rlThirdContainer = rlThirdContainer;
    this.rlTopText = rlTopText;
    this.scrollView = scrollView;
    this.tvAnd = tvAnd;
    this.tvBack = tvBack;
    this.tvFace = tvFace;
    this.tvForgetPassword = tvForgetPassword;
    this.tvHasTrouble = tvHasTrouble;
    this.tvHasread = tvHasread;
    this.tvProtocol = tvProtocol;
    this.tvRememberPw = tvRememberPw;
    this.tvThirdTip = tvThirdTip;
    this.tvWelcomeAppDeveloper = tvWelcomeAppDeveloper;
    this.userAppeal = userAppeal;
    this.usernameDelete = usernameDelete;
    this.usernameLine = usernameLine;
    this.viewSplitThird = viewSplitThird;
  }

  /**
   * Returns the NestedScrollView root. Placing it in a window or parent is left to the caller,
   * unless inflate was asked to attach it.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with no parent and no attachment; the root then gets
    // no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is false and done separately
    // below, so the value passed to bind is always the layout root, never the parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // Passing true for attachToParent requires a non-null parent, otherwise addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      // 34 lookups follow, one per field except scrollView. They stop at the first miss, so if
      // btn_login and tv_and are both absent, only btn_login is reported.
      id = R.id.btn_login;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cb_remember_pw;
      CheckBox cbRememberPw = ViewBindings.findChildViewById(rootView, id);
      if (cbRememberPw == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      // Only the EditText references are recorded for both input fields. bind reads and sets no
      // text, listeners or state on any view.
      id = R.id.et_please_input_password;
      EditText etPleaseInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPleaseInputPassword == null) {
        break missingId;
      }

      id = R.id.et_please_input_username;
      EditText etPleaseInputUsername = ViewBindings.findChildViewById(rootView, id);
      if (etPleaseInputUsername == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_qq;
      ImageView ivQq = ViewBindings.findChildViewById(rootView, id);
      if (ivQq == null) {
        break missingId;
      }

      id = R.id.iv_school_img;
      // findChildViewById is generic, so the class check happens at this assignment: a view of
      // another type at this id raises a ClassCastException instead of being reported as missing.
      CircleImageView ivSchoolImg = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolImg == null) {
        break missingId;
      }

      id = R.id.iv_see_password;
      ImageView ivSeePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivSeePassword == null) {
        break missingId;
      }

      id = R.id.iv_single;
      ImageView ivSingle = ViewBindings.findChildViewById(rootView, id);
      if (ivSingle == null) {
        break missingId;
      }

      id = R.id.iv_wechat;
      ImageView ivWechat = ViewBindings.findChildViewById(rootView, id);
      if (ivWechat == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
        break missingId;
      }

      // Lookups continue in alphabetical field order regardless of where the views sit in the
      // layout. Reordering these blocks would change which id a multi-view failure reports.
      id = R.id.ll_top_out;
      RelativeLayout llTopOut = ViewBindings.findChildViewById(rootView, id);
      if (llTopOut == null) {
        break missingId;
      }

      id = R.id.ll_username;
      LinearLayout llUsername = ViewBindings.findChildViewById(rootView, id);
      if (llUsername == null) {
        break missingId;
      }

      id = R.id.password_delete;
      ImageView passwordDelete = ViewBindings.findChildViewById(rootView, id);
      if (passwordDelete == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.rl_back;
      RelativeLayout rlBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBack == null) {
        break missingId;
      }

      id = R.id.rl_container_tip;
      RelativeLayout rlContainerTip = ViewBindings.findChildViewById(rootView, id);
      if (rlContainerTip == null) {
        break missingId;
      }

      id = R.id.rl_third_container;
      RelativeLayout rlThirdContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlThirdContainer == null) {
        break missingId;
      }

      id = R.id.rl_top_text;
      RelativeLayout rlTopText = ViewBindings.findChildViewById(rootView, id);
      if (rlTopText == null) {
        break missingId;
      }

      // The root is cast partway through the lookups. A root that is not a NestedScrollView throws
      // a ClassCastException here: after btn_login through rl_top_text have been found, and before
      // tv_and is searched.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tv_and;
      TextView tvAnd = ViewBindings.findChildViewById(rootView, id);
      if (tvAnd == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_face;
      TextView tvFace = ViewBindings.findChildViewById(rootView, id);
      if (tvFace == null) {
        break missingId;
      }

      id = R.id.tv_forget_password;
      TextView tvForgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgetPassword == null) {
        break missingId;
      }

      id = R.id.tv_has_trouble;
      TextView tvHasTrouble = ViewBindings.findChildViewById(rootView, id);
      if (tvHasTrouble == null) {
        break missingId;
      }

      id = R.id.tv_hasread;
      TextView tvHasread = ViewBindings.findChildViewById(rootView, id);
      if (tvHasread == null) {
        break missingId;
      }

      id = R.id.tv_protocol;
      TextView tvProtocol = ViewBindings.findChildViewById(rootView, id);
      if (tvProtocol == null) {
        break missingId;
      }

      id = R.id.tv_remember_pw;
      TextView tvRememberPw = ViewBindings.findChildViewById(rootView, id);
      if (tvRememberPw == null) {
        break missingId;
      }

      id = R.id.tv_third_tip;
      TextView tvThirdTip = ViewBindings.findChildViewById(rootView, id);
      if (tvThirdTip == null) {
        break missingId;
      }

      id = R.id.tv_welcome_app_developer;
      TextView tvWelcomeAppDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (tvWelcomeAppDeveloper == null) {
        break missingId;
      }

      id = R.id.user_appeal;
      TextView userAppeal = ViewBindings.findChildViewById(rootView, id);
      if (userAppeal == null) {
        break missingId;
      }

      id = R.id.username_delete;
      ImageView usernameDelete = ViewBindings.findChildViewById(rootView, id);
      if (usernameDelete == null) {
        break missingId;
      }

      id = R.id.username_line;
      View usernameLine = ViewBindings.findChildViewById(rootView, id);
      if (usernameLine == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means all 34 children were found.
      id = R.id.view_split_third;
      View viewSplitThird = ViewBindings.findChildViewById(rootView, id);
      if (viewSplitThird == null) {
        break missingId;
      }

      // rootView is cast again for the private root, while scrollView fills the public field. Both
      // arguments are the same object.
      return new ActivityLoginBinding((NestedScrollView) rootView, btnLogin, cbRememberPw, checkbox,
          etPleaseInputPassword, etPleaseInputUsername, ivBack, ivQq, ivSchoolImg, ivSeePassword,
          ivSingle, ivWechat, llPassword, llTopOut, llUsername, passwordDelete, passwordLine,
          rlBack, rlContainerTip, rlThirdContainer, rlTopText, scrollView, tvAnd, tvBack, tvFace,
          tvForgetPassword, tvHasTrouble, tvHasread, tvProtocol, tvRememberPw, tvThirdTip,
          tvWelcomeAppDeveloper, userAppeal, usernameDelete, usernameLine, viewSplitThird);
    }
    // id keeps the value set just before the failing lookup. For example, if tv_face is absent,
    // the id assigned for tv_face reaches getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name. getResourceName either
    // returns a name or throws, so concat receives a non-null string here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
