/*
 * Wraps the activity_company layout, whose RelativeLayout root must contain a WebView with id
 * wv_company. Both inflate overloads end in bind, which either returns a binding holding the root
 * and that WebView or throws a NullPointerException naming wv_company.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class ActivityCompanyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView wvCompany;

  private ActivityCompanyBinding(@NonNull RelativeLayout rootView, @NonNull WebView wvCompany) {
    this.rootView = rootView;
    this.wvCompany = wvCompany;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompanyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent only for layout params and attaches manually below;
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_company, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCompanyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.wv_company;
      WebView wvCompany = ViewBindings.findChildViewById(rootView, id);
      if (wvCompany == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a RelativeLayout, even if the
      // WebView was found.
      return new ActivityCompanyBinding((RelativeLayout) rootView, wvCompany);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
