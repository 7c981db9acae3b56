/*
 * Holds a friend-request reply's numeric code, success flag and message, readable only through
 * getters.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

/**
 * Reply of api/message/send for friend requests.
 */
public class AddFriendResponse {
    private int code;
    private boolean success;
    private String message;

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
    public String getMessage() { return message; }
}
