package com.belsario.chat.android.easeui.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.interfaces.MessageListItemClickListener;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.utils.ChatTimeUtils;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The message list of the open chat: the stored history of the chat key in preferences
 * (SpKey.CHATKEY), oldest first by time, through EaseMessageAdapter. A time label heads a message
 * sent more than five minutes after the one before it; a recalled message (method "8") shows as a
 * notice.
 */
public class EaseChatMessageListLayout extends FrameLayout {
    private static final long TIME_GAP = 5 * 60 * 1000;
    private final RecyclerView recyclerView;
    private final EaseMessageAdapter adapter;

    public enum ShowType {
        NORMAL
    }

    public EaseChatMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new EaseMessageAdapter(context);
        recyclerView.setAdapter(adapter);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMessageListItemClickListener(MessageListItemClickListener listener) {
        adapter.setListItemClickListener(listener);
    }

    /** Only the normal layout (received rows left, sent rows right) exists. */
    public void setItemShowType(ShowType showType) {
    }

    /** The rows shown, in order. */
    public List<Message> getMessages() {
        return adapter.getData();
    }

    /** Reloads the chat from the store. */
    public void refreshMessages() {
        adapter.setData(load());
    }

    /** Reloads the chat and scrolls to its end; a message of this chat that isn't stored is added. */
    public void refreshToLatest(Message message) {
        List<Message> messages = load();
        if (message != null && SpTools.getString(getContext(), SpKey.CHATKEY).equals(message.getChatKey())
                && indexOf(messages, message.getId()) < 0) {
            messages.add(message);
        }
        adapter.setData(messages);
        if (!messages.isEmpty()) {
            recyclerView.scrollToPosition(messages.size() - 1);
        }
    }

    /** A message was recalled: the stored copy now carries the recall, so the chat is reloaded. */
    public void refreshBackMessage(Message message) {
        refreshMessages();
    }

    /**
     * Fetches the chat's latest page from the server by its history id (the chat key, a group's
     * id, or the file assistant's key), stores it and shows it.
     */
    public void loadHistory(String key, int chatType) {
        if (key == null || key.isEmpty()) {
            return;
        }
        Context context = getContext();
        String me = SpTools.getString(context, SpKey.USERNAME);
        String path = key.equals("FILE_SEND_ASSISTANT:KEY:" + me) ? UrlConstant.FILE_ASS
                : chatType == 4 ? UrlConstant.GROUP_CHAT : UrlConstant.SINGLE_CHAT;
        OkGo.<String>post(SpTools.getString(context, UrlConstant.BASE_URL) + path).tag(this)
                .headers("Authorization", SpTools.getString(context, SpKey.TOKEN))
                .params("userId", me)
                .params(chatType == 4 ? "groupId" : "chatKey", key)
                .params("page", 1)
                .params("pageSize", 20)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            for (JsonElement e : JsonParser.parseString(response.body()).getAsJsonObject()
                                    .getAsJsonObject("data").getAsJsonArray("items")) {
                                DataUtils.putChatData(context, new Gson().fromJson(e, Message.class), true);
                            }
                        } catch (Exception ignored) {
                            // no history to add
                        }
                        refreshToLatest(null);
                    }
                });
    }

    public void refreshAfterDelete(String id) {
        int index = indexOf(adapter.getData(), id);
        if (index >= 0) {
            adapter.getData().remove(index);
            adapter.notifyItemRemoved(index);
        }
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /** Rebinds every row where it is (e.g. to show or hide the multi-choose boxes). */
    public void notifyDataSetChangedWithChangePosition() {
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    public void clearAdapterData() {
        adapter.setData(new ArrayList<>());
    }

    private List<Message> load() {
        Context context = getContext();
        String me = SpTools.getString(context, SpKey.USERNAME);
        ArrayList<Message> messages = DataUtils.readSingleChatList(context, SpTools.getString(context, SpKey.CHATKEY));
        messages.sort(Comparator.comparingLong(EaseChatMessageListLayout::time));
        long last = 0;
        for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
            Message message = it.next();
            if (message.getId() == null) {
                it.remove();
                continue;
            }
            if ("8".equals(message.getMethod())) {
                LocalUser user = DataUtils.getTargetLocalUser(context, message.getSender());
                String who = me.equals(message.getSender()) ? "你" : user != null ? user.getXm() : message.getSender();
                message.setContent(who + "撤回了一条消息");
                message.setFormat("3");
                message.setExtra("");
            }
            long time = time(message);
            message.setShowTime(time - last > TIME_GAP ? ChatTimeUtils.formatTime(time) : null);
            last = time;
        }
        return messages;
    }

    private static long time(Message message) {
        return message.getTimestamp() > 0 ? message.getTimestamp() : ChatTimeUtils.formatStrToLong(message.getCreatedTime());
    }

    private static int indexOf(List<Message> messages, String id) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() != null && messages.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
