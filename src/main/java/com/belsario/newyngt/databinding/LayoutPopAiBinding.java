/*
 * Binds the layout_pop_ai layout, a LinearLayout root holding one ImageView, so callers reach that
 * image through a field instead of findViewById. Both inflate overloads end in bind, which is also
 * the entry point for a root inflated elsewhere.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class LayoutPopAiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTipAi;

  private LayoutPopAiBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTipAi) {
    this.rootView = rootView;
    this.ivTipAi = ivTipAi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPopAiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPopAiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, the parent only supplies layout params; the view is attached by hand
    // below.
    View root = inflater.inflate(R.layout.layout_pop_ai, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPopAiBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_tip_ai;
      ImageView ivTipAi = ViewBindings.findChildViewById(rootView, id);
      if (ivTipAi == null) {
        break missingId;
      }

      return new LayoutPopAiBinding((LinearLayout) rootView, ivTipAi);
    }
    // id can only hold iv_tip_ai, the one id checked, so the message always names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
