/*
 * Shows the group a user was invited to and lets them join it. The group's name, id and avatar,
 * the inviting user ("sender") and an invite type all arrive as intent extras; the name and avatar
 * are displayed. Tapping the join button posts these values together with the current user id to
 * the scan-join endpoint. On a successful response with group data, the group is recorded through
 * DataUtils, stored in preferences as the current conversation with type "4", and ChatActivity is
 * opened for it; every failure shows the same toast.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.model.CreateGroupResponse;
import com.belsario.chat.android.easeui.model.GroupEntity;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.utils.SpTools;

public class JoinGroupActivity extends EaseBaseActivity {

    private ImageView iv_group_join_back;
    private ImageView iv_group_join;
    private TextView tv_join_name;
    private Button btn_join_group;
    private TextView tv_title_join;

    private String mGroupId;
    private String mGroupName;
    private String mGroupAvatar;
    private String mSender;
    /**
     * Taken from the "type" extra. A value of 1 is sent to the server as "lj"; any other value,
     * including the default 0, is sent as "ewm".
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色，并使用深色状态栏图标
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        // The light-status-bar flag makes the status bar icons dark, drawn over the blue status
        // bar colour.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_join_group);

        iv_group_join_back = (ImageView) findViewById(R.id.iv_group_join_back);
        iv_group_join = (ImageView) findViewById(R.id.iv_group_join);
        tv_join_name = (TextView) findViewById(R.id.tv_join_name);
        btn_join_group = (Button) findViewById(R.id.btn_join_group);
        tv_title_join = (TextView) findViewById(R.id.tv_title_join);
        // Missing string extras come back as null and are passed on unchanged: to the name view,
        // to Glide and to the join request.
        mGroupName = getIntent().getStringExtra("groupName");
        mGroupId = getIntent().getStringExtra("groupId");
        mGroupAvatar = getIntent().getStringExtra("groupAvatar");
        mSender = getIntent().getStringExtra("sender");
        mType = getIntent().getIntExtra("type",0);
        tv_title_join.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        tv_join_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16));
        btn_join_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 14));

        tv_join_name.setText(mGroupName);
        Glide.with(this).load(mGroupAvatar)
                .placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar)
                .into(iv_group_join);

        iv_group_join_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_join_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The inviting user's id is sent to the server as the "share" parameter.
                startScanGroupJoin(mGroupId,mSender);
            }
        });
    }

    private void startScanGroupJoin(String groupId, String selectUserId) {
        String urlJoinGroup = SpTools.getString(this,UrlConstant.BASE_URL) + UrlConstant.SCAN_JOIN_GROUP;
        String userId = SpTools.getString(this,SpKey.USERNAME);
        // The URL is the stored base URL plus the scan-join path, and the request carries the
        // saved token as the Authorization header.
        OkGo.<String>post(urlJoinGroup)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this,SpKey.TOKEN)))
                .params("userId",userId)
                .params("share",selectUserId)
                .params("groupId",groupId)
                .params("type",mType==1?"lj":"ewm")
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Everything from parsing to starting the chat is inside this try, so a
                        // malformed body or any other exception ends the callback with the
                        // failure toast.
                        try {
                            Gson gson = new Gson();
                            CreateGroupResponse failedCreateGroupResponse = gson.fromJson(response.body(), CreateGroupResponse.class);
                            if (failedCreateGroupResponse.isSuccess()) {
                                GroupEntity data = failedCreateGroupResponse.getData();
                                // A successful response with no group data is treated the same as
                                // a failure.
                                if (data == null) {
                                    Toast.makeText(JoinGroupActivity.this, "入群失败", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The group is handed to DataUtils.updateLocalUser as a LocalUser
                                // whose user id is the group id and whose Xm is the group name.
                                LocalUser localUser = new LocalUser();
                                localUser.setUserId(data.getGroupId());
                                localUser.setXm(data.getName());
                                localUser.setAvatar(data.getAvatar());
                                DataUtils.updateLocalUser(JoinGroupActivity.this, localUser);
                                // The group id is saved as the current conversation id, so later
                                // reads of SpKey.CONVERSATIONID point at this group.
                                String index = data.getGroupId();
                                // 跳转聊天界面
                                SpTools.putString(JoinGroupActivity.this,SpKey.CONVERSATIONID,index);
                                // The conversation type "4" saved here matches the chatType 4 put
                                // in the bundle below.
                                SpTools.putString(JoinGroupActivity.this,SpKey.CONVERTYPE,"4");
                                Bundle bundle = new Bundle();
                                bundle.putString("conversationId", data.getGroupId());
                                bundle.putString("historyId", data.getGroupId());
                                bundle.putString("toChatId", data.getGroupId());
                                bundle.putString("toChatUserName", data.getName());
                                bundle.putString("chatKey", data.getGroupId());
                                // The group id fills conversationId, historyId, toChatId and
                                // chatKey alike, and the group name becomes toChatUserName.
                                bundle.putInt("chatType", 4);
                                bundle.putString("avatar",data.getAvatar());
                                Intent intent = new Intent(JoinGroupActivity.this, ChatActivity.class);
                                intent.putExtras(bundle);
                                // This activity is not finished after starting the chat, so
                                // pressing back from the chat returns to the join screen.
                                JoinGroupActivity.this.startActivity(intent);
                            } else {
                                Toast.makeText(JoinGroupActivity.this, "入群失败", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception ex) {
                            Toast.makeText(JoinGroupActivity.this, "入群失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network or HTTP errors show the same "join failed" toast as a rejected
                        // join.
                        Toast.makeText(JoinGroupActivity.this, "入群失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
