/*
 * Holds typed references to the four required views of the activity_version_introduce layout,
 * whose root is a LinearLayout. One of them is a SmartRefreshLayout from a third-party refresh
 * library. Both inflate overloads feed the new tree to bind, which checks the ids in a fixed
 * order. bind fails with a NullPointerException naming the first missing one, and constructs the
 * binding only when all four are found.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belsario.newyngt.R;

public final class ActivityVersionIntroduceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View passwordLine;

  /**
   * Only the RecyclerView widget is held; adapters and layout managers are set elsewhere.
   */
  @NonNull
  public final RecyclerView rvVersionList;

  @NonNull
  public final SmartRefreshLayout smartRefresh;

  @NonNull
  public final Toolbar versionIntroduceToolbar;

  /**
   * Private so the only path in is bind, after every reference has been checked.
   */
  private ActivityVersionIntroduceBinding(@NonNull LinearLayout rootView,
      @NonNull View passwordLine, @NonNull RecyclerView rvVersionList,
      @NonNull SmartRefreshLayout smartRefresh, @NonNull Toolbar versionIntroduceToolbar) {
    this.rootView = rootView;
    this.passwordLine = passwordLine;
    this.rvVersionList = rvVersionList;
    this.smartRefresh = smartRefresh;
    this.versionIntroduceToolbar = versionIntroduceToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVersionIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVersionIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and lets the check below decide whether to add the root to parent.
    View root = inflater.inflate(R.layout.activity_version_introduce, parent, false);
    // attachToParent true requires a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVersionIntroduceBinding bind(@NonNull View rootView) {
    // Each lookup breaks out to the error below as soon as a required view is missing.
    int id;
    // After a break, id holds the id whose lookup returned null, so the message names that view.
    missingId: {
      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.rv_version_list;
      RecyclerView rvVersionList = ViewBindings.findChildViewById(rootView, id);
      if (rvVersionList == null) {
        break missingId;
      }

      // The lookup is typed as SmartRefreshLayout, so a view of another class with this id fails
      // with a ClassCastException on assignment.
      id = R.id.smart_refresh;
      SmartRefreshLayout smartRefresh = ViewBindings.findChildViewById(rootView, id);
      if (smartRefresh == null) {
        break missingId;
      }

      id = R.id.version_introduce_toolbar;
      Toolbar versionIntroduceToolbar = ViewBindings.findChildViewById(rootView, id);
      if (versionIntroduceToolbar == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout or this cast throws.
      return new ActivityVersionIntroduceBinding((LinearLayout) rootView, passwordLine,
          rvVersionList, smartRefresh, versionIntroduceToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
