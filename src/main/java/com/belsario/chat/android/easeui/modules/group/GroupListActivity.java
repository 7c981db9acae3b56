/*
 * Lists the groups the user belongs to and opens a group chat when a row is tapped. The list is
 * fetched by a POST each time the screen resumes and also when the chat screen returns RESULT_OK.
 * Each fetched group is also saved as a LocalUser record keyed by its group id. A tap clears the
 * group's unread state locally, tells the server when there were unread messages, stores the group
 * as the current conversation in preferences and starts ChatActivity with the group's details.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.GroupListAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.GroupEntity;
import com.belsario.chat.android.easeui.model.GroupEntityResponse;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends EaseBaseActivity implements TopContactClick {
    private RecyclerView mRecyclerView;
    /**
     * The same list instance is handed to the adapter, so rows change only by mutating mList and
     * then notifying the adapter.
     */
    private List<GroupEntity> mList;
    private GroupListAdapter mAdapter;
    private TextView tv_no_group_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_group_list);
        tv_no_group_data = findViewById(R.id.tv_no_group_data);
        // 返回
        findViewById(R.id.iv_my_group_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_tip_group_list = findViewById(R.id.tv_tip_group_list);
        tv_tip_group_list.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));
        mRecyclerView = findViewById(R.id.rv_my_group);
        // 初始化数据
        mList = new ArrayList<>();
        // The activity passes itself as the TopContactClick, so row taps arrive in onTopItemClick
        // with the adapter position.
        mAdapter = new GroupListAdapter(mList, this, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume refreshes the list on first display and whenever the user comes
        // back to this screen.
        getGroupList();
    }

    /**
     * 获取群列表
     */
    private void getGroupList() {
        String url = SpTools.getString(GroupListActivity.this, UrlConstant.BASE_URL)
                + UrlConstant.MY_GROUP_LIST;
        PostRequest<String> request = OkGo.<String>post(url)
                .tag(GroupListActivity.this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(GroupListActivity.this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(GroupListActivity.this, SpKey.USERNAME));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Old rows are cleared and shown as empty before parsing, so the list never holds
                // the previous fetch's entries together with the new ones.
                mList.clear();
                mAdapter.notifyDataSetChanged();
                Gson gson = new Gson();
                GroupEntityResponse entityResponse = gson.fromJson(response.body(), GroupEntityResponse.class);
                // A parsed reply hides the empty-state text even when its data list is empty; for
                // example a reply with an empty array leaves no rows and no empty-state text. Only
                // a null reply or null data shows it.
                if (entityResponse != null) {  // 返回数据不为空
                    tv_no_group_data.setVisibility(View.GONE);
                    List<GroupEntity> data = entityResponse.getData();
                    if (data != null) {
                        mList.addAll(data);
                        for (int i = 0; i < data.size(); i++) {
                            GroupEntity item = data.get(i);
                            LocalUser user = new LocalUser();
                            // Groups are stored like contacts: the group id fills both userId and
                            // chatKey, and the group name goes in via setXm, so chat screens can
                            // look groups up by id.
                            user.setUserId(item.getGroupId());
                            user.setXm(item.getName());
                            user.setAvatar(item.getAvatar());
                            user.setChatKey(item.getGroupId());
                            DataUtils.updateLocalUser(GroupListActivity.this, user);  // 保存群信息到数据库
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        tv_no_group_data.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_no_group_data.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    // 通知未读消息已读
    private void notifyRead(String itemId) {
        // Tells the server that the chat with this key has been read; the reply is not used.
        String notifyUrl = SpTools.getString(GroupListActivity.this, UrlConstant.BASE_URL)
                + UrlConstant.ALREADY_READ;
        PostRequest<String> request = OkGo.<String>post(notifyUrl)
                .tag(GroupListActivity.this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(GroupListActivity.this, "token")))
                .params("userId", SpTools.getString(GroupListActivity.this, SpKey.USERNAME))
                .params("chatKey", itemId);
        request.execute(new StringCallback() {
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
    public void onTopItemClick(int position) {
        // Position is taken as an index into mList, which matches the adapter because both share
        // the same list.
        GroupEntity entity = mList.get(position);
        String chatKey = entity.getGroupId();
        // The local unread count for this chat is changed and the returned count decides whether
        // the server is notified; a count of 0 sends no request.
        int unreadCount = DataUtils.modifyUnreadCountInMessageList(chatKey, GroupListActivity.this);
        if (unreadCount > 0) {
            notifyRead(entity.getGroupId());  // 更新未读信息
        }
        DataUtils.removeShow2InList(GroupListActivity.this, chatKey);  // 移除消息提醒
        // The current conversation id and type "4" are saved to preferences, matching the chatType
        // 4 passed in the bundle.
        SpTools.putString(this, SpKey.CONVERSATIONID, chatKey);
        SpTools.putString(this, SpKey.CONVERTYPE, "4");
        Bundle bundle = new Bundle();
        // The group id fills every id slot the chat screen reads: conversationId, historyId,
        // toChatId and chatKey.
        bundle.putString("conversationId", entity.getGroupId());
        bundle.putString("historyId", entity.getGroupId());
        bundle.putString("toChatId", entity.getGroupId());
        bundle.putString("toChatUserName", entity.getName());
        bundle.putString("chatKey", entity.getGroupId());
        bundle.putInt("chatType", 4);
        bundle.putString("avatar", entity.getAvatar());
        Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
        intent.putExtras(bundle);
        // Request code 999 is the one onActivityResult checks before fetching the list again.
        startActivityForResult(intent, 999);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the chat screen started with code 999 triggers the refetch; other
        // results are ignored here.
        if (resultCode == RESULT_OK && requestCode == 999) {
            // 获取群列表
            getGroupList();
        }
    }
}
