/*
 * Binds the activity_dialog_web layout, a LinearLayout root containing a web container, a close
 * icon and a progress bar. bind looks up three of these by id and throws a NullPointerException
 * naming the first missing one. llDialogWeb is not looked up at all but is the root itself, so
 * that field and getRoot refer to the same object. The inflate overloads inflate the layout and
 * pass its root to bind.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityDialogWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout dialogWebContainer;

  @NonNull
  public final ImageView ivDialogClose;

  /**
   * The same object as rootView, exposed as a public field for direct access to the root layout.
   */
  @NonNull
  public final LinearLayout llDialogWeb;

  @NonNull
  public final ProgressBar webProgressBar;

  private ActivityDialogWebBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout dialogWebContainer, @NonNull ImageView ivDialogClose,
      @NonNull LinearLayout llDialogWeb, @NonNull ProgressBar webProgressBar) {
    this.rootView = rootView;
    this.dialogWebContainer = dialogWebContainer;
    this.ivDialogClose = ivDialogClose;
    this.llDialogWeb = llDialogWeb;
    this.webProgressBar = webProgressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDialogWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDialogWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout root rather than the parent because attaching is deferred to addView;
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.activity_dialog_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDialogWebBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order of checks is dialog_web_container, iv_dialog_close, web_progress_bar; the first null
    // stops the search and is the id reported.
    missingId: {
      id = R.id.dialog_web_container;
      FrameLayout dialogWebContainer = ViewBindings.findChildViewById(rootView, id);
      if (dialogWebContainer == null) {
        break missingId;
      }

      id = R.id.iv_dialog_close;
      ImageView ivDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (ivDialogClose == null) {
        break missingId;
      }

      // The root needs no id lookup, so it is obtained by cast and has no null check. A root that
      // is not a LinearLayout throws ClassCastException here, before web_progress_bar is searched.
      LinearLayout llDialogWeb = (LinearLayout) rootView;

      id = R.id.web_progress_bar;
      ProgressBar webProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (webProgressBar == null) {
        break missingId;
      }

      // rootView and llDialogWeb are passed as the same view, so both the root field and
      // llDialogWeb point to it.
      return new ActivityDialogWebBinding((LinearLayout) rootView, dialogWebContainer,
          ivDialogClose, llDialogWeb, webProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
