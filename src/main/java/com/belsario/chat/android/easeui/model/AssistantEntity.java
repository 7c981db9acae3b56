package com.belsario.chat.android.easeui.model;

/**
 * One group-send: its message format and content, and the receivers (receiverIds a JSON array text).
 */
public class AssistantEntity {
    private String format;
    private String content;
    private String receiverIds;
    private String receiverNames;
    private String createdTime;

    public String getFormat() { return format; }
    public String getContent() { return content; }
    public String getReceiverIds() { return receiverIds; }
    public String getReceiverNames() { return receiverNames; }
    public String getCreatedTime() { return createdTime; }
}
