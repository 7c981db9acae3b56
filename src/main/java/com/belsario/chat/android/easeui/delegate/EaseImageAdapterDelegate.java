/*
 * Claims messages whose format is exactly "4". It builds an EaseChatRowImage for the requested
 * side, inside a plain EaseChatRowViewHolder that forwards clicks to the listener. The base class
 * creates the row with a null message, so the row depends only on its side.
 */
package com.belsario.chat.android.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRowImage;
import com.belsario.chat.android.model.Message;

/**
 * Image messages (format 4).
 */
public class EaseImageAdapterDelegate extends EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder> {

    @Override
    public boolean isForViewType(Message item, int position) {
        // With the literal first, a null format does not throw; it simply does not match.
        return "4".equals(item.getFormat());
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender, Message message) {
        return new EaseChatRowImage(parent.getContext(), isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener listener) {
        return new EaseChatRowViewHolder(view, listener);
    }
}
