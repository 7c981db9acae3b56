/* Stand-in for AndPermission (com.yanzhenjie.permission): shown before a request; goes on through the executor. */
package com.yanzhenjie.permission;

import android.content.Context;

public interface Rationale<T> {
    void showRationale(Context context, T data, RequestExecutor executor);
}
