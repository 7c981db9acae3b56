/*
 * Holds typed references to the four text views of the dialog_content_circle layout, whose root is
 * a LinearLayout. inflate builds the tree and bind looks up each required id in field order. bind
 * stops at the first one that is missing with a NullPointerException naming it, otherwise it
 * returns a binding whose fields are all set.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class DialogContentCircleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAllCancel;

  @NonNull
  public final TextView tvLocalFile;

  @NonNull
  public final TextView tvPic;

  @NonNull
  public final TextView tvPicAlbum;

  /**
   * Private; bind is the only caller and passes only references it has already checked.
   */
  private DialogContentCircleBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAllCancel, @NonNull TextView tvLocalFile, @NonNull TextView tvPic,
      @NonNull TextView tvPicAlbum) {
    this.rootView = rootView;
    this.tvAllCancel = tvAllCancel;
    this.tvLocalFile = tvLocalFile;
    this.tvPic = tvPic;
    this.tvPicAlbum = tvPicAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContentCircleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContentCircleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching so that attaching is decided explicitly by the flag
    // below.
    View root = inflater.inflate(R.layout.dialog_content_circle, parent, false);
    // A null parent with attachToParent true makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContentCircleBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // A failed lookup jumps to the end of this block with id still holding the missing view's id.
    missingId: {
      id = R.id.tv_all_cancel;
      TextView tvAllCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvAllCancel == null) {
        break missingId;
      }

      id = R.id.tv_local_file;
      TextView tvLocalFile = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalFile == null) {
        break missingId;
      }

      // If tv_pic is absent, id is R.id.tv_pic at the break and the message names it, even if
      // tv_pic_album is missing too.
      id = R.id.tv_pic;
      TextView tvPic = ViewBindings.findChildViewById(rootView, id);
      if (tvPic == null) {
        break missingId;
      }

      id = R.id.tv_pic_album;
      TextView tvPicAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvPicAlbum == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root must be a LinearLayout for the cast
      // to pass.
      return new DialogContentCircleBinding((LinearLayout) rootView, tvAllCancel, tvLocalFile,
          tvPic, tvPicAlbum);
    }
    // Produces the full package:type/entry name of the missing id, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
