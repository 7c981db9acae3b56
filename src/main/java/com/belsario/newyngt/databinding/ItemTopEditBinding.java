/*
 * Holds typed references to the views of the item_top_edit layout: a RelativeLayout root with
 * three ImageViews and a TextView. Callers either call one of the inflate methods, both of which
 * end in bind, or pass an already inflated root straight to bind. bind looks up each required
 * child by id and stops at the first one it cannot find. A layout that lacks a required child
 * therefore fails at binding time, not later as a null field.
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

public final class ItemTopEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCloseTop;

  @NonNull
  public final ImageView ivTopIcon;

  @NonNull
  public final ImageView ivTopMove;

  @NonNull
  public final RelativeLayout rlTopItem;

  @NonNull
  public final TextView tvEditTop;

  /**
   * Only bind calls this, and only after checking every child, so every field stays non-null for
   * the life of the binding.
   */
  private ItemTopEditBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCloseTop,
      @NonNull ImageView ivTopIcon, @NonNull ImageView ivTopMove, @NonNull RelativeLayout rlTopItem,
      @NonNull TextView tvEditTop) {
    this.rootView = rootView;
    this.ivCloseTop = ivCloseTop;
    this.ivTopIcon = ivTopIcon;
    this.ivTopMove = ivTopMove;
    this.rlTopItem = rlTopItem;
    this.tvEditTop = tvEditTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTopEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTopEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params from it, but attaching is left to the
    // next step. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_top_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTopEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close_top;
      ImageView ivCloseTop = ViewBindings.findChildViewById(rootView, id);
      if (ivCloseTop == null) {
        break missingId;
      }

      id = R.id.iv_top_icon;
      ImageView ivTopIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivTopIcon == null) {
        break missingId;
      }

      id = R.id.iv_top_move;
      ImageView ivTopMove = ViewBindings.findChildViewById(rootView, id);
      if (ivTopMove == null) {
        break missingId;
      }

      // rlTopItem is the root itself, cast rather than looked up by id, so it and getRoot() are
      // the same object. A root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout rlTopItem = (RelativeLayout) rootView;

      id = R.id.tv_edit_top;
      TextView tvEditTop = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTop == null) {
        break missingId;
      }

      return new ItemTopEditBinding((RelativeLayout) rootView, ivCloseTop, ivTopIcon, ivTopMove,
          rlTopItem, tvEditTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
