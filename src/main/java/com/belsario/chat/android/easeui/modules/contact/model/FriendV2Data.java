/*
 * Wraps the friends reply's full user list, read from totalList.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

import java.util.List;

public class FriendV2Data {
    private List<UserEntity> totalList;

    public List<UserEntity> getTotalList() { return totalList; }
}
