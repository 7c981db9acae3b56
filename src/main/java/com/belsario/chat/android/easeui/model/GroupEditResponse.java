/*
 * Result of a group edit: a success flag, a numeric code and a message, with no payload.
 */
package com.belsario.chat.android.easeui.model;

public class GroupEditResponse {
    private int code;
    private boolean success;
    private String message;

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
