package com.belsario.chat.android.easeui.model;

/**
 * A row of the email list; content is JSON (an email or a notice, by contentType).
 */
public class EmailEntity {
    private String content;
    private String contentType;
    private String createdTime;

    public String getContent() { return content; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getCreatedTime() { return createdTime; }
}
