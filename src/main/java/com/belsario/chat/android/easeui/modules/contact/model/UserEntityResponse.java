/*
 * Nests the reply's fields in a static Data class that mirrors the reply's data object. Callers
 * first go through getData(), then read the friend flag, the chat key or the UserEntity.
 */
package com.belsario.chat.android.easeui.modules.contact.model;

/**
 * Reply of the user-profile call: data {isfriend, chatKey, user}.
 */
public class UserEntityResponse {
    private UserEntityResponse.Data data;

    public UserEntityResponse.Data getData() { return data; }

    public static class Data {
        private boolean isfriend;
        private String chatKey;
        private UserEntity user;

        public boolean isIsfriend() { return isfriend; }
        public String getChatKey() { return chatKey; }
        public UserEntity getUser() { return user; }
    }
}
