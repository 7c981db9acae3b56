package com.belsario.chat.android.easeui.model;

/**
 * data: whether the user is in the group.
 */
public class InGroupResponse {
    private boolean data;

    public boolean isData() { return data; }
}
