/* Stand-in for MVPArms (com.jess.arms): asks for permissions through RxPermissions and reports the answer. */
package com.jess.arms.utils;

import android.Manifest;

import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public final class PermissionUtil {
    private PermissionUtil() {
    }

    public interface RequestPermission {
        void onRequestPermissionSuccess();

        void onRequestPermissionFailure(List<String> permissions);

        void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions);
    }

    private static void requestPermission(final RequestPermission requestPermission, final RxPermissions rxPermissions,
                                         RxErrorHandler errorHandler, String... permissions) {
        final List<String> needRequest = denied(rxPermissions, permissions);
        if (needRequest.isEmpty()) {
            requestPermission.onRequestPermissionSuccess();
            return;
        }
        rxPermissions.request(needRequest.toArray(new String[0]))
                .subscribe(new ErrorHandleSubscriber<Boolean>(errorHandler) {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            requestPermission.onRequestPermissionSuccess();
                        } else {
                            // Every denial is reported through onRequestPermissionFailure, and
                            // onRequestPermissionFailureWithAskNeverAgain is never called. MVPArms
                            // sends permissions denied with "never ask again" to that method.
                            requestPermission.onRequestPermissionFailure(denied(rxPermissions, permissions));
                        }
                    }
                });
    }

    public static void externalStorage(RequestPermission requestPermission, RxPermissions rxPermissions, RxErrorHandler errorHandler) {
        requestPermission(requestPermission, rxPermissions, errorHandler, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static List<String> denied(RxPermissions rxPermissions, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (!rxPermissions.isGranted(permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
