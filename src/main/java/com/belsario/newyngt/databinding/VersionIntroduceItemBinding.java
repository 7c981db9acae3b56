/*
 * Binds the version_introduce_item layout: a LinearLayout root with a plain View and two TextViews
 * for an item and its description. inflate builds the view and passes it to bind, which a caller
 * may also call directly on a root it already has. bind resolves the three children in field order
 * and throws on the first missing one, so the fields it sets are never null.
 */
package com.belsario.newyngt.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belsario.newyngt.R;

public final class VersionIntroduceItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so the layout element behind it can be any View subclass, and callers get
   * no widget-specific methods through it.
   */
  @NonNull
  public final View passwordLine;

  @NonNull
  public final TextView tvVersionIntroduceDescription;

  @NonNull
  public final TextView tvVersionIntroduceItem;

  private VersionIntroduceItemBinding(@NonNull LinearLayout rootView,
      @NonNull View passwordLine, @NonNull TextView tvVersionIntroduceDescription,
      @NonNull TextView tvVersionIntroduceItem) {
    this.rootView = rootView;
    this.passwordLine = passwordLine;
    this.tvVersionIntroduceDescription = tvVersionIntroduceDescription;
    this.tvVersionIntroduceItem = tvVersionIntroduceItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VersionIntroduceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VersionIntroduceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView; with false, parent may be null.
    View root = inflater.inflate(R.layout.version_introduce_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VersionIntroduceItemBinding bind(@NonNull View rootView) {
    int id;
    // A break skips the constructor call and lands on the throw with id set to the lookup that
    // failed. For example, it names password_line when the layout lacks it.
    missingId: {
      id = R.id.password_line;
      View passwordLine = ViewBindings.findChildViewById(rootView, id);
      if (passwordLine == null) {
        break missingId;
      }

      id = R.id.tv_version_introduce_description;
      TextView tvVersionIntroduceDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionIntroduceDescription == null) {
        break missingId;
      }

      id = R.id.tv_version_introduce_item;
      TextView tvVersionIntroduceItem = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionIntroduceItem == null) {
        break missingId;
      }

      return new VersionIntroduceItemBinding((LinearLayout) rootView, passwordLine,
          tvVersionIntroduceDescription, tvVersionIntroduceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
