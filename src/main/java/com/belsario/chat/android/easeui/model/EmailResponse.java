/*
 * Reply wrapper of the email list; its data field holds one EmailList page.
 */
package com.belsario.chat.android.easeui.model;

public class EmailResponse {
    private EmailList data;

    public EmailList getData() { return data; }
}
