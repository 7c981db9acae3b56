/*
 * Binds the activity_contacts_list layout, a RelativeLayout root holding a toolbar and a
 * FrameLayout with id fl_fragment. bind resolves the two ids in order and builds the binding only
 * when both exist; otherwise it throws a NullPointerException naming the first absent id. The
 * inflate overloads inflate the layout and pass its root to bind.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityContactsListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Toolbar contactToolbar;

  @NonNull
  public final FrameLayout flFragment;

  private ActivityContactsListBinding(@NonNull RelativeLayout rootView,
      @NonNull Toolbar contactToolbar, @NonNull FrameLayout flFragment) {
    this.rootView = rootView;
    this.contactToolbar = contactToolbar;
    this.flFragment = flFragment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout's own root, which bind requires; the optional
    // addView then attaches it, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.activity_contacts_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactsListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // contact_toolbar is checked before fl_fragment, so when both are missing the error names
    // contact_toolbar.
    missingId: {
      id = R.id.contact_toolbar;
      Toolbar contactToolbar = ViewBindings.findChildViewById(rootView, id);
      if (contactToolbar == null) {
        break missingId;
      }

      id = R.id.fl_fragment;
      FrameLayout flFragment = ViewBindings.findChildViewById(rootView, id);
      if (flFragment == null) {
        break missingId;
      }

      // Requires the root to be a RelativeLayout, otherwise the cast throws ClassCastException
      // after both lookups succeeded.
      return new ActivityContactsListBinding((RelativeLayout) rootView, contactToolbar,
          flFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
