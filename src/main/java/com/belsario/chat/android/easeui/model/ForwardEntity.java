/*
 * Serializable, so it can be put into an Intent or Bundle; name, header and chatKey can only be
 * read here, and hasSelected is the only field a caller can change, holding whether the row is
 * picked.
 */
package com.belsario.chat.android.easeui.model;

import java.io.Serializable;

/**
 * A conversation to forward to; chatKey "-1" marks a section title row.
 */
public class ForwardEntity implements Serializable {
    private String name;
    private String header;
    private String chatKey;
    private boolean hasSelected;

    public String getName() { return name; }
    public String getHeader() { return header; }
    public String getChatKey() { return chatKey; }
    public boolean isHasSelected() { return hasSelected; }
    public void setHasSelected(boolean hasSelected) { this.hasSelected = hasSelected; }
}
