package com.belsario.chat.android.easeui.interfaces;

/**
 * Implemented by the chat screen; a notice gives the chat a new title.
 */
public interface NoticeChangeInterface {
    void onChatNameChanged(String name);
}
