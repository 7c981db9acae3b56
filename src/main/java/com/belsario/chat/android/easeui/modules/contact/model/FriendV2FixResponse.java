package com.belsario.chat.android.easeui.modules.contact.model;

import java.util.List;
import java.util.Map;

/**
 * The friends reply read as named lists (its "totalList").
 */
public class FriendV2FixResponse {
    private Map<String, List<UserEntity>> data;

    public Map<String, List<UserEntity>> getData() { return data; }
}
