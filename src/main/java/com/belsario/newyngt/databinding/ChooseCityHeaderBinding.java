/*
 * Holds typed references to the two text views of the choose_city_header layout, whose root is a
 * RelativeLayout. inflate creates the tree and bind looks up tv_current_choose_city and then
 * tv_top. bind throws a NullPointerException naming whichever is missing first, otherwise it
 * returns a binding with both fields set.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ChooseCityHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCurrentChooseCity;

  @NonNull
  public final TextView tvTop;

  /**
   * Called only from bind once both text views were found.
   */
  private ChooseCityHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCurrentChooseCity, @NonNull TextView tvTop) {
    this.rootView = rootView;
    this.tvCurrentChooseCity = tvCurrentChooseCity;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChooseCityHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChooseCityHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is never attached during inflation; the flag below controls that.
    View root = inflater.inflate(R.layout.choose_city_header, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChooseCityHeaderBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // If both views are absent, the first check breaks with id set to R.id.tv_current_choose_city,
    // so the message names that view and not tv_top.
    missingId: {
      id = R.id.tv_current_choose_city;
      TextView tvCurrentChooseCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentChooseCity == null) {
        break missingId;
      }

      id = R.id.tv_top;
      TextView tvTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTop == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws a ClassCastException.
      return new ChooseCityHeaderBinding((RelativeLayout) rootView, tvCurrentChooseCity, tvTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
