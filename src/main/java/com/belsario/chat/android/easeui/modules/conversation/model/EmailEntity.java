package com.belsario.chat.android.easeui.modules.conversation.model;

/**
 * The content of an email notice row.
 */
public class EmailEntity {
    private String emailListUrl;
    private String zt;
    private String fsrxm;

    public String getEmailListUrl() { return emailListUrl; }
    public String getZt() { return zt; }
    public String getFsrxm() { return fsrxm; }
}
