/*
 * Reply whose data lists GroupEntity summaries, with no code or flag.
 */
package com.belsario.chat.android.easeui.model;

import java.util.List;

public class GroupEntityResponse {
    private List<GroupEntity> data;

    public List<GroupEntity> getData() { return data; }
}
