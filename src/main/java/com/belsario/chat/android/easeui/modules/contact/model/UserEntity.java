/*
 * Holds a user's id, name, avatar and the further text fields the server sends, plus a selected
 * flag that pickers can toggle through its setter. Being Serializable lets a list of them travel
 * in Intent extras, as the chat search does with its chosen senders.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

import java.io.Serializable;

/**
 * A user as the server sends it; a format "7" card's content is its JSON.
 */
public class UserEntity implements Serializable {
    private String userId;
    private String xm;
    private String avatar;
    private String sjhm;
    private String dzyx;
    private String bmmc;
    private String rxsj;
    private boolean selected;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getXm() { return xm; }
    public void setXm(String xm) { this.xm = xm; }
    public String getAvatar() { return avatar; }
    public void setAvatar(String avatar) { this.avatar = avatar; }
    public String getSjhm() { return sjhm; }
    public String getDzyx() { return dzyx; }
    public String getBmmc() { return bmmc; }
    public String getRxsj() { return rxsj; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
