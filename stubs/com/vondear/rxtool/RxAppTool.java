/* Stand-in for RxTool's RxAppTool (com.vondear.rxtool): the app's package name and version name. */
package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

public class RxAppTool {
    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    /** The manifest's android:versionName, or null when the package can't be found. */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
