/*
 * Binds the activity_tbsfileopen layout to ten typed child views under a LinearLayout root. Both
 * inflate overloads produce the tree and pass its root to bind. bind resolves each child by id in
 * declaration order and hands them all to the private constructor. Creating the binding needs
 * every id to be present. Otherwise bind throws a NullPointerException carrying the resource name
 * of the first view it could not find, and the caller gets no partial binding.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.vondear.rxui.view.RxProgressBar;
import com.belsario.newyngt.R;

public final class ActivityTbsfileopenBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; its LinearLayout type relies on the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar fileToolbar;

  @NonNull
  public final ImageView ivFilePic;

  @NonNull
  public final ImageView ivShare;

  /**
   * originalContainer is a LinearLayout found below the root and is a separate view from rootView.
   */
  @NonNull
  public final LinearLayout originalContainer;

  @NonNull
  public final View passwordLine;

  /**
   * Assigned from a lookup typed as RxProgressBar, so the layout's progress_download element must
   * be that class or a subclass. A mismatch raises ClassCastException in bind.
   */
  @NonNull
  public final RxProgressBar progressDownload;

  @NonNull
  public final RelativeLayout rlOut;

  @NonNull
  public final TextView tvFilename;

  @NonNull
  public final TextView tvFilesize;

  @NonNull
  public final TextView tvOpenFile;

  private ActivityTbsfileopenBinding(@NonNull LinearLayout rootView, @NonNull Toolbar fileToolbar,
      @NonNull ImageView ivFilePic, @NonNull ImageView ivShare,
      @NonNull LinearLayout originalContainer, @NonNull View passwordLine,
      @NonNull RxProgressBar progressDownload, @NonNull RelativeLayout rlOut,
      @NonNull TextView tvFilename, @NonNull TextView tvFilesize, @NonNull TextView tvOpenFile) {
    this.rootView = rootView;
    this.fileToolbar = fileToolbar;
    this.ivFilePic = ivFilePic;
    this.ivShare = ivShare;
    this.originalContainer = originalContainer;
    this.passwordLine = passwordLine;
    this.progressDownload = progressDownload;
    this.rlOut = rlOut;
    this.tvFilename = tvFilename;
    this.tvFilesize = tvFilesize;
    this.tvOpenFile = tvOpenFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTbsfileopenBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment; the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTbsfileopenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root is always the layout's top view. A non-null
    // parent only provides layout parameters.
    View root = inflater.inflate(R.layout.activity_tbsfileopen, parent, false);
    // A true attachToParent needs a non-null parent for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTbsfileopenBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Before each search, id is set to the id being sought, so the value left behind on break
    // identifies the failing view. Ids checked later are never searched.
    missingId: {
      id = R.id.file_toolbar;
      Toolbar fileToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fileToolbar == null) {
        break missingId;
      }

      // The id is looked up as written, iv_filePic, through the generated R.id field of the same
      // name.
      id = R.id.iv_filePic;
      ImageView ivFilePic = ViewBindings.findChildViewById(rootView, id);
      if (ivFilePic == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.original_container;
      LinearLayout originalContainer = ViewBindings.findChildViewById(rootView, id);
      if (originalContainer == null) {
        break missingId;
      }

      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.progress_download;
      RxProgressBar progressDownload = ViewBindings.findChildViewById(rootView, id);
      if (progressDownload == null) {
        break missingId;
      }

      id = R.id.rl_out;
      RelativeLayout rlOut = ViewBindings.findChildViewById(rootView, id);
      if (rlOut == null) {
        break missingId;
      }

      id = R.id.tv_filename;
      TextView tvFilename = ViewBindings.findChildViewById(rootView, id);
      if (tvFilename == null) {
        break missingId;
      }

      id = R.id.tv_filesize;
      TextView tvFilesize = ViewBindings.findChildViewById(rootView, id);
      if (tvFilesize == null) {
        break missingId;
      }

      id = R.id.tv_open_file;
      TextView tvOpenFile = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenFile == null) {
        break missingId;
      }

      // The root element must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityTbsfileopenBinding((LinearLayout) rootView, fileToolbar, ivFilePic, ivShare,
          originalContainer, passwordLine, progressDownload, rlOut, tvFilename, tvFilesize,
          tvOpenFile);
    }
    // For example, if progress_download is absent but the five lookups before it succeed, id
    // equals R.id.progress_download. The exception message then ends with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
