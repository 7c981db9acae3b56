/*
 * Binds the activity_custom_edit_home layout: a RelativeLayout root with a divider view, a
 * toolbar, a SwitchView from the iielse switchbutton library and two TextViews. The inflate
 * overloads create the view tree and delegate to bind. bind fills all five fields or throws, so a
 * binding object always holds every view. The ids are resolved in declaration order:
 * custom_edit_line, custom_edit_toolbar, sv_custom, tv_edit_cus_title, tv_edit_tip.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.iielse.switchbutton.SwitchView;
import com.belsario.newyngt.R;

public final class ActivityCustomEditHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View customEditLine;

  @NonNull
  public final Toolbar customEditToolbar;

  /**
   * Typed as the library SwitchView, so the layout's sv_custom element must be that class for the
   * lookup to assign here without a ClassCastException.
   */
  @NonNull
  public final SwitchView svCustom;

  @NonNull
  public final TextView tvEditCusTitle;

  @NonNull
  public final TextView tvEditTip;

  private ActivityCustomEditHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull View customEditLine, @NonNull Toolbar customEditToolbar,
      @NonNull SwitchView svCustom, @NonNull TextView tvEditCusTitle,
      @NonNull TextView tvEditTip) {
    this.rootView = rootView;
    this.customEditLine = customEditLine;
    this.customEditToolbar = customEditToolbar;
    this.svCustom = svCustom;
    this.tvEditCusTitle = tvEditCusTitle;
    this.tvEditTip = tvEditTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomEditHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomEditHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the returned view is the layout root and not the
    // parent; attachment, if requested, happens via addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_custom_edit_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomEditHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id variable always names the view being searched for, so after a break it identifies the
    // first one absent. For example, with sv_custom missing, the later tv_edit_cus_title and
    // tv_edit_tip are never looked up.
    missingId: {
      id = R.id.custom_edit_line;
      View customEditLine = ViewBindings.findChildViewById(rootView, id);
      if (customEditLine == null) {
        break missingId;
      }

      id = R.id.custom_edit_toolbar;
      Toolbar customEditToolbar = ViewBindings.findChildViewById(rootView, id);
      if (customEditToolbar == null) {
        break missingId;
      }

      id = R.id.sv_custom;
      SwitchView svCustom = ViewBindings.findChildViewById(rootView, id);
      if (svCustom == null) {
        break missingId;
      }

      id = R.id.tv_edit_cus_title;
      TextView tvEditCusTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEditCusTitle == null) {
        break missingId;
      }

      id = R.id.tv_edit_tip;
      TextView tvEditTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEditTip == null) {
        break missingId;
      }

      // Runs only after all five lookups returned views; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ActivityCustomEditHomeBinding((RelativeLayout) rootView, customEditLine,
          customEditToolbar, svCustom, tvEditCusTitle, tvEditTip);
    }
    // Converts the id to its full resource name for the message; an id unknown to these resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
