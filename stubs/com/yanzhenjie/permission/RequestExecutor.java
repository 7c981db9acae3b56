/* Stand-in for AndPermission (com.yanzhenjie.permission): continues a request after the rationale. */
package com.yanzhenjie.permission;

public interface RequestExecutor {
    void execute();
}
