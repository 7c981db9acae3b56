package com.belsario.chat.android.easeui.model;

import java.io.Serializable;

/**
 * A user or a group as cached on the device (DataUtils), keyed by userId (a group by its group id).
 */
public class LocalUser implements Serializable {
    private String userId;
    private String xm;
    private String avatar;
    private String chatKey;
    private int groupNum;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getXm() { return xm; }
    public void setXm(String xm) { this.xm = xm; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getChatKey() { return chatKey; }
    public void setChatKey(String chatKey) { this.chatKey = chatKey; }
    public int getGroupNum() { return groupNum; }
    public void setGroupNum(int groupNum) { this.groupNum = groupNum; }
}
