/*
 * Binds the privacy_layout layout: a LinearLayout root with agree and no-agree buttons plus title
 * and content TextViews. Callers use inflate, which inflates and calls bind, or call bind on an
 * existing root. bind checks the four children in order and returns a binding only when all exist,
 * so the buttons can be wired without null checks.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class PrivacyLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnNoAgree;

  @NonNull
  public final TextView tvGuideTitle;

  @NonNull
  public final TextView tvUpdateContent;

  private PrivacyLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button btnAgree,
      @NonNull Button btnNoAgree, @NonNull TextView tvGuideTitle,
      @NonNull TextView tvUpdateContent) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnNoAgree = btnNoAgree;
    this.tvGuideTitle = tvGuideTitle;
    this.tvUpdateContent = tvUpdateContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, and because no parent is given, its layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrivacyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.privacy_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrivacyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // The first absent child ends the block, so later ones are never looked up. If btn_agree and
    // tv_update_content were both missing, only btn_agree would be reported.
    missingId: {
      id = R.id.btn_agree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btn_no_agree;
      Button btnNoAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnNoAgree == null) {
        break missingId;
      }

      id = R.id.tv_guide_title;
      TextView tvGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideTitle == null) {
        break missingId;
      }

      id = R.id.tv_update_content;
      TextView tvUpdateContent = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateContent == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new PrivacyLayoutBinding((LinearLayout) rootView, btnAgree, btnNoAgree, tvGuideTitle,
          tvUpdateContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
