/*
 * Lets the current user pick several members from a list passed in the intent, then removes them
 * from the group by sending all their ids in one HTTP POST. mRemoveRangeList holds the full list,
 * mFindList the results of a name search, and mSelectedDeletedList the picks. mFindList holds the
 * same UserEntity objects as the full list, so a selected flag set through either list shows in
 * both. Typing in the search field rebinds the adapter to the filtered results, onTopItemClick
 * toggles a pick in either mode, and the confirm button calls removePeople, which closes the
 * screen with RESULT_OK on success.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.adapter.RemovePeopleAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.GroupExitResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

public class RemovePeopleActivity extends EaseBaseActivity implements TopContactClick {

    private ImageView iv_leader_back;
    private EditText et_false_remove_search;
    private RecyclerView rv_selected_leader;
    private RemovePeopleAdapter mAdapter;
    private TextView tv_ture_select;
    private String mGroupId;
    /**
     * 当前可移除群成员集合
     */
    private List<UserEntity> mRemoveRangeList;
    /**
     * 当前已选中待删除的群成员
     */
    private List<UserEntity> mSelectedDeletedList;
    /**
     * 当前输入框内容筛选出来符合条件的用户
     */
    private List<UserEntity> mFindList;
    /**
     * Set true whenever the search text is about to change, and set false only by exitSearchMode.
     * It decides whether the back button leaves the screen and which list onTopItemClick indexes
     * into.
     */
    private boolean mSearchMode = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_remove_people);
        // The picks list is created before any click can arrive, so removePeople always has a
        // list. With no picks, it sends an empty JSON array.
        mSelectedDeletedList = new ArrayList<>();
        iv_leader_back = findViewById(R.id.iv_leader_back);
        tv_ture_select = findViewById(R.id.tv_ture_select);
        rv_selected_leader = findViewById(R.id.rv_selected_leader);
        et_false_remove_search = findViewById(R.id.et_false_remove_search);
        TextView tv_number_select = findViewById(R.id.tv_number_select);
        tv_number_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        tv_ture_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));

        // Only the first entry matching the stored username is dropped, and this happens before
        // the adapter is built, so the current user never appears as a removable member.
        mRemoveRangeList = (List<UserEntity>) getIntent().getSerializableExtra("removeList");

        if (mRemoveRangeList != null) {
            String username = SpTools.getString(this, SpKey.USERNAME);
            for (int i = 0; i < mRemoveRangeList.size(); i++) {
                String userId = mRemoveRangeList.get(i).getUserId();
                if (userId.equals(username)) {
                    mRemoveRangeList.remove(i);
                    break;
                }
            }
        }
        mGroupId = getIntent().getStringExtra("groupId");

        rv_selected_leader.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new RemovePeopleAdapter(mRemoveRangeList, this, this);
        rv_selected_leader.setAdapter(mAdapter);

        iv_leader_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first back press leaves search mode and restores the full list. A second
                // press closes the screen with RESULT_OK, even when nothing was removed.
                if (mSearchMode) {
                    exitSearchMode();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

        tv_ture_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removePeople();
            }
        });

        et_false_remove_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit, including the clearing done in exitSearchMode, switches to search mode
                // here. That is why exitSearchMode resets the flag after it clears the text.
                mSearchMode = true;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = editable.toString();
                // An empty field does not trigger a new filter, so deleting all the input leaves
                // the last filtered results on screen until exitSearchMode restores the full list.
                if (!inputText.isEmpty()) {
                    findLocalList(inputText);//从本地筛选出符合要求的条目
                }
            }
        });
    }

    /**
     * Builds a fresh mFindList of entries whose getXm() contains the input as a case-sensitive
     * substring, keeping the original order. For example, input "li" against "lia", "Li" and "ali"
     * keeps "lia" and "ali". The adapter is then rebound to this new list.
     */
    private void findLocalList(String inputText) {
        mFindList = new ArrayList<>();
        for (int i = 0; i < mRemoveRangeList.size(); i++) {
            UserEntity userEntity = mRemoveRangeList.get(i);
            String nickName = userEntity.getXm();
            if (nickName.contains(inputText)) {
                mFindList.add(userEntity);
            }
        }
        mAdapter.setNewData(mFindList);
    }

    /**
     * Hides the keyboard, clears and unfocuses the field, then rebinds the adapter to the full
     * list. mSearchMode is set false after setText because setText itself fires beforeTextChanged,
     * which sets it true.
     */
    private void exitSearchMode() {
        hideSoftKeyboard();
        et_false_remove_search.setText("");
        et_false_remove_search.clearFocus();
        mSearchMode = false;
        mAdapter.setNewData(mRemoveRangeList);
    }

    /**
     * Finds the first entry in the full list with the given userId and sets its selected flag to
     * the requested value. If no entry matches, nothing changes.
     */
    private void changeSourceDataSelectState(String userId, boolean select) {
        //修改原始数据中的指定用户的选择状态
        if (!select) {
            for (int i = 0; i < mRemoveRangeList.size(); i++) {
                if (mRemoveRangeList.get(i).getUserId().equals(userId)) {
                    mRemoveRangeList.get(i).setSelected(false);
                    break;
                }
            }
        } else {
            for (int i = 0; i < mRemoveRangeList.size(); i++) {
                if (mRemoveRangeList.get(i).getUserId().equals(userId)) {
                    mRemoveRangeList.get(i).setSelected(true);
                    break;
                }
            }
        }
    }

    @Override
    public void onTopItemClick(int position) {
        // Outside search mode, position indexes mRemoveRangeList. Tapping a selected row unpicks
        // it by removing the first pick with the same userId. Tapping an unselected row flags it
        // and appends it to the picks. Only the tapped row is redrawn.
        if (!mSearchMode) {
            UserEntity userEntity = mRemoveRangeList.get(position);
            if (userEntity.isSelected()) {
                //当前条目已选中,则取消
                for (int j = 0; j < mSelectedDeletedList.size(); j++) {
                    if (userEntity.getUserId().equals(mSelectedDeletedList.get(j).getUserId())) {
                        mSelectedDeletedList.remove(j);
                        break;
                    }
                }
                userEntity.setSelected(false);
                mAdapter.notifyItemChanged(position);
            } else {
                //当前条目未选中,则选中此条目
                mRemoveRangeList.get(position).setSelected(true);
                mSelectedDeletedList.add(mRemoveRangeList.get(position));
                mAdapter.notifyItemChanged(position);
            }
        } else {
            // In search mode, position indexes mFindList, and the tap is ignored when there are no
            // search results. After the toggle, search mode always ends, so each search allows a
            // single pick or unpick.
            if (mFindList != null && mFindList.size() > 0) {
                //当前为搜索模式
                UserEntity userEntity = mFindList.get(position);
                if (userEntity.isSelected()) {
                    //取消选中
                    mFindList.get(position).setSelected(false);
                    for (int j = 0; j < mSelectedDeletedList.size(); j++) {
                        if (userEntity.getUserId().equals(mSelectedDeletedList.get(j).getUserId())) {
                            mSelectedDeletedList.remove(j);
                            break;
                        }
                    }
                    //移除selectedList对应的userEntity数据,并修改原始数据中的指定项为false
                    changeSourceDataSelectState(userEntity.getUserId(), false);
                } else {
                    //未选中,添加到selectedList,并修改原始数据中的指定项为true
                    mFindList.get(position).setSelected(true);
                    mSelectedDeletedList.add(mFindList.get(position));
                    changeSourceDataSelectState(userEntity.getUserId(), true);
                }
                exitSearchMode();
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    private void removePeople() {
        String baseUrl = SpTools.getString(RemovePeopleActivity.this, UrlConstant.BASE_URL);
        String url = baseUrl + UrlConstant.REMOVE_GROUP_USER;
        String username = SpTools.getString(RemovePeopleActivity.this, SpKey.USERNAME);
        String token = SpTools.getString(RemovePeopleActivity.this, SpKey.TOKEN);
        // The picked users' ids are copied in pick order into a String array and sent as one JSON
        // array string in the personIds field. For example, picking u1 then u3 gives ["u1","u3"].
        String[] userIds = new String[mSelectedDeletedList.size()];
        for (int i = 0; i < mSelectedDeletedList.size(); i++) {
            String cellUserId = mSelectedDeletedList.get(i).getUserId();
            userIds[i] = cellUserId;
        }
        Gson gson = new Gson();
        String personIds = gson.toJson(userIds);
        OkGo.<String>post(url)//
                .tag(RemovePeopleActivity.this)//
                .headers(new HttpHeaders("Authorization", token))//
                .params("groupId", mGroupId)
                .params("personIds", personIds)//
                .params("userId", username)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            GroupExitResponse bean = new Gson().fromJson(response.body(), GroupExitResponse.class);
                            int code = bean.getCode();
                            // On code 200, the response's data field is shown as the toast text
                            // and the screen closes with RESULT_OK. Other codes show the server's
                            // message and keep the picks, so the user can retry.
                            if (code == 200) {
                                Toast.makeText(RemovePeopleActivity.this, bean.getData(), Toast.LENGTH_SHORT).show();
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Toast.makeText(RemovePeopleActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(RemovePeopleActivity.this, "移除失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // A failed request shows the response message and leaves the screen open
                        // with the picks unchanged.
                        Toast.makeText(RemovePeopleActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


}
