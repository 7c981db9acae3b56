/*
 * Gson shape of a reply carrying a chat key. data stays null when the JSON has no "data", so
 * getData().getChatKey() then throws.
 */
package com.belsario.chat.android.easeui.modules.chat.model;

public class ChatKeyResponse {
    private int code;
    private boolean success;
    private ChatKeyResponse.Data data;

    public int getCode() { return code; }
    public boolean isSuccess() { return success; }
    public ChatKeyResponse.Data getData() { return data; }

    public static class Data {
        private String chatKey;

        public String getChatKey() { return chatKey; }
    }
}
