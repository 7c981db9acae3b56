/*
 * Shows the cached friend list from DataUtils at once, then replaces it when MY_FRIENDS_NEW
 * answers; both pass through showFriends, which filters the rows and refreshes the adapter.
 * Picking a friend asks CHAT_KEY for the chat between the user and that friend. Only with a
 * successful, non-empty key does it store the key and type "3" in preferences, open ChatActivity
 * with the recommend extras and close this screen; otherwise it shows a failure toast.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.NewLeaderAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.chat.model.ChatKeyResponse;
import com.belsario.chat.android.easeui.modules.contact.model.FriendV2FixResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * Recommends a user (extras "targetId", "targetName", "targetPic") to a friend picked from the
 * friend list: opens the chat with that friend, passing the recommend extras on, and the chat
 * sends the user's card there.
 */
public class RecommondFriendActivity extends EaseBaseActivity implements TopContactClick {
    /**
     * The adapter's rows, indexed by position in onTopItemClick, and changed only through
     * showFriends.
     */
    private final List<UserEntity> mFriends = new ArrayList<>();
    private NewLeaderAdapter mAdapter;
    /**
     * The user being recommended: left out of the list and passed on as recommendId.
     */
    private String mTargetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_new_group_leader);
        mTargetId = getIntent().getStringExtra("targetId");
        ((TextView) findViewById(R.id.tv_number_select)).setText("推荐给好友");
        // The layout's confirm button is hidden because a tap on a friend acts right away.
        findViewById(R.id.tv_ture_select).setVisibility(View.GONE);
        findViewById(R.id.iv_leader_back).setOnClickListener(v -> finish());
        RecyclerView rv = findViewById(R.id.rv_selected_leader);
        rv.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new NewLeaderAdapter(mFriends, this, this);
        rv.setAdapter(mAdapter);
        // The cached list fills the screen while the request runs.
        showFriends(DataUtils.readContactFriendsFromFile(this));
        getFriends();
    }

    /** The friends once each, without the recommended user and the user. */
    private void showFriends(List<UserEntity> friends) {
        mFriends.clear();
        String me = SpTools.getString(this, SpKey.USERNAME);
        List<String> ids = new ArrayList<>();
        if (friends != null) {
            for (UserEntity friend : friends) {
                String id = friend.getUserId();
                // The first occurrence of each id wins: [A, B, A, target] shows [A, B].
                if (!ids.contains(id) && !id.equals(mTargetId) && !id.equals(me)) {
                    ids.add(id);
                    mFriends.add(friend);
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void getFriends() {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.MY_FRIENDS_NEW)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            List<UserEntity> friends = new ArrayList<>();
                            // data is a map of lists; they are merged in map order and
                            // de-duplicated in showFriends, so a friend found under two keys still
                            // shows once.
                            for (List<UserEntity> part : new Gson().fromJson(response.body(), FriendV2FixResponse.class).getData().values()) {
                                friends.addAll(part);
                            }
                            showFriends(friends);
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /** Gets the chat key of the chat with the picked friend, then opens that chat. */
    @Override
    public void onTopItemClick(int position) {
        UserEntity friend = mFriends.get(position);
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.CHAT_KEY)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("receiver", friend.getUserId())
                .params("sender", SpTools.getString(this, SpKey.USERNAME))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String chatKey = null;
                        try {
                            ChatKeyResponse reply = new Gson().fromJson(response.body(), ChatKeyResponse.class);
                            // An unsuccessful reply or any parse error leaves chatKey null, which
                            // leads to the failure toast.
                            chatKey = reply.isSuccess() ? reply.getData().getChatKey() : null;
                        } catch (Exception ignored) {
                        }
                        if (chatKey == null || chatKey.isEmpty()) {
                            Toast.makeText(RecommondFriendActivity.this, "推荐失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The key and type go into preferences as well as into the intent.
                        SpTools.putString(RecommondFriendActivity.this, SpKey.CONVERSATIONID, chatKey);
                        SpTools.putString(RecommondFriendActivity.this, SpKey.CONVERTYPE, "3");
                        Intent intent = new Intent(RecommondFriendActivity.this, ChatActivity.class);
                        intent.putExtra("conversationId", chatKey);
                        intent.putExtra("historyId", chatKey);
                        intent.putExtra("chatKey", chatKey);
                        intent.putExtra("toChatId", friend.getUserId());
                        intent.putExtra("toChatUserName", friend.getXm());
                        // Passed as the int 3, whereas the preference above holds the string "3".
                        intent.putExtra("chatType", 3);
                        intent.putExtra("recommendId", mTargetId);
                        // targetName and targetPic are passed on unchanged from this screen's own
                        // intent.
                        intent.putExtra("recommendName", getIntent().getStringExtra("targetName"));
                        intent.putExtra("recommendPic", getIntent().getStringExtra("targetPic"));
                        startActivity(intent);
                        // Closing here takes the picker out of the back stack, so leaving the chat
                        // returns to the screen that opened the picker.
                        finish();
                    }
                });
    }
}
