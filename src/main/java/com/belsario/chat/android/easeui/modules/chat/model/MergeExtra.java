package com.belsario.chat.android.easeui.modules.chat.model;

/**
 * Extra of a merged record: the id the detail call takes.
 */
public class MergeExtra {
    private String mergeId;

    public String getMergeId() { return mergeId; }
}
