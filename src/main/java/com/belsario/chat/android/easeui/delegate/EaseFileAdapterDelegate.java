/*
 * Claims format "5" messages whose content lacks "mp4" and shows them as file rows through
 * EaseChatRowFile and EaseFileViewHolder. Its test is the negation of the video delegate's test,
 * so a format-5 message goes to exactly one of the two.
 */
package com.belsario.chat.android.easeui.delegate;

import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.model.styles.EaseMessageListItemStyle;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.easeui.viewholder.EaseFileViewHolder;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRowFile;
import com.belsario.chat.android.model.Message;

public class EaseFileAdapterDelegate extends EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder>{
	
	public EaseFileAdapterDelegate() {
        super();
    }

    /**
     * Passes the click listener and item style up to the base delegate; the no-arg constructor
     * passes neither.
     */
    public EaseFileAdapterDelegate(MessageListItemClickListener messageListItemClickListener, EaseMessageListItemStyle itemStyle) {
        super(messageListItemClickListener, itemStyle);
    }
    
    @Override
    public boolean isForViewType(Message item, int position) {
        // Content is read only for format-5 messages, so other formats are rejected without
        // touching it. The substring test is case-sensitive: "clip.MP4" stays a file.
        boolean contains = "5".equals(item.getFormat()) && item.getContent().contains("mp4");
        // For example, format "5" with "report.pdf" gives true, "clip.mp4" gives false and goes to
        // video instead, and format "3" gives false.
        return "5".equals(item.getFormat()) && !contains;
    }

    @Override
    protected EaseChatRow getEaseChatRow(ViewGroup parent, boolean isSender, Message message) {
        // The row gets only the parent's context and the sender flag.
        return new EaseChatRowFile(parent.getContext(),isSender);
    }

    @Override
    protected EaseChatRowViewHolder createViewHolder(View view, final MessageListItemClickListener listenr) {
        return new EaseFileViewHolder(view,listenr);
    }
}
