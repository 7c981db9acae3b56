/* Stand-in for RxTool (com.vondear.rxtool), which no registry serves: keeps the app context, tracks activities, guards fast clicks. */
package com.vondear.rxtool;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

public class RxTool {
    private static Context context;
    private static long lastClickTime = Long.MIN_VALUE;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
        lastClickTime = Long.MIN_VALUE;
        RxActivityTool.activities.clear();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override public void onActivityCreated(Activity a, Bundle b) { RxActivityTool.activities.add(a); }
                @Override public void onActivityStarted(Activity a) { }
                @Override public void onActivityResumed(Activity a) { }
                @Override public void onActivityPaused(Activity a) { }
                @Override public void onActivityStopped(Activity a) { }
                @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
                @Override public void onActivityDestroyed(Activity a) { RxActivityTool.activities.remove(a); }
            });
        }
    }

    public static Context getContext() {
        if (context == null) {
            // An uninitialised context throws IllegalStateException in this stub, where RxTool
            // throws NullPointerException.
            throw new IllegalStateException("RxTool.init(Context) has not been called (call it in Application.onCreate)");
        }
        return context;
    }

    /** True when called again less than {@code millis} after the last call that returned false. */
    public static boolean isFastClick(int millis) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != Long.MIN_VALUE && now >= lastClickTime && now - lastClickTime < millis) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
