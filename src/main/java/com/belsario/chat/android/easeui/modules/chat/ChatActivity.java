/*
 * Hosts one chat screen, either a one-to-one chat, a group chat (chatType 4) or the file transfer
 * assistant (the peer id equals the signed-in user's own id). initData reads the launch Intent,
 * mirrors the conversation id, chat key, message id and group flag into SpTools preferences for
 * other screens to read, and builds the EaseChatFragment. It then sets the title, first from the
 * local user cache and later from the network. Title-bar clicks, hardware back and EventBus events
 * change the title, clear the list or leave the screen. Leaving through goBackHome and onDestroy
 * both blank the shared chat key and message id.
 */
package com.belsario.chat.android.easeui.modules.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.interfaces.NoticeChangeInterface;
import com.belsario.chat.android.easeui.model.GroupDetailEntity;
import com.belsario.chat.android.easeui.model.GroupDetailResponse;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.model.ChatKeyResponse;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.FileAssDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntityResponse;
import com.belsario.chat.android.easeui.modules.group.GroupDetailActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.easeui.utils.EaseSmileUtils;
import com.belsario.chat.android.easeui.utils.FontControlUtils;
import com.belsario.chat.android.easeui.widget.EaseTitleBar;
import com.belsario.chat.android.model.ClearMessageEvent;
import com.belsario.chat.android.model.UpdateTitleEvent;
import com.belsario.chat.android.utils.SpTools;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 聊天
 */
