/*
 * Shows the settings screen of one group chat: the group id comes from the launching intent, and a
 * detail request to the server fills the title, the group name, a five-column member grid and the
 * rows only the leader may use. The pin and do-not-disturb switches, and the exit, dissolve,
 * rename and clear-history actions, each post a request, show a confirm dialog or open a child
 * screen. Server success then changes local message data through DataUtils. A RESULT_OK return
 * from a child started with request code 101 or 102, or any UpdateGroupEvent on the event bus,
 * runs the detail fetch again, which rebuilds the grid from scratch. mGroupLeader, set only by
 * that fetch, decides which rows and tiles the current user sees and which screen each tap opens.
 */
package com.belsario.chat.android.easeui.modules.group;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.iielse.switchbutton.SwitchView;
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
import com.belsario.chat.android.easeui.adapter.GroupDetailAdapter;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.GroupDetailEntity;
import com.belsario.chat.android.easeui.model.GroupDetailResponse;
import com.belsario.chat.android.easeui.model.GroupExitResponse;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.model.TopContactResponse;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.NewSearchLocalActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.utils.ScreenUtil;
import com.belsario.chat.android.model.ClearMessageEvent;
import com.belsario.chat.android.model.UpdateGroupEvent;
import com.belsario.chat.android.utils.SpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 群聊详情
 */
public class GroupDetailActivity extends EaseBaseActivity implements TopContactClick {
    private TextView                  tv_title_group;
    private TextView                  tv_name_group;
    private RelativeLayout            rl_change_group;
    private RelativeLayout            rl_out_group;
    /**
     * Grid adapter over mList. It is handed the leader id after every successful fetch, and taps
     * on its tiles come back to onTopItemClick.
     */
    private GroupDetailAdapter        mAdapter;
    /**
     * Group id read from the intent extra "name". It is the key for every request, every local
     * DataUtils lookup and every child screen started here.
     */
    private String                    mGroupId;
    /**
     * Tiles shown in the grid. Each successful fetch clears and refills it: real members first,
     * then a placeholder with user id "empty", and for the leader a second one with "empty2".
     */
    private List<UserEntity>          mList;
    private RelativeLayout            rl_clear_messages;
    private RelativeLayout            rl_group_qrcode;
    private RelativeLayout            rl_show_more;
    /**
     * Full member list, assigned only when the current user is the leader. It is passed to the
     * leader-change and member-removal screens, and no other path in this class sets it.
     */
    private List<UserEntity>          mGroupLeaderList;
    private String                    mGroupName;
    /**
     * Leader user id from the last fetch, and null before the first response. Comparing the
     * current user name against null with equals gives false, so leader-only taps do nothing until
     * data arrives.
     */
    private String                    mGroupLeader;
    /**
     * Member count from the last fetch. It is reset to 0 on each fetch and stays 0 when the users
     * list is null or empty.
     */
    private int                       groupSize;
    /**
     * Last detail payload received. The QR-code click reads the avatar from it.
     */
    private GroupDetailEntity         groupDetailEntity;
    private RelativeLayout            rl_exit_group;
    private RelativeLayout            rl_group_name;
    private RelativeLayout            rl_chat_record;
    /**
     * Switch for pinning this group to the top of the chat list.
     */
    private SwitchView iv_chat_next;
    private RecyclerView              rv_group_member;
    /**
     * Switch for muting notifications from this group.
     */
    private SwitchView                iv_chat_disturb;

