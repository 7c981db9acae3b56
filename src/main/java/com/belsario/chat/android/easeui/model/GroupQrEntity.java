/*
 * Filled through setters only: group id, user id, creation time, group name and avatar. With no
 * getter, its values are read only by something that reads fields directly, such as a JSON
 * serializer.
 */
package com.belsario.chat.android.easeui.model;

/**
 * What a group QR code holds.
 */
public class GroupQrEntity {
    private String groupId;
    private String userId;
    private String createTime;
    private String groupName;
    private String avatar;

    public void setGroupId(String groupId) { this.groupId = groupId; }
    public void setUserId(String userId) { this.userId = userId; }
    public void setCreateTime(String createTime) { this.createTime = createTime; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
}
