/*
 * A page of the email list: the rows in items, a total count, and a link for viewing more, all
 * kept as strings or lists exactly as received.
 */
package com.belsario.chat.android.easeui.model;

import java.util.List;

public class EmailList {
    private String totalCount;
    private String mobileMoreUrl;
    private List<EmailEntity> items;

    public String getTotalCount() { return totalCount; }
    public String getMobileMoreUrl() { return mobileMoreUrl; }
    public List<EmailEntity> getItems() { return items; }
}
