package com.belsario.chat.android.easeui.modules.chat.interfaces;

import android.view.MotionEvent;
import android.view.View;

/**
 * Events of EaseChatInputMenu.
 */
public interface ChatInputMenuListener {
    void onSendMessage(String content);

    void onChatExtendMenuItemClick(int itemId, View view);

    void onTyping(CharSequence s, int start, int before, int count);

    /** Sends content quoting the message described by quote (QuoteEntity JSON). */
    void onSendQuoteMessage(String content, String quote);

    /** An emoji of the expression panel was tapped; an EaseEmojicon. */
    void onExpressionClicked(Object emojiIcon);

    boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
}
