package com.belsario.chat.android.easeui.model;

/**
 * A notice row: content is FlowContentEntity JSON; sfyd "1" read, sfyb "1" done.
 */
public class FlowEntity {
    private String content;
    private String sender;
    private String createdTime;
    private String sfyd;
    private String sfyb;

    public String getContent() { return content; }
    public String getSender() { return sender; }
    public String getCreatedTime() { return createdTime; }
    public String getSfyd() { return sfyd; }
    public String getSfyb() { return sfyb; }
}
