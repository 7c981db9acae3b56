/*
 * Lets the user pick up to five members of a group and hands them back to the caller as the
 * "selectUsers" result. onCreate reads the "type", optional "groupId" and a previous "senders"
 * list from the intent. The senders seed mTopList, shown in a horizontal strip; the group's
 * members are fetched over HTTP into mDatas, which backs the main list, the index bar and the
 * sticky-header decoration. Typing switches to search mode and shows a filtered mFindList. A tap
 * toggles the row and its entry in mTopList, and in search mode every tap also leaves search mode.
 */
package com.belsario.chat.android.easeui.modules.conversation;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.GroupCreateAdapter;
import com.belsario.chat.android.easeui.adapter.SearchSenderTopAdapter;
import com.belsario.chat.android.easeui.interfaces.OnFriendListClick;
import com.belsario.chat.android.easeui.model.CityBean;
import com.belsario.chat.android.easeui.model.GroupDetailResponse;
import com.belsario.chat.android.easeui.modules.contact.IndexBar;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchChooseSenderActivity extends EaseBaseActivity implements OnFriendListClick {

    private EditText et_false_ass_search;
    private ImageView iv_new_group_back;
    private TextView tv_select_num;
    private TextView btn_done;
    private TextView mTvSideBarHint;
    private IndexBar mIndexBar;
    private RecyclerView mRv;
    private LinearLayoutManager mManager;
    private GroupCreateAdapter mAdapter;
    /**
     * Full member list as display rows; the same list object is given to the adapter and the
     * decoration at setup, and getGroupDetail clears and refills it in place.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    /**
     * Rebuilt on every non-empty search text; while mSearchMode is set, click positions index into
     * this list, not mDatas.
     */
    private List<CityBean> mFindList;
    private boolean mSearchMode; //是否是搜索模式
    private SuspensionDecoration mDecoration;
    private String mGroupId, mType;
    private List<UserEntity> groupList;
    /**
     * Same list as groupList once the response arrives, used to map a tapped id back to its
     * UserEntity; while it is null, taps in normal mode are ignored.
     */
    private List<UserEntity> mUserList;
    private RecyclerView rv_top;
    private SearchSenderTopAdapter mTopAdapter;
    /**
     * Current selection, capped at five by onFriendItemClick and returned unchanged by the done
     * button.
     */
    private List<UserEntity> mTopList;
    private TextView tv_create_group;
    private boolean canClick = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_search_choose_seader);
        mType = getIntent().getStringExtra("type");
        et_false_ass_search = findViewById(R.id.et_false_ass_search);
        tv_select_num = findViewById(R.id.tv_select_num);
        iv_new_group_back = findViewById(R.id.iv_new_group_back);
        tv_create_group = findViewById(R.id.tv_create_group);
        tv_create_group.setTextSize(TypedValue.COMPLEX_UNIT_PX,FontControlUtils.setControlFontSize(this, 18));

        // When type is "0" no group id is read, so mGroupId stays null, no member request is sent
        // and the main list stays empty.
        if (!"0".equals(mType)) {
            mGroupId = getIntent().getStringExtra("groupId");
        }
        btn_done = findViewById(R.id.tv_next_done);
        btn_done.setTextSize(TypedValue.COMPLEX_UNIT_PX,FontControlUtils.setControlFontSize(this, 16));
        rv_top = findViewById(R.id.rv_top);
        // Hidden here; initRev shows it only if the intent carried previous senders.
        rv_top.setVisibility(View.GONE);
        // initRev must run first because the listeners use mIndexBar, mAdapter and mTopList, which
        // it creates.
        initRev();
        initListener();
        if (mGroupId != null && !mGroupId.isEmpty()) {
            getGroupDetail();
        }
    }

    private void initRev() {
        mTopList = new ArrayList<>();
        // Previous selection passed in by the caller; it may be absent, which leaves mTopList
        // empty.
        List<UserEntity> senders = (List<UserEntity>) getIntent().getSerializableExtra("senders");

        if (senders != null && senders.size() > 0) {
            mTopList.addAll(senders);
        }
        mTopAdapter = new SearchSenderTopAdapter(R.layout.item_top_search_sender, mTopList);
        LinearLayoutManager topManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_top.setAdapter(mTopAdapter);
        rv_top.setLayoutManager(topManager);
        // Count label and strip are shown only with at least one selection; onFriendItemClick
        // repeats this rule after every tap.
        if (mTopList.size() > 0) {
            tv_select_num.setVisibility(View.VISIBLE);
            tv_select_num.setText("已选" + mTopList.size() + "人");
            rv_top.setVisibility(View.VISIBLE);
        } else {
            tv_select_num.setVisibility(View.GONE);
            rv_top.setVisibility(View.GONE);
        }


        //设置RecyclerView 管理器
        mRv = (RecyclerView) findViewById(R.id.rv);
        mManager = new LinearLayoutManager(this);
        mRv.setLayoutManager(mManager);
        mAdapter = new GroupCreateAdapter(this, mDatas, this);
        mRv.setAdapter(mAdapter);
        // The decoration is built on the still-empty mDatas and is handed the filled list again
        // after the member request succeeds.
        mDecoration = new SuspensionDecoration(this, mDatas);
        mRv.addItemDecoration(mDecoration);
        mRv.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mTvSideBarHint = findViewById(R.id.tvSideBarHint);//HintTextView
        mIndexBar = findViewById(R.id.indexBar);//IndexBar
        //indexbar初始化
        mIndexBar.setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager
    }

    private void initListener() {
        et_false_ass_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Runs on every edit, including the setText("") in exitSearchMode, which is why
                // exitSearchMode resets the flag and the index bar only after clearing the text.
                mSearchMode = true;
                mIndexBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Empty text does not filter, so clearing the field by hand keeps the last
                // filtered list and search mode until back is used.
                if (!content.isEmpty()) {
                    findLocalList(content);
                }
            }
        });

        iv_new_group_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back icon leaves search mode first; only a second press closes the screen.
                if (mSearchMode) {
                    exitSearchMode();
                } else {
                    finish();
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the button does nothing; otherwise mTopList itself is put
                // in the result, relying on it being the ArrayList made in initRev.
                if (mTopList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("selectUsers", (Serializable) mTopList);
                    setResult(RESULT_OK, intent);
                    finish();
                }

            }
        });
    }

    /**
     * 本地数据查新和匹配
     *
     * @param find
     */
    private void findLocalList(String find) {
        mFindList = new ArrayList<>();
        // Plain substring match on each row's name; for example searching "李" keeps every name
        // that contains that character, in list order.
        for (int i = 0; i < mDatas.size(); i++) {
            CityBean cityBean = mDatas.get(i);
            if (cityBean.getCity().contains(find)) {
                mFindList.add(cityBean);
            }
        }
        // The sticky headers are removed so they are not drawn over the filtered rows;
        // exitSearchMode adds them back.
        mAdapter.setNewData(mFindList);
        //重新设置分组，悬停分组
        mRv.removeItemDecoration(mDecoration);

    }

    private void exitSearchMode() {
        //关闭软键盘
        hideSoftKeyboard();
        // Clearing the text fires the watcher, which sets search mode again, so the flag and index
        // bar must be reset after this call, not before.
        et_false_ass_search.setText("");
        et_false_ass_search.clearFocus();
        mSearchMode = false;
        mIndexBar.setVisibility(View.VISIBLE);
        mAdapter.setNewData(mDatas);
        //重新设置分组，悬停分组
        mRv.removeItemDecoration(mDecoration);
        mRv.addItemDecoration(mDecoration);
    }

    private void getGroupDetail() {
        // POST to the stored base URL plus the group-detail path, with the stored token as the
        // Authorization header and the current user and group id as form parameters; the request
        // is tagged with this activity.
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GROUP_DETAIL)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("groupId", mGroupId)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        GroupDetailResponse detailResponse = new Gson().fromJson(response.body(), GroupDetailResponse.class);
                        if (detailResponse != null) {
                            if (detailResponse.getData() != null) {
                                groupList = detailResponse.getData().getUsers();
                                if (groupList != null) {
                                    // Refilled in place rather than replaced because the adapter,
                                    // decoration and index bar refer to this same list.
                                    mDatas.clear();
                                    mUserList = groupList;
                                    for (int i = 0; i < groupList.size(); i++) {
                                        UserEntity userEntity = groupList.get(i);
                                        // Each member becomes an unselected row with name and
                                        // avatar; its id is set to the userId so selections can be
                                        // matched by id later.
                                        CityBean cityBean = new CityBean(userEntity.getXm(), false, userEntity.getAvatar());
                                        cityBean.setId(userEntity.getUserId());
                                        mDatas.add(cityBean);
                                    }
                                    //选中状态的回显
                                    if (mTopList != null && mTopList.size() > 0) {
                                        for (int i = 0; i < mTopList.size(); i++) {
                                            UserEntity userEntity = mTopList.get(i);
                                            for (int j = 0; j < mDatas.size(); j++) {
                                                if (mDatas.get(j).getId().equals(userEntity.getUserId())) {
                                                    mDatas.get(j).setSelected(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    mAdapter.notifyDataSetChanged();
                                    mIndexBar.setmSourceDatas(mDatas)//设置数据
                                            .invalidate();
                                    mDecoration.setmDatas(mDatas);
                                }

                            }
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        // Failure changes nothing, so the list keeps whatever it held before.
                        super.onError(response);

                    }
                });
    }

    /**
     * 删除topList的该用户数据
     * @param userId
     */
    private void deleteTopData(String userId) {
        // Removes only the first entry with this id; breaking right after remove avoids reading
        // past the shifted indices.
        for (int i = 0; i < mTopList.size(); i++) {
            UserEntity userEntity = mTopList.get(i);
            if (userId.equals(userEntity.getUserId())) {
                mTopList.remove(i);
                break;
            }
        }

    }

    /**
     * 根据userId查找队里数据列表中的用户
     * @param userID
     * @return
     */
    private UserEntity findSelectedUser(String userID) {
        UserEntity entity = null;
        // Linear search by id; returns null when the id is not among the group members.
        for (int i = 0; i < mUserList.size(); i++) {
            UserEntity userEntity = mUserList.get(i);
            if (userID.equals(userEntity.getUserId())) {
                entity = userEntity;
                break;
            }
        }
        return entity;
    }

    /**
     * Finds the row in mDatas by id rather than position, since in search mode the click position
     * refers to mFindList.
     */
    private void changeSourceDataSelectState(String userID, boolean isSelect) {
        if (isSelect) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(userID)) {
                    mDatas.get(i).setSelected(true);
                    break;
                }
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(userID)) {
                    mDatas.get(i).setSelected(false);
                    break;
                }
            }
        }
    }

    @Override
    public void onFriendItemClick(int position, String userId) {
        // In normal mode the position indexes mDatas directly; in search mode it indexes
        // mFindList.
        if (!mSearchMode) {
            if (mUserList != null) {
                CityBean cityBean = mDatas.get(position);
                // Rows whose inList is "1" cannot be toggled, and the click changes nothing but
                // the count label.
                if (cityBean.getInList() == null || !"1".equals(cityBean.getInList())) {
                    if (cityBean.isSelected()) {
                        mDatas.get(position).setSelected(false);
                        deleteTopData(userId);
                    } else {
                        // With five already chosen, a sixth tap shows a toast and leaves every
                        // list unchanged.
                        if (mTopList.size() >= 5) {
                            Toast.makeText(this, "最多选择5人", Toast.LENGTH_SHORT).show();
                        } else {
                            mDatas.get(position).setSelected(true);
                            UserEntity entity = findSelectedUser(userId);
                            // Appended at the end, so the top strip shows users in the order they
                            // were picked.
                            mTopList.add(entity);
                        }
                    }
                    mTopAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemChanged(position);
                }
            }
        } else {
            if (mFindList != null && mFindList.size() > 0) {
                CityBean cityBean = mFindList.get(position);
                if (cityBean.getInList() == null || !"1".equals(cityBean.getInList())) {
                    if (cityBean.isSelected()) {
                        mFindList.get(position).setSelected(false);
                        changeSourceDataSelectState(userId, false);
                        deleteTopData(userId);
                    } else {
                        if (mTopList.size() >= 5) {
                            Toast.makeText(this, "最多选择5人", Toast.LENGTH_SHORT).show();
                        } else {
                            mFindList.get(position).setSelected(true);
                            changeSourceDataSelectState(userId, true);
                            UserEntity entity = findSelectedUser(userId);
                            mTopList.add(entity);
                        }
                    }
                    // Any toggle made while searching ends the search and restores the full list
                    // with its headers.
                    exitSearchMode();
                    mTopAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemChanged(position);
                }
            }


        }
        // For example three selections show the label "已选3人" and keep the strip visible; zero
        // hides both.
        if (mTopList.size() > 0) {
            tv_select_num.setVisibility(View.VISIBLE);
            tv_select_num.setText("已选" + mTopList.size() + "人");
            rv_top.setVisibility(View.VISIBLE);
        } else {
            tv_select_num.setVisibility(View.GONE);
            rv_top.setVisibility(View.GONE);
        }

    }

    /**
     * activity的返回键（物理键）监听
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is consumed: it leaves search mode if active, otherwise closes the screen, so
        // the base class never sees it.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mSearchMode) {
                    exitSearchMode();
                } else {
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch that starts outside the focused text field clears its focus and hides the
        // keyboard; the touch is still passed on normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
