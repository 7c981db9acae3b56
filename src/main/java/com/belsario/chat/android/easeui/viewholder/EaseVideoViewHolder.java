/*
 * A holder that adds nothing to EaseChatRowViewHolder, so binding and clicks work exactly as in
 * the base.
 */
package com.belsario.chat.android.easeui.viewholder;

import android.view.View;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;

public class EaseVideoViewHolder extends EaseChatRowViewHolder {

    public EaseVideoViewHolder(View itemView, MessageListItemClickListener listener) {
        super(itemView, listener);
    }
}
