/*
 * Friend-request reply whose data is a list of NewFriendEntity requests.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

import java.util.List;

public class NewFriendResponse {
    private List<NewFriendEntity> data;

    public List<NewFriendEntity> getData() { return data; }
}
