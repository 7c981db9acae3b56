/*
 * Reply that, unlike GroupEditResponse, carries a string payload in data next to its code, success
 * flag and message.
 */
package com.belsario.chat.android.easeui.model;

/**
 * data is a text to show.
 */
public class GroupExitResponse {
    private int code;
    private boolean success;
    private String message;
    private String data;

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
    public String getData() { return data; }
}
