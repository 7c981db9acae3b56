/*
 * Reply wrapping one GroupDetailEntity in data, with a numeric result code.
 */
package com.belsario.chat.android.easeui.model;

public class GroupDetailResponse {
    private int code;
    private GroupDetailEntity data;

    public int getCode() { return code; }
    public GroupDetailEntity getData() { return data; }
}
