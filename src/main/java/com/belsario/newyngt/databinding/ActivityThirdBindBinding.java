/*
 * Holds typed references to the views of the activity_third_bind layout, whose root is a
 * NestedScrollView, so callers reach them through final fields instead of repeated lookups. Both
 * inflate overloads build the view tree and hand it to bind. bind looks up every required child by
 * id and throws a NullPointerException naming the first one it cannot find. It calls the private
 * constructor only after all lookups succeed, so an instance always has every field set, and
 * getRoot returns the root to use as the content view.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ActivityThirdBindBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it already typed as
   * NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final Button btnBindLogin;

  @NonNull
  public final EditText etBindInputPassword;

  @NonNull
  public final EditText etBindInputUsername;

  @NonNull
  public final ImageView ivBindBack;

  @NonNull
  public final ImageView ivSeePassword;

  @NonNull
  public final LinearLayout llPassword;

  @NonNull
  public final LinearLayout llUsername;

  @NonNull
  public final ImageView passwordDelete;

  /**
   * Declared as a plain View, so a view of any class carrying this id satisfies the lookup in
   * bind.
   */
  @NonNull
  public final View passwordLine;

  @NonNull
  public final RelativeLayout rlBindBack;

  @NonNull
  public final RelativeLayout rlTopText;

  /**
   * The same object as rootView: bind casts the root itself rather than searching for a child, so
   * both references point to one view.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvBindBack;

  @NonNull
  public final TextView tvBindTip;

  @NonNull
  public final TextView tvBindTipContent;

  @NonNull
  public final ImageView usernameDelete;

  @NonNull
  public final View usernameLine;

  /**
   * Private so instances come only from bind, which has already checked every argument against
   * null; it only stores them.
   */
  private ActivityThirdBindBinding(@NonNull NestedScrollView rootView, @NonNull Button btnBindLogin,
      @NonNull EditText etBindInputPassword, @NonNull EditText etBindInputUsername,
      @NonNull ImageView ivBindBack, @NonNull ImageView ivSeePassword,
      @NonNull LinearLayout llPassword, @NonNull LinearLayout llUsername,
      @NonNull ImageView passwordDelete, @NonNull View passwordLine,
      @NonNull RelativeLayout rlBindBack, @NonNull RelativeLayout rlTopText,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvBindBack,
      @NonNull TextView tvBindTip, @NonNull TextView tvBindTipContent,
      @NonNull ImageView usernameDelete, @NonNull View usernameLine) {
    this.rootView = rootView;
    this.btnBindLogin = btnBindLogin;
    this.etBindInputPassword = etBindInputPassword;
    this.etBindInputUsername = etBindInputUsername;
    this.ivBindBack = ivBindBack;
    this.ivSeePassword = ivSeePassword;
    this.llPassword = llPassword;
    this.llUsername = llUsername;
    this.passwordDelete = passwordDelete;
    this.passwordLine = passwordLine;
    this.rlBindBack = rlBindBack;
    this.rlTopText = rlTopText;
    this.scrollView = scrollView;
    this.tvBindBack = tvBindBack;
    this.tvBindTip = tvBindTip;
    this.tvBindTipContent = tvBindTipContent;
    this.usernameDelete = usernameDelete;
    this.usernameLine = usernameLine;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityThirdBindBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityThirdBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the call returns the layout's own root rather
    // than the parent. A non-null parent still supplies layout params, and attaching is left to
    // the step below.
    View root = inflater.inflate(R.layout.activity_third_bind, parent, false);
    // parent must be non-null when attachToParent is true, otherwise addView is called on null and
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree that was inflated elsewhere. If any lookup fails, the NullPointerException
   * comes before the root casts, and a root that is not a NestedScrollView then fails with a
   * ClassCastException.
   */
  @NonNull
  public static ActivityThirdBindBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // id is declared outside the labelled block, so after a break it still holds the id of the
    // lookup that failed. Lookups run in field order, so when several views are missing only the
    // first is reported.
    missingId: {
      id = R.id.btn_bind_login;
      Button btnBindLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnBindLogin == null) {
        break missingId;
      }

      // For example, if et_bind_input_password is absent, the break leaves id equal to
      // R.id.et_bind_input_password and the error names that entry, whether or not later views
      // exist.
      id = R.id.et_bind_input_password;
      EditText etBindInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (etBindInputPassword == null) {
        break missingId;
      }

      id = R.id.et_bind_input_username;
      EditText etBindInputUsername = ViewBindings.findChildViewById(rootView, id);
      if (etBindInputUsername == null) {
        break missingId;
      }

      id = R.id.iv_bind_back;
      ImageView ivBindBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBindBack == null) {
        break missingId;
      }

      id = R.id.iv_see_password;
      ImageView ivSeePassword = ViewBindings.findChildViewById(rootView, id);
      if (ivSeePassword == null) {
        break missingId;
      }

      id = R.id.ll_password;
      LinearLayout llPassword = ViewBindings.findChildViewById(rootView, id);
      if (llPassword == null) {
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

      id = R.id.rl_bind_back;
      RelativeLayout rlBindBack = ViewBindings.findChildViewById(rootView, id);
      if (rlBindBack == null) {
        break missingId;
      }

      id = R.id.rl_top_text;
      RelativeLayout rlTopText = ViewBindings.findChildViewById(rootView, id);
      if (rlTopText == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by lookup, so it needs no null check.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.tv_bind_back;
      TextView tvBindBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBindBack == null) {
        break missingId;
      }

      id = R.id.tv_bind_tip;
      TextView tvBindTip = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTip == null) {
        break missingId;
      }

      id = R.id.tv_bind_tip_content;
      TextView tvBindTipContent = ViewBindings.findChildViewById(rootView, id);
      if (tvBindTipContent == null) {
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

      // Reached only when every lookup above returned a view.
      return new ActivityThirdBindBinding((NestedScrollView) rootView, btnBindLogin,
          etBindInputPassword, etBindInputUsername, ivBindBack, ivSeePassword, llPassword,
          llUsername, passwordDelete, passwordLine, rlBindBack, rlTopText, scrollView, tvBindBack,
          tvBindTip, tvBindTipContent, usernameDelete, usernameLine);
    }
    // Turns the saved int id into its full package:type/entry name so the message is readable. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
