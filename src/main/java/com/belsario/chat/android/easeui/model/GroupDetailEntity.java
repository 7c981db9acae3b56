/*
 * A group with its members; bmys is tested for "QY" to tell organisation groups apart, and
 * groupLeader holds the leader as a string.
 */
package com.belsario.chat.android.easeui.model;

import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import java.util.List;

/**
 * A group: bmys containing "QY" marks an organisation group.
 */
public class GroupDetailEntity {
    private String groupId;
    private String name;
    private String avatar;
    private String groupLeader;
    private String bmys;
    /**
     * Members as contact-module UserEntity rows; null when the reply carries no member list.
     */
    private List<UserEntity> users;

    public String getGroupId() { return groupId; }
    public String getName() { return name; }
    public String getAvatar() { return avatar; }
    public String getGroupLeader() { return groupLeader; }
    public String getBmys() { return bmys; }
    public List<UserEntity> getUsers() { return users; }
}
