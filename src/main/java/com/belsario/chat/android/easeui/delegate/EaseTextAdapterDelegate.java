/*
 * Builds an EaseChatRowText for the requested side, inside a plain EaseChatRowViewHolder that
 * forwards clicks to the given listener.
 */
package com.belsario.chat.android.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRowText;
import com.belsario.chat.android.model.Message;

/**
 * Text, quote, card, merged-record and tip messages: every message no other delegate takes, so it is asked last.
 */
public class EaseTextAdapterDelegate extends EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(Message item, int position) {
        // Matches every message, so a delegate asked after this one never receives a message. This
        // delegate must stay at the end of the order.
        return true;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender, Message message) {
        return new EaseChatRowText(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener listener) {
        return new EaseChatRowViewHolder(view, listener);
    }
}
