package com.belsario.chat.android.easeui.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class EaseEditTextUtils {

    /** Shortens text in the middle so that it fits maxLines lines of the given width. */
    public static String ellipsizeMiddleString(TextView textView, String text, int maxLines, int width) {
        if (text == null || width <= 0) {
            return text;
        }
        float avail = (float) width * Math.max(1, maxLines);
        return TextUtils.ellipsize(text, textView.getPaint(), avail, TextUtils.TruncateAt.MIDDLE).toString();
    }
}
