package com.belsario.chat.android.easeui.interfaces;

/**
 * Implemented by the home screen: pull-to-refresh and load-more of the conversation list.
 */
public interface RefreshOrLoadMoreInterface {
    void onConversationListRefresh();

    void onConversationLoadMore();
}