public class ChatActivity extends EaseBaseActivity implements NoticeChangeInterface, EaseTitleBar.OnBackPressListener,
        EaseTitleBar.OnRightClickListener, View.OnClickListener {

    private TextView tv_chat_name;
    private ImageView iv_more;
    private ImageView iv_chat_back;
    /**
     * Created once in initChatFragment. It is used by the back handlers, the EventBus subscribers,
     * onActivityResult and the group-detail worker thread, all of which expect it to be set
     * already.
     */
    private EaseChatFragment fragment;
    private String toChatId;
    private String jumpType;
    /**
     * Comes from the Intent when present. Otherwise it is filled in later by getChatKeyRequest or
     * getUserData. For groups it is also the key for looking up the cached LocalUser.
     */
    private String chatKey;
    /**
     * Value 4 selects group behaviour everywhere in this class. A missing extra defaults to 3,
     * which the more button treats as a contact chat.
     */
    private int chatType;
    private String chatReceiver;
    private String messageId;
    /**
     * Holds the bare title text without the member count. It can still be null when
     * setTitleBarRight first runs if the local cache has no entry.
     */
    private String toChatUserName;
    private String conversationId;
    private String historyMsgId;
    private String recommendId;
    private String recommendName;
    private String recommendPic;

    /**
     * Set once in initData. When true, the network lookups are skipped, the title is never changed
     * by events and back always just finishes.
     */
    private boolean isFileAssistant = false;//是否为文件传输助手

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration makes the @Subscriber methods ClearMessages and RefreshMessage receive
        // events. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // The layout must be set before initData, because initData calls findViewById.
        setContentView(R.layout.activity_chat);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The order matters: Intent extras and preferences are written first, then the views are
     * found, then the title source is chosen, and only then are the fragment and title bar built.
     * The async requests started here finish after initChatFragment has already run.
     */
    private void initData() {
        conversationId = getIntent().getStringExtra("conversationId");
        // Written unconditionally, so a null extra also replaces any earlier stored value.
        SpTools.putString(this, SpKey.CONVERSATIONID, conversationId);
        chatType = getIntent().getIntExtra("chatType", 3);
        // Other screens read TYPE_GROUP to tell a group chat from a single chat; it is set
        // explicitly either way so a stale value from a previous chat is not kept.
        if (4 == chatType) {
            SpTools.putBoolean(this, SpKey.TYPE_GROUP, true);
        } else {
            SpTools.putBoolean(this, SpKey.TYPE_GROUP, false);
        }
        historyMsgId = getIntent().getStringExtra("historyId");
        chatReceiver = getIntent().getStringExtra("chatUser");
        toChatId = getIntent().getStringExtra("toChatId");
        messageId = getIntent().getStringExtra("messageId");
        // A null or empty messageId leaves the stored MESSAGE_ID untouched. goBackHome and
        // onDestroy reset it to an empty string.
        if (messageId != null && !messageId.isEmpty())
            SpTools.putString(this, SpKey.MESSAGE_ID, messageId);
        chatKey = getIntent().getStringExtra("chatKey");
        recommendId = getIntent().getStringExtra("recommendId");
        recommendName = getIntent().getStringExtra("recommendName");
        recommendPic = getIntent().getStringExtra("recommendPic");
        jumpType = getIntent().getStringExtra("jumpType");

        iv_chat_back = findViewById(R.id.iv_chat_back);
        iv_more = findViewById(R.id.iv_more);
        tv_chat_name = findViewById(R.id.tv_chat_name);
        // The 18 passed in is scaled by FontControlUtils, and the result is applied in raw pixels.
        tv_chat_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontControlUtils.setControlFontSize(this, 18));
        // Chatting with one's own account id means the file transfer assistant. That path makes no
        // network calls and stores the Intent's chatKey as given.
        if (SpTools.getString(this, SpKey.USERNAME).equals(toChatId)) {
            toChatUserName = "文件传输助手";
            isFileAssistant = true;
            SpTools.putString(this, SpKey.CHATKEY, chatKey);
        } else {
            isFileAssistant = false;
            LocalUser localUser = null;
            // Group chats look up the cache by chatKey and single chats by toChatId. Either way a
            // server request is also started, so a cached name shows first and is later replaced.
            if (chatType == 4) {
                localUser = DataUtils.getTargetLocalUser(ChatActivity.this, chatKey);
                getGroupDetail();
            } else {
                localUser = DataUtils.getTargetLocalUser(ChatActivity.this, toChatId);
                getUserData();
            }
            if (localUser != null) {
                toChatUserName = localUser.getXm();
            }
            // With no chat key in the Intent, the key is fetched from the server. Until that reply
            // arrives, the preference keeps whatever value it held before.
            if (chatKey != null && !chatKey.isEmpty())
                SpTools.putString(this, SpKey.CHATKEY, chatKey);
            else {
                getChatKeyRequest();
            }
        }
        initChatFragment();
        // This runs after initChatFragment, so the fragment exists before the back and more
        // listeners that call into it can fire.
        setTitleBarRight();
    }

    /**
     * 获取群组信息
     */
    private void getGroupDetail() {
        // The endpoint is the base URL kept in preferences plus the GROUP_DETAIL path. The token
        // from preferences is sent as the Authorization header.
        String groupDetailUrl = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.GROUP_DETAIL;
        String token = SpTools.getString(this, SpKey.TOKEN);
        OkGo.<String>post(groupDetailUrl).tag(this)
                .headers("Authorization", token)
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("groupId", toChatId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            // Any parse failure or null field lands in the empty catch below, so
                            // the title stays as set from the cache.
                            GroupDetailEntity groupDetailEntity = gson.fromJson(response.body(), GroupDetailResponse.class).getData();
                            if (groupDetailEntity != null) {
                                // The new group name is also written into the message list entry,
                                // so the conversation list matches the title.
                                DataUtils.modifyGroupNameInMessageList(toChatId, ChatActivity.this, groupDetailEntity.getName());
                                toChatUserName = groupDetailEntity.getName();
                                String bmys = groupDetailEntity.getBmys();
                                List<UserEntity> users = groupDetailEntity.getUsers();
                                // The title gets the member count appended. For example, a group
                                // named Team with 5 users shows "Team(5)".
                                if (users != null && users.size() > 0) {
                                    updateToChatName(toChatUserName + "(" + users.size() + ")");

                                    final List<UserEntity> finalUsers = users;
                                    final int finalGroupSize = users.size();
                                    final String finalBmys = bmys;
                                    // The cache rewrite runs on a new thread after a 1000 ms
                                    // sleep. The list refresh is posted back with runOnUiThread,
                                    // because view updates must happen on the main thread.
                                    new Thread(new Runnable() {
                                        public void run() {
                                            try {
                                                Thread.sleep(1000);
                                                List<LocalUser> localUsers = new ArrayList<>();
                                                ArrayList<UserEntity> contactUsers = new ArrayList<>();
                                                // Each member goes into two lists: contactUsers
                                                // feeds the group contact file used for nickname
                                                // display, and localUsers feeds the LocalUser cache
                                                // without a chat key.
                                                for (int i = 0; i < finalUsers.size(); i++) {
                                                    UserEntity user = finalUsers.get(i);
                                                    //用户信息需要放到通讯录文件中用作昵称显示
                                                    contactUsers.add(user);
                                                    LocalUser localUser = new LocalUser();
                                                    localUser.setUserId(user.getUserId());
                                                    localUser.setXm(user.getXm());
                                                    localUser.setAvatar(user.getAvatar());
                                                    //不需要chatKey，只需要通过userId查询chatKey即可
                                                    localUsers.add(localUser);
                                                }
                                                //群聊需要把所有人写入缓存文件，用作群组信息查询
                                                DataUtils.writeGroupContactFriendsToFile(contactUsers, ChatActivity.this);
                                                //群组本身也作为一条本地用户写入
                                                LocalUser groupUser = new LocalUser();
                                                // The group itself is cached as a LocalUser holding
                                                // its member count. onActivityResult later reads
                                                // this entry to rebuild the "name(count)" title.
                                                groupUser.setUserId(groupDetailEntity.getGroupId());
                                                groupUser.setXm(groupDetailEntity.getName());
                                                groupUser.setAvatar(groupDetailEntity.getAvatar());
                                                groupUser.setGroupNum(finalGroupSize);
                                                //同上，只需要通过userId查询chatKey即可
                                                localUsers.add(groupUser);
                                                boolean result = false;
                                                //bmys中存在QY字样时全量更新
                                                if (finalBmys != null && finalBmys.contains("QY"))
                                                    result = DataUtils.updateLocalUserListAll(ChatActivity.this, localUsers);
                                                else
                                                    result = DataUtils.updateLocalUserList(ChatActivity.this, localUsers);
                                                // When the update succeeds, the message list redraws
                                                // so sender names and avatars come from the new
                                                // cache. When it fails, the whole local user cache
                                                // is cleared instead.
                                                if (result) {
                                                    runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            fragment.chatLayout.getChatMessageListLayout().notifyDataSetChanged();
                                                        }
                                                    });
                                                } else {
                                                    DataUtils.clearLocalUser(ChatActivity.this);
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                    }).start();
                                } else {
                                    // A group with a null or empty user list shows its name with
                                    // no count.
                                    updateToChatName(toChatUserName);
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取用户数据
     */
    private void getUserData() {
        // Fetches the peer's profile and chat key, stores them in the LocalUser cache and sets the
        // title. Any failure inside onSuccess is swallowed, leaving the cached title.
        String userInfoUrl = SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.USER_TARGET_INFO;
        String token = SpTools.getString(this, SpKey.TOKEN);
        OkGo.<String>post(userInfoUrl).tag(this)
                .headers("Authorization", token)
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("targetUserId", toChatId)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            UserEntityResponse responses = gson.fromJson(response.body(), UserEntityResponse.class);
                            // The server's key replaces the chatKey field. It is also saved on the
                            // cached user below, but here it is not written to the CHATKEY
                            // preference.
                            chatKey = responses.getData().getChatKey();
                            UserEntity user = responses.getData().getUser();
                            LocalUser localUser = DataUtils.getTargetLocalUser(ChatActivity.this, user.getUserId());
                            // Both branches set the same four fields and persist through
                            // updateLocalUser. The only difference is whether an existing cached
                            // record or a new one is written.
                            if (localUser == null) {
                                localUser = new LocalUser();
                                localUser.setUserId(user.getUserId());
                                localUser.setXm(user.getXm());
                                localUser.setAvatar(user.getAvatar());
                                localUser.setChatKey(chatKey);
                                DataUtils.updateLocalUser(ChatActivity.this, localUser);
                            } else {
                                localUser.setUserId(user.getUserId());
                                localUser.setXm(user.getXm());
                                localUser.setAvatar(user.getAvatar());
                                localUser.setChatKey(chatKey);
                                DataUtils.updateLocalUser(ChatActivity.this, localUser);
                            }
                            toChatUserName = user.getXm();
                            updateToChatName(toChatUserName);
                        } catch (Exception ex) {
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
     * 初始化聊天Fragment，传入聊天参数
     */
    private void initChatFragment() {
        // Multi-choose mode is reset so every back handler starts out in normal mode for this
        // fragment.
        SpTools.putBoolean(this, SpKey.MULTICHOOSE, false);
        fragment = new EaseChatFragment();
        Bundle args = new Bundle();
        // The fragment reads these keys. The recommend extras are added only when non-null, so a
        // missing key means no recommendation.
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        args.putString("historyId", historyMsgId);
        args.putString("toChatId", toChatId);
        if (recommendId != null) {
            args.putString("recommendId", recommendId);
        }
        if (recommendName != null) {
            args.putString("recommendName", recommendName);
        }
        if (recommendPic != null) {
            args.putString("recommendPic", recommendPic);
        }
        fragment.setArguments(args);
        // The fragment replaces whatever is in fl_fragment, tagged "chat"; commit is asynchronous,
        // so the fragment's views are not ready right away.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, fragment, "chat").commit();
    }

    /**
     * 返回首页
     */
    private void goBackHome() {
        // Blanking the shared chat key and message id here, and again in onDestroy, keeps a later
        // screen from picking up this chat's values.
        SpTools.putString(this, SpKey.CHATKEY, "");
        SpTools.putString(this, SpKey.MESSAGE_ID, "");
        finish();
    }

    @Override
    public void onRightClick(View view) {

    }

    /**
     * 更新聊天对象
     */
    public void updateToChatName(String toChatUserName) {
        // Both the field and the label change. Callers pass the full display text, so a group
        // title can include its count here.
        this.toChatUserName = toChatUserName;
        // EaseSmileUtils turns emoji codes in the name into image spans before display.
        Spannable span = EaseSmileUtils.getSmiledText(this, toChatUserName);
        tv_chat_name.setText(span, TextView.BufferType.SPANNABLE);
    }

    /**
     * Shows the current toChatUserName, which may be null or the cached name. It also wires the
     * back and more buttons.
     */
    private void setTitleBarRight() {
        Spannable span = EaseSmileUtils.getSmiledText(this, toChatUserName);
        tv_chat_name.setText(span, TextView.BufferType.SPANNABLE);
        iv_chat_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard();
                // Back runs in two steps. If multi-choose is on, the first press only leaves it;
                // otherwise the activity closes.
                if (SpTools.getBoolean(ChatActivity.this, SpKey.MULTICHOOSE)) {
                    SpTools.putBoolean(ChatActivity.this, SpKey.MULTICHOOSE, false);
                    fragment.exitChooseMode();
                } else {
                    // jumpType "1" and the file assistant just finish. Every other case goes
                    // through goBackHome, which also clears the stored keys.
                    if (jumpType != null && jumpType.equals("1")) {
                        finish();
                    } else {
                        if (isFileAssistant)
                            finish();
                        else
                            goBackHome();
                    }
                }
            }
        });
        iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The more button opens the file assistant detail with request code 112, or the
                // contact or group detail with 111. Any chatType other than 3 or 4 opens nothing.
                if (isFileAssistant) {
                    Intent intent = new Intent(ChatActivity.this, FileAssDetailActivity.class);
                    startActivityForResult(intent, 112);
                } else {
                    if (chatType == 3) {
                        Intent intent = new Intent(ChatActivity.this, ContactDetailActivity.class);
                        intent.putExtra("name", toChatId);
                        startActivityForResult(intent, 111);
                    }
                    if (chatType == 4) {
                        Intent intent = new Intent(ChatActivity.this, GroupDetailActivity.class);
                        intent.putExtra("name", toChatId);
                        startActivityForResult(intent, 111);
                    }
                }
            }
        });
    }

    /*********清除聊天记录***********/
    @Subscriber
    public void ClearMessages(ClearMessageEvent messageEvent) {
        // Clears only the adapter's data, in response to a posted ClearMessageEvent.
        fragment.chatLayout.getChatMessageListLayout().clearAdapterData();
    }

    /******更新组名和聊天界面标题栏******************/
    @Subscriber
    public void RefreshMessage(UpdateTitleEvent messageEvent) {
        // The event text becomes the title as given, with no member count added. The file
        // assistant title is never replaced.
        if (!isFileAssistant) {
            toChatUserName = messageEvent.getMessage();
            Spannable span = EaseSmileUtils.getSmiledText(this, toChatUserName);
            tv_chat_name.setText(span, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen reloads the fragment and rereads the title from the cache. The
        // request code, result code and data are not checked.
        fragment.initData();
        if (!isFileAssistant) {
            LocalUser localUser = null;
            // This local variable shadows the field. The field keeps the bare name, while the
            // label may show "name(count)".
            String toChatUserName = "";
            if (chatType == 4) {
                //更新群组组名称
                localUser = DataUtils.getTargetLocalUser(ChatActivity.this, chatKey);
            } else {
                localUser = DataUtils.getTargetLocalUser(ChatActivity.this, toChatId);
            }
            if (localUser != null) {
                toChatUserName = localUser.getXm();
                this.toChatUserName = toChatUserName;
                if (chatType == 4) {
                    // getGroupNum comes from the group entry written by the worker thread in
                    // getGroupDetail. For example, 12 members gives "Team(12)".
                    toChatUserName = toChatUserName + "(" + localUser.getGroupNum() + ")";
                    Spannable span = EaseSmileUtils.getSmiledText(this, toChatUserName);
                    tv_chat_name.setText(span, TextView.BufferType.SPANNABLE);
                } else {
                    Spannable span = EaseSmileUtils.getSmiledText(this, toChatUserName);
                    tv_chat_name.setText(span, TextView.BufferType.SPANNABLE);
                }
            }
        }
    }

    @Override
    public void onBackPress(View view) {
        hideSoftKeyboard();
        // The title bar's back callback repeats the back button's two-step logic.
        if (SpTools.getBoolean(ChatActivity.this, SpKey.MULTICHOOSE)) {
            SpTools.putBoolean(ChatActivity.this, SpKey.MULTICHOOSE, false);
            fragment.exitChooseMode();
        } else {
            if (jumpType != null && jumpType.equals("1")) {
                finish();
            } else {
                if (isFileAssistant)
                    finish();
                else
                    goBackHome();
            }
        }
    }

    /**
     * 点击返回时的事件处理，回到正常模式
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed by returning true, so the default back handling never runs.
        // Closing happens only through finish or goBackHome.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 返回回到正常模式
            hideSoftKeyboard();
            if (SpTools.getBoolean(ChatActivity.this, SpKey.MULTICHOOSE)) {
                SpTools.putBoolean(ChatActivity.this, SpKey.MULTICHOOSE, false);
                fragment.exitChooseMode();
            } else {
                if (jumpType != null && jumpType.equals("1")) {
                    finish();
                } else {
                    if (isFileAssistant)
                        finish();
                    else
                        goBackHome();
                }
            }
            return true;
        }
        // Every key other than back gets the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Unlike the other back paths, this click handler does not check multi-choose mode and
        // always leaves the screen.
        hideSoftKeyboard();
        if (jumpType != null && jumpType.equals("1")) {
            finish();
        } else {
            if (isFileAssistant)
                finish();
            else
                goBackHome();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the registration in onCreate. The shared keys are blanked
        // even when the activity ends without going through goBackHome.
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        SpTools.putString(this, SpKey.CHATKEY, "");
        SpTools.putString(this, SpKey.MESSAGE_ID, "");
        hideSoftKeyboard();
    }

    /////////////////////接口处理

    /**
     * 获取聊天key
     */
    private void getChatKeyRequest() {
        // Requests the chat key for sender and receiver from the CHAT_KEY endpoint. The preference
        // is set only when the reply reports success with a non-empty key.
        String domainUrl = SpTools.getString(this, UrlConstant.BASE_URL);
        String getChatKeyUrl = domainUrl + UrlConstant.CHAT_KEY;
        String username = SpTools.getString(this, SpKey.USERNAME);
        String token = SpTools.getString(this, SpKey.TOKEN);
        OkGo.<String>post(getChatKeyUrl).tag(this)
                .headers("Authorization", token)
                .params("receiver", toChatId)
                .params("sender", username)
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            ChatKeyResponse responses = gson.fromJson(response.body(), ChatKeyResponse.class);
                            responses.getCode();
                            // A failed or empty reply leaves both the chatKey field and the
                            // CHATKEY preference as they were.
                            if (responses.isSuccess()) {
                                chatKey = responses.getData().getChatKey();
                                if (chatKey != null && !chatKey.isEmpty())
                                    SpTools.putString(ChatActivity.this, SpKey.CHATKEY, chatKey);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Log.d("----", "onError: ");
                    }
                });
    }

    @Override
    public void onChatNameChanged(String name) {
        // Notice changes rename the title only outside the file assistant, through
        // updateToChatName.
        if (!isFileAssistant)
            updateToChatName(name);
    }
}
