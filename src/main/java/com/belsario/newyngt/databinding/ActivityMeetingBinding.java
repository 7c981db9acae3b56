/*
 * Binds the activity_meeting layout, a ConstraintLayout root with one required FrameLayout child,
 * so callers can reach that container directly. inflate builds the tree and calls bind. bind
 * returns a binding only when the child is found, and otherwise throws a NullPointerException
 * naming the missing id.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityMeetingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout tuiroomkitFlConferenceListContainer;

  private ActivityMeetingBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout tuiroomkitFlConferenceListContainer) {
    this.rootView = rootView;
    this.tuiroomkitFlConferenceListContainer = tuiroomkitFlConferenceListContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens afterwards through addView, so bind always receives the layout root.
    // Passing true for attachToParent with a null parent fails there.
    View root = inflater.inflate(R.layout.activity_meeting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tuiroomkit_fl_conference_list_container;
      FrameLayout tuiroomkitFlConferenceListContainer = ViewBindings.findChildViewById(rootView, id);
      if (tuiroomkitFlConferenceListContainer == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws a ClassCastException. With only
      // one lookup, a missing-view error always names tuiroomkit_fl_conference_list_container.
      return new ActivityMeetingBinding((ConstraintLayout) rootView,
          tuiroomkitFlConferenceListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
