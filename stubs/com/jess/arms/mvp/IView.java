/* Stand-in for MVPArms (com.jess.arms), which no registry serves: the view side of an MVP screen. */
package com.jess.arms.mvp;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

public interface IView {
    default void showLoading() {
    }

    default void hideLoading() {
    }

    void showMessage(@NonNull String message);

    /** Starts the screen from the view's own activity where it has one. */
    default void launchActivity(@NonNull Intent intent) {
        if (this instanceof Activity) {
            ((Activity) this).startActivity(intent);
        }
    }

    default void killMyself() {
    }
}
