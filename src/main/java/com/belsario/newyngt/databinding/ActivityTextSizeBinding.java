/*
 * Binds the activity_text_size layout, which has a RelativeLayout root, to five typed child views.
 * inflate builds the tree and forwards its root to bind. bind looks up each child by id in a fixed
 * order and creates the binding through the private constructor only when every lookup succeeds.
 * On the first missing id, bind stops and throws a NullPointerException naming that id's resource.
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
import com.belsario.newyngt.utils.widget.FontResizeView;

public final class ActivityTextSizeBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Assigned from a lookup typed as FontResizeView, so the font_resize_view element must be that
   * class or a subclass.
   */
  @NonNull
  public final FontResizeView fontResizeView;

  @NonNull
  public final ImageView ivChangeSize;

  @NonNull
  public final TextView tvChangeDone;

  @NonNull
  public final TextView tvChangeSize;

  @NonNull
  public final TextView tvPreSize;

  private ActivityTextSizeBinding(@NonNull RelativeLayout rootView,
      @NonNull FontResizeView fontResizeView, @NonNull ImageView ivChangeSize,
      @NonNull TextView tvChangeDone, @NonNull TextView tvChangeSize, @NonNull TextView tvPreSize) {
    this.rootView = rootView;
    this.fontResizeView = fontResizeView;
    this.ivChangeSize = ivChangeSize;
    this.tvChangeDone = tvChangeDone;
    this.tvChangeSize = tvChangeSize;
    this.tvPreSize = tvPreSize;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTextSizeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is not attached and the caller must place it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTextSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the layout's root is returned, with layout parameters from the
    // parent when one is given.
    View root = inflater.inflate(R.layout.activity_text_size, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTextSizeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // A failed lookup breaks out with id still set to the missing view's id. Later lookups are
    // skipped.
    missingId: {
      id = R.id.font_resize_view;
      FontResizeView fontResizeView = ViewBindings.findChildViewById(rootView, id);
      if (fontResizeView == null) {
        break missingId;
      }

      id = R.id.iv_change_size;
      ImageView ivChangeSize = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeSize == null) {
        break missingId;
      }

      id = R.id.tv_change_done;
      TextView tvChangeDone = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeDone == null) {
        break missingId;
      }

      id = R.id.tv_change_size;
      TextView tvChangeSize = ViewBindings.findChildViewById(rootView, id);
      if (tvChangeSize == null) {
        break missingId;
      }

      id = R.id.tv_pre_size;
      TextView tvPreSize = ViewBindings.findChildViewById(rootView, id);
      if (tvPreSize == null) {
        break missingId;
      }

      // A non-RelativeLayout root element throws ClassCastException at this cast.
      return new ActivityTextSizeBinding((RelativeLayout) rootView, fontResizeView, ivChangeSize,
          tvChangeDone, tvChangeSize, tvPreSize);
    }
    // For example, if only tv_pre_size is missing, the last step sets id to R.id.tv_pre_size
    // before breaking, so that resource name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
