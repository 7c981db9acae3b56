/* Stand-in for RxTool's RxLogTool (com.vondear.rxtool): logs to android.util.Log. */
package com.vondear.rxtool;

import android.util.Log;

public class RxLogTool {
    private static final String TAG = "RxLogTool";

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
