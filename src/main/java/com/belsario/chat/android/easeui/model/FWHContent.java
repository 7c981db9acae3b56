/*
 * Holds the parsed JSON of a subscription article; EaseChatLayout.getSummary reads only its title,
 * to build the "[订阅号] title" line.
 */
package com.belsario.chat.android.easeui.model;

/**
 * Content of a format "14" subscription article.
 */
public class FWHContent {
    private String title;
    private String content;
    private String flowUrl;

    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getFlowUrl() { return flowUrl; }
}
