package com.belsario.chat.android.easeui.modules.interfaces;

/**
 * Told the number of pending friend requests, for the contacts tab badge.
 */
public interface BadgeCountCallback {
    void updateBadgeCount(int count);
}
