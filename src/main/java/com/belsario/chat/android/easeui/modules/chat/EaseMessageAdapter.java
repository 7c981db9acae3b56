/*
 * Holds the open chat's messages and turns each one into a row through a fixed chain of delegates.
 * getItemViewType picks a delegate and a side and packs both into one int. onCreateViewHolder
 * unpacks that int to ask the same delegate for a sent or received holder, and onBindViewHolder
 * then hands the holder its message. setData replaces the whole list and redraws. getData returns
 * the live list, so a caller that edits it must notify the adapter itself.
 */
package com.belsario.chat.android.easeui.modules.chat;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.easeui.delegate.EaseDyhAdapterDelegate;
import com.belsario.chat.android.easeui.delegate.EaseFileAdapterDelegate;
import com.belsario.chat.android.easeui.delegate.EaseImageAdapterDelegate;
import com.belsario.chat.android.easeui.delegate.EaseMessageAdapterDelegate;
import com.belsario.chat.android.easeui.delegate.EaseTextAdapterDelegate;
import com.belsario.chat.android.easeui.delegate.EaseVideoAdapterDelegate;
import com.belsario.chat.android.easeui.delegate.EaseVoiceAdapterDelegate;
import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.viewholder.EaseChatRowViewHolder;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The messages of the open chat. Each message gets the row of the first delegate that takes it
 * (subscription, image, voice, video, file, then text for all the rest), on the sent side when
 * the signed-in user sent it: view type = delegate index * 2 + (sent ? 1 : 0).
 */
public class EaseMessageAdapter extends RecyclerView.Adapter<EaseChatRowViewHolder> {
    /**
     * The list order is also the view type numbering, so reordering or inserting a delegate
     * renumbers every type. The text delegate must stay last, because getItemViewType falls back
     * to the last index.
     */
    private final List<EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder>> delegates = Arrays.asList(
            new EaseDyhAdapterDelegate(), new EaseImageAdapterDelegate(), new EaseVoiceAdapterDelegate(),
            new EaseVideoAdapterDelegate(), new EaseFileAdapterDelegate(), new EaseTextAdapterDelegate());
    /**
     * This is the only backing list; the list layout removes rows from it directly through
     * getData.
     */
    private final List<Message> data = new ArrayList<>();
    private final Context context;

    /**
     * The context is used only to read the signed-in username that decides each row's side.
     */
    public EaseMessageAdapter(Context context) {
        this.context = context;
    }

    /** Set before the first rows are made: each row keeps the listener it was made with. */
    public void setListItemClickListener(MessageListItemClickListener listener) {
        for (EaseMessageAdapterDelegate<Message, EaseChatRowViewHolder> delegate : delegates) {
            delegate.setListItemClickListener(listener);
        }
    }

    public List<Message> getData() {
        return data;
    }

    public void setData(List<Message> messages) {
        // The messages are copied into data, so the caller's list is not shared. Passing getData()
        // itself would empty it at clear() before the copy, leaving no rows.
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = data.get(position);
        // If no delegate claims the message, it falls to the last one (text).
        int index = delegates.size() - 1;
        for (int i = 0; i < delegates.size(); i++) {
            if (delegates.get(i).isForViewType(message, position)) {
                index = i;
                break;
            }
        }
        // A null or different sender puts the row on the received side.
        boolean sent = SpTools.getString(context, SpKey.USERNAME).equals(message.getSender());
        // For example, a sent video (delegate index 3) gives 3 * 2 + 1 = 7, and the same video
        // received gives 6.
        return index * 2 + (sent ? 1 : 0);
    }

    @Override
    public EaseChatRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must stay the inverse of getItemViewType: 7 / 2 = 3 picks the video delegate, and 7
        // % 2 == 1 picks the sent layout.
        return delegates.get(viewType / 2).onCreateViewHolder(parent, viewType % 2 == 1);
    }

    @Override
    public void onBindViewHolder(EaseChatRowViewHolder holder, int position) {
        holder.setData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
