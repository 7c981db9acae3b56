/*
 * Collects the views of activity_chose_school under one object. A LinearLayout root holds a
 * Toolbar with a title TextView, a search EditText, three ImageViews, a RecyclerView inside a
 * SmartRefreshLayout, an IndexBar and a hint TextView. inflate creates the tree and bind resolves
 * all ten children by id in field order. A binding is returned only when every view is found; the
 * first absent id ends the search with a NullPointerException carrying its resource name.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belsario.chat.android.easeui.modules.contact.IndexBar;
import com.belsario.newyngt.R;

public final class ActivityChoseSchoolBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SmartRefreshLayout chooseSchoolRefresh;

  @NonNull
  public final EditText etSearch;

  /**
   * IndexBar comes from the com.belsario.chat.android.easeui.modules.contact package, so the
   * layout must declare a view of that class under indexBarnew.
   */
  @NonNull
  public final IndexBar indexBarnew;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDeleteSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView tvChooseSchoolTitle;

  @NonNull
  public final TextView tvSideBarHint;

  private ActivityChoseSchoolBinding(@NonNull LinearLayout rootView,
      @NonNull SmartRefreshLayout chooseSchoolRefresh, @NonNull EditText etSearch,
      @NonNull IndexBar indexBarnew, @NonNull ImageView ivBack, @NonNull ImageView ivDeleteSearch,
      @NonNull ImageView ivSearch, @NonNull RecyclerView recyclerView, @NonNull Toolbar toolbar,
      @NonNull TextView tvChooseSchoolTitle, @NonNull TextView tvSideBarHint) {
    this.rootView = rootView;
    this.chooseSchoolRefresh = chooseSchoolRefresh;
    this.etSearch = etSearch;
    this.indexBarnew = indexBarnew;
    this.ivBack = ivBack;
    this.ivDeleteSearch = ivDeleteSearch;
    this.ivSearch = ivSearch;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
    this.tvChooseSchoolTitle = tvChooseSchoolTitle;
    this.tvSideBarHint = tvSideBarHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChoseSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChoseSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root; passing true later adds it to parent,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.activity_chose_school, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChoseSchoolBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // Each lookup sets id first, so breaking out leaves exactly the id that failed for the message
    // built after the block.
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

      // This id and tvSideBarHint use camelCase names while most ids here use underscores; the
      // field names match both forms.
      id = R.id.indexBarnew;
      IndexBar indexBarnew = ViewBindings.findChildViewById(rootView, id);
      if (indexBarnew == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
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

      // The layout id is recyclerView, which this binding stores in a field of the same name.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_choose_school_title;
      TextView tvChooseSchoolTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChooseSchoolTitle == null) {
        break missingId;
      }

      id = R.id.tvSideBarHint;
      TextView tvSideBarHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSideBarHint == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null. The root is then cast to
      // LinearLayout, which throws ClassCastException for any other root type.
      return new ActivityChoseSchoolBinding((LinearLayout) rootView, chooseSchoolRefresh, etSearch,
          indexBarnew, ivBack, ivDeleteSearch, ivSearch, recyclerView, toolbar, tvChooseSchoolTitle,
          tvSideBarHint);
    }
    // getResourceName yields the package:type/name form of the failed id, or throws
    // Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
