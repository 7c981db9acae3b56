/*
 * Binds the views of activity_camre_layout_qzxy. Its root is a RelativeLayout holding three
 * FrameLayouts (a preview area plus top and bottom frames), two RelativeLayout groups, two Buttons
 * and five ImageViews. inflate produces the view tree and bind resolves all twelve children by id,
 * returning a binding only when every lookup succeeds. The first missing id aborts with a
 * NullPointerException naming its resource. The binding only stores references, so listeners and
 * visibility are handled by whatever code holds it.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityCamreLayoutQzxyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cameraPreviewLayout;

  /**
   * cancle_button, a Button, and cancle_save_button, an ImageView, are separate views; the field
   * names follow the ids' spelling.
   */
  @NonNull
  public final Button cancleButton;

  @NonNull
  public final ImageView cancleSaveButton;

  @NonNull
  public final ImageView changeCamera;

  @NonNull
  public final ImageView flashButton;

  @NonNull
  public final FrameLayout frameBottom;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * Despite the ll prefix, this field and llPhotoLayout are typed RelativeLayout, so casting
   * either to LinearLayout fails.
   */
  @NonNull
  public final RelativeLayout llConfirmLayout;

  @NonNull
  public final RelativeLayout llPhotoLayout;

  @NonNull
  public final ImageView passportEntryAndExitImg;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final Button takePhotoButton;

  private ActivityCamreLayoutQzxyBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout cameraPreviewLayout, @NonNull Button cancleButton,
      @NonNull ImageView cancleSaveButton, @NonNull ImageView changeCamera,
      @NonNull ImageView flashButton, @NonNull FrameLayout frameBottom,
      @NonNull FrameLayout frameTop, @NonNull RelativeLayout llConfirmLayout,
      @NonNull RelativeLayout llPhotoLayout, @NonNull ImageView passportEntryAndExitImg,
      @NonNull ImageView saveButton, @NonNull Button takePhotoButton) {
    this.rootView = rootView;
    this.cameraPreviewLayout = cameraPreviewLayout;
    this.cancleButton = cancleButton;
    this.cancleSaveButton = cancleSaveButton;
    this.changeCamera = changeCamera;
    this.flashButton = flashButton;
    this.frameBottom = frameBottom;
    this.frameTop = frameTop;
    this.llConfirmLayout = llConfirmLayout;
    this.llPhotoLayout = llPhotoLayout;
    this.passportEntryAndExitImg = passportEntryAndExitImg;
    this.saveButton = saveButton;
    this.takePhotoButton = takePhotoButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCamreLayoutQzxyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCamreLayoutQzxyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation so the returned view is the layout root; attaching
    // afterwards with addView requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_camre_layout_qzxy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCamreLayoutQzxyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Success returns from inside this block; breaking out leaves id set to the view that was not
    // found, which the code below reports.
    missingId: {
      // Lookups follow field declaration order; if both flash_button and save_button were absent,
      // flash_button is the one reported because it is checked first.
      id = R.id.camera_preview_layout;
      FrameLayout cameraPreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewLayout == null) {
        break missingId;
      }

      id = R.id.cancle_button;
      Button cancleButton = ViewBindings.findChildViewById(rootView, id);
      if (cancleButton == null) {
        break missingId;
      }

      id = R.id.cancle_save_button;
      ImageView cancleSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (cancleSaveButton == null) {
        break missingId;
      }

      id = R.id.change_camera;
      ImageView changeCamera = ViewBindings.findChildViewById(rootView, id);
      if (changeCamera == null) {
        break missingId;
      }

      id = R.id.flash_button;
      ImageView flashButton = ViewBindings.findChildViewById(rootView, id);
      if (flashButton == null) {
        break missingId;
      }

      id = R.id.frame_bottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.frame_top;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.ll_confirm_layout;
      RelativeLayout llConfirmLayout = ViewBindings.findChildViewById(rootView, id);
      if (llConfirmLayout == null) {
        break missingId;
      }

      id = R.id.ll_photo_layout;
      RelativeLayout llPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoLayout == null) {
        break missingId;
      }

      id = R.id.passport_entry_and_exit_img;
      ImageView passportEntryAndExitImg = ViewBindings.findChildViewById(rootView, id);
      if (passportEntryAndExitImg == null) {
        break missingId;
      }

      id = R.id.save_button;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.take_photo_button;
      Button takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the inflated layout's root
      // is a different view type.
      return new ActivityCamreLayoutQzxyBinding((RelativeLayout) rootView, cameraPreviewLayout,
          cancleButton, cancleSaveButton, changeCamera, flashButton, frameBottom, frameTop,
          llConfirmLayout, llPhotoLayout, passportEntryAndExitImg, saveButton, takePhotoButton);
    }
    // The numeric id is converted to its resource name so the message identifies the view; an id
    // unknown to these resources makes getResourceName throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
