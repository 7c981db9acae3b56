/*
 * Top-level friends reply whose data object carries the FriendV2Data.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

public class FriendV2Response {
    private FriendV2Data data;

    public FriendV2Data getData() { return data; }
}
