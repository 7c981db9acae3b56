/*
 * Short group summary of id, name and avatar; Serializable, so it can be placed in an Intent or
 * Bundle.
 */
package com.belsario.chat.android.easeui.model;

import java.io.Serializable;

public class GroupEntity implements Serializable {
    private String groupId;
    private String name;
    private String avatar;

    public String getGroupId() { return groupId; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
}
