/* Stand-in for AndPermission (com.yanzhenjie.permission): checks runtime permissions and reports them. */
package com.yanzhenjie.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public final class AndPermission {
    private AndPermission() {
    }

    public static Option with(Context context) {
        return new Option(context);
    }

    /**
     * Only the runtime grant is checked here; AndPermission's own check also consults the
     * permission's app-op on Android 6.0 and later.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasPermissions(Context context, String[]... permissions) {
        for (String[] group : permissions) {
            if (!hasPermissions(context, group)) {
                return false;
            }
        }
        return true;
    }

    public static final class Option {
        private final Context mContext;

        Option(Context context) {
            this.mContext = context;
        }

        public PermissionRequest runtime() {
            return new PermissionRequest(mContext);
        }
    }
}
