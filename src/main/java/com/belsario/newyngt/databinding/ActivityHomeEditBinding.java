/*
 * Binds the activity_home_edit layout: a RelativeLayout root holding a divider view, a toolbar, a
 * RecyclerView and three TextViews. The inflate overloads create the views and delegate to bind.
 * bind fills all six fields or throws, so a binding never exists with a missing view. Ids are
 * resolved as edit_line, edit_toolbar, rv_edit_home, tv_back_edit, tv_sure_edit, tv_tip_top.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityHomeEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View editLine;

  @NonNull
  public final Toolbar editToolbar;

  /**
   * Only located here; no adapter or layout manager is set, so whatever uses this binding must
   * supply both before the list can show items.
   */
  @NonNull
  public final RecyclerView rvEditHome;

  @NonNull
  public final TextView tvBackEdit;

  @NonNull
  public final TextView tvSureEdit;

  @NonNull
  public final TextView tvTipTop;

  private ActivityHomeEditBinding(@NonNull RelativeLayout rootView, @NonNull View editLine,
      @NonNull Toolbar editToolbar, @NonNull RecyclerView rvEditHome,
      @NonNull TextView tvBackEdit, @NonNull TextView tvSureEdit, @NonNull TextView tvTipTop) {
    this.rootView = rootView;
    this.editLine = editLine;
    this.editToolbar = editToolbar;
    this.rvEditHome = rvEditHome;
    this.tvBackEdit = tvBackEdit;
    this.tvSureEdit = tvSureEdit;
    this.tvTipTop = tvTipTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the layout root is returned; attaching through
    // addView with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_home_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each failed lookup exits with id naming that view. For example, a missing rv_edit_home stops
    // the search before the three TextViews and is the id reported.
    missingId: {
      id = R.id.edit_line;
      View editLine = ViewBindings.findChildViewById(rootView, id);
      if (editLine == null) {
        break missingId;
      }

      id = R.id.edit_toolbar;
      Toolbar editToolbar = ViewBindings.findChildViewById(rootView, id);
      if (editToolbar == null) {
        break missingId;
      }

      id = R.id.rv_edit_home;
      RecyclerView rvEditHome = ViewBindings.findChildViewById(rootView, id);
      if (rvEditHome == null) {
        break missingId;
      }

      id = R.id.tv_back_edit;
      TextView tvBackEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvBackEdit == null) {
        break missingId;
      }

      id = R.id.tv_sure_edit;
      TextView tvSureEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvSureEdit == null) {
        break missingId;
      }

      id = R.id.tv_tip_top;
      TextView tvTipTop = ViewBindings.findChildViewById(rootView, id);
      if (tvTipTop == null) {
        break missingId;
      }

      // Every lookup succeeded by this point; the root must be a RelativeLayout or the cast throws
      // ClassCastException.
      return new ActivityHomeEditBinding((RelativeLayout) rootView, editLine, editToolbar,
          rvEditHome, tvBackEdit, tvSureEdit, tvTipTop);
    }
    // Builds the message from the resource name of the first missing id; an id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
