/*
 * Reply that carries only a numeric code, with no data.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

public class TopContactResponse {
    private int code;

    public int getCode() { return code; }
}
