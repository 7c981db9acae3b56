/* Stand-in for AndPermission (com.yanzhenjie.permission): a runtime permission request. No system dialog is
 * shown: the request reports the permissions' state at the time it goes on. */
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionRequest {
    private final Context mContext;
    private final List<String> mPermissions = new ArrayList<>();
    private Rationale<List<String>> mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    public PermissionRequest(Context context) {
        this.mContext = context;
    }

    public PermissionRequest permission(String... permissions) {
        mPermissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public PermissionRequest permission(String[]... groups) {
        for (String[] group : groups) {
            permission(group);
        }
        return this;
    }

    public PermissionRequest rationale(Rationale<List<String>> rationale) {
        mRationale = rationale;
        return this;
    }

    public PermissionRequest onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public PermissionRequest onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    public void start() {
        final List<String> denied = denied();
        // A rationale is shown whenever any permission is still denied, while AndPermission shows
        // it only for denied permissions the system says need a rationale
        // (shouldShowRequestPermissionRationale).
        if (denied.isEmpty() || mRationale == null) {
            dispatch(denied);
            return;
        }
        mRationale.showRationale(mContext, denied, new RequestExecutor() {
            @Override
            public void execute() {
                dispatch(denied());
            }
        });
    }

    private List<String> denied() {
        List<String> denied = new ArrayList<>();
        for (String permission : mPermissions) {
            if (!AndPermission.hasPermissions(mContext, permission)) {
                denied.add(permission);
            }
        }
        return denied;
    }

    private void dispatch(List<String> denied) {
        if (denied.isEmpty()) {
            if (mGranted != null) {
                mGranted.onAction(mPermissions);
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }
}
