package com.belsario.chat.android.easeui.model;

/**
 * Reply of the digital card call; error_code 0 is success.
 */
public class DigitalResponse {
    private int error_code;
    private DigitalEntity data;

    public int getError_code() { return error_code; }
    public DigitalEntity getData() { return data; }
}
