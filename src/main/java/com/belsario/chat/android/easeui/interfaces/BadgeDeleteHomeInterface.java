package com.belsario.chat.android.easeui.interfaces;

/**
 * Implemented by the home screen that hosts the conversation list.
 */
public interface BadgeDeleteHomeInterface {
    void noticeHomeScan();

    /** The unread count of toChatKey changed by deltaCount; the home badge follows. */
    void onBadgeDeleteNotice(String toChatKey, int deltaCount);
}
