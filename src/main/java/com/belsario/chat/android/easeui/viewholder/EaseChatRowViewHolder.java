/*
 * Wraps one chat row view for a RecyclerView and binds each message to it, together with its
 * position and the listener given to this holder when it was made.
 */
package com.belsario.chat.android.easeui.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.model.Message;

/**
 * Holds one chat row; binding a message sets the row up with the list's click listener.
 */
public class EaseChatRowViewHolder extends RecyclerView.ViewHolder {
    private final MessageListItemClickListener listener;

    public EaseChatRowViewHolder(View itemView, MessageListItemClickListener listener) {
        super(itemView);
        this.listener = listener;
    }

    public EaseChatRow getChatRow() {
        // The item view must be an EaseChatRow; any other view makes this cast throw
        // ClassCastException.
        return (EaseChatRow) itemView;
    }

    public void setData(Message message, int position) {
        getChatRow().setUpView(message, position, listener);
    }
}
