/*
 * Turns the home screen layout into typed, final references to its views: inflate builds the tree
 * from R.layout.activity_new_home and passes it to bind, and bind finds each required child by ID
 * and either returns a binding holding all of them or throws. A tree can be inflated fresh or, if
 * it already exists, handed straight to bind; getRoot then gives the tree for display and the
 * public fields reach its children. The root must be a LinearLayout, and the binding keeps it
 * twice, as the private root and as llNewHome. No field of a returned binding is null, because the
 * constructor runs only after every lookup has succeeded.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

import devlight.io.library.ntb.NavigationTabBar;

public final class ActivityNewHomeBinding implements ViewBinding {
  /**
   * Backs getRoot; it is the very object passed to bind, so it is identical to llNewHome.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FragmentContainerView flHomeFragment;

  @NonNull
  public final View homeLine;

  @NonNull
  public final ImageView ivAiTitle;

  @NonNull
  public final ImageView ivHomeContact;

  @NonNull
  public final ImageView ivHomeMore;

  @NonNull
  public final ImageView ivScan;

  @NonNull
  public final ImageView ivSetting;

  /**
   * The root layout itself.
   */
  @NonNull
  public final LinearLayout llNewHome;

  @NonNull
  public final RelativeLayout rlBottomContainer;

  @NonNull
  public final RelativeLayout rlBottomMore;

  @NonNull
  public final RelativeLayout rlBottomUpContainer;

  @NonNull
  public final RelativeLayout rlWebHomeContainer;

  @NonNull
  public final RecyclerView rvPop;

  @NonNull
  public final TextView rvPopEdit;

  /**
   * Typed as the library's NavigationTabBar, so the view under tab_bar must be that class or a
   * subclass; otherwise bind fails with a ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final NavigationTabBar tabBar;

  @NonNull
  public final TextView tvMoreTipText;

  @NonNull
  public final TextView tvPopTip;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewBottomUpBg;

  /**
   * Private, so bind is the only way to build one; each argument is stored as given, and bind
   * passes the same root object for both rootView and llNewHome.
   */
  private ActivityNewHomeBinding(
      @NonNull LinearLayout rootView,
      @NonNull FragmentContainerView flHomeFragment,
      @NonNull View homeLine,
      @NonNull ImageView ivAiTitle,
      @NonNull ImageView ivHomeContact,
      @NonNull ImageView ivHomeMore,
      @NonNull ImageView ivScan,
      @NonNull ImageView ivSetting,
      @NonNull LinearLayout llNewHome,
      @NonNull RelativeLayout rlBottomContainer,
      @NonNull RelativeLayout rlBottomMore,
      @NonNull RelativeLayout rlBottomUpContainer,
      @NonNull RelativeLayout rlWebHomeContainer,
      @NonNull RecyclerView rvPop,
      @NonNull TextView rvPopEdit,
      @NonNull NavigationTabBar tabBar,
      @NonNull TextView tvMoreTipText,
      @NonNull TextView tvPopTip,
      @NonNull TextView tvTitle,
      @NonNull View viewBottomUpBg) {
    this.rootView = rootView;
    this.flHomeFragment = flHomeFragment;
    this.homeLine = homeLine;
    this.ivAiTitle = ivAiTitle;
    this.ivHomeContact = ivHomeContact;
    this.ivHomeMore = ivHomeMore;
    this.ivScan = ivScan;
    this.ivSetting = ivSetting;
    this.llNewHome = llNewHome;
    this.rlBottomContainer = rlBottomContainer;
    this.rlBottomMore = rlBottomMore;
    this.rlBottomUpContainer = rlBottomUpContainer;
    this.rlWebHomeContainer = rlWebHomeContainer;
    this.rvPop = rvPop;
    this.rvPopEdit = rvPopEdit;
    this.tabBar = tabBar;
    this.tvMoreTipText = tvMoreTipText;
    this.tvPopTip = tvPopTip;
    this.tvTitle = tvTitle;
    this.viewBottomUpBg = viewBottomUpBg;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build LayoutParams from, so layout_ attributes on
   * the root element are not applied, and the root is left unattached.
   */
  @NonNull
  public static ActivityNewHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNewHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached in every case and attaches by hand below; passing parent still lets the
    // inflater create LayoutParams of the parent's type. attachToParent set to true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_new_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a layout missing a view throws while its root is already a
    // child of parent.
    return bind(root);
  }

  /**
   * Checks IDs one at a time and stops at the first miss: the break leaves the labeled block and
   * skips the return, so the code after it sees id still holding the ID that failed. Example: with
   * both iv_scan and tv_title absent, the error names iv_scan, because it is checked first.
   */
  @NonNull
  public static ActivityNewHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = R.id.fl_home_fragment;
      // findChildViewById returns null when no view under rootView has the ID; the typed
      // assignment casts its result, so a view of another class here throws ClassCastException.
      FragmentContainerView flHomeFragment = ViewBindings.findChildViewById(rootView, id);
      if (flHomeFragment == null) {
        break missingId;
      }

      id = R.id.home_line;
      View homeLine = ViewBindings.findChildViewById(rootView, id);
      if (homeLine == null) {
        break missingId;
      }

      id = R.id.iv_ai_title;
      ImageView ivAiTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivAiTitle == null) {
        break missingId;
      }

      id = R.id.iv_home_contact;
      ImageView ivHomeContact = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeContact == null) {
        break missingId;
      }

      id = R.id.iv_home_more;
      ImageView ivHomeMore = ViewBindings.findChildViewById(rootView, id);
      if (ivHomeMore == null) {
        break missingId;
      }

      id = R.id.iv_scan;
      ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) {
        break missingId;
      }

      id = R.id.iv_setting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      // Not looked up: this field is the root itself, and a root of another class fails this cast
      // before the later lookups run.
      LinearLayout llNewHome = (LinearLayout) rootView;

      id = R.id.rl_bottom_container;
      RelativeLayout rlBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomContainer == null) {
        break missingId;
      }

      id = R.id.rl_bottom_more;
      RelativeLayout rlBottomMore = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMore == null) {
        break missingId;
      }

      id = R.id.rl_bottom_up_container;
      RelativeLayout rlBottomUpContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomUpContainer == null) {
        break missingId;
      }

      id = R.id.rl_web_home_container;
      RelativeLayout rlWebHomeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlWebHomeContainer == null) {
        break missingId;
      }

      id = R.id.rv_pop;
      RecyclerView rvPop = ViewBindings.findChildViewById(rootView, id);
      if (rvPop == null) {
        break missingId;
      }

      id = R.id.rv_pop_edit;
      TextView rvPopEdit = ViewBindings.findChildViewById(rootView, id);
      if (rvPopEdit == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      NavigationTabBar tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.tv_more_tip_text;
      TextView tvMoreTipText = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTipText == null) {
        break missingId;
      }

      id = R.id.tv_pop_tip;
      TextView tvPopTip = ViewBindings.findChildViewById(rootView, id);
      if (tvPopTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_up_bg;
      View viewBottomUpBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomUpBg == null) {
        break missingId;
      }

      // Reached only when every lookup found its view, so every field is non-null.
      return new ActivityNewHomeBinding((LinearLayout) rootView, flHomeFragment, homeLine,
          ivAiTitle, ivHomeContact, ivHomeMore, ivScan, ivSetting, llNewHome, rlBottomContainer,
          rlBottomMore, rlBottomUpContainer, rlWebHomeContainer, rvPop, rvPopEdit, tabBar,
          tvMoreTipText, tvPopTip, tvTitle, viewBottomUpBg);
    }
    // getResourceName gives the full package:type/entry form, so the message ends with something
    // like id/iv_scan.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; no binding exists for a partial
    // layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
