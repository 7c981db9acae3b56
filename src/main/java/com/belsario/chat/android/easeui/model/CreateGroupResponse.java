package com.belsario.chat.android.easeui.model;

/**
 * Reply of api/message/send when it creates or joins a group.
 */
public class CreateGroupResponse {
    private int code;
    private boolean success;
    private String message;
    private GroupEntity data;

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public GroupEntity getData() { return data; }
}
