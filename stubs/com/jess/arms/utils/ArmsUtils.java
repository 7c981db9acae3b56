/* Stand-in for MVPArms (com.jess.arms): helpers; finds the AppComponent through the Application. */
package com.jess.arms.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;

public final class ArmsUtils {
    private ArmsUtils() {
    }

    @NonNull
    public static AppComponent obtainAppComponentFromContext(Context context) {
        Preconditions.checkNotNull(context, "context == null");
        Context app = context.getApplicationContext();
        if (!(app instanceof App)) {
            throw new IllegalStateException(app.getClass().getName() + " must implement " + App.class.getName());
        }
        return ((App) app).getAppComponent();
    }
}
