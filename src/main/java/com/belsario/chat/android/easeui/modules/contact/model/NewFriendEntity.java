package com.belsario.chat.android.easeui.modules.contact.model;

/**
 * A friend request: sender is the requester; contentstatus "1" agreed, "2" refused, else pending.
 */
public class NewFriendEntity {
    private String sender;
    private String xm;
    private String avatar;
    private String contentstatus;

    public String getSender() { return sender; }
    public String getXm() { return xm; }
    public String getAvatar() { return avatar; }
    public String getContentstatus() { return contentstatus; }
}
