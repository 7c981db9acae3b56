package com.belsario.chat.android.easeui.modules.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.R;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.OnItemLongClickListener;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.model.UpdateMessageEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The conversation list: the chats stored on the device with their last message and unread
 * count, reloaded when a message arrives (UpdateMessageEvent) and on resume. Pull down and pull
 * up call onRefresh/onLoadMore, the scan button noticeScan; a subclass overrides them and the
 * item clicks. reloadConversationView also ends a running refresh or load-more.
 */
public class EaseConversationListFragment extends EaseBaseFragment implements OnRefreshListener, OnLoadMoreListener,
        OnItemClickListener, OnItemLongClickListener {
    public EaseConversationListLayout conversationListLayout;
    protected SmartRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadConversationView();
    }

    public void initView(Bundle savedInstanceState) {
        refreshLayout = findViewById(R.id.srl_conversation);
        conversationListLayout = findViewById(R.id.list_conversation);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        conversationListLayout.setOnItemClickListener(this);
        conversationListLayout.setOnItemLongClickListener(this);
        findViewById(R.id.iv_conversation_scan).setOnClickListener(v -> noticeScan());
        conversationListLayout.loadDefaultData();
    }

    @Subscriber
    public void onMessageUpdate(UpdateMessageEvent event) {
        reloadConversationView();
    }

    public void reloadConversationView() {
        if (conversationListLayout == null) {
            return;
        }
        conversationListLayout.loadDefaultData();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /** The scan button was tapped. */
    public void noticeScan() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        reloadConversationView();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        reloadConversationView();
    }

    /** The unread count of a chat changes by deltaCount (negative when its messages are read). */
    public void setOnDeleteChange(String toChatKey, int deltaCount) {
    }

    /** Opening a chat reads its unread messages: the badge loses their count. */
    @Override
    public void onItemClick(View view, int position) {
        Message message = conversationListLayout.getItem(position);
        if (message != null && message.getUnReadCount() > 0) {
            setOnDeleteChange(message.getChatKey(), -message.getUnReadCount());
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }
}
