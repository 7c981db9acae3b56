/*
 * Shows the signed-in user's conversations and keeps them in step with the server and the local
 * store. Whenever the stored list is redrawn, showStored compares the unread counts before and
 * after and passes each difference to setOnDeleteChange. reloadConversationView redraws from the
 * store, then always fetches page 1 with a page size that grows by PAGE_SIZE for each page loaded.
 * It stores the reply and redraws again before closing the refresh or load-more spinner. Events
 * arrive only between onViewCreated and onDestroyView, where the bus registration is paired with
 * the view.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.OnItemLongClickListener;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.model.UpdateMessageEvent;
import com.belsario.chat.android.utils.SpTools;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation list: the chats with their last message and unread count. The server's list
 * (MESSAGE_LIST, PAGE_SIZE a page) is kept in the local store on resume, refresh and load-more;
 * a message arriving (UpdateMessageEvent) reloads the store. Each change of a chat's unread count
 * goes to setOnDeleteChange. Pull down and pull up call onRefresh/onLoadMore, the scan button
 * noticeScan; a subclass overrides them and the item clicks. reloadConversationView, running in a
 * load-more, asks for one page more.
 */
public class EaseConversationListFragment extends EaseBaseFragment implements OnRefreshListener, OnLoadMoreListener,
        OnItemClickListener, OnItemLongClickListener {
    /**
     * PAGE_SIZE times the number of pages gives the single request's size, so the list grows by 20
     * rows for each load-more.
     */
    private static final int PAGE_SIZE = 20;
    public EaseConversationListLayout conversationListLayout;
    protected SmartRefreshLayout refreshLayout;
    /**
     * Pages the shown list currently covers. It changes only after a successful reply.
     */
    private int mPages = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ease_fragment_conversation_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(savedInstanceState);
        // Registered with the view, and unregistered in onDestroyView, so events never reach a
        // fragment whose views are gone.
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
        // Each return to the screen fetches the list again at the current page count.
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
        // Shows what is already stored right away, before any network reply.
        showStored();
    }

    @Subscriber
    public void onMessageUpdate(UpdateMessageEvent event) {
        // Ignores events that arrive before the views exist.
        if (conversationListLayout != null) {
            showStored();
        }
    }

    /** Shows the stored list and reports each chat whose unread count changed. */
    private void showStored() {
        // Unread counts keyed by chat before the reload. For example, before {A:2, B:1} and after
        // {A:5, C:3} reports A +3 and C +3 in the first loop, then B -1 for the chat that
        // disappeared.
        Map<String, Integer> before = new HashMap<>();
        for (Message m : conversationListLayout.getListAdapter().getData()) {
            before.put(m.getChatKey(), m.getUnReadCount());
        }
        conversationListLayout.loadDefaultData();
        for (Message m : conversationListLayout.getListAdapter().getData()) {
            Integer old = before.remove(m.getChatKey());
            // A chat that is new to the list counts as having had 0 unread, so only a positive
            // count is reported.
            if (m.getUnReadCount() != (old == null ? 0 : old)) {
                setOnDeleteChange(m.getChatKey(), m.getUnReadCount() - (old == null ? 0 : old));
            }
        }
        for (Map.Entry<String, Integer> gone : before.entrySet()) {
            // Vanished chats with no unread messages have nothing to report.
            if (gone.getValue() > 0) {
                setOnDeleteChange(gone.getKey(), -gone.getValue());
            }
        }
    }

    public void reloadConversationView() {
        if (conversationListLayout == null) {
            return;
        }
        showStored();
        // A load-more asks for one page more and a refresh for just one page; anything else, such
        // as a resume, keeps the current count. For example, mPages 2 while loading gives pages 3
        // and a pageSize of 60.
        int pages = refreshLayout.isLoading() ? mPages + 1 : refreshLayout.isRefreshing() ? 1 : mPages;
        OkGo.<String>post(SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.MESSAGE_LIST)
                .tag(this)
                .headers("Authorization", SpTools.getString(getContext(), SpKey.TOKEN))
                .params("userId", SpTools.getString(getContext(), SpKey.USERNAME))
                .params("page", "1")
                .params("pageSize", String.valueOf(PAGE_SIZE * pages))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        ListReply reply = new Gson().fromJson(response.body(), ListReply.class);
                        // A reply missing any level, or one arriving after the view is gone, takes
                        // the error path so the spinners still close.
                        if (reply == null || reply.data == null || reply.data.items == null || getView() == null) {
                            onError(response);
                            return;
                        }
                        // Committed only now, so a failed load-more retries the same page count.
                        mPages = pages;
                        DataUtils.putMessageList(getContext(), reply.data.items);
                        showStored();
                        refreshLayout.finishRefresh();
                        // When every chat fits in the reply (items.size() ≥ totalCount), load-more
                        // is disabled. For example, 40 items with a totalCount of 37 means there
                        // is nothing more to load.
                        if (reply.data.items.size() >= reply.data.totalCount) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // The spinners belong to the view, so they are touched only while it
                        // exists.
                        if (getView() != null) {
                            refreshLayout.finishRefresh(false);
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /** The MESSAGE_LIST reply: {data: {items: [the last message of each chat], totalCount}}. */
    static class ListReply {
        /**
         * Filled from the reply's JSON by Gson, which matches field names, so renaming data, items
         * or totalCount stops them from being read.
         */
        Data data;

        static class Data {
            List<Message> items;
            int totalCount;
        }
    }

    /** The scan button was tapped. */
    public void noticeScan() {
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both pull directions run the same reload. Whether the refresh or the load-more spinner
        // is active decides the page count.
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
        // getItem returns null for positions outside the data, such as the empty-view row.
        Message message = conversationListLayout.getItem(position);
        if (message != null && message.getUnReadCount() > 0) {
            setOnDeleteChange(message.getChatKey(), -message.getUnReadCount());
            message.setUnReadCount(0);
            // Redraws the row so its badge disappears.
            conversationListLayout.getListAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        // Long presses are not consumed here.
        return false;
    }
}
