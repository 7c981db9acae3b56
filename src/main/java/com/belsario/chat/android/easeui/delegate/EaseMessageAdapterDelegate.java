package com.belsario.chat.android.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.model.styles.EaseMessageListItemStyle;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.model.Message;

/**
 * One kind of chat row: which messages it shows (isForViewType) and how its row and holder are
 * made. EaseMessageAdapter asks its delegates in order.
 */
public abstract class EaseMessageAdapterDelegate<T, VH extends EaseChatRowViewHolder> {
    private MessageListItemClickListener itemClickListener;
    protected EaseMessageListItemStyle itemStyle;

    public EaseMessageAdapterDelegate() {
    }

    public EaseMessageAdapterDelegate(MessageListItemClickListener itemClickListener, EaseMessageListItemStyle itemStyle) {
        this.itemClickListener = itemClickListener;
        this.itemStyle = itemStyle;
    }

    public void setListItemClickListener(MessageListItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public abstract boolean isForViewType(T item, int position);

    /** A holder around a new row of the given side, filling the list's width. */
    public VH onCreateViewHolder(ViewGroup parent, boolean isSender) {
        EaseChatRow row = getEaseChatRow(parent, isSender, null);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return createViewHolder(row, itemClickListener);
    }

    protected abstract EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender, Message message);

    protected abstract VH createViewHolder(View view, MessageListItemClickListener listener);
}
