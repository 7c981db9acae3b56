package com.belsario.chat.android.easeui.modules.chat.model;

import java.util.List;

/**
 * Content of a format "11" merged record: its title and preview rows.
 */
public class MergeContent {
    private String tittle;
    private List<MergeContentEntity> messages;

    public String getTittle() { return tittle; }
    public List<MergeContentEntity> getMessages() { return messages; }
}
