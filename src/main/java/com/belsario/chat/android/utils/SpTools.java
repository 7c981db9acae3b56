package com.belsario.chat.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Chat-side preferences. Shares RxSPTool's storage: each key is its own preferences file named
 * after the key, holding the value under that same key. Defaults "" / -1 / -1f / false.
 */
public class SpTools {

    private static SharedPreferences sp(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return sp(context, key).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        sp(context, key).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context, key).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context, key).edit().putBoolean(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context, key).getInt(key, -1);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, key).edit().putInt(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return sp(context, key).getFloat(key, -1f);
    }
}
