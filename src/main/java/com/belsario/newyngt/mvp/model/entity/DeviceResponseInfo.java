package com.belsario.newyngt.mvp.model.entity;

/**
 * Reply of the device upload; code 0 is success.
 */
public class DeviceResponseInfo {
    private int code;

    public int getCode() {
        return code;
    }
}
