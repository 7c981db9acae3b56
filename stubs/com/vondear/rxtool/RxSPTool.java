/* Stand-in for RxTool's RxSPTool (com.vondear.rxtool): each key in its own SharedPreferences file named after the key. */
package com.vondear.rxtool;

import android.content.Context;
import android.content.SharedPreferences;

public class RxSPTool {
    private static final String JSON_CACHE = "JSON_CACHE";

    private static SharedPreferences sp(Context context, String key) {
        return context.getSharedPreferences(key, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context, key).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context, key).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context, key).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context, key).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        sp(context, key).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context, key).getInt(key, -1);
    }

    public static void putFloat(Context context, String key, float value) {
        sp(context, key).edit().putFloat(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        return sp(context, key).getFloat(key, -1f);
    }

    /** JSON caches share one file, "JSON_CACHE", keyed by name. */
    public static void putJSONCache(Context context, String key, String json) {
        context.getSharedPreferences(JSON_CACHE, Context.MODE_PRIVATE).edit().putString(key, json).apply();
    }

    /** The cached JSON, or null when none was stored. */
    public static String readJSONCache(Context context, String key) {
        return context.getSharedPreferences(JSON_CACHE, Context.MODE_PRIVATE).getString(key, null);
    }
}
