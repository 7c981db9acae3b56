/*
 * Lets the user pick contacts and passes their ids and names on to SendAssistantActivity. Contacts
 * come from a locally cached friends file, or from a POST to the friends endpoint when that cache
 * is empty. Each UserEntity in mUserList is mirrored as a CityBean in mDatas, and mDatas feeds the
 * main list, the side index bar and the sticky header decoration. Picked users are kept as
 * UserEntity objects in mTopList, which backs the horizontal top strip, and each CityBean's
 * selected flag has to stay in step with that list. Typing in the search field switches to search
 * mode, where the adapter shows mFindList until exitSearchMode restores mDatas.
 */
package com.belsario.chat.android.easeui.modules.contact;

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
import com.belsario.chat.android.easeui.modules.contact.model.FriendV2FixResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 创建助手
 */

public class CreateGroupAssistantActivity extends EaseBaseActivity implements OnFriendListClick {

    /**
     * Rows are built one-for-one from mUserList in the same order. The list is refilled in place
     * and the adapter is then notified, rather than a new list being assigned.
     */
    private List<CityBean> mDatas = new ArrayList<>();
    private LinearLayoutManager mManager;
    private TextView tvSideBarHint;
    private IndexBar indexBar_ass;
    private SuspensionDecoration mDecoration;
    private RecyclerView rv_search_ass;
    private GroupCreateAdapter mAdapter;
    /**
     * Set as soon as the search text starts to change. It decides whether item clicks index into
     * mDatas or mFindList, and whether back leaves search or closes the screen.
     */
    private boolean mSearchMode;
    private ImageView iv_assistant_back;
    private TextView tv_next_ass;
    private EditText et_false_ass_search;
    private Button btn_ass_done;
    private RecyclerView rv_ass_top;
    private GroupTopAdapter mTopAdapter;
    /**
     * Created in initView before initRv hands it to the top adapter. Holds the picked users in the
     * order they were clicked.
     */
    private List<UserEntity> mTopList;
    private List<UserEntity> mUserList = new ArrayList<>();
    /**
     * Rebuilt on every non-empty query and null until the first search.
     */
    private List<CityBean> mFindList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使状态栏颜色同标题栏颜色一致
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        // 设置状态栏中的字体为深色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_create_assistant);
        // initView must run first, because initRv uses mTopList and the views it looks up.
        initView();
        initRv();
        // The cached file takes priority; the network request is made only when the file yields
        // null or an empty list.
        ArrayList<UserEntity> userEntities = DataUtils.readContactFriendsFromFile(CreateGroupAssistantActivity.this);
        if (userEntities != null && userEntities.size() > 0) {
            mDatas.clear();
            try {
                // On this path mUserList becomes the cached list itself, whereas the network path
                // clears and refills the existing list.
                mUserList = userEntities;
                if (mUserList != null) {
                    for (int i = 0; i < mUserList.size(); i++) {
                        UserEntity userEntity = mUserList.get(i);
                        mDatas.add(new CityBean(userEntity.getXm(), userEntity.getAvatar(), userEntity.getUserId()));
                    }
                    mAdapter.notifyDataSetChanged();
                    // The index bar and the decoration get the rebuilt list so the side letters
                    // and sticky headers match the rows.
                    indexBar_ass.setmSourceDatas(mDatas).invalidate();
                    mDecoration.setmDatas(mDatas);
                }
            } catch (Exception e) {
            }
        } else {
            getMyFriendsList();
        }
        initListener();
    }
    private void initListener() {
        tv_next_ass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected the tap does nothing. Ids and names are built in parallel
                // from mTopList, so index i in both extras is the same person; for example, two
                // picks send two-element lists, then this screen finishes.
                if (mTopList != null && mTopList.size() > 0) {
                    List<String> ids = new ArrayList<>();
                    List<String> names = new ArrayList<>();
                    for (int i = 0; i < mTopList.size(); i++) {
                        UserEntity entity = mTopList.get(i);
                        String id = entity.getUserId();
                        names.add(entity.getXm());
                        ids.add(id);
                    }
                    Intent intent = new Intent(CreateGroupAssistantActivity.this, SendAssistantActivity.class);
                    intent.putExtra("selectedList", (Serializable) ids);
                    intent.putExtra("selectedNameList", (Serializable) names);
                    startActivity(intent);
                    finish();
                }
            }
        });
        btn_ass_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label is the toggle state and is read before it changes: "全选"
                // selects everyone and any other label clears the selection. Search mode is left
                // first so the adapter is showing mDatas again when every row is marked.
                final String text = btn_ass_done.getText().toString();
                if (mSearchMode) exitSearchMode();
                if ("全选".equals(text)) {
                    btn_ass_done.setText("全不选");
                    operateAllSourceData(true);
                    rv_ass_top.setVisibility(View.VISIBLE);
                    // After selecting all, the count equals the size of mUserList; for example, 12
                    // friends shows "下一步(12)".
                    tv_next_ass.setText("下一步(" + mTopList.size() + ")");
                } else {
                    btn_ass_done.setText("全选");
                    operateAllSourceData(false);
                    rv_ass_top.setVisibility(View.GONE);
                    tv_next_ass.setText("下一步");
                }
            }
        });
        // Does the same thing as the hardware back key in onKeyDown.
        iv_assistant_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchMode) {
                    exitSearchMode();
                } else {
                    finish();
                }
            }
        });
        et_false_ass_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit, including clearing the field, enters search mode and hides the index
                // bar, which indexes the full list rather than the filtered one.
                mSearchMode = true;
                indexBar_ass.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Empty text leaves the adapter's current rows in place; the full list comes back
                // only through exitSearchMode.
                if (!content.isEmpty())
                    findLocalList(content);
            }
        });
    }
    /**
     * Order matters here: setText("") fires the watcher, which sets mSearchMode to true and hides
     * the index bar. The flag reset and the visibility change therefore come after it so they take
     * effect.
     */
    private void exitSearchMode() {
        hideSoftKeyboard();
        et_false_ass_search.setText("");
        et_false_ass_search.clearFocus();
        mSearchMode = false;
        indexBar_ass.setVisibility(View.VISIBLE);
        mAdapter.setNewData(mDatas);
        // Removing before adding keeps exactly one copy of the decoration attached, whether or not
        // findLocalList had already removed it.
        rv_search_ass.removeItemDecoration(mDecoration);
        rv_search_ass.addItemDecoration(mDecoration);
    }
    /**
     * true marks every row and makes mTopList a copy of the whole of mUserList, so earlier picks
     * are replaced rather than duplicated. false unmarks every row and empties mTopList. Both
     * adapters are refreshed.
     */
    private void operateAllSourceData(boolean selected) {
        if(selected){
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setSelected(true);
            }
            mTopList.clear();
            mTopList.addAll(mUserList);
        }else{
            for (int i = 0; i < mDatas.size(); i++) {
                mDatas.get(i).setSelected(false);
            }
            mTopList.clear();
        }
        mTopAdapter.notifyDataSetChanged();
        mAdapter.notifyDataSetChanged();
    }
    /**
     * Keeps rows whose getCity() contains the query as a case-sensitive substring, in mDatas
     * order. Sticky headers are removed while the filtered rows are shown and are put back by
     * exitSearchMode.
     */
    private void findLocalList(final String content) {
        mFindList = new ArrayList<>();
        for (int i = 0; i < mDatas.size(); i++) {
            CityBean mBean = mDatas.get(i);
            boolean contains = mBean.getCity().contains(content);
            if (contains) {
                mFindList.add(mBean);
            }
        }
        mAdapter.setNewData(mFindList);
        rv_search_ass.removeItemDecoration(mDecoration);
    }
    private void initRv() {
        // The top strip scrolls horizontally. The main list is vertical, with sticky headers and
        // dividers.
        mTopAdapter = new GroupTopAdapter(R.layout.item_group_top, mTopList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_ass_top.setAdapter(mTopAdapter);
        rv_ass_top.setLayoutManager(manager);
        mManager = new LinearLayoutManager(this);
        rv_search_ass.setLayoutManager(mManager);
        mAdapter = new GroupCreateAdapter(this, mDatas, this);
        rv_search_ass.setAdapter(mAdapter);
        mDecoration = new SuspensionDecoration(this, mDatas);
        rv_search_ass.addItemDecoration(mDecoration);
        rv_search_ass.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The index bar is wired to the hint TextView and to mManager, the same layout manager the
        // main list uses.
        indexBar_ass.setmPressedShowTextView(tvSideBarHint)
                .setNeedRealIndex(true)
                .setmLayoutManager(mManager);
    }

    /**
     * Posts the stored username as userId, with the stored token as the Authorization header, to
     * the base URL plus MY_FRIENDS_NEW. The request is tagged with this activity.
     */
    private void getMyFriendsList() {
        String baseUrl = SpTools.getString(this, UrlConstant.BASE_URL);
        PostRequest<String> postRequest = OkGo.<String>post(baseUrl + UrlConstant.MY_FRIENDS_NEW).tag(this);
        postRequest.headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)));
        postRequest.params("userId", SpTools.getString(this, SpKey.USERNAME));
        postRequest.execute(new StringCallback() {

            @Override
            public void onSuccess(Response<String> response) {
                mDatas.clear();
                try {
                    Gson mGson = new Gson();
                    FriendV2FixResponse fixResponse = mGson.fromJson(response.body(), FriendV2FixResponse.class);
                    // The data is a map of lists whose keys are not used. All the lists are joined
                    // into mUserList in the map's iteration order, and null values are skipped.
                    Map<String, List<UserEntity>> data = fixResponse.getData();
                    mUserList.clear();
                    for (String s : data.keySet()) {
                        List<UserEntity> userEntities = data.get(s);
                        if (userEntities != null) {
                            mUserList.addAll(userEntities);
                        }
                    }
                    if (mUserList != null) {
                        mDatas.clear();
                        for (int i = 0; i < mUserList.size(); i++) {
                            UserEntity userEntity = mUserList.get(i);
                            mDatas.add(new CityBean(userEntity.getXm(), userEntity.getAvatar(), userEntity.getUserId()));
                        }
                        mAdapter.notifyDataSetChanged();
                        indexBar_ass.setmSourceDatas(mDatas).invalidate();
                        mDecoration.setmDatas(mDatas);
                    }
                } catch (Exception e) {
                    mAdapter.notifyDataSetChanged();
                    Toast.makeText(CreateGroupAssistantActivity.this, "获取好友列表失败", Toast.LENGTH_SHORT).show();
                }
            }

            // On failure nothing is changed, so the list stays empty.
            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    private void initView() {
        mTopList = new ArrayList<>();
        iv_assistant_back = findViewById(R.id.iv_assistant_back);
        tv_next_ass = findViewById(R.id.tv_next_ass);
        et_false_ass_search = findViewById(R.id.et_false_ass_search);
        btn_ass_done = findViewById(R.id.btn_ass_done);
        rv_search_ass = findViewById(R.id.rv_ass_friend);
        tvSideBarHint = findViewById(R.id.tvSideBarHintAss);
        indexBar_ass = findViewById(R.id.indexBar_ass_new);
        rv_ass_top = findViewById(R.id.rv_ass_top);
        TextView tv_create_ass_title = findViewById(R.id.tv_create_ass_title);
        // Title and button sizes are scaled by FontControlUtils from base values of 18 and 16 and
        // applied in pixels.
        tv_create_ass_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));
        tv_next_ass.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
    }

    /**
     * position indexes mDatas outside search mode and mFindList inside it. Rows whose inList is
     * "1" ignore clicks. Otherwise the row's flag is toggled and the UserEntity with the same id
     * is added to or removed from mTopList.
     */
    @Override
    public void onFriendItemClick(int position, String id) {
        if (!mSearchMode) {
            if (mUserList != null) {
                CityBean cityBean = mDatas.get(position);
                // 如果inList属性 = 1 说明此人不可能在群中, 此功能不可点击
                if (cityBean.getInList() == null || !"1".equals(cityBean.getInList())) {
                    if (cityBean.isSelected()) {
                        mDatas.get(position).setSelected(false);
                        deleteTopData(id);
                    } else {
                        mDatas.get(position).setSelected(true);
                        mTopList.add(findSelectedUser(id));
                    }
                    mTopAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemChanged(position);
                }
            }
        } else {
            if (mFindList != null && mFindList.size() > 0) {
                CityBean cityBean = mFindList.get(position);
                // 如果inList属性 = 1 说明此人不可能在群中, 此功能不可点击
                if (cityBean.getInList() == null || !"1".equals(cityBean.getInList())) {
                    if (cityBean.isSelected()) {
                        mFindList.get(position).setSelected(false);
                        // The source row in mDatas is updated by id as well, so the flag is kept
                        // after exitSearchMode switches the adapter back to the full list.
                        changeSourceDataSelectState(id, false);
                        deleteTopData(id);
                    } else {
                        mFindList.get(position).setSelected(true);
                        changeSourceDataSelectState(id, true);
                        mTopList.add(findSelectedUser(id));
                    }
                    // Every pick made while searching ends the search and returns to the full
                    // list.
                    exitSearchMode();
                    mTopAdapter.notifyDataSetChanged();
                    mAdapter.notifyItemChanged(position);
                }
            }
        }
        // The strip and counter are recomputed after every click; for example, 3 picks show
        // "下一步(3)", and 0 picks hide the strip.
        if (mTopList.size() > 0) {
            rv_ass_top.setVisibility(View.VISIBLE);
            tv_next_ass.setText("下一步(" + mTopList.size() + ")");
        } else {
            rv_ass_top.setVisibility(View.GONE);
            tv_next_ass.setText("下一步");
        }
    }

    /**
     * Removes only the first entry whose userId equals id.
     */
    private void deleteTopData(String id) {
        for (int i = 0; i < mTopList.size(); i++) {
            UserEntity u = mTopList.get(i);
            if (id.equals(u.getUserId())) {
                mTopList.remove(i);
                break;
            }
        }
    }

    /**
     * Linear search of mUserList by userId; returns null when no entry matches.
     */
    private UserEntity findSelectedUser(String id) {
        for (int i = 0; i < mUserList.size(); i++) {
            UserEntity u = mUserList.get(i);
            if (id.equals(u.getUserId())) {
                return u;
            }
        }
        return null;
    }

    /**
     * Sets the flag on the first row whose id equals id, and stops there.
     */
    private void changeSourceDataSelectState(String id, boolean hasSelected) {
        if (hasSelected) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(id)) {
                    mDatas.get(i).setSelected(true);
                    break;
                }
            }
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getId().equals(id)) {
                    mDatas.get(i).setSelected(false);
                    break;
                }
            }
        }
    }

    /**
     * The back key is consumed: it leaves search mode if active, otherwise it finishes. Other keys
     * go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
        // On touch-down outside the focused EditText's visible bounds, focus is cleared and the
        // keyboard is hidden. The event is still dispatched, so the tap also reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
