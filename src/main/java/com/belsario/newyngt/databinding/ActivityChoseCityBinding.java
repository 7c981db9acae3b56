/*
 * Gives typed access to the activity_chose_city layout: a LinearLayout root with a Toolbar, a
 * search EditText, two ImageViews, a RecyclerView and a SmartRefreshLayout. inflate builds the
 * tree and hands it to bind, which finds each of the six children by id. bind returns a binding
 * only if all six exist; otherwise it throws a NullPointerException naming the first missing id.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belsario.newyngt.R;

public final class ActivityChoseCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The id looked up for this field is choose_school_refresh, the same id
   * ActivityChoseSchoolBinding uses, so each binding searches only within its own root.
   */
  @NonNull
  public final SmartRefreshLayout chooseSchoolRefresh;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageView ivDeleteSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  private ActivityChoseCityBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout chooseSchoolRefresh, @NonNull EditText etSearch,
      @NonNull ImageView ivDeleteSearch, @NonNull ImageView ivSearch, @NonNull RecyclerView rv,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.chooseSchoolRefresh = chooseSchoolRefresh;
    this.etSearch = etSearch;
    this.ivDeleteSearch = ivDeleteSearch;
    this.ivSearch = ivSearch;
    this.rv = rv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoseCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoseCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params but the view is not attached yet, so the returned root is
    // the layout itself.
    View root = inflater.inflate(R.layout.activity_chose_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoseCityBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out with id holding the missing view's id. Only full success returns
    // from within the block.
    missingId: {
      id = R.id.choose_school_refresh;
      SmartRefreshLayout chooseSchoolRefresh = ViewBindings.findChildViewById(rootView, id);
      if (chooseSchoolRefresh == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_delete_search;
      ImageView ivDeleteSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivDeleteSearch == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      // rv and toolbar are looked up under these short ids; renaming either id in the layout makes
      // bind fail at this step.
      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException if the layout root
      // changes type.
      return new ActivityChoseCityBinding((LinearLayout) rootView, chooseSchoolRefresh, etSearch,
          ivDeleteSearch, ivSearch, rv, toolbar);
    }
    // The failed id's resource name goes into the exception text, making a missing view easy to
    // identify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
