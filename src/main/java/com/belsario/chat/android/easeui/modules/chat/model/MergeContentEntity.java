package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * One preview row of a merged record.
 */
public class MergeContentEntity {
    private String name;
    private String format;
    private String content;

    public String getName() { return name; }
    public String getFormat() { return format; }
    public String getContent() { return content; }
}
