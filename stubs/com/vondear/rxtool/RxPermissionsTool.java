/* Stand-in for RxTool's RxPermissionsTool (com.vondear.rxtool): asks for the listed permissions not yet granted. */
package com.vondear.rxtool;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class RxPermissionsTool {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private RxPermissionsTool(Activity activity) {
        this.activity = activity;
    }

    public static RxPermissionsTool with(Activity activity) {
        return new RxPermissionsTool(activity);
    }

    public RxPermissionsTool addPermission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void initPermission() {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 1);
        }
    }
}
