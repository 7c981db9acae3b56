/*
 * Lets the user pick contacts from an indexed, searchable list, then either creates a new group
 * chat from them or adds them to an existing group. Contacts come first from a local file and then
 * from the friends endpoint into mDatas, which feeds the list adapter, the side index bar and the
 * sticky-header decoration. When a group id is passed in, the group detail reply marks current
 * members so they cannot be toggled. Row taps arrive at onFriendItemClick, which keeps the
 * selection flags, the horizontal strip list mTopList and the done button in step. The done button
 * posts the chosen ids and, on success, either finishes or opens the new group's chat.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.GroupCreateAdapter;
import com.belsario.chat.android.easeui.adapter.GroupTopAdapter;
import com.belsario.chat.android.easeui.interfaces.OnFriendListClick;
import com.belsario.chat.android.easeui.model.CityBean;
import com.belsario.chat.android.easeui.model.CreateGroupResponse;
import com.belsario.chat.android.easeui.model.GroupDetailResponse;
import com.belsario.chat.android.easeui.model.GroupEntity;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.IndexBar;
import com.belsario.chat.android.easeui.modules.contact.model.AddFriendResponse;
import com.belsario.chat.android.easeui.modules.contact.model.FriendV2Data;
import com.belsario.chat.android.easeui.modules.contact.model.FriendV2Response;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity passes itself to its own GroupCreateAdapter as the OnFriendListClick listener, so
 * row taps come back here with the adapter position and the user id.
 */
public class GroupCreateActivity extends EaseBaseActivity implements OnFriendListClick {

    private RecyclerView mRv;
    private GroupCreateAdapter mAdapter;
    private LinearLayoutManager mManager;

