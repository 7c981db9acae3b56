/*
 * Reply to refusing a request, carrying only a code and success flag.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

public class RefuseResponse {
    private int code;
    private boolean success;

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
}
