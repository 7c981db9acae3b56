package com.belsario.chat.android.easeui.utils;

import android.content.Context;
import android.util.TypedValue;

import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.utils.SpTools;

public class FontControlUtils {

    /**
     * Returns pixels: the base size in sp times the stored "appTextSize" scale (unset or not
     * positive counts as 1.0). Callers apply it with COMPLEX_UNIT_PX.
     */
    public static float setControlFontSize(Context context, float base) {
        float scale = SpTools.getFloat(context, SpKey.FLAG_TEXT_SIZE);
        if (scale <= 0) {
            scale = 1f;
        }
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, base * scale,
                context.getResources().getDisplayMetrics());
    }
}
