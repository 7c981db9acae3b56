/*
 * Wraps the activity_advertise layout, whose root is a LinearLayout and which has no child views
 * looked up here. inflate builds the view tree and passes it to bind, and bind can also be called
 * on a view that is already inflated; getRoot returns that root.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.belsario.newyngt.R;

public final class ActivityAdvertiseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityAdvertiseBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAdvertiseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAdvertiseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params because attach is false, so the root itself is
    // returned; adding it to the parent next means attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_advertise, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAdvertiseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the bound view is not a LinearLayout.
    return new ActivityAdvertiseBinding((LinearLayout) rootView);
  }
}
