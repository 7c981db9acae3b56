package com.belsario.chat.android.utils;

import android.content.Context;

import com.vondear.rxtool.RxSPTool;

/**
 * Chat-side preferences. They are the app's RxSPTool preferences, so both sides read what the other
 * writes: each key is its own preferences file. Defaults "" / -1 / -1f / false.
 */
public class SpTools {

    public static String getString(Context context, String key) {
        return RxSPTool.getString(context, key);
    }

    public static void putString(Context context, String key, String value) {
        RxSPTool.putString(context, key, value);
    }

    public static boolean getBoolean(Context context, String key) {
        return RxSPTool.getBoolean(context, key);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        RxSPTool.putBoolean(context, key, value);
    }

    public static int getInt(Context context, String key) {
        return RxSPTool.getInt(context, key);
    }

    public static void putInt(Context context, String key, int value) {
        RxSPTool.putInt(context, key, value);
    }

    public static float getFloat(Context context, String key) {
        return RxSPTool.getFloat(context, key);
    }
}
