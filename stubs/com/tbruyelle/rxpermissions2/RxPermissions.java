/* Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): reports whether runtime permissions are granted. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(@NonNull FragmentActivity activity) {
        this.mActivity = activity;
    }

    /** Emits once, on subscription, whether every permission is granted now (no system dialog is shown). */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    return false;
                }
            }
            return true;
        });
    }

    public boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
