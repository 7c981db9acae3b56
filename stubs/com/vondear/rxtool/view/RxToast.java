/* Stand-in for RxTool's RxToast (com.vondear.rxtool.view): shows a plain android.widget.Toast with the app context. */
package com.vondear.rxtool.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vondear.rxtool.RxTool;

public class RxToast {
    public static void showToast(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void showToastShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * Unlike RxTool's warning, a styled toast with its own icon and colour, this stub shows a
     * plain short Toast.
     */
    public static void warning(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(RxTool.getContext(), msg, duration).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(RxTool.getContext(), msg, duration).show());
        }
    }
}
