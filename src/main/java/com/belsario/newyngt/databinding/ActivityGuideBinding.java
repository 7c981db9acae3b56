/*
 * Binds the activity_guide layout, a RelativeLayout root holding a button, a LigatureBanner and a
 * ViewPager. Callers get the binding from either inflate overload, both of which end in bind. bind
 * resolves btn_goto_main, guide_banner and guide_view_pager in that order and builds the binding
 * only if all three exist. Otherwise it throws a NullPointerException naming the first one absent.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.belsario.newyngt.R;
import com.belsario.newyngt.utils.LigatureBanner;

public final class ActivityGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGotoMain;

  @NonNull
  public final LigatureBanner guideBanner;

  @NonNull
  public final ViewPager guideViewPager;

  private ActivityGuideBinding(@NonNull RelativeLayout rootView, @NonNull Button btnGotoMain,
      @NonNull LigatureBanner guideBanner, @NonNull ViewPager guideViewPager) {
    this.rootView = rootView;
    this.btnGotoMain = btnGotoMain;
    this.guideBanner = guideBanner;
    this.guideViewPager = guideViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the result is the layout root bind expects; the addView that
    // follows requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Because id is set before each search, a layout missing both guide_banner and
    // guide_view_pager reports guide_banner, the earlier of the two.
    missingId: {
      id = R.id.btn_goto_main;
      Button btnGotoMain = ViewBindings.findChildViewById(rootView, id);
      if (btnGotoMain == null) {
        break missingId;
      }

      id = R.id.guide_banner;
      LigatureBanner guideBanner = ViewBindings.findChildViewById(rootView, id);
      if (guideBanner == null) {
        break missingId;
      }

      id = R.id.guide_view_pager;
      ViewPager guideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewPager == null) {
        break missingId;
      }

      // All three views were found; the root must still be a RelativeLayout or the cast throws
      // ClassCastException.
      return new ActivityGuideBinding((RelativeLayout) rootView, btnGotoMain, guideBanner,
          guideViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
