/*
 * Binds the activity_splash layout to six typed child views under a RelativeLayout root. inflate
 * creates the tree from the layout resource and sends its root to bind. bind checks each id in
 * turn and calls the private constructor once every view is present. When any id is absent, bind
 * reports the first missing one by resource name in a NullPointerException, and no binding is
 * created.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Held privately and handed out by getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDefaultPic;

  /**
   * Assigned from a lookup typed as CircleImageView, so the iv_splash element must be that library
   * class or a subclass.
   */
  @NonNull
  public final CircleImageView ivSplash;

  /**
   * Both rlPic and splashDefault are RelativeLayouts found by id under the root. They are distinct
   * from the root view itself.
   */
  @NonNull
  public final RelativeLayout rlPic;

  @NonNull
  public final RelativeLayout splashDefault;

  @NonNull
  public final TextView tvSplashText;

  @NonNull
  public final TextView tvVersion;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDefaultPic, @NonNull CircleImageView ivSplash,
      @NonNull RelativeLayout rlPic, @NonNull RelativeLayout splashDefault,
      @NonNull TextView tvSplashText, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivDefaultPic = ivDefaultPic;
    this.ivSplash = ivSplash;
    this.rlPic = rlPic;
    this.splashDefault = splashDefault;
    this.tvSplashText = tvSplashText;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither given container layout parameters nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the result is the layout's own root. The parent, when not
    // null, only shapes its layout parameters.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // Attaching requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in a fixed order, and the first null one breaks out with id pointing at it.
    missingId: {
      id = R.id.iv_default_pic;
      ImageView ivDefaultPic = ViewBindings.findChildViewById(rootView, id);
      if (ivDefaultPic == null) {
        break missingId;
      }

      id = R.id.iv_splash;
      CircleImageView ivSplash = ViewBindings.findChildViewById(rootView, id);
      if (ivSplash == null) {
        break missingId;
      }

      id = R.id.rl_pic;
      RelativeLayout rlPic = ViewBindings.findChildViewById(rootView, id);
      if (rlPic == null) {
        break missingId;
      }

      id = R.id.splash_default;
      RelativeLayout splashDefault = ViewBindings.findChildViewById(rootView, id);
      if (splashDefault == null) {
        break missingId;
      }

      id = R.id.tv_splash_text;
      TextView tvSplashText = ViewBindings.findChildViewById(rootView, id);
      if (tvSplashText == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // A root element of any type other than RelativeLayout throws ClassCastException at this
      // cast.
      return new ActivitySplashBinding((RelativeLayout) rootView, ivDefaultPic, ivSplash, rlPic,
          splashDefault, tvSplashText, tvVersion);
    }
    // For example, with iv_default_pic missing, id still holds R.id.iv_default_pic from the first
    // step. Its resource name is then what the exception reports.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
