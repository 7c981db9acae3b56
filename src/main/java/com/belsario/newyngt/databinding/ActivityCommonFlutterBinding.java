/*
 * Binds activity_common_flutter, whose LinearLayout root holds a single FragmentContainerView.
 * inflate builds the tree and passes it to bind. bind requires fl_flutter_fragment to be present
 * and throws a NullPointerException naming that id if it is not.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityCommonFlutterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the only child this binding exposes, a FragmentContainerView meant to host a fragment.
   */
  @NonNull
  public final FragmentContainerView flFlutterFragment;

  private ActivityCommonFlutterBinding(@NonNull LinearLayout rootView,
      @NonNull FragmentContainerView flFlutterFragment) {
    this.rootView = rootView;
    this.flFlutterFragment = flFlutterFragment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommonFlutterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommonFlutterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflated root is returned; attaching afterwards needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_common_flutter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommonFlutterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // With one lookup, breaking out of this block always means fl_flutter_fragment was not found.
    missingId: {
      id = R.id.fl_flutter_fragment;
      FragmentContainerView flFlutterFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFlutterFragment == null) {
        break missingId;
      }

      return new ActivityCommonFlutterBinding((LinearLayout) rootView, flFlutterFragment);
    }
    // Converts the id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