    /**
     * Binds the views, scales the fonts, sets both switches from stored lists, wires every click
     * handler and the grid, and then starts the first detail fetch. The order matters:
     * initTextSize reads tv_name_group and tv_title_group, so it must run after those fields are
     * assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_group_detail);
        // Registration lets RefreshMessage receive UpdateGroupEvent. onDestroy undoes it, so the
        // activity is not held by the bus after it closes.
        EventBus.getDefault().register(this);
        mGroupId = getIntent().getStringExtra("name");
        tv_title_group = (TextView) findViewById(R.id.tv_title_group);
        rv_group_member = (RecyclerView) findViewById(R.id.rv_group_member);
        tv_name_group = (TextView) findViewById(R.id.tv_name_group);
        rl_out_group = (RelativeLayout) findViewById(R.id.rl_out_group);
        rl_group_name = (RelativeLayout) findViewById(R.id.rl_group_name);
        rl_group_qrcode = (RelativeLayout) findViewById(R.id.rl_group_qrcode);
        rl_exit_group = (RelativeLayout) findViewById(R.id.rl_exit_group);

        rl_show_more = (RelativeLayout) findViewById(R.id.rl_show_more);
        iv_chat_next = (SwitchView) findViewById(R.id.iv_chat_next);
        rl_chat_record = (RelativeLayout) findViewById(R.id.rl_chat_record);
        rl_change_group = (RelativeLayout) findViewById(R.id.rl_change_group);
        iv_chat_disturb = (SwitchView) findViewById(R.id.iv_chat_disturb);

        // Runs only after tv_title_group and tv_name_group are assigned above, because
        // initTextSize calls setTextSize on both fields.
        initTextSize();

        // Both switches start from locally stored lists, not from the server, so they show the
        // user's earlier choice before any network reply.
        if (DataUtils.topInTopList(mGroupId,this)) {
            iv_chat_next.toggleSwitch(true);
        }else {
            iv_chat_next.toggleSwitch(false);
        }
        if (DataUtils.disturbInDisturbList(mGroupId,this)) {
            iv_chat_disturb.toggleSwitch(true);
        }else {
            iv_chat_disturb.toggleSwitch(false);
        }

        // Opens the local history search for this group, passing the group id as chatKey with the
        // same chatType "4" that the pin and mute requests send.
        rl_chat_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupDetailActivity.this, NewSearchLocalActivity.class);
                intent.putExtra("chatKey", mGroupId);
                intent.putExtra("chatType", "4");
                startActivity(intent);
            }
        });
        // Each handler moves the switch itself and then posts the new state as "1" or "0". The
        // stored pin list changes only when topContact gets code 200 back.
        iv_chat_next.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                topContact("1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                topContact("0");
            }
        });
        // Same pattern as the pin switch. disturbContact updates the stored mute list only on a
        // 200 response.
        iv_chat_disturb.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                view.toggleSwitch(true);
                disturbContact("1");
            }

            @Override
            public void toggleToOff(SwitchView view) {
                view.toggleSwitch(false);
                disturbContact("0");
            }
        });

        // Both rows start hidden. The fetch shows show-more only when there are more members than
        // tiles, and nothing in this class makes the clear-history row visible again.
        rl_show_more.setVisibility(View.GONE);
        rl_clear_messages = (RelativeLayout) findViewById(R.id.rl_clear_messages);
        rl_clear_messages.setVisibility(View.GONE);
        findViewById(R.id.iv_group_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mList = new ArrayList<>();
        // Five columns fit the tile caps in getGroupDetail. A non-leader gets 19 members plus one
        // add tile, a leader gets 18 plus two tiles, and both come to 20 tiles, which is four full
        // rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        // The activity is passed as the TopContactClick, so a tile tap arrives in onTopItemClick
        // as a position in mList. The adapter also gets the layout manager.
        mAdapter = new GroupDetailAdapter(this, mList, this, gridLayoutManager);
        // Spacing of 16dp between tiles, converted to pixels for SpaceItemDecoration.
        rv_group_member.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dp2px(this,16)));
        rv_group_member.setLayoutManager(gridLayoutManager);
        rv_group_member.setAdapter(mAdapter);
        // First fetch. The grid stays empty until the response arrives.
        getGroupDetail();

        rl_out_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A leader may not just leave. They get a dialog that leads to choosing a new
                // leader, while other members confirm and leave directly.
                if (SpTools.getString(GroupDetailActivity.this, SpKey.USERNAME).equals(mGroupLeader)) {
                    exitLeaderGroupDialog();
                }else {
                    exitGroupDialog();
                }
            }
        });

        rl_change_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isExit false means only the leader changes and the user stays. Request code 101
                // makes a RESULT_OK return reload the details.
                Intent intent = new Intent(GroupDetailActivity.this, NewGroupLeaderActivity.class);
                intent.putExtra("leaderList", (Serializable) mGroupLeaderList);
                intent.putExtra("isExit", false);
                intent.putExtra("groupId",mGroupId);
                startActivityForResult(intent,101);
            }
        });

        rl_show_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full member list for this group. A RESULT_OK return re-fetches through
                // request code 101.
                Intent intent = new Intent(GroupDetailActivity.this, GroupMembersActivity.class);
                intent.putExtra("name", mGroupId);
                startActivityForResult(intent, 101);
            }
        });

        rl_clear_messages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearMessageDialog();
            }
        });

        rl_group_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the name, id, size and avatar held from the last successful fetch to the
                // QR-code screen.
                if (groupDetailEntity == null) {
                    return;
                }
                Intent intent = new Intent(GroupDetailActivity.this,GroupQrCodeActivity.class);
                intent.putExtra("groupName",mGroupName);
                intent.putExtra("groupId",mGroupId);
                intent.putExtra("groupSize",groupSize);
                intent.putExtra("groupAvatar",groupDetailEntity.getAvatar());
                startActivity(intent);
            }
        });

        rl_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the leader can rename. For anyone else the tap does nothing. Code 101
                // reloads the details, so the new name shows on return.
                if (SpTools.getString(GroupDetailActivity.this, SpKey.USERNAME).equals(mGroupLeader)) {
                    Intent intent = new Intent(GroupDetailActivity.this,GroupEditActivity.class);
                    intent.putExtra("groupName",mGroupName);
                    intent.putExtra("groupId",mGroupId);
                    startActivityForResult(intent,101);
                }
            }
        });

        rl_exit_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dissolving is leader-only. For others the tap does nothing, and the fetch also
                // hides this row for them.
                if (SpTools.getString(GroupDetailActivity.this, SpKey.USERNAME).equals(mGroupLeader)) {
                    dissolveGroupDialog();
                }
            }
        });
    }

    /**
     * Sets each label's size from FontControlUtils.setControlFontSize with a base value: 18 for
     * the title, 15 for show-more, 16 for the rest. COMPLEX_UNIT_PX makes the returned value count
     * as raw pixels.
     */
    private void initTextSize() {
        TextView tv_tip_group1 = (TextView) findViewById(R.id.tv_tip_group1);
        TextView tv_tip_group2 = (TextView) findViewById(R.id.tv_tip_group2);
        TextView tv_tip_group3 = (TextView) findViewById(R.id.tv_tip_group3);
        TextView tv_tip_group4 = (TextView) findViewById(R.id.tv_tip_group4);
        TextView tv_tip_group5 = (TextView) findViewById(R.id.tv_tip_group5);
        TextView tv_exit_tip = (TextView) findViewById(R.id.tv_exit_tip);
        TextView tv_tip_exit = (TextView) findViewById(R.id.tv_tip_exit);
        TextView tv_tip_change = (TextView) findViewById(R.id.tv_tip_change);
        TextView tv_qrcode_title = (TextView) findViewById(R.id.tv_qrcode_title);
        TextView tv_show_more = (TextView) findViewById(R.id.tv_show_more);
        tv_show_more.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 15f));
        tv_qrcode_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_exit.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_exit_tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_group1.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_group2.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_group3.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_group4.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_group5.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_tip_change.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_name_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 16f));
        tv_title_group.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18f));
    }

    /**
     * Unregisters from the event bus, matching the registration in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any UpdateGroupEvent posted anywhere reloads this screen. The event's contents are not read.
     */
    @Subscriber
    public void RefreshMessage(UpdateGroupEvent updateGroupEvent) {
        getGroupDetail();
    }

    /**
     * Confirmation before dissolving. Only the positive button sends the request; cancel and a tap
     * outside just close the dialog.
     */
    private void dissolveGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解散群聊");
        builder.setMessage("即将解散群聊\"" + mGroupName + "\"");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dissolveGroupRequest();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Exit confirmation for the leader. The positive button sends no request. It opens
     * NewGroupLeaderActivity with isExit true and the full member list, using startActivity
     * without a result code, so this screen does not refresh on return.
     */
    private void exitLeaderGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出群聊");
        builder.setMessage("即将退出群聊\"" + mGroupName + "\"并委任新群主");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(GroupDetailActivity.this, NewGroupLeaderActivity.class);
                intent.putExtra("leaderList", (Serializable) mGroupLeaderList);
                intent.putExtra("isExit", true);
                intent.putExtra("groupId", mGroupId);
                startActivity(intent);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Exit confirmation for an ordinary member. The positive button calls exitGroupRequest.
     */
    private void exitGroupDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("退出群聊");
        builder.setMessage("即将退出群聊\"" + mGroupName + "\"");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                exitGroupRequest();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Clearing history is local only and sends no request. It deletes stored messages for the
     * group, updates the group's entry in the message list, and posts ClearMessageEvent so other
     * listeners can refresh. The success toast is shown before this work runs.
     */
    private void showClearMessageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("清空聊天记录");
        builder.setMessage("确定删除群的聊天记录吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Toast.makeText(GroupDetailActivity.this, "清除成功", Toast.LENGTH_SHORT).show();
                DataUtils.removeMessages(GroupDetailActivity.this, mGroupId);
                DataUtils.modifyMessageList(mGroupId, GroupDetailActivity.this);
                EventBus.getDefault().post(new ClearMessageEvent());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Posts the mute state for this group with the current user id, token header, chatType "4" and
     * the group as chatKey. The request is tagged with this activity.
     */
    private void disturbContact(final String isDisturb) {
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.DISTURB_CHAT)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("isDisturb", isDisturb)
                .params("chatType","4")
                .params("chatKey",mGroupId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    TopContactResponse topContactResponse = gson.fromJson(response.body(),TopContactResponse.class);
                    // The local list changes only on code 200: the group is added to the mute list
                    // for "1" and removed for "0". A body that fails to parse is caught and its
                    // stack trace printed.
                    if (200 == topContactResponse.getCode()) {
                        if ("1".equals(isDisturb)) {
                            DataUtils.disturbMessageList(mGroupId,GroupDetailActivity.this);
                        }else {
                            DataUtils.cancelDisturbMessageList(mGroupId,GroupDetailActivity.this);
                        }
                    } else {
                        iv_chat_disturb.toggleSwitch(!"1".equals(isDisturb));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iv_chat_disturb.toggleSwitch(!"1".equals(isDisturb));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                iv_chat_disturb.toggleSwitch(!"1".equals(isDisturb));
            }
        });
    }

    /**
     * Same request shape as disturbContact, sending isTop instead of isDisturb, for pinning the
     * group.
     */
    private void topContact(final String isTop) {
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.TOP_CONTACT)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("isTop", isTop)
                .params("chatType","4")
                .params("chatKey",mGroupId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    TopContactResponse topContactResponse = gson.fromJson(response.body(),TopContactResponse.class);
                    // On code 200, "1" moves the group into the local pinned list and "0" takes it
                    // out. Other codes leave local data as it was.
                    if (200 == topContactResponse.getCode()) {
                        if ("1".equals(isTop)) {
                            DataUtils.topUnreadMessageList(mGroupId,GroupDetailActivity.this);
                        }else {
                            DataUtils.cancelTopUnreadMessageList(mGroupId,GroupDetailActivity.this);
                        }
                    } else {
                        iv_chat_next.toggleSwitch(!"1".equals(isTop));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    iv_chat_next.toggleSwitch(!"1".equals(isTop));
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                iv_chat_next.toggleSwitch(!"1".equals(isTop));
            }
        });
    }

    /**
     * Asks the server to dissolve the group for the current user, authorised by the stored token.
     */
    private void dissolveGroupRequest() {
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.DISSOLVE_GROUP;
        String userName = SpTools.getString(this, SpKey.USERNAME);
        OkGo.<String>post(url)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("groupId", mGroupId)
                .params("userId", userName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            GroupExitResponse groupExitResponse = gson.fromJson(response.body(), GroupExitResponse.class);
                            groupExitResponse.getCode();
                            // The decision rests on isSuccess. On success, local messages and the
                            // conversation for the group are deleted before leaving for home.
                            // Otherwise the server's message is shown as a toast. Exceptions while
                            // parsing are caught and a short toast is shown.
                            if (groupExitResponse.isSuccess()) {
                                Toast.makeText(GroupDetailActivity.this, "解散成功", Toast.LENGTH_SHORT).show();
                                DataUtils.removeMessages(GroupDetailActivity.this, mGroupId);
                                DataUtils.deleteTargetConversation(GroupDetailActivity.this, mGroupId);
                                goBackHome();
                            } else {
                                Toast.makeText(GroupDetailActivity.this, groupExitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GroupDetailActivity.this, "解散请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("----", "onError: ");
                    }
                });
    }

    /**
     * Removes the current user from the group, sending messageType "4", method "5" and the user as
     * sender along with the group id.
     */
    private void exitGroupRequest() {
        String url = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
        String userName = SpTools.getString(this, SpKey.USERNAME);
        OkGo.<String>post(url)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("messageType", "4")
                .params("groupId", mGroupId)
                .params("method", "5")
                .params("sender", userName)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            GroupExitResponse groupExitResponse = gson.fromJson(response.body(), GroupExitResponse.class);
                            groupExitResponse.getCode();
                            // Handles the result like dissolveGroupRequest: on success it clears
                            // local messages and the conversation, then goes home; otherwise it
                            // toasts the server message.
                            if (groupExitResponse.isSuccess()) {
                                Toast.makeText(GroupDetailActivity.this, "退出成功", Toast.LENGTH_SHORT).show();
                                DataUtils.removeMessages(GroupDetailActivity.this, mGroupId);
                                DataUtils.deleteTargetConversation(GroupDetailActivity.this, mGroupId);
                                goBackHome();
                            } else {
                                Toast.makeText(GroupDetailActivity.this, groupExitResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(GroupDetailActivity.this, "退出请求异常", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * Looks up the home activity by its fully qualified name at run time instead of a class
     * literal, starts it, and finishes this screen. A ClassNotFoundException only prints its stack
     * trace.
     */
    private void goBackHome() {
        Class<?> aClass = null;
        try {
            aClass = Class.forName("com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Intent homeIntent = new Intent(this, aClass);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Loads group detail for the current user and rebuilds every data-driven part of the screen.
     * It runs on first show, after child screens return RESULT_OK, and on UpdateGroupEvent.
     */
    private void getGroupDetail() {
        PostRequest<String> request = OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GROUP_DETAIL)
                .tag(this)
                .headers(new HttpHeaders("Authorization", SpTools.getString(this, SpKey.TOKEN)))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("groupId", mGroupId);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // The list is cleared before parsing, so each reload starts empty and never
                    // shows a member twice.
                    mList.clear();
                    Gson gson = new Gson();
                    GroupDetailResponse groupDetailResponse = gson.fromJson(response.body(), GroupDetailResponse.class);
                    // Only code 200 updates the screen. Any other code sends the user to the home
                    // screen.
                    if (groupDetailResponse.getCode() == 200) {
                        groupDetailEntity = groupDetailResponse.getData();
                        if (groupDetailEntity != null) {
                            // Show-more is hidden again on every reload, so a group that has
                            // shrunk below the cap loses the row.
                            rl_show_more.setVisibility(View.GONE);
                            String bmys = groupDetailEntity.getBmys();
                            mGroupName = groupDetailEntity.getName();
                            mGroupLeader = groupDetailEntity.getGroupLeader();
                            // The count starts at 0 on each reload. The title changes only when at
                            // least one user is returned, otherwise it keeps its previous text.
                            groupSize = 0;
                            if (groupDetailEntity.getUsers() != null && groupDetailEntity.getUsers().size() > 0) {
                                groupSize = groupDetailEntity.getUsers().size();
                                tv_title_group.setText("聊天信息("+groupSize+")");
                            }
                            // Row rules, where rl_out_group is the exit row and rl_exit_group the
                            // dissolve row. A leader whose bmys contains "QY" has both hidden and
                            // change-leader shown. Any other leader has dissolve and change-leader
                            // shown, and exit is left as it was. A non-leader has exit hidden only
                            // with "QY", and dissolve and change-leader always hidden.
                            if (SpTools.getString(GroupDetailActivity.this, SpKey.USERNAME).equals(mGroupLeader)) {
                                if (bmys != null && bmys.contains("QY")) {
                                    rl_exit_group.setVisibility(View.GONE);
                                    rl_out_group.setVisibility(View.GONE);
                                    rl_change_group.setVisibility(View.VISIBLE);
                                }else {
                                    rl_exit_group.setVisibility(View.VISIBLE);
                                    rl_change_group.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (bmys != null && bmys.contains("QY")) {
                                    rl_out_group.setVisibility(View.GONE);
                                }
                                rl_exit_group.setVisibility(View.GONE);
                                rl_change_group.setVisibility(View.GONE);
                            }
                            // Writes the current group name into the stored message list, so the
                            // conversation entry matches the server.
                            DataUtils.modifyGroupNameInMessageList(mGroupId, GroupDetailActivity.this, mGroupName);

                            // The name goes through EaseSmileUtils.getSmiledText and is set as a
                            // spannable, so any spans that call adds are kept.
                            Spannable span = EaseSmileUtils.getSmiledText(GroupDetailActivity.this, groupDetailEntity.getName());
                            // 设置内容
                            tv_name_group.setText(span, TextView.BufferType.SPANNABLE);

                            // Caches the group locally as a LocalUser, with the group id as user
                            // id, its name as xm, its avatar and its member count.
                            LocalUser localUser = new LocalUser();
                            localUser.setUserId(groupDetailEntity.getGroupId());
                            localUser.setXm(groupDetailEntity.getName());
                            localUser.setAvatar(groupDetailEntity.getAvatar());
                            localUser.setGroupNum(groupSize);
                            DataUtils.updateLocalUser(GroupDetailActivity.this, localUser);
                            List<UserEntity> users = groupDetailResponse.getData().getUsers();
                            // Caps the number of member tiles: 19 for members, 18 for the leader,
                            // who gets one more placeholder. For example, a leader of a 25-member
                            // group gets users 0 to 17, the show-more row, and then "empty" and
                            // "empty2", which makes 20 tiles.
                            int count = 19;
                            if (SpTools.getString(GroupDetailActivity.this, SpKey.USERNAME).equals(mGroupLeader)) {
                                count = 18;
                                // The leader's list keeps every member, not just those shown, so
                                // the leader-change and removal screens see the whole group.
                                mGroupLeaderList = groupDetailResponse.getData().getUsers();
                            }
                            if (users != null) {
                                if (users.size() <= count) {
                                    mList.addAll(users);
                                } else {
                                    rl_show_more.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < count; i++) {
                                        mList.add(users.get(i));
                                    }
                                }
                            }
                        }

//这里是群聊详情头部的群成员列表中加号宫格
                        UserEntity empty = new UserEntity();
                        // Adding this placeholder after the null check means the grid always ends
                        // with the add tile after a 200 response, even when data is null.
                        // onTopItemClick recognises it by the id "empty".
                        empty.setUserId("empty");
                        mList.add(empty);

                        // A second placeholder is added only for the leader. onTopItemClick sends
                        // it to the removal screen.
                        if (SpTools.getString(GroupDetailActivity.this, SpKey.USERNAME).equals(mGroupLeader)) {
                            UserEntity empty2 = new UserEntity();
                            empty2.setUserId("empty2");
                            mList.add(empty2);
                        }

                        // Hands over the leader id before notifyDataSetChanged, so the redraw uses
                        // the current leader and list.
                        mAdapter.setLeader(mGroupLeader);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        goBackHome();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
            }
        });
    }

    /**
     * 子页面返回成功后刷新群详情
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK return from any child started with 101 (add member, rename, change leader,
        // full member list) or 102 (remove members) reloads the details. Other results leave the
        // screen as it is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                getGroupDetail();
            }
        }
        if (resultCode == RESULT_OK) {
            if (requestCode == 102) {
                getGroupDetail();
            }
        }
    }

    /**
     * position indexes mList. The two placeholder ids choose the add or remove screen, and any
     * other id opens that user's contact details. Adding uses type "1" and request code 101,
     * removal gets the full member list and code 102, and both reload the group on RESULT_OK.
     */
    @Override
    public void onTopItemClick(int position) {
        String userId = mList.get(position).getUserId();
        if (userId.equals("empty")) {
            Intent intent = new Intent(GroupDetailActivity.this, GroupCreateActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("groupId", mGroupId);
            startActivityForResult(intent, 101);
        } else if (userId.equals("empty2")) {//群主踢人
            Intent intent = new Intent(GroupDetailActivity.this, RemovePeopleActivity.class);
            intent.putExtra("groupId", mGroupId);
            intent.putExtra("removeList", (Serializable) mGroupLeaderList);
            startActivityForResult(intent, 102);
        } else {
            Intent intent = new Intent(GroupDetailActivity.this, ContactDetailActivity.class);
            intent.putExtra("name", userId);
            startActivity(intent);
        }
    }
}
