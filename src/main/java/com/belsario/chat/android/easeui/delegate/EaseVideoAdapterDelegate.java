/*
 * Claims format "5" messages whose content contains "mp4" and shows them through EaseChatRowVideo
 * and EaseVideoViewHolder. Every other format-5 message falls to the file delegate, whose test is
 * the exact negation of this one.
 */
package com.belsario.chat.android.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.model.styles.EaseMessageListItemStyle;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.easeui.viewholder.EaseVideoViewHolder;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRowVideo;
import com.belsario.chat.android.model.Message;

/**
 * video类型
 */
public class EaseVideoAdapterDelegate extends EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder> {

    public EaseVideoAdapterDelegate() {
        super();
    }

    /**
     * Hands the click listener and item style to the base delegate; the no-arg constructor passes
     * neither.
     */
    public EaseVideoAdapterDelegate(MessageListItemClickListener messageListItemClickListener, EaseMessageListItemStyle itemStyle) {
        super(messageListItemClickListener, itemStyle);
    }

    @Override
    public boolean isForViewType(Message item, int position) {
        // Content is read only for format-5 messages, so other formats are rejected without
        // touching it.
        boolean contains = "5".equals(item.getFormat()) && item.getContent().contains("mp4");
        // The match is a case-sensitive substring anywhere in the content, so format "5" with
        // "a.mp4" or "mp4/a.bin" is video, "a.MP4" is not, and any other format is never video.
        return "5".equals(item.getFormat()) && contains;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender, Message message) {
        return new EaseChatRowVideo(parent.getContext(),isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, final MessageListItemClickListener listenr) {
        return new EaseVideoViewHolder(view,listenr);
    }
}
