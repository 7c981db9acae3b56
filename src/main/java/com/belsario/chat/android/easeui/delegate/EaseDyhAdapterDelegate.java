/*
 * Routes messages with format "14" and message type "8" to this delegate, which gives the base
 * delegate an EaseChatRowDyh row and an EaseDyhViewHolder to wrap it.
 */
package com.belsario.chat.android.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.easeui.viewholder.EaseDyhViewHolder;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRowDyh;
import com.belsario.chat.android.model.Message;

/**
 * 订阅号 adapter
 */
public class EaseDyhAdapterDelegate extends EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder> {
    @Override
    public boolean isForViewType(Message item, int position) {
        // Both checks call equals on the literal, so a null format or a null type gives false
        // instead of throwing, and both values must match.
        String format = item.getFormat();
        // 14：订阅号
        return "14".equals(format) && "8".equals(item.getMessageType());
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender, Message message) {
        // Only the parent's context and the sender flag reach the row.
        return new EaseChatRowDyh(parent.getContext(),isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, MessageListItemClickListener listenr) {
        return new EaseDyhViewHolder(view,listenr);
    }
}
