package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * One preview row of a merged record.
 */
public class MergeContentEntity {
    private String name;
    private String format;
    private String content;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
}
