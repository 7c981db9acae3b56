/*
 * Shows a group's members in a five-column grid, loaded by posting the stored user id and this
 * group's id to the group-detail endpoint. onCreate reads the group id, ties the adapter to the
 * shared mList and starts the fetch. The success handler refills mList with members, then appends
 * marker entries: "empty" always, and "empty2" only when the current user is the group leader.
 * onTopItemClick indexes the same mList, so its positions match what the adapter shows. The remove
 * screen is opened with request code 102, and a RESULT_OK return from it reloads the list.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.GroupDetailAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.GroupDetailEntity;
import com.belsario.chat.android.easeui.model.GroupDetailResponse;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.utils.SpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupMembersActivity extends EaseBaseActivity implements TopContactClick {

    private ImageView iv_group_member_back;
    private TextView tv_number_group;
    private RecyclerView rv_group_members;
    /**
     * Shared with the adapter, which renders it. It holds the members followed by the marker
     * entries that become action cells.
     */
    private List<UserEntity> mList;
    private GroupDetailAdapter mAdapter;
    private String mGroupId;
    /**
     * Set from the last successful response and null before it. It decides whether the removal
     * cell is added.
     */
    private String mLeaderId;
    /**
     * Holds the users list from the last response and is handed whole to the remove screen. It
     * stays null until a response with data arrives.
     */
    private List<UserEntity> mGroupLeaderList;
    GroupDetailEntity groupDetailEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_group_members);

        // The group id arrives under the "name" extra, not "groupId".
        mGroupId = getIntent().getStringExtra("name");
        iv_group_member_back = findViewById(R.id.iv_group_member_back);
        tv_number_group = findViewById(R.id.tv_number_group);
        tv_number_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        rv_group_members = findViewById(R.id.rv_group_members);
        mList = new ArrayList<>();
        // Five cells per row. The same layout manager is also passed to the adapter.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        mAdapter = new GroupDetailAdapter(this, mList, this, gridLayoutManager);
        rv_group_members.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp2px(this, 16)));
        rv_group_members.setLayoutManager(gridLayoutManager);
        rv_group_members.setAdapter(mAdapter);

        getGroupMembers();

        iv_group_member_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports RESULT_OK to whichever screen started this one for a result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void getGroupMembers() {
        // 获取群聊成员列表
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GROUP_DETAIL).tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("groupId", mGroupId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Clearing before parsing keeps a reload from duplicating rows. If the
                        // body has no data, the list ends up holding only the marker entries.
                        mList.clear();
                        GroupDetailResponse groupDetailResponse = new Gson().fromJson(response.body(), GroupDetailResponse.class);
                        if (groupDetailResponse != null && groupDetailResponse.getData() != null) {
                            groupDetailEntity = groupDetailResponse.getData();
                            mLeaderId = groupDetailEntity.getGroupLeader();
                            mGroupLeaderList = groupDetailEntity.getUsers();
                            List<UserEntity> users = groupDetailEntity.getUsers();
                            // The count label is updated only for a non-empty list. Otherwise it
                            // keeps whatever text it had before.
                            if (users != null && users.size() > 0) {
                                mList.addAll(users);
                                tv_number_group.setText("聊天成员(" + users.size() + ")");
                            }
                        }
                        //添加按钮
                        UserEntity entity = new UserEntity();
                        // The "empty" marker is appended on every success, even with no parsed
                        // data. onTopItemClick treats it as the invite cell.
                        entity.setUserId("empty");
                        mList.add(entity);
                        // A null mLeaderId makes this false. For example, if the stored username
                        // and the leader are both "u1" with three members, mList ends with 5
                        // entries: 3 members, "empty" and "empty2".
                        if (SpTools.getString(GroupMembersActivity.this, SpKey.USERNAME).equals(mLeaderId)) {
                            UserEntity entity2 = new UserEntity();
                            entity2.setUserId("empty2");
                            mList.add(entity2);
                        }
                        // One full refresh after all additions, so the grid never shows a partly
                        // rebuilt list.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // On error mList is left untouched and the grid keeps its previous
                        // contents.
                        super.onError(response);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode==RESULT_OK){
            // 102 is the code used when opening the remove screen, so only a confirmed removal
            // triggers a reload.
            if(requestCode==102){
                getGroupMembers();
            }
        }
    }

    @Override
    public void onTopItemClick(int position) {
        // The position indexes mList directly, so it must come from the adapter backed by this
        // same list.
        String userId = mList.get(position).getUserId();
        if(userId.equals("empty")){
            // 邀请好友
            Intent intent = new Intent(this, GroupCreateActivity.class);
            // Opened with type "1" and the group id, but not for a result, so the member list is
            // not reloaded on return.
            intent.putExtra("type", "1");
            intent.putExtra("groupId", mGroupId);
            startActivity(intent);
        } else if(userId.equals("empty2")){
            // 移除成员
            Intent intent = new Intent(this, RemovePeopleActivity.class);
            intent.putExtra("groupId", mGroupId);
            // The cast selects the Serializable overload of putExtra. The list is null if no
            // response with data has arrived yet.
            intent.putExtra("removeList", (Serializable) mGroupLeaderList);
            startActivityForResult(intent,102);
        } else {
            Intent intent = new Intent(this, ContactDetailActivity.class);
            // The contact screen receives the user id under the "name" extra.
            intent.putExtra("name",userId);
            startActivity(intent);
        }
    }
}
