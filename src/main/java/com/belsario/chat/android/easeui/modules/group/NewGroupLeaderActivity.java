/*
 * Lets the current user pick one other member from a list passed in the intent and sends that
 * member's id to the server in a single HTTP POST about the group leader role. onCreate removes
 * the current user from the list and binds the list to an adapter, which reports taps back through
 * onTopItemClick. onTopItemClick keeps a single selection in selectedPosition. The confirm button
 * calls exitLeaderGroupRequest. Depending on the isExit extra, a successful reply either clears
 * the group's local messages and conversation and opens the home screen, or returns RESULT_OK to
 * the caller.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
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
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.NewLeaderAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.GroupExitResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

import java.util.List;

/**
 * 转让管理员的界面
 */
public class NewGroupLeaderActivity extends EaseBaseActivity implements TopContactClick {

    private ImageView iv_leader_back;
    private RecyclerView rv_selected_leader;
    private NewLeaderAdapter mAdapter;
    private TextView tv_ture_select;
    private String mGroupId;
    /**
     * 当前群主可转让对象集合
     */
    private List<UserEntity> mGroupLeaderList;
    /**
     * 当前选择的管理员位置
     */
    private int selectedPosition = -1;
    /**
     * Read from the "isExit" extra, defaulting to false. It is sent with the request and also
     * picks the success path: true clears local group data and opens the home screen, false
     * returns RESULT_OK.
     */
    private boolean isExit = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_new_group_leader);

        iv_leader_back = findViewById(R.id.iv_leader_back);
        tv_ture_select = findViewById(R.id.tv_ture_select);
        rv_selected_leader = findViewById(R.id.rv_selected_leader);
        TextView tv_number_select = findViewById(R.id.tv_number_select);
        tv_ture_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        tv_number_select.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        // This list is the same instance the adapter receives, so the removal of the current user
        // below must run before the adapter is built. Otherwise adapter positions and
        // selectedPosition would refer to different users.
        mGroupLeaderList = (List<UserEntity>) getIntent().getSerializableExtra("leaderList");
        isExit = getIntent().getBooleanExtra("isExit", false);

        if (mGroupLeaderList != null) {
            // Only the first entry whose userId equals the stored username is removed, then the
            // loop stops. For example, [a, me, b] becomes [a, b], so position 1 now means b.
            String username = SpTools.getString(this, SpKey.USERNAME);
            for (int i = 0; i < mGroupLeaderList.size(); i++) {
                String userId = mGroupLeaderList.get(i).getUserId();
                if (userId.equals(username)) {
                    mGroupLeaderList.remove(i);
                    break;
                }
            }
        }
        mGroupId = getIntent().getStringExtra("groupId");

        rv_selected_leader.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mAdapter = new NewLeaderAdapter(mGroupLeaderList, this, this);
        rv_selected_leader.setAdapter(mAdapter);

        iv_leader_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_ture_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitLeaderGroupRequest();
            }
        });

    }

    /**
     * At most one entry is ever selected: the previous one, if any, is cleared before the new one
     * is flagged. Tapping 2 then 4 leaves only 4 selected, with selectedPosition 4, and tapping
     * the same row again keeps it selected. The whole list is redrawn because two rows may have
     * changed.
     */
    @Override
    public void onTopItemClick(int position) {
        if (mGroupLeaderList != null) {
            if (selectedPosition != -1) {
                mGroupLeaderList.get(selectedPosition).setSelected(false);
                mGroupLeaderList.get(position).setSelected(true);
                selectedPosition = position;
            } else {
                selectedPosition = position;
                mGroupLeaderList.get(position).setSelected(true);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 调用移交群管理员接口
     */
    private void exitLeaderGroupRequest() {
        // 尚未选择任何成员时不发起请求
        if (mGroupLeaderList == null || selectedPosition == -1) {
            return;
        }
        // The base URL, username and token all come from SpTools storage, and the token is passed
        // unchanged as the Authorization header.
        String baseUrl = SpTools.getString(NewGroupLeaderActivity.this, UrlConstant.BASE_URL);
        String url = baseUrl + UrlConstant.EXIT_GROUP_LEADER;
        String username = SpTools.getString(NewGroupLeaderActivity.this, SpKey.USERNAME);
        String token = SpTools.getString(NewGroupLeaderActivity.this, SpKey.TOKEN);
        String userId = mGroupLeaderList.get(selectedPosition).getUserId();

        // The request is tagged with this activity so it can be cancelled by tag. personId carries
        // the chosen member and userId carries the current user.
        OkGo.<String>post(url)//
                .tag(NewGroupLeaderActivity.this)//
                .headers(new HttpHeaders("Authorization", token))//
                .params("isExit", isExit)
                .params("groupId", mGroupId)
                .params("personId", userId)//
                .params("userId", username)//
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            GroupExitResponse bean = new Gson().fromJson(response.body(), GroupExitResponse.class);
                            int code = bean.getCode();
                            bean.isSuccess();
                            // Only code 200 counts as success. Any other code shows the server's
                            // message and leaves the screen open with the selection kept, so the
                            // user can retry.
                            if (code == 200) {
                                if (isExit) {
                                    Toast.makeText(NewGroupLeaderActivity.this, "委任成功", Toast.LENGTH_SHORT).show();
                                    // The group's messages are removed before its conversation is
                                    // deleted, and only then is this screen replaced by the home
                                    // screen.
                                    DataUtils.removeMessages(NewGroupLeaderActivity.this, mGroupId);
                                    DataUtils.deleteTargetConversation(NewGroupLeaderActivity.this, mGroupId);
                                    goBackHome();
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            } else {
                                Toast.makeText(NewGroupLeaderActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.e("NewGroupLeaderActivity", "onSuccess: ", e);
                            Toast.makeText(NewGroupLeaderActivity.this, "委任失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("----", "onError: ");
                        Toast.makeText(NewGroupLeaderActivity.this, "委任失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Resolves the home activity from its class name at runtime, starts it and finishes this
     * screen.
     */
    private void goBackHome() {
        Class<?> targetClass = null;
        try {
            targetClass = Class.forName("com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, targetClass);
        startActivity(intent);
        finish();
    }

}
