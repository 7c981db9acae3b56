/*
 * Wraps the common_line layout, taking its root as any View and looking up no children. bind only
 * rejects a null root and stores it, so getRoot returns exactly the view it was given.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsario.newyngt.R;

public final class CommonLineBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CommonLineBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.common_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonLineBinding bind(@NonNull View rootView) {
    // Explicit check because, with no child lookups and no cast, nothing else here would fail on a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CommonLineBinding(rootView);
  }
}