    /**
     * Shared by reference with the adapter, the SuspensionDecoration and the IndexBar; it is refilled
     * in place and never reassigned, so all three keep seeing the same entries.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    private IndexBar mIndexBar;
    private TextView mTvSideBarHint;
    private SuspensionDecoration mDecoration;
    /**
     * True from the first edit of the search field until exitSearchMode; it decides whether
     * positions given to onFriendItemClick index mDatas or mFindList.
     */
    private boolean mSearchMode;
    private EditText et_false_ass_search;
    private ImageView iv_new_group_back;
    private TextView tv_create_group;
    private Button btn_done;
    private RecyclerView rv_top;
    private GroupTopAdapter mTopAdapter;
    /**
     * Chosen users in the order they were picked; its size drives the done button's look and
     * threshold, and its ids are joined for the request.
     */
    private List<UserEntity> mTopList;
    /**
     * Full user entities behind the rows, used by findSelectedUser to turn a tapped id back into a
     * UserEntity; replaced when the friends reply arrives.
     */
    private List<UserEntity> mUserList;
    /**
     * Result of the latest keyword filter, rebuilt on every non-empty change of the search text.
     */
    private List<CityBean> mFindList;
    /**
     * Intent extra "type": "0" means a new group (title 发起群聊, at least two picks); any other value
     * means adding to group mGroupId (at least one pick).
     */
    private String mType;
    private String mGroupId;
    /**
     * Current members of mGroupId, filled by getGroupDetail; rows whose id matches one of them get
     * inList "1".
     */
    private List<UserEntity> groupList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        window.setStatusBarColor(getResources().getColor(R.color.common_blue));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_group_create);
        mType = getIntent().getStringExtra("type");
        et_false_ass_search = findViewById(R.id.et_false_ass_search);
        iv_new_group_back = findViewById(R.id.iv_new_group_back);

        tv_create_group = findViewById(R.id.tv_create_group);
        // FontControlUtils yields a size in pixels, hence COMPLEX_UNIT_PX; the same applies to the
        // done button below.
        tv_create_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        if ("0".equals(mType)) {
            tv_create_group.setText("发起群聊");
        } else {
            tv_create_group.setText("选择联系人");
            // The group id is read only in the "add members" case; for type "0" mGroupId stays
            // null, which later selects the create branch in createGroupFriends.
            mGroupId = getIntent().getStringExtra("groupId");
        }

        btn_done = findViewById(R.id.btn_done);
        btn_done.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 15));
        rv_top = findViewById(R.id.rv_top);
        // The selected-members strip stays hidden until the first pick makes mTopList non-empty.
        rv_top.setVisibility(View.GONE);
        // initRev must run before the cached contacts are read, because the loop below uses
        // mAdapter, mIndexBar and mDecoration, which initRev creates.
        initRev();
        initListener();
        // Cached contacts give a list at once, before any network reply; each UserEntity becomes
        // an unselected CityBean holding name, avatar and user id.
        ArrayList<UserEntity> userList = DataUtils.readContactFriendsFromFile(this);
        if (userList != null && userList.size() > 0) {
            try {
                mUserList = userList;
                if (mUserList != null) {
                    for (int i = 0; i < mUserList.size(); i++) {
                        UserEntity userEntity = mUserList.get(i);
                        CityBean cityBean = new CityBean(userEntity.getXm(), false, userEntity.getAvatar());
                        cityBean.setId(userEntity.getUserId());
                        mDatas.add(cityBean);
                    }
                    mAdapter.notifyDataSetChanged();
                    // The index bar and the decoration are handed the same list as the adapter, so
                    // their letters line up with the rows.
                    mIndexBar.setmSourceDatas(mDatas).invalidate();
                    mDecoration.setmDatas(mDatas);
                }

                if (groupList != null && mDatas != null) {
                    for (int i = 0; i < mDatas.size(); i++) {
                        CityBean cityBean = mDatas.get(i);
                        for (int j = 0; j < groupList.size(); j++) {
                            UserEntity userEntity1 = groupList.get(j);
                            if (cityBean.getId().equals(userEntity1.getUserId())) {
                                cityBean.setInList("1");
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
        }

        try {
            Thread.sleep(100);
            // Group details are fetched only when editing an existing group; both requests are
            // asynchronous and can finish in either order, which is why both callbacks run the
            // member-marking pass.
            if (mGroupId != null && !mGroupId.isEmpty()) {
                getGroupDetail();
            }
            getMyFriendsList();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the horizontal strip for picked users over mTopList and the vertical contact list
     * over mDatas.
     */
    private void initRev() {

        mTopList = new ArrayList<UserEntity>();
        mTopAdapter = new GroupTopAdapter(R.layout.item_group_top, mTopList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_top.setAdapter(mTopAdapter);
        rv_top.setLayoutManager(linearLayoutManager);
        rv_top.setVisibility(View.GONE);

        mRv = findViewById(R.id.rv);
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        mAdapter = new GroupCreateAdapter(this, mDatas, this);
        mRv.setAdapter(mAdapter);
        // The decoration is kept in mDecoration so search can detach it and exitSearchMode can
        // attach it again.
        mRv.addItemDecoration(mDecoration = new SuspensionDecoration(this, mDatas));
        //如果add两个，那么按照先后顺序，依次渲染。
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar

        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

    }

    private void initListener() {
        et_false_ass_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit, even a programmatic one, enters search mode and hides the index bar,
                // since letter jumps make no sense over a filtered list.
                mSearchMode = true;
                mIndexBar.setVisibility(View.INVISIBLE);
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Empty text does not filter, so deleting the keyword by hand leaves the last
                // filtered list in place until exitSearchMode restores mDatas.
                if (!text.isEmpty())
                    findLocalList(text);
            }
        });

        iv_new_group_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow first leaves search mode; only a press outside search closes the
                // screen with RESULT_OK.
                if (mSearchMode) {
                    exitSearchMode();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }

            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same threshold as the button styling in onFriendItemClick: with type "0" and
                // only one pick, the tap is ignored; adding to a group needs just one.
                int minSize = 1;
                if ("0".equals(mType)) {
                    minSize = 2;
                }
                if (mTopList.size() >= minSize && canClick) {
                    canClick = false;
                    createGroupFriends();
                }
            }
        });
    }


    /**
     * Case-sensitive substring match on each row's display name (getCity) across all of mDatas;
     * results are the same CityBean objects, so flags set on a found row also show in mDatas. For
     * example, keyword "张" keeps every name containing that character.
     */
    private void findLocalList(String keyword) {
        mFindList = new ArrayList<CityBean>();
        for (int i = 0; i < mDatas.size(); i++) {
            CityBean cityBean = mDatas.get(i);
            if (cityBean.getCity().contains(keyword)) {
                mFindList.add(cityBean);
            }
        }
        // The adapter switches to the filtered list and the sticky headers are detached, because
        // the decoration was built over mDatas rather than the filtered rows.
        mAdapter.setNewData(mFindList);
        mRv.removeItemDecoration(mDecoration);
    }

    /**
     * 退出模糊查询状态
     */
    private void exitSearchMode() {
        hideSoftKeyboard();
        // Text is cleared before mSearchMode is reset: setText fires beforeTextChanged, which sets
        // search mode and hides the index bar, so the lines after it must run later to undo that.
        et_false_ass_search.setText("");
        et_false_ass_search.clearFocus();
        mSearchMode = false;
        mIndexBar.setVisibility(View.VISIBLE);
        mAdapter.setNewData(mDatas);
        // Removing before adding keeps exactly one decoration attached whether or not a search had
        // detached it.
        mRv.removeItemDecoration(mDecoration);
        mRv.addItemDecoration(mDecoration);
    }

    /**
     * Posts the user and group ids, stores the returned members in groupList and marks every row
     * of mDatas whose id matches a member, comparing each row with each member. Rows added later
     * by getMyFriendsList are marked by that method's own pass.
     */
    private void getGroupDetail() {
        PostRequest<String> request2 = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GROUP_DETAIL)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("groupId", mGroupId);
        request2.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                Gson gson = new Gson();
                GroupDetailResponse groupDetailResponse = gson.fromJson(response.body(), GroupDetailResponse.class);
                if (groupDetailResponse != null && groupDetailResponse.getData() != null) {
                    groupList = groupDetailResponse.getData().getUsers();
                    if (mDatas != null) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            CityBean cityBean = mDatas.get(i);

                            for (int j = 0; j < groupList.size(); j++) {
                                UserEntity userEntity1 = groupList.get(j);
                                if (cityBean.getId().equals(userEntity1.getUserId())) {
                                    cityBean.setInList("1");
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);

            }
        });
    }

    private boolean canClick = true;

    private void createGroupFriends() {
        // Joins the picked ids with commas and no trailing separator, so ids a, b, c become
        // "a,b,c".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mTopList.size(); i++) {
            sb.append(mTopList.get(i).getUserId());
            if (i != mTopList.size() - 1) {
                sb.append(",");
            }
        }
        String userIds = sb.toString();
        String url = SpTools.getString(GroupCreateActivity.this, UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
        // The sender parameter is the stored SpKey.USERNAME value.
        String user_token = SpTools.getString(this, SpKey.USERNAME);

        // Whether mGroupId is set picks the branch: with it, the same endpoint adds the receivers
        // to that group; without it, a new group is created.
        if (mGroupId != null && !mGroupId.isEmpty()) {
            PostRequest<String> request1 = OkGo.<String>post(url)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                    .params("method", "2")
                    .params("messageType", "4")
                    .params("receiver", userIds)
                    .params("sender", user_token)
                    .params("groupId", mGroupId);
            request1.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {

                    try {
                        Gson gson = new Gson();
                        AddFriendResponse addFriendResponse = gson.fromJson(response.body(), AddFriendResponse.class);
                        addFriendResponse.getCode();
                        // Success shows a toast and finishes with RESULT_OK; failure shows the
                        // server message and re-enables the done button.
                        if (addFriendResponse.isSuccess()) {
                            Toast.makeText(GroupCreateActivity.this, "成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            canClick = true;
                            Toast.makeText(GroupCreateActivity.this, addFriendResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        canClick = true;
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    canClick = true;
                }
            });
        } else {
            PostRequest<String> request1 = OkGo.<String>post(url)
                    .tag(this)
                    .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                    .params("method", "2")
                    .params("messageType", "4")
                    .params("receiver", userIds)
                    .params("sender", user_token);
            request1.execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        Gson gson = new Gson();
                        CreateGroupResponse createGroupResponse = gson.fromJson(response.body(), CreateGroupResponse.class);
                        createGroupResponse.getCode();
                        if (createGroupResponse.isSuccess()) {
                            GroupEntity groupEntity = createGroupResponse.getData();
                            // A success flag with no group data is treated as a failed creation.
                            if (groupEntity == null) {
                                Toast.makeText(GroupCreateActivity.this, "创建失败", Toast.LENGTH_SHORT).show();
                                canClick = true;
                                return;
                            }

                            Toast.makeText(GroupCreateActivity.this, "创建成功", Toast.LENGTH_SHORT).show();
                            LocalUser localUser = new LocalUser();
                            localUser.setUserId(groupEntity.getGroupId());
                            localUser.setXm(groupEntity.getName());
                            localUser.setAvatar(groupEntity.getAvatar());
                            // The new group is stored under its group id as a LocalUser carrying
                            // its name and avatar.
                            DataUtils.updateLocalUser(GroupCreateActivity.this, localUser);

                            String convId = groupEntity.getGroupId();
                            // Records the group as the current conversation with type "4",
                            // matching the chatType 4 handed to ChatActivity.
                            SpTools.putString(GroupCreateActivity.this, SpKey.CONVERSATIONID, convId);
                            SpTools.putString(GroupCreateActivity.this, SpKey.CONVERTYPE, "4");

                            // The group id serves as conversation id, history id, chat target and
                            // chat key.
                            Bundle bundle = new Bundle();
                            bundle.putString("conversationId", groupEntity.getGroupId());
                            bundle.putString("historyId", groupEntity.getGroupId());
                            bundle.putString("toChatId", groupEntity.getGroupId());
                            bundle.putString("toChatUserName", groupEntity.getName());
                            bundle.putString("chatKey", groupEntity.getGroupId());
                            bundle.putInt("chatType", 4);
                            bundle.putString("avatar", groupEntity.getAvatar());
                            Intent intent = new Intent(GroupCreateActivity.this, ChatActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                            // Finishing removes this picker from the back stack, so leaving the
                            // chat does not return here.
                            finish();

                        } else {
                            canClick = true;
                            Toast.makeText(GroupCreateActivity.this, createGroupResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        canClick = true;
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    canClick = true;
                }
            });
        }

    }

    /**
     * Replaces mUserList with the server's total list and the cached rows of onCreate with a row per
     * user, keeping the picks made meanwhile; the adapter, index bar and decoration are then
     * refreshed.
     */
    private void getMyFriendsList() {
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.MY_FRIENDS_NEW)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(GroupCreateActivity.this, SpKey.USERNAME));

        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    FriendV2Response friendV2Response = gson.fromJson(response.body(), FriendV2Response.class);
                    FriendV2Data newFriendData = friendV2Response.getData();
                    if (newFriendData != null) {
                        mUserList = newFriendData.getTotalList();
                        if (mUserList != null) {
                            mDatas.clear();
                            for (int i = 0; i < mUserList.size(); i++) {
                                UserEntity userEntity = mUserList.get(i);
                                CityBean cityBean = new CityBean(userEntity.getXm(), false, userEntity.getAvatar());
                                cityBean.setId(userEntity.getUserId());
                                for (UserEntity picked : mTopList) {
                                    cityBean.setSelected(cityBean.isSelected() || cityBean.getId().equals(picked.getUserId()));
                                }
                                mDatas.add(cityBean);
                            }
                            mAdapter.notifyDataSetChanged();
                            mIndexBar.setmSourceDatas(mDatas).invalidate();
                            mDecoration.setmDatas(mDatas);
                        }
                    }
                    // Covers the order where the group detail reply arrived before this one, so
                    // the newly appended rows are marked as members too.
                    if (groupList != null && mDatas != null) {
                        for (int i = 0; i < mDatas.size(); i++) {
                            CityBean cityBean = mDatas.get(i);

                            for (int j = 0; j < groupList.size(); j++) {
                                UserEntity userEntity1 = groupList.get(j);
                                if (cityBean.getId().equals(userEntity1.getUserId())) {
                                    cityBean.setInList("1");
                                }
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * Removes only the first entry with that id; the break stops the loop right after the removal
     * shifts the later elements.
     */
    private void deleteTopData(String userId) {
        for (int i = 0; i < mTopList.size(); i++) {
            UserEntity selectedUserEntity = mTopList.get(i);
            if (userId.equals(selectedUserEntity.getUserId())) {
                mTopList.remove(i);
                break;
            }
        }
    }

    /**
     * Linear search of mUserList by id; returns null when no entry matches.
     */
    private UserEntity findSelectedUser(String userId) {
        for (int i = 0; i < mUserList.size(); i++) {
            UserEntity selectedUserEntity = mUserList.get(i);
            if (userId.equals(selectedUserEntity.getUserId())) {
                return selectedUserEntity;
            }
        }

        return null;
    }

    /**
     * Copies a selection change made on a filtered row onto the first row of mDatas with the same
     * id; both branches stop at the first hit.
     */
    private void changeSourceDataSelectState(String userId, boolean selected) {
        if (selected) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(userId)) {
                    mDatas.get(i).setSelected(true);
                    return;
                }
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(userId)) {
                    mDatas.get(i).setSelected(false);
                    break;
                }
            }
        }

    }

    @Override
    public void onFriendItemClick(int position, String userId) {
        // The position refers to whichever list the adapter shows: mDatas normally, mFindList
        // while searching.
        if (!mSearchMode) {
            // Nothing can be toggled until user entities have been loaded.
            if (mUserList != null) {
                CityBean cBean = mDatas.get(position);
                // members already in the group cannot be toggled
                if (cBean.getInList() == null || !"1".equals(cBean.getInList())) {
                    // Selected rows are deselected and dropped from mTopList; unselected rows are
                    // selected and their UserEntity appended.
                    if (cBean.isSelected()) {
                        mDatas.get(position).setSelected(false);
                        deleteTopData(userId);
                    } else {
                        mDatas.get(position).setSelected(true);
                        UserEntity selectedUserEntity = findSelectedUser(userId);
                        mTopList.add(selectedUserEntity);
                    }
                    mTopAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemChanged(position);
                }
            }
        } else {
            if (mFindList != null) {
                if (mFindList.size() > 0) {
                    CityBean cBean = mFindList.get(position);
                    if (cBean.getInList() == null || !"1".equals(cBean.getInList())) {
                        if (cBean.isSelected()) {
                            mFindList.get(position).setSelected(false);
                            changeSourceDataSelectState(userId, false);
                            deleteTopData(userId);
                        } else {
                            mFindList.get(position).setSelected(true);
                            changeSourceDataSelectState(userId, true);
                            UserEntity selectedUserEntity = findSelectedUser(userId);
                            mTopList.add(selectedUserEntity);
                        }
                        // Every pick made from search results leaves search mode, clearing the
                        // keyword and restoring the full list.
                        exitSearchMode();
                        mTopAdapter.notifyDataSetChanged();
                        mAdapter.notifyItemChanged(position);
                    }
                }

            }
        }
        // Button state is recomputed after every tap: with type "0" and two picks it turns blue
        // with "完成(2)"; with one pick it stays grey with plain "完成".
        int minSize = 1;
        if ("0".equals(mType)) {
            minSize = 2;
        }
        // The strip is shown only while at least one user is picked.
        if (mTopList.size() > 0) {
            rv_top.setVisibility(View.VISIBLE);
        } else {
            rv_top.setVisibility(View.GONE);
        }
        if (mTopList.size() >= minSize) {
            btn_done.setBackgroundColor(getResources().getColor(R.color.common_blue));
            btn_done.setTextColor(getResources().getColor(R.color.white));
            btn_done.setText("完成(" + mTopList.size() + ")");
        } else {
            btn_done.setBackgroundColor(getResources().getColor(R.color.c_f6f6f9));
            btn_done.setTextColor(getResources().getColor(R.color.btn_gray_normal));
            btn_done.setText("完成");
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the back arrow, leaving search first, but closes the screen
        // without setting a result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mSearchMode) {
                exitSearchMode();
                return true;
            } else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                // Both the global visible rect and the raw event coordinates are in screen space,
                // so the containment check compares like with like.
                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                // touch outside the focused input: drop focus and hide the keyboard
                if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }

        // The event is always passed on, so the touch still reaches the view beneath after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }


}
