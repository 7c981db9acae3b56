/*
 * Asks for Android runtime permissions through AndPermission and reports the outcome through
 * PermissionListener. Both overloads first check whether the permissions are already held; if so
 * they call onSuccess at once without any prompt. Otherwise they start a runtime request, then
 * call onSuccess if the permissions are granted or onFailed if they are denied.
 */
package com.belsario.chat.android.customcamera;

import android.content.Context;

import com.yanzhenjie.permission.AndPermission;

public class PermissionUtils {
    public interface PermissionListener {
        /**
         * 同意
         */
        void onSuccess(Context context);

        /**
         * 拒绝
         */
        void onFailed(Context context);
    }

    /**
     * Takes groups of permissions as String arrays; calls that pass plain permission names resolve
     * to the String overload below instead.
     */
    public static void applicationPermissions(Context context, PermissionListener listener, String[]... permisson) {
        boolean permission = AndPermission.hasPermissions(context, permisson);
        if (!permission) {
            AndPermission.with(context).runtime().permission(permisson)
                    .rationale((context1, data, executor) -> {
                        executor.execute();
                    })
                    .onGranted(data -> {
                        listener.onSuccess(context);
                    })
                    .onDenied(data -> {
                        listener.onFailed(context);
                    }).start();
        } else {
            listener.onSuccess(context);
        }
    }

    public static void applicationPermissions(Context context, PermissionListener listener, String... perssion) {
        boolean permission = AndPermission.hasPermissions(context, perssion);
        if (!permission) {
            AndPermission.with(context).runtime().permission(perssion)
                    .rationale((context1, data, executor) -> {
                        executor.execute();
                    })
                    .onGranted(data -> {
                        listener.onSuccess(context);
                    })
                    .onDenied(data -> {
                        listener.onFailed(context);
                    }).start();
        } else {
            listener.onSuccess(context);
        }
    }
}
