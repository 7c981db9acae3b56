/*
 * Binds the version_update_dialog layout: a LinearLayout root with two Buttons, an ImageView and
 * three TextViews for content, title and warning. Callers obtain it from inflate, which inflates
 * the layout and then calls bind, or from bind on a root they already hold. bind returns only when
 * all six children are found and throws otherwise. Code using the binding can therefore set text
 * and click listeners on every field without null checks.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class VersionUpdateDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnNextUpdate;

  @NonNull
  public final Button btnUpdate;

  /**
   * Typed as ImageView, the same type bind looks it up as. The layout element with this id must be
   * an ImageView or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageView tvDissmiss;

  @NonNull
  public final TextView tvUpdateContent;

  @NonNull
  public final TextView tvUpdateTitle;

  @NonNull
  public final TextView tvWarning;

  private VersionUpdateDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnNextUpdate, @NonNull Button btnUpdate, @NonNull ImageView tvDissmiss,
      @NonNull TextView tvUpdateContent, @NonNull TextView tvUpdateTitle,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.btnNextUpdate = btnNextUpdate;
    this.btnUpdate = btnUpdate;
    this.tvDissmiss = tvDissmiss;
    this.tvUpdateContent = tvUpdateContent;
    this.tvUpdateTitle = tvUpdateTitle;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionUpdateDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater cannot turn the root's layout_ attributes into layout params.
    // Pass a container to the other overload to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionUpdateDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false here lets the parent shape the layout params without adding the view
    // twice; the explicit addView below is the only attach.
    View root = inflater.inflate(R.layout.version_update_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionUpdateDialogBinding bind(@NonNull View rootView) {
    int id;
    // The six ids are checked in field order, and only the first missing one is reported. For
    // example, if tv_warning alone is absent, the message ends with that resource's full name in
    // package:type/entry form, such as com.belsario.newyngt:id/tv_warning.
    missingId: {
      id = R.id.btn_next_update;
      Button btnNextUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnNextUpdate == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.tv_dissmiss;
      ImageView tvDissmiss = ViewBindings.findChildViewById(rootView, id);
      if (tvDissmiss == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      id = R.id.tv_update_title;
      TextView tvUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTitle == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvWarning == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed, but the cast still throws ClassCastException
      // if the root is not a LinearLayout.
      return new VersionUpdateDialogBinding((LinearLayout) rootView, btnNextUpdate, btnUpdate,
          tvDissmiss, tvUpdateContent, tvUpdateTitle, tvWarning);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
