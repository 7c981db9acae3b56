/*
 * Binds stored conversations to rows, with each row resolving its title and avatar from the
 * message type. Fixed helper types get fixed titles, groups look up the group id, and one-to-one
 * chats work out the peer. The last-message summary, time and unread badge come from the Message
 * itself. Clicks report the holder's current adapter position to the optional listeners. With no
 * data, a single empty-view row is shown unless hiding was asked for, in which case the list has
 * no rows.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.OnItemLongClickListener;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.EaseChatLayout;
import com.belsario.chat.android.easeui.utils.ChatTimeUtils;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversations: each row is a chat's last message with its name and avatar (from the cached
 * users and groups), time, unread count and a pending @-notice. An empty list shows view_empty
 * unless hideEmptyView(true).
 */
public class EaseConversationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: TYPE_EMPTY inflates view_empty, and TYPE_ITEM inflates a conversation row.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_ITEM = 1;
    private final List<Message> data = new ArrayList<>();
    private boolean hideEmpty;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public void setData(List<Message> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    public List<Message> getData() {
        return data;
    }

    /** The conversation at the position, or null. */
    public Message getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void hideEmptyView(boolean hide) {
        hideEmpty = hide;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the empty view appears. With hideEmpty set, the
        // count drops to zero instead.
        return data.isEmpty() && !hideEmpty ? 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // While data is empty, the only position is 0, and it gets the empty type.
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(viewType == TYPE_EMPTY ? R.layout.view_empty : R.layout.ease_item_conversation, parent, false);
        // Anonymous holder with no cached views, so each bind looks its views up by id.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The lone empty row has nothing to bind.
        if (data.isEmpty()) {
            return;
        }
        View view = holder.itemView;
        Context context = view.getContext();
        Message message = data.get(position);
        // The signed-in user's name from preferences, used below to tell the peer from oneself.
        String me = SpTools.getString(context, SpKey.USERNAME);
        String type = message.getMessageType();
        String name;
        LocalUser user = null;
        // Types 7, 6 and 8 get fixed titles and no user, so their avatar falls back to the
        // default.
        if ("7".equals(type)) {
            name = "文件传输助手";
        } else if ("6".equals(type)) {
            name = "群发助手";
        } else if ("8".equals(type)) {
            name = "校园号";
        } else if ("4".equals(type)) {
            // Type 4 is treated as a group: the group id falls back to the chat key when it is
            // missing or empty.
            String groupId = message.getGroupId() != null && !message.getGroupId().isEmpty() ? message.getGroupId() : message.getChatKey();
            user = DataUtils.getTargetLocalUser(context, groupId);
            // Title order: the cached user's name, then the message's own name, then the raw group
            // id.
            name = user != null ? user.getXm() : message.getName() != null ? message.getName() : groupId;
        } else {
            String peer = message.getUserId();
            if (peer == null || peer.isEmpty()) {
                // Without a userId, the peer is the receiver when the signed-in user sent the
                // message, and otherwise the sender.
                peer = me.equals(message.getSender()) ? message.getReceiver() : message.getSender();
            }
            user = DataUtils.getTargetLocalUser(context, peer);
            // The message's own name is used as the peer's title only when the peer is its sender
            // or its userId. Otherwise the peer id itself is shown.
            boolean named = peer != null && (peer.equals(message.getSender()) || peer.equals(message.getUserId()));
            name = user != null ? user.getXm() : named && message.getName() != null ? message.getName() : peer;
        }
        ((TextView) view.findViewById(R.id.tv_conversation_name)).setText(name);
        // A null model makes Glide show the error drawable, so rows without a cached user get the
        // default avatar.
        Glide.with(context).load(user != null ? user.getAvatar() : null).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into((ImageView) view.findViewById(R.id.iv_conversation_avatar));

        // Method 8 replaces the summary with the recalled-message text. A pending @-notice is
        // prefixed after that, so it shows on recalled messages too.
        String summary = "8".equals(message.getMethod()) ? "撤回了一条消息" : EaseChatLayout.getSummary(message);
        if (message.isShow2()) {
            summary = "[有人@我] " + summary;
        }
        ((TextView) view.findViewById(R.id.tv_conversation_message)).setText(EaseSmileUtils.getSmiledText(context, summary));
        // Uses the numeric timestamp when positive, and otherwise parses the created-time string.
        // A result of 0 or less leaves the time blank.
        long time = message.getTimestamp() > 0 ? message.getTimestamp() : ChatTimeUtils.formatStrToLong(message.getCreatedTime());
        ((TextView) view.findViewById(R.id.tv_conversation_time)).setText(time > 0 ? ChatTimeUtils.formatTime(time) : "");
        TextView unread = view.findViewById(R.id.tv_conversation_unread);
        int count = message.getUnReadCount();
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 are capped in the text: 150 shows "99+", while 0 hides the badge
        // entirely.
        unread.setText(count > 99 ? "99+" : String.valueOf(count));

        view.setOnClickListener(v -> {
            if (itemClickListener != null) {
                // The position is read when the click happens rather than captured at bind,
                // because rows can move after binding.
                itemClickListener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Without a long-click listener this returns false, so the long press is not consumed.
        view.setOnLongClickListener(v -> itemLongClickListener != null && itemLongClickListener.onItemLongClick(v, holder.getAdapterPosition()));
    }
}
