/* Stand-in for RxTool's RxDeviceTool (com.vondear.rxtool): device brand, model and maker from android.os.Build. */
package com.vondear.rxtool;

import android.os.Build;

public class RxDeviceTool {
    public static String getBuildBrandModel() {
        return Build.BRAND + " " + Build.MODEL;
    }

    public static String getBuildMANUFACTURER() {
        return Build.MANUFACTURER;
    }
}
