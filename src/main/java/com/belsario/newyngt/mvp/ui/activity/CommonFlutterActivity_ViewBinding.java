/*
 * Fills and clears the view field of CommonFlutterActivity. The constructors look up the fragment
 * container in the window's decor view or in a given root view, and unbind sets the field back to
 * null.
 */
package com.belsario.newyngt.mvp.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belsario.newyngt.R;

public class CommonFlutterActivity_ViewBinding implements Unbinder {
    private CommonFlutterActivity target;

    @UiThread
    public CommonFlutterActivity_ViewBinding(CommonFlutterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonFlutterActivity_ViewBinding(CommonFlutterActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if fl_flutter_fragment is missing or is not a
        // FragmentContainerView, and the message names the field.
        target.fragmentContainerView = Utils.findRequiredViewAsType(source, R.id.fl_flutter_fragment, "field 'fragmentContainerView'", FragmentContainerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CommonFlutterActivity target = this.target;
        // target is nulled on the first call, so calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fragmentContainerView = null;
    }
}
