/*
 * Customises the inherited conversation list. Pull-to-refresh, load-more and badge changes are
 * forwarded to listeners the host sets, and tapping a row opens a screen chosen by the message
 * type. On a tap, the local unread count is cleared first, and the server is told only if there
 * were unread messages. After that, the matching chat, group assistant, Flutter or web screen is
 * launched.
 */
package com.belsario.newyngt.mvp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxSPTool;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.interfaces.BadgeDeleteHomeInterface;
import com.belsario.chat.android.easeui.interfaces.RefreshOrLoadMoreInterface;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.GroupAssistantSendActivity;
import com.belsario.chat.android.easeui.modules.conversation.EaseConversationListFragment;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.newyngt.mvp.ui.activity.CommonFlutterActivity;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;

public class ChatListFragment extends EaseConversationListFragment {

    /**
     * Set through setBadgeNoticeListener. noticeScan calls it unguarded, while setOnDeleteChange
     * checks it for null first.
     */
    private BadgeDeleteHomeInterface mHomeInterface;
    /**
     * Must be set before the user refreshes or loads more, since both gestures call it directly.
     */
    private RefreshOrLoadMoreInterface mRefreshOrLoadMoreInterface;

    public void setBadgeNoticeListener(BadgeDeleteHomeInterface homeInterface){
        this.mHomeInterface = homeInterface;
    }

    public void setConversationRefreshOrLoadMoreListener(RefreshOrLoadMoreInterface refreshOrLoadMoreListener){

        this.mRefreshOrLoadMoreInterface = refreshOrLoadMoreListener;
    }

    @Override
    public void noticeScan() {
        super.noticeScan();
        mHomeInterface.noticeHomeScan();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The parent's refresh handling is not called; the host listener is responsible for
        // reloading the data.
        mRefreshOrLoadMoreInterface.onConversationListRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        mRefreshOrLoadMoreInterface.onConversationLoadMore();
    }

    public ChatListFragment() {
    }

    /**
     * Setting an empty bundle means getArguments() returns non-null for this fragment.
     */
    public static ChatListFragment newInstance() {
        Bundle args = new Bundle();
        ChatListFragment fragment = new ChatListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        conversationListLayout.getListAdapter().hideEmptyView(true);
    }


    /**
     * 刷新首页的list
     */
    public void reloadView(){
        reloadConversationView();
    }

    @Override
    public void setOnDeleteChange(String toChatKey, int deltaCount) {
        // The parent handles the deletion first; the host is then told the chat key and count
        // change so it can adjust its badge.
        super.setOnDeleteChange(toChatKey, deltaCount);
        if (mHomeInterface != null){
            mHomeInterface.onBadgeDeleteNotice(toChatKey,deltaCount);
        }
    }

    /**
     * Posts a read receipt for the conversation id on behalf of the signed-in user. The base URL,
     * token and user name come from stored preferences, and the response is ignored. The request
     * is tagged with this fragment so OkGo can cancel it by tag.
     */
    private void notifyRead(String id) {
        OkGo.<String>post(RxSPTool.getString(getContext(), "chatRestUrl") + UrlConstant.ALREADY_READ)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(getContext(), "token")))
                .params("userId", RxSPTool.getString(getContext(), "userName"))
                .params("chatKey", id)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    @Override
    public void onItemClick(View view, int position) {
        super.onItemClick(view, position);
        Message message = conversationListLayout.getItem(position);
        if (message == null) {
            return;
        }
        // The helper's result is treated as the prior unread count, so no read request is sent for
        // a conversation with nothing unread.
        int unread = DataUtils.modifyUnreadCountInMessageList(message.getChatKey(), getContext());
        if (unread > 0) {
            notifyRead(message.getChatKey());
        }
        // Types 3 and 400 open a one-to-one chat. The peer is getUserId, or, when that is empty,
        // whichever of sender and receiver is not the current user. For example, sender u1,
        // receiver u2 and current user u1 give u2.
        if ("3".equals(message.getMessageType()) || "400".equals(message.getMessageType())) {
            String userId = RxSPTool.getString(getActivity(), "userName");
            String userName;
            userName = message.getUserId();
            if (userName == null || userName.isEmpty()) {
                if (message.getSender().equals(userId)) {
                    userName = message.getReceiver();
                } else {
                    userName = message.getSender();
                }
            }
            String chatKey = message.getChatKey();
            // The chat key is recorded in preferences as the current conversation with type 3. It
            // is also passed in the bundle as conversation, history and chat key.
            RxSPTool.putString(getActivity(), "conversationId", chatKey);
            RxSPTool.putString(getActivity(), "conversation_type", "3");
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", chatKey);
            bundle.putString("historyId", chatKey);
            bundle.putString("toChatId", userName);
            bundle.putInt("chatType", 3);
            bundle.putString("chatKey", message.getChatKey());
            RxActivityTool.skipActivity(getActivity(), ChatActivity.class, bundle);
        }

        // Type 4 opens a group chat addressed by group id, after clearing the red-dot entry for
        // its chat key. The chat key is still passed separately.
        if ("4".equals(message.getMessageType())) {
            //删除红点消息
            DataUtils.removeShow2InList(getActivity(), message.getChatKey());
            RxSPTool.putString(getActivity(), "conversationId", message.getGroupId());
            RxSPTool.putString(getActivity(), "conversation_type", "4");
            Bundle bundle = new Bundle();
            bundle.putString("conversationId", message.getGroupId());
            bundle.putString("historyId", message.getGroupId());
            bundle.putString("toChatId", message.getGroupId());
            bundle.putString("chatKey", message.getChatKey());
            bundle.putInt("chatType", 4);
            RxActivityTool.skipActivity(getActivity(), ChatActivity.class, bundle);
        }

        if ("6".equals(message.getMessageType())) {
            startActivity(new Intent(getActivity(), GroupAssistantSendActivity.class));
        }

        //点击AI助手跳转Flutter界面
        if (message.getChatKey().contains("AIAssist")) {
            RxActivityTool.skipActivity(getActivity(), CommonFlutterActivity.class);
        }

        if ("7".equals(message.getMessageType())) {
            String userName = SpTools.getString(getActivity(), SpKey.USERNAME);
            // Type 7 uses a conversation key built from a fixed prefix plus the current user's
            // name, giving each user their own key. That user is also set as the chat partner.
            String conversationKey = "FILE_SEND_ASSISTANT:KEY:" + userName;
            RxSPTool.putString(getActivity(), SpKey.CONVERTYPE, "3");
            RxSPTool.putString(getActivity(), "conversationId", conversationKey);
            Bundle bundle = new Bundle();
            bundle.putString("toChatId", userName);
            bundle.putInt("chatType", 3);
            bundle.putString("toChatUserName", "文件传输助手");
            bundle.putString("chatKey", conversationKey);
            bundle.putString("conversationId", conversationKey);
            bundle.putString("historyId", conversationKey);
            Intent intent = new Intent(getActivity(), ChatActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        // Type 8 opens a web page whose URL is read from the xg_jump_url preference.
        if ("8".equals(message.getMessageType())) {
            Bundle bundle = new Bundle();
            bundle.putString("web_tile", "校园号");
            bundle.putString("web_url", RxSPTool.getString(getActivity(), "xg_jump_url"));
            Intent intent = new Intent(getActivity(), CommonWebActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }


    /**
     * Returning true consumes the long press without calling the parent, so no long-press action
     * runs.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        return true;
    }
}
