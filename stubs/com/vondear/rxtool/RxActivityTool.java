/* Stand-in for RxTool's RxActivityTool (com.vondear.rxtool): starts activities, optionally finishing the current or all. */
package com.vondear.rxtool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class RxActivityTool {
    /** Live activities, kept by the lifecycle callbacks that RxTool.init registers. */
    static final List<Activity> activities = new ArrayList<>();

    public static void skipActivity(Context context, Class<?> goal) {
        skipActivity(context, goal, null);
    }

    public static void skipActivity(Context context, Class<?> goal, Bundle bundle) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void skipActivityAndFinish(Context context, Class<?> goal) {
        skipActivityAndFinish(context, goal, null);
    }

    public static void skipActivityAndFinish(Context context, Class<?> goal, Bundle bundle) {
        skipActivity(context, goal, bundle);
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void skipActivityAndFinishAll(Context context, Class<?> goal) {
        skipActivityAndFinish(context, goal, null);
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public static void skipActivityForResult(Activity context, Class<?> goal, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, goal);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestCode);
    }
}
