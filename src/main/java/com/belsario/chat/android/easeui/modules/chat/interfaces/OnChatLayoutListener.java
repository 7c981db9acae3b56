/*
 * Lets the host answer the chat layout's events: bubble and avatar taps, multi-select choice and
 * state, extend-menu and typing events, recorded voice, record permission, and how a send ended.
 */
package com.belsario.chat.android.easeui.modules.chat.interfaces;

import android.view.View;

import com.belsario.chat.android.model.Message;

/**
 * Events EaseChatLayout hands to its host (the chat fragment).
 */
public interface OnChatLayoutListener {
    boolean onBubbleClick(Message message);

    boolean onSubBubbleClick(Message message);

    boolean onBubbleLongClick(View view, Message message);

    void onUserAvatarClick(Message message);

    void onUserAvatarLongClick(Message message);

    void onMessageMultiClick(Message message, boolean isSelected);

    /**
     * This is asked per message, so a row can draw its multi-select box as checked or not.
     */
    boolean isMessageMultiChosen(Message message);

    void onChatExtendMenuItemClick(View view, int itemId);

    void onTextChanged(CharSequence s, int start, int before, int count);

    /** A voice clip was recorded. */
    void sendVoiceMessage(String filePath, int length);

    void requestRecordPermission();

    void onChatSuccess(Message message);

    /**
     * code and errorMsg are passed through as they were received.
     */
    void onChatError(int code, String errorMsg);
}
