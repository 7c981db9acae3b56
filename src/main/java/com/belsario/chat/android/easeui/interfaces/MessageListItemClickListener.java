package com.belsario.chat.android.easeui.interfaces;

import android.view.View;

import com.belsario.chat.android.model.Message;

/**
 * Clicks on a chat row, as the rows report them.
 */
public interface MessageListItemClickListener {
    boolean onBubbleClick(Message message);

    /** A tap on the quoted or recalled part under the bubble. */
    boolean onSubBubbleClick(Message message);

    boolean onBubbleLongClick(View view, Message message);

    void onUserAvatarClick(Message message);

    void onUserAvatarLongClick(Message message);

    void onMultiChooseClick(Message message, boolean isSelected);

    /** Whether the message is among those chosen in multi-choose mode, for a row being bound. */
    boolean isMultiChosen(Message message);
}
