package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * The text of a recalled message.
 */
public class RecallEntity {
    private String content;

    public String getContent() { return content; }
}
