/*
 * Title and body parsed from a notice row's content JSON (FlowEntity.content).
 */
package com.belsario.chat.android.easeui.model;

public class FlowContentEntity {
    private String title;
    private String content;

    public String getTitle() { return title; }
    public String getContent() { return content; }
}
