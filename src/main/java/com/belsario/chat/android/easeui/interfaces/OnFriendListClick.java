/*
 * Reports a tapped friend row: its position and the user's id.
 */
package com.belsario.chat.android.easeui.interfaces;

public interface OnFriendListClick {
    void onFriendItemClick(int position, String userId);
}
