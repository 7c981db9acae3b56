/*
 * Runs one chat screen: it reads the conversation target from fragment arguments, binds an
 * EaseChatLayout, loads history, and sends bubble clicks, long presses, extend-menu picks and
 * picker results to the matching viewer, popup or upload. Outgoing voice, image, file and
 * user-recommendation messages follow one pattern: build a Message with a random id, store it in
 * the local database marked as not received, show it, then call the server and delete the local
 * copy if that call fails. Messages posted on the default EventBus arrive in RefreshMessage, which
 * refreshes the list, marks a recall, or appends the message. Shared preferences supply the user
 * name, token, chat key, conversation type and multi-choose flag. multiChooseList holds the
 * current selection until a bottom action forwards or saves it.
 */
package com.belsario.chat.android.easeui.modules.chat;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.VersionUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.BitmapCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.customcamera.CameraActivity;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.filepicker.FileSizeUtil;
import com.belsario.chat.android.easeui.interfaces.MultiChooseClickListener;
import com.belsario.chat.android.easeui.interfaces.NoticeChangeInterface;
import com.belsario.chat.android.easeui.model.DigitalEntity;
import com.belsario.chat.android.easeui.model.DigitalResponse;
import com.belsario.chat.android.easeui.model.FWHContent;
import com.belsario.chat.android.easeui.model.GroupContentEntity;
import com.belsario.chat.android.easeui.model.InGroupResponse;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnAddMsgAttrsBeforeSendEvent;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnChatLayoutListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnChatRecordTouchListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnMenuChangeListener;
import com.belsario.chat.android.easeui.modules.chat.interfaces.OnTranslateMessageListener;
import com.belsario.chat.android.easeui.modules.chat.model.ExtraEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntity;
import com.belsario.chat.android.easeui.modules.chat.model.FileEntityResponse;
import com.belsario.chat.android.easeui.modules.chat.model.MergeContent;
import com.belsario.chat.android.easeui.modules.chat.model.MergeExtra;
import com.belsario.chat.android.easeui.modules.chat.model.QuoteEntity;
import com.belsario.chat.android.easeui.modules.chat.model.RecallEntity;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.MergeDetailActivity;
import com.belsario.chat.android.easeui.modules.digital.DigitalCardInfoActivity;
import com.belsario.chat.android.easeui.modules.digital.DigitalVisitDetailActivity;
import com.belsario.chat.android.easeui.modules.group.JoinGroupActivity;
import com.belsario.chat.android.easeui.modules.menu.EasePopupWindowHelper;
import com.belsario.chat.android.easeui.modules.menu.MenuItemBean;
import com.belsario.chat.android.easeui.ui.EaseBaiduMapActivity;
import com.belsario.chat.android.easeui.ui.base.EaseBaseFragment;
import com.belsario.chat.android.easeui.utils.AESEncrypt;
import com.belsario.chat.android.easeui.utils.ChatTimeUtils;
import com.belsario.chat.android.easeui.utils.EaseCommonUtils;
import com.belsario.chat.android.easeui.utils.QPopuWindow;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.belsario.chat.android.easeui.widget.imageviewer.ImageViewer;
import com.belsario.chat.android.easeui.widget.imageviewer.loader.GlideImageLoader;
import com.belsario.chat.android.model.LocationEvent;
import com.belsario.chat.android.model.MeetingMainEvent;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.model.OpenMeetEvent;
import com.belsario.chat.android.model.ReConnectEvent;
import com.belsario.chat.android.model.UpdateMessageEvent;
import com.belsario.chat.android.photopicker.PhotoPicker;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.chat.android.utils.selectable.SelectableOnChangeListener;
import com.belsario.chat.android.utils.selectable.SelectableTextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import okhttp3.MediaType;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * Fragment that is both the chat layout's callback target and an EventBus subscriber. Arguments
 * must be read before the view is inflated, the layout must be found before listeners are attached
 * or a recommendation is sent, and history loads only after the activity is created, so the
 * lifecycle overrides below keep that order.
 */
public class EaseChatFragment extends EaseBaseFragment implements OnChatLayoutListener,
        OnMenuChangeListener, OnAddMsgAttrsBeforeSendEvent, OnChatRecordTouchListener,
        OnTranslateMessageListener, MultiChooseClickListener {
    /**
     * Read from the "chatType" argument, 3 when absent; the value 4 makes recommendFriend send the
     * chat key as groupId with an empty receiver.
     */
    public int chatType;
    public String conversationId;
    /**
     * Peer or group id for this screen; every outgoing builder compares it with the stored user
     * name to detect a chat with oneself.
     */
    public String toChatId;
    public boolean isRoam;
    /**
     * Passed unchanged to loadHistory in initData to pick which stored conversation to show.
     */
    public String historyMsgId;
    protected File cameraFile;
    public EaseChatLayout chatLayout;
    public String messageId;
    public boolean isMessageInit;
    private static final String TAG = "EaseChatFragment";
    /**
     * The host activity, cast in onAttach; used only to push a new title when a method "10" update
     * arrives.
     */
    private NoticeChangeInterface mNoticeChangeInterface;
    /**
     * Request codes matched in onActivityResult; 11 and 12 are the video and file pickers started
     * further down.
     */
    protected static final int REQUEST_CODE_MAP = 1;

    protected static final int REQUEST_CODE_CAMERA = 2;

    protected static final int REQUEST_CODE_LOCAL = 3;
    protected static final int REQUEST_CODE_DING_MSG = 4;

    /**
     * Optional outer listener set by the host; chat errors and avatar long-clicks are forwarded to
     * it only when it is non-null.
     */
    private OnChatLayoutListener listener;

    protected static final int REQUEST_CODE_SELECT_VIDEO = 11;
    protected static final int REQUEST_CODE_SELECT_FILE = 12;
    /**
     * Set from arguments only when this screen is opened to recommend a user; a non-null id makes
     * onViewCreated send a card message for it right away.
     */
    private String recommendId;
    private String recommendName;
    private String recommendPic;
    /**
     * Messages picked in multi-choose mode, kept in ascending timestamp order by
     * onMessageMultiClick and cleared whenever multi-choose is entered from a long-press menu.
     */
    private final List<Message> multiChooseList = new ArrayList<>();

    // 接收聊天的更新消息
    @Subscriber
    public void RefreshMessage(UpdateMessageEvent event) {
        // Called by EventBus for each UpdateMessageEvent. The method code decides the path: "38"
        // reloads the whole list and "8" updates one message in place, and both return early.
        // Every other code, including "10", falls through to addNewMessage.
        Message message = event.getMessage();
        // A full reload is used here instead of appending, so the event's message is not added on
        // its own.
        if ("38".equals(message.getMethod())) {
            chatLayout.getChatMessageListLayout().refreshMessages();
            return;
        } else if ("8".equals(message.getMethod())) {
            // Method "8" is also the code that backMessage sends to the server, so this branch
            // handles a recall reaching the open chat.
            chatLayout.getChatMessageListLayout().refreshBackMessage(message);
            return;
        } else if ("10".equals(message.getMethod())) {

            // Method "10" re-reads the local contact record for toChatId and pushes its name to
            // the host title. Nothing changes if the record is missing or the host listener is
            // null.
            LocalUser targetLocalUser = DataUtils.getTargetLocalUser(getContext(), toChatId);
             if(targetLocalUser != null) {
                 if(mNoticeChangeInterface != null) {
                     // Group notices get the member count appended: a name "Team" with group
                     // number 12 becomes "Team(12)".
                     if("4".equals(message.getMessageType())) {// 若为群通知
                        String name = targetLocalUser.getXm() + "(" + targetLocalUser.getGroupNum() + ")";
                        mNoticeChangeInterface.onChatNameChanged(name);
                     } else {
                         String name = targetLocalUser.getXm();
                         mNoticeChangeInterface.onChatNameChanged(name);
                     }
                 }

             }

        }
        // Reached for every method except "38" and "8", so a method "10" event also appears as a
        // new row after the title update.
        chatLayout.addNewMessage(message);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NoticeChangeInterface; any other host makes this cast
        // throw ClassCastException during attach.
        mNoticeChangeInterface = (NoticeChangeInterface) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read here rather than in onCreate, so toChatId, chatType and the recommend
        // fields are set before initView and recommendFriend use them.
        initArguments();
        // Inflated with a null parent, so layout params in the root of the XML are not applied
        // against the container.
        return inflater.inflate(getLayoutId(), null);
    }

    // 获得聊天的布局ID
    private int getLayoutId() {
        return R.layout.ease_fragment_chat_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 注册EventBus订阅
        EventBus.getDefault().register(this);
        // Registration comes first so events posted during setup reach RefreshMessage. initView
        // must precede initListener and recommendFriend because both use chatLayout.
        initView();
        initListener();
        // 推荐好友
        if(recommendId != null) {
            // The recommendation is sent once per view creation, so recreating the view with the
            // same arguments sends it again.
            recommendFriend();
        }

    }

    /**
     * 解绑EventBus订阅者
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onViewCreated; without it the event bus keeps delivering to
        // a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // History loads here, after onViewCreated has already bound chatLayout, so loadHistory is
        // never called on a null layout in the normal lifecycle.
        initData();
    }

    /**
     * 初始化Arguments等参数
     */
    public void initArguments() {
        // Without arguments every field keeps its Java default: toChatId stays null and chatType
        // stays 0, not the 3 used when the bundle exists.
        Bundle bundle = getArguments();
        if(bundle != null) {
            conversationId = bundle.getString("conversationId");
            // A bundle without "chatType" yields 3, which recommendFriend treats as a non-group
            // chat.
            chatType = bundle.getInt("chatType", 3);
            historyMsgId = bundle.getString("historyId");
            toChatId = bundle.getString("toChatId");
            isRoam = bundle.getBoolean("isRoaming", false);
            // 用于用户推荐
            recommendId = bundle.getString("recommendId");
            // Name and picture are stored but recommendFriend builds the card from the local
            // database instead, using only the id.
            recommendName = bundle.getString("recommendName");
            recommendPic = bundle.getString("recommendPic");
        }
    }
    /**
     * 发送用户推荐消息
     */
    private void recommendFriend() {
        // sessionId
        String messageId = String.valueOf(createSessionId());
        // Builds a card message (format "7") for the recommended user, stores and shows it locally
        // first, then posts it to the server. The server reply is ignored on success; on error the
        // local row is deleted, so the shown message disappears again.
        Message forwardMeesage = new Message();
        String convertType = SpTools.getString(getActivity(), SpKey.CONVERTYPE);
        // Header routing shared by every builder here: a chat with oneself gets type "7" and
        // method "71"; otherwise the stored conversation type "3" or "4" picks direct or group
        // fields. If none match, type, method and receiver keep their Message defaults.
        if (SpTools.getString(getActivity(), SpKey.USERNAME).equals(toChatId)) {
            forwardMeesage.setMessageType("7");
            forwardMeesage.setTitle("文件传输消息");
            forwardMeesage.setGroupId("");
            forwardMeesage.setMethod("71");
            forwardMeesage.setReceiver(toChatId);
        } else if ("3".equals(convertType)) {
            // Direct chat: receiver is the peer and groupId is empty.
            forwardMeesage.setMessageType("3");
            forwardMeesage.setTitle("普通消息");
            forwardMeesage.setGroupId("");
            forwardMeesage.setMethod("3");
            forwardMeesage.setReceiver(toChatId);
        } else if ("4".equals(convertType)) {
            forwardMeesage.setMessageType("4");
            forwardMeesage.setTitle("群聊消息");
            forwardMeesage.setGroupId(SpTools.getString(getActivity(), SpKey.CHATKEY));
            forwardMeesage.setReceiver("");
            forwardMeesage.setMethod("4");
        }
        // 查询本地数据库中被推荐的用户
        LocalUser localUser = DataUtils.getTargetLocalUser(getActivity(), recommendId);
        // Chat key and sender come from preferences, so they reflect whatever conversation was
        // last stored there, not the fragment arguments.
        forwardMeesage.setChatKey(SpTools.getString(getActivity(), SpKey.CHATKEY));
        forwardMeesage.setSender(SpTools.getString(getActivity(), SpKey.USERNAME));
        // 发送内容由人员信息组成
        UserEntity entity = new UserEntity();
        // When the user is not in the local database the card carries only the id, with no avatar
        // or name.
        entity.setUserId(recommendId);
        if (localUser != null) {
            entity.setAvatar(localUser.getAvatar());
            entity.setXm(localUser.getXm());
        }
        // The content field holds the JSON of a UserEntity; onBubbleClick parses the same shape
        // back for format "7".
        forwardMeesage.setContent(new Gson().toJson(entity));
        forwardMeesage.setTimestamp(System.currentTimeMillis());
        forwardMeesage.setExtra("");
        // The not-received flag marks the row as pending; onBubbleLongClick offers delete and
        // resend only for such rows.
        forwardMeesage.setNotReceived(true);
        forwardMeesage.setFormat("7");
        forwardMeesage.setId(messageId);
        // 写入本地数据库
        DataUtils.putChatData(getActivity(), forwardMeesage, true);
        // The message appears before the network call, so the user sees it even while the request
        // is in flight.
        chatLayout.getChatMessageListLayout().refreshToLatest(forwardMeesage);
        // The base URL is read from preferences on each call, so changing the stored server takes
        // effect without restarting the screen.
        String url = SpTools.getString(getActivity(), UrlConstant.BASE_URL) + UrlConstant.RECOMMEND_USER;
        String userName = SpTools.getString(getActivity(), SpKey.USERNAME);
        String chatKey = SpTools.getString(getActivity(), SpKey.CHATKEY);
        String token = SpTools.getString(getActivity(), SpKey.TOKEN);
        // Group and direct requests differ only in receiver and groupId: chatType 4 sends an empty
        // receiver and the chat key as groupId, any other type the reverse.
        OkGo.<String>post(url).tag(this)
                .headers("Authorization", token)
                .params("receiver", 4 == chatType ? "" : toChatId)
                .params("userId", userName)
                .params("friendId", recommendId)
                .params("id", messageId)
                .params("groupId", 4 == chatType ? chatKey : "")
                .execute(new StringCallback() {
                    // Success needs no action because the row was already stored and shown.
                    @Override
                    public void onSuccess(Response<String> response) {
                    }

                    // Rollback on failure: the local row is removed by the same id used in the
                    // request, and refreshToLatest(null) redraws without it.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
                        DataUtils.deleteLocalMessage(getActivity(), messageId, chatKey);
                        chatLayout.getChatMessageListLayout().refreshToLatest(null);
                    }
                });
    }
    /**
     * 初始化view
     */
    public void initView() {
        // Binds the layout from the inflated view; every later call to chatLayout depends on this
        // having run.
        chatLayout = (EaseChatLayout) findViewById(R.id.layout_chat);

        // 设置聊天消息显示的样式
        chatLayout.getChatMessageListLayout().setItemShowType(EaseChatMessageListLayout.ShowType.NORMAL);
        // 设置聊天消息列表背景颜色
        chatLayout.getChatMessageListLayout().setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
        // The layout needs the target id before history or sends use it.
        chatLayout.setToChatId(toChatId);
    }
    public void initData() {
        // Uses historyMsgId and chatType from the arguments; both may be null or 0 if no bundle
        // was given.
        chatLayout.getChatMessageListLayout().loadHistory(historyMsgId, chatType);
    }

    public void initListener() {
        // The fragment registers itself for all five callback types, so the interface methods
        // below are the only handlers the layout reaches.
        chatLayout.setOnChatLayoutListener(this);
        chatLayout.setOnPopupWindowItemClickListener(this);
        chatLayout.setOnAddMsgAttrsBeforeSendEvent(this);
        chatLayout.setOnChatRecordTouchListener(this);
        chatLayout.setOnTranslateListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnChatLayoutListener(OnChatLayoutListener listener) {
        // Only the avatar long-click, chat error and map error paths consult this listener.
        this.listener = listener;
    }

    /**
     * 发送语音消息
     * @param filePath 语音文件路径
     * @param length 语音文件长度
     */
    @Override
    public void sendVoiceMessage(String filePath, int length) {
        // Voice sends go through uploadVoice so the row is shown locally before the file upload
        // finishes.
        uploadVoice(filePath, length);
    }

    /**
     * 消息被点击事件
     *
     * @param message 消息体
     * @return
     */
    @Override
    public boolean onBubbleClick(Message message) {
        // Dispatches on the message format string; each format opens its own screen and the method
        // always returns false. The checks are separate ifs, but a message has one format, so at
        // most one branch runs.
        String format = message.getFormat();
        // 合并消息跳转
        if ("11".equals(format)) {
            // Merged messages need a non-empty extra: its mergeId and the content's title are
            // handed to the detail screen, and an empty extra does nothing.
            String extra = message.getExtra();
            if (extra != null && !extra.isEmpty()) {
                Gson gson = new Gson();
                MergeExtra extra1 = gson.fromJson(extra, MergeExtra.class);
                // 获取content的title
                MergeContent mergeContent = gson.fromJson(message.getContent(), MergeContent.class);
                // The title comes from the content JSON, not the extra.
                String tittle = mergeContent.getTittle();
                Bundle bundle = new Bundle();
                bundle.putString("mergeId", extra1.getMergeId());
                bundle.putString("mergeTitle", tittle);
                Intent intent = new Intent(getContext(), MergeDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
        // 打开会议
        if ("3".equals(format)) {
            // A format "3" text is treated as a meeting invite only when it contains both the
            // invite phrase and the meeting-number label.
            String content = message.getContent();
            if (content.contains("邀请您加入会议") && content.contains("会议号")) {
                // A non-empty extra without "{" is taken as the meeting id itself; JSON-looking
                // extras fall back to parsing the id from the text.
                if (message.getExtra() != null && !message.getExtra().isEmpty() && !message.getExtra().contains("{")) {
                    EventBus.getDefault().post(new OpenMeetEvent(message.getExtra()));
                } else {
                    // Splits on the full-width colon first and retries with an ASCII colon when
                    // that does not give exactly two parts. Example: "...会议号：12345" gives ["...",
                    // "12345"], so the id is "12345".
                    String[] meetIds = content.split("会议号：");
                    if (meetIds.length != 2) {
                        meetIds = content.split("会议号:");
                    }
                    // Text with no colon after the label leaves one element, so meetIds[1] throws
                    // and the catch ends the branch without opening a meeting.
                    try {
                        String meetId = meetIds[1].trim().toString();
                        EventBus.getDefault().post(new OpenMeetEvent(meetId));
                    } catch (Exception e) {

                    }
                }
            }
        }
        // Format "14" content is parsed as FWHContent, and its title and flow URL are handed to a
        // web activity.
        if("14".equals(format)) {
            String content = message.getContent();
            Gson gson = new Gson();
            FWHContent fwhContent = gson.fromJson(content, FWHContent.class);
            String title = fwhContent.getTitle();
            String flowUrl = fwhContent.getFlowUrl();
            Class clazz = null;
            try {
                // The web activity is looked up by class name at run time instead of by a
                // compile-time reference; when the lookup fails the trace is printed and clazz
                // stays null.
                clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), clazz);
            intent.putExtra("web_tile", title);
            intent.putExtra("web_url", flowUrl);
            startActivity(intent);
        }
        // Format "8" content is a GroupContentEntity. If the stored user shared it, the group chat
        // opens directly; otherwise membership is checked on the server first.
        if("8".equals(format)) {
            String content = message.getContent();
            Gson gson = new Gson();
            GroupContentEntity contentEntity = gson.fromJson(content, GroupContentEntity.class);
            // 检查是不是自己分享的
            String userName = SpTools.getString(getContext(), SpKey.USERNAME);
            // Compares the sharer id with the stored user name; a null shareId throws here.
            if (contentEntity.getShareId().equals(userName)) {
                String conversationId = contentEntity.getGroupId();
                // The conversation id and type "4" are saved first because the builders in the new
                // ChatActivity read the conversation type from preferences.
                SpTools.putString(getContext(), SpKey.CONVERSATIONID, conversationId);
                SpTools.putString(getContext(), SpKey.CONVERTYPE, "4");
                // 开启聊天界面
                Bundle bundle = new Bundle();
                bundle.putString("conversationId", contentEntity.getGroupId());
                bundle.putString("historyId", contentEntity.getGroupId());
                bundle.putString("toChatId", contentEntity.getGroupId());
                bundle.putString("toChatUserName", contentEntity.getName());
                bundle.putString("chatKey", contentEntity.getGroupId());
                bundle.putInt("chatType", 4);
                bundle.putString("avatar", contentEntity.getAvatar());
                // The extras mirror what initArguments reads: conversationId, historyId, toChatId
                // and chatType, all set to the group id and 4.
                Intent intent = new Intent(getContext(), ChatActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                // The current chat closes, so back navigation from the group chat skips this
                // screen.
                getActivity().finish();
            } else {
                // 判断是否在群里，不在就加入
                openGroupChatOrJoin(contentEntity);
            }


        }
        // 名片跳转
        if("7".equals(format)) {
            // Format "7" is the user card built by recommendFriend; its userId opens the contact
            // detail screen.
            String content = message.getContent();
            Gson gson = new Gson();
            UserEntity userEntity = gson.fromJson(content, UserEntity.class);
            Intent intent = new Intent(getContext(), ContactDetailActivity.class);
            intent.putExtra("name", userEntity.getUserId());
            // Started through the activity with request 111, so the result goes to the host
            // activity, not to this fragment's onActivityResult.
            getActivity().startActivityForResult(intent, 111);
        }

        // Format "4" opens a viewer over every image in this chat. Image messages are read from
        // the local database in stored order, and their URLs are collected so the clicked one is
        // selected.
        if ("4".equals(format)) {
            Gson gson5 = new Gson();
            String chatKey = message.getChatKey();

            List imgUrlList = new ArrayList<>();
            // Stays -1 if the clicked id is not found among the stored image messages.
            int selection = -1;
            // Reads by the clicked message's chat key, not by toChatId. With a null or empty
            // result no viewer opens.
            ArrayList<Message> messages = DataUtils.readSingleChatList(getActivity(), chatKey);
            if (messages != null && messages.size() > 0) {
                for (int i = 0; i < messages.size(); i++) {
                    Message message1 = messages.get(i);
                    if("4".equals(message1.getFormat())) {
                        String contentJ = message1.getContent();
                        FileEntity entity = gson5.fromJson(contentJ, FileEntity.class);
                        imgUrlList.add(entity.getFileUrl());
                        // The index is taken right after adding, so it points at the clicked
                        // image. With images A, B, C and B clicked, selection becomes 1.
                        if(message1.getId().equals(message.getId())) {
                            selection = imgUrlList.size() - 1;
                        }
                    }
                }
                // Started with the fragment as host, so the viewer is tied to this fragment.
                ImageViewer.load(imgUrlList)
                        .imageLoader(new GlideImageLoader())
                        .selection(selection)
                        .start(this);
            }

        }
        // 跳转个人数字名片
        if("9".equals(format)) {
            // Format "9" content is a digital-card JSON. Its gh value equal to the stored user
            // opens the user's own card screen; any other value opens the visit screen with that
            // id.
            String ghKey = message.getContent();
            Gson gson = new Gson();
            if(ghKey != null && !ghKey.isEmpty()) {
                try {
                    String currentUserId = SpTools.getString(getContext(), SpKey.USERNAME);
                    // Parse errors and a null gh are swallowed by the catch, so a malformed card
                    // opens nothing.
                    String gh = gson.fromJson(ghKey, DigitalEntity.class).getGh();
                    if(currentUserId.equals(gh)) {

                        Intent intent = new Intent(getContext(), DigitalCardInfoActivity.class);
                        startActivity(intent);
                    } else {

                        Intent intent = new Intent(getContext(), DigitalVisitDetailActivity.class);
                        intent.putExtra("visitId",gh);
                        startActivity(intent);
                    }
                }catch (Exception e) {

                }
            }
        }
        // 打开文件
        if ("5".equals(format)) {
            // When a preview base URL is stored, files open through a web preview; otherwise a
            // file-open activity gets the raw URL and name.
            String previewUrl = SpTools.getString(getContext(), "pre_url");
            if (previewUrl != null && !previewUrl.isEmpty()) {
                String content = message.getContent();
                Gson gson = new Gson();
                FileEntity fileEntity = gson.fromJson(content, FileEntity.class);
                String fileUrl = fileEntity.getFileUrl();
                // The file URL is Base64-encoded without line breaks, then URI-escaped. Example:
                // "a" → "YQ==" → "YQ%3D%3D", giving previewUrl + "?url=YQ%3D%3D".
                String encodeUrl = Uri.encode(Base64.encodeToString(fileUrl.getBytes(), Base64.NO_WRAP));
                String url = previewUrl + "?url=" + encodeUrl;
                Class clazz = null;
                try {
                    clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.PreviewWebActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getContext(), clazz);
                intent.putExtra("web_tile", fileEntity.getFileName());
                intent.putExtra("web_url", url);
                intent.putExtra("origin_url", fileUrl);
                startActivity(intent);
            } else {
                // Fallback when no preview base URL is stored: the raw file URL and name go to the
                // file-open activity.
                String content = message.getContent();
                Gson gson = new Gson();
                FileEntity fileEntity = gson.fromJson(content, FileEntity.class);
                Class clazz = null;
                try {
                    clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity");
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(getContext(), clazz);
                intent.putExtra("fileUrl", fileEntity.getFileUrl());
                intent.putExtra("fileName", fileEntity.getFileName());
                startActivity(intent);
            }
        }
        // Always false, whatever branch ran, so callers never see this click reported as consumed.
        return false;
    }
    /**
     * 回复、引用、撤回消息被点击
     *
     * @param message 消息体
     * @return
     */
    @Override
    public boolean onSubBubbleClick(Message message) {
        // Handles taps on the secondary part of a bubble. An empty extra returns at once;
        // otherwise a recall with text takes priority, and only without one is the quoted message
        // dispatched by format, mirroring onBubbleClick.
        if(message != null) {
            String extra = message.getExtra();
            if (extra == null || extra.isEmpty()) {
                return false;
            }
            Gson gson = new Gson();
            // The extra is JSON holding either recall or quote data. A malformed string throws out
            // of this method, since no catch surrounds the parse.
            ExtraEntity extraEntity = gson.fromJson(extra, ExtraEntity.class);
            if (extraEntity != null) {
                // 判断是否为撤回
                RecallEntity recall = extraEntity.getRecall();
                // A recall counts only when its content is non-empty; a recall object with blank
                // content falls through to quote handling.
                if(recall != null && recall.getContent() != null && !recall.getContent().isEmpty()) {
                    chatLayout.showBackText(message);
                } else {
                    // Quote branches use the quote's own format and content, not those of the
                    // outer message.
                    QuoteEntity quote = extraEntity.getQuote();
                    if (quote != null) {
                        String format = quote.getFormat();
                        String fileContent = quote.getContent();
                        // This branch keys on the quote's method "9", not its format, and opens
                        // the quoted user's contact detail via activity request 111.
                        if("9".equals(quote.getMethod())) {
                            UserEntity userEntity = gson.fromJson(fileContent, UserEntity.class);
                            Intent intent = new Intent(getContext(), ContactDetailActivity.class);
                            intent.putExtra("name", userEntity.getUserId());
                            getActivity().startActivityForResult(intent, 111);
                        }
                        // 播放语音文件
                        if("10".equals(format)) {
                            // Plays the quoted voice file under the outer message's id; the empty
                            // completion listener means nothing happens when playback ends.
                            EaseChatRowVoicePlayer.getInstance(getContext())
                                    .subPlay(message.getId(), fileContent, new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {

                                        }
                                    });
                        }
                        // 合并消息
                        if("11".equals(format)) {
                            // Same as the merged-message branch of onBubbleClick, but with the
                            // quote's extra and content.
                            String mExtra = quote.getExtra();
                            if (mExtra != null && !mExtra.isEmpty()) {
                                MergeExtra extra1 = gson.fromJson(mExtra, MergeExtra.class);
                                // 获取content的title
                                MergeContent mergeContent = gson.fromJson(quote.getContent(), MergeContent.class);
                                String tittle = mergeContent.getTittle();
                                Bundle bundle = new Bundle();
                                bundle.putString("mergeId", extra1.getMergeId());
                                bundle.putString("mergeTitle", tittle);
                                Intent intent = new Intent(getContext(), MergeDetailActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }
                        // 打开公众号
                        if("14".equals(format)) {
                            // Quoted format "14" opens the same web activity as onBubbleClick with
                            // the quoted title and flow URL.
                            String content = fileContent;
                            FWHContent fwhContent = gson.fromJson(content, FWHContent.class);
                            String title = fwhContent.getTitle();
                            String flowUrl = fwhContent.getFlowUrl();
                            Class clazz = null;
                            try {
                                clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity");
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(getContext(), clazz);
                            intent.putExtra("web_tile", title);
                            intent.putExtra("web_url", flowUrl);
                            startActivity(intent);
                        }
                        // 图片
                        if("4".equals(format)) {
                            // A quoted image opens a single-image viewer at index 0.
                            List imgUrlList = new ArrayList<Object>();
                            FileEntity fileEntity = gson.fromJson(fileContent, FileEntity.class);
                            // 本地已有图片时优先使用本地文件
                            File dir = getActivity().getExternalFilesDir("chatImage");
                            // The local copy is looked up by file name in the app's "chatImage"
                            // external files directory.
                            File file = new File(dir, fileEntity.getFileName());
                            // A local file is preferred over the remote URL when present; the
                            // catch falls back to the URL.
                            if(file.exists()) {
                                try {
                                    File fileIs = new File(dir, fileEntity.getFileName());
                                    imgUrlList.add(fileIs);
                                } catch (Exception e) {

                                    imgUrlList.add(fileEntity.getFileUrl());
                                }
                            } else {
                                imgUrlList.add(fileEntity.getFileUrl());
                            }

                            ImageViewer.load(imgUrlList)
                                    .imageLoader(new GlideImageLoader())
                                    .selection(0)
                                    .start(this);
                        }
                        // Quoted files always use the file-open activity; unlike onBubbleClick, no
                        // preview URL is tried.
                        if("5".equals(format)) {
                            FileEntity fileEntity = gson.fromJson(fileContent, FileEntity.class);

                            Class clazz = null;
                            try {
                                clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity");
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(getContext(), clazz);
                            intent.putExtra("fileUrl", fileEntity.getFileUrl());
                            intent.putExtra("fileName", fileEntity.getFileName());
                            startActivity(intent);
                        }
                        // Same own-card versus visit logic as the format "9" branch of
                        // onBubbleClick, applied to the quoted content.
                        if("9".equals(format)) {
                            String ghKey = fileContent;
                            if(ghKey != null && !ghKey.isEmpty()) {
                                try {
                                    String currentUserId = SpTools.getString(getContext(), SpKey.USERNAME);
                                    String gh = gson.fromJson(ghKey, DigitalEntity.class).getGh();
                                    if(currentUserId.equals(gh)) {

                                        Intent intent = new Intent(getContext(), DigitalCardInfoActivity.class);
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(getContext(), DigitalVisitDetailActivity.class);
                                        intent.putExtra("visitId",gh);
                                        startActivity(intent);
                                    }
                                }catch (Exception e) {

                                }
                            }

                        }
                        // Same as the format "8" branch of onBubbleClick, using the quoted group
                        // content.
                        if("8".equals(format)) {
                            String content = fileContent;
                            GroupContentEntity contentEntity = gson.fromJson(content, GroupContentEntity.class);
                            // 检查是不是自己分享的
                            String userName = SpTools.getString(getContext(), SpKey.USERNAME);
                            if (contentEntity.getShareId().equals(userName)) {
                                String conversationId = contentEntity.getGroupId();
                                SpTools.putString(getContext(), SpKey.CONVERSATIONID, conversationId);
                                SpTools.putString(getContext(), SpKey.CONVERTYPE, "4");
                                // 开启聊天界面
                                Bundle bundle = new Bundle();
                                bundle.putString("conversationId", contentEntity.getGroupId());
                                bundle.putString("historyId", contentEntity.getGroupId());
                                bundle.putString("toChatId", contentEntity.getGroupId());
                                bundle.putString("toChatUserName", contentEntity.getName());
                                bundle.putString("chatKey", contentEntity.getGroupId());
                                bundle.putInt("chatType", 4);
                                bundle.putString("avatar", contentEntity.getAvatar());
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                getActivity().finish();
                            } else {
                                // 判断是否在群里，不在就加入
                                openGroupChatOrJoin(contentEntity);
                            }


                        }
                    }
                }

            }
        }
        // Always false, like onBubbleClick.
        return false;
    }

    /**
     * 消息被长按事件
     *
     * @param view 被点击View
     * @param message 消息体
     * @return
     */
    @Override
    public boolean onBubbleLongClick(View view, Message message) {
        // While the multi-choose flag in preferences is set, long presses do nothing, so no menu
        // competes with row selection.
        if(SpTools.getBoolean(getContext(), SpKey.MULTICHOOSE)) {
            return false;
        }
        // Screen coordinates of the bubble are used because the popups are positioned in screen
        // space.
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        int viewWidth = view.getRight() - view.getLeft();
        // 弹窗指向气泡顶部中间
        int pointX = x + (viewWidth / 2);
        // The popup points at the bubble's top center, 12 px above it. Example: bubble at x=100,
        // y=400 with width 200 gives a point of (200, 388).
        int pointY = y - 12;
        // Pending rows get only delete and resend; every other path below applies to delivered
        // messages.
        if(message.isNotReceived()) {
            QPopuWindow.getInstance(getContext())
                    .builder
                    .bindView(view, 0)
                    .setPopupItemList(new String[]{"删除","重发"})
                    .setTextDrawableRes(new Integer[]{
                            R.drawable.icon_delete_pop, R.drawable.icon_resend})
                    .setPointers(pointX, pointY
                    )
                    .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                        @Override
                        public void onPopuListItemClick(View view, int id, int position) {
                            // Delete removes the row from the local database under the stored chat
                            // key, then refreshes the list by id.
                            if(position == 0) {
                                DataUtils.deleteLocalMessage(getActivity(), message.getId(), SpTools.getString(getActivity(), SpKey.CHATKEY));
                                chatLayout.getChatMessageListLayout().refreshAfterDelete(message.getId());
                            } else {
                                // 检查网络连接
                                if(CIMPushManager.isNetworkConnected(getActivity())) {
                                    // Resend is handed to the push layer as a ReConnectEvent; with
                                    // no connection only a toast appears.
                                    EventBus.getDefault().post(new ReConnectEvent(message));
                                } else {
                                    Toast.makeText(getContext(), "网络连接不可用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    })
                    .show();
        } else {
            // 自己发送的消息
            if(message.getSender().equals(SpTools.getString(getContext(), SpKey.USERNAME))) {

                // Recall is offered for messages at most two minutes old: minutesAgo 2 still
                // allows it, 3 does not.
                boolean showReback = true;
                // 两分钟内可以撤回
                long timestamp = message.getTimestamp();
                // The age is recomputed each time the menu opens, since the message timestamp is
                // fixed.
                int i = ChatTimeUtils.minutesAgo(timestamp);
                if(i > 2) {
                    showReback = false;
                } else {
                    showReback = true;
                }
                // 文本消息
                if("3".equals(message.getFormat()) || "6".equals(message.getFormat())) {
                    // Formats "3" and "6" are text, so the bubble view is cast to TextView for the
                    // selection helper; another view type here would throw ClassCastException.
                    TextView textView = (TextView) view;
                    // 加载操作栏
                    View operateView = LayoutInflater.from(getContext()).inflate(R.layout.view_select_text_operate, null);
                    // The operate bar is inflated separately and handed to the helper, which shows
                    // it at the computed point together with the selection handles.
                    final SelectableTextHelper selectableTextHelper = new SelectableTextHelper(operateView, R.drawable.icon_sanj);
                    // Showing the selection first means the initial full-text state decides which
                    // buttons are visible.
                    selectableTextHelper.showSelectView(textView, pointX, pointY);

                    final LinearLayout llCopy = (LinearLayout) operateView.findViewById(R.id.ll_copy);
                    final LinearLayout llBack = (LinearLayout) operateView.findViewById(R.id.ll_back_chehui);
                    // Initial recall button state before any selection change.
                    if(showReback) {
                        llBack.setVisibility(View.VISIBLE);
                    } else {
                        llBack.setVisibility(View.GONE);
                    }

                    final LinearLayout llForward = (LinearLayout) operateView.findViewById(R.id.ll_forward);
                    final LinearLayout llQuote = (LinearLayout) operateView.findViewById(R.id.ll_quote);
                    final LinearLayout llMultiChoose = (LinearLayout) operateView.findViewById(R.id.ll_multi_choose);
                    // Copied to a final local so the anonymous listeners below can read it.
                    final boolean finalShowReback = showReback;
                    final View view_sp3 = (View) operateView.findViewById(R.id.view_sp3);
                    final View view_sp2 = (View) operateView.findViewById(R.id.view_sp2);
                    final View view_sp1 = (View) operateView.findViewById(R.id.view_sp1);
                    final View view_sp4 = (View) operateView.findViewById(R.id.view_sp4);


                    // The helper reports selection changes; nochange means the whole text is still
                    // selected.
                    selectableTextHelper.setSelectableOnChangeListener(new SelectableOnChangeListener() {
                        @Override
                        public void onChange(CharSequence text, boolean nochange) {
                            // With the whole text selected, every action is shown, and recall plus
                            // its separator only when still within the window.
                            if(nochange) {
                                llCopy.setVisibility(View.VISIBLE);
                                if(finalShowReback) {
                                    llBack.setVisibility(View.VISIBLE);
                                    view_sp1.setVisibility(View.VISIBLE);
                                } else {
                                    llBack.setVisibility(View.GONE);
                                    view_sp1.setVisibility(View.GONE);
                                }
                                llForward.setVisibility(View.VISIBLE);
                                llQuote.setVisibility(View.VISIBLE);
                                llMultiChoose.setVisibility(View.VISIBLE);
                                view_sp3.setVisibility(View.VISIBLE);
                                view_sp2.setVisibility(View.VISIBLE);
                                view_sp4.setVisibility(View.VISIBLE);

                            } else {
                                // A partial selection leaves only copy visible, since forward,
                                // quote and recall act on the whole message.
                                llCopy.setVisibility(View.VISIBLE);
                                llBack.setVisibility(View.GONE);
                                llForward.setVisibility(View.GONE);
                                llQuote.setVisibility(View.GONE);
                                llMultiChoose.setVisibility(View.GONE);

                                view_sp1.setVisibility(View.GONE);
                                view_sp2.setVisibility(View.GONE);
                                view_sp3.setVisibility(View.GONE);
                                view_sp4.setVisibility(View.GONE);
                            }

                        }
                    });
                    llCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                            // The toast shows before copyText runs; dismiss then hides both
                            // handles and bar.
                            selectableTextHelper.copyText();
                            selectableTextHelper.dismiss();
                        }
                    });
                    llBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The window is checked again on click because the bar may stay open
                            // past the two-minute limit; an expired message only shows a toast.
                            long timestamp = message.getTimestamp();
                            int i = ChatTimeUtils.minutesAgo(timestamp);
                            boolean showReback = true;
                            if(i > 2) {
                                showReback = false;
                            } else {
                                showReback = true;
                            }

                            if(showReback) {
                                backMessage(message);
                            } else {
                                Toast.makeText(getContext(), "该消息超过撤回时间，不能被撤回", Toast.LENGTH_SHORT).show();
                            }
                            selectableTextHelper.dismiss();
                        }
                    });
                    llForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开转发界面
                            Intent intent = new Intent(getContext(), ForwardActivity.class);
                            // The whole Message goes in the intent, so it must stay Serializable
                            // or Parcelable for putExtra.
                            intent.putExtra("forwardMessage", message);
                            startActivity(intent);
                            selectableTextHelper.dismiss();
                        }
                    });
                    llQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 显示引用文本
                            chatLayout.showQuoteText(message);
                            selectableTextHelper.dismiss();
                        }
                    });
                    llMultiChoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Entering multi-choose sets the preference flag, empties the previous
                            // selection, and refreshes rows so each can show its check state.
                            SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                            multiChooseList.clear();
                            selectableTextHelper.dismiss();
                            // The list is redrawn before the layout switches mode, so rows pick up
                            // the new flag.
                            chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                            // The fragment is passed as the MultiChooseClickListener, so row taps
                            // and the bottom bar call back into onMessageMultiClick and
                            // onMultiChooseBottomClick.
                            chatLayout.setMultiChooseMode(EaseChatFragment.this);

                        }
                    });
                } else {
                    // 非文本消息
                    String[] strings;
                    Integer[] integers;
                    // Non-text own messages get a popup menu. Positions follow the array order, so
                    // each menu variant needs its own click mapping.
                    if(showReback) {
                        strings = new String[]{"撤回", "转发", "回复", "多选"};
                        integers = new Integer[]{R.drawable.icon_chehui, R.drawable.icon_forword, R.drawable.icon_quote, R.drawable.icon_multi};
                        // Format "10" drops forward, giving recall, reply and multi-choose at
                        // positions 0, 1, 2.
                        if("10".equals(message.getFormat())) {
                            strings = new String[]{"撤回", "回复", "多选"};
                            integers = new Integer[]{R.drawable.icon_chehui, R.drawable.icon_quote, R.drawable.icon_multi};
                        }
                        // QPopuWindow is fetched as a shared instance and rebuilt for each long
                        // press.
                        QPopuWindow.getInstance(getContext())
                                .builder
                                .bindView(view, 0)
                                .setPopupItemList(strings)
                                .setTextDrawableRes(integers)
                                .setPointers(pointX, pointY
                                )
                                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                                    @Override
                                    public void onPopuListItemClick(View view, int id, int position) {
                                        // The format is checked again here because the voice menu
                                        // has one item fewer and its positions shift.
                                        if("10".equals(message.getFormat())) {
                                            if(position == 0) { // 撤回
                                                boolean showReback = true;
                                                // 判断时间
                                                long timestamp = message.getTimestamp();
                                                int i = ChatTimeUtils.minutesAgo(timestamp);
                                                if(i > 2) {
                                                    showReback = false;
                                                } else {
                                                    showReback = true;
                                                }
                                                if(showReback) {
                                                    backMessage(message);
                                                } else {
                                                    Toast.makeText(getContext(), "该消息超过撤回时间，不能被撤回", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else if(position == 1) {
                                                // 显示引用文本
                                                chatLayout.showQuoteText(message);
                                            } else if(position == 2) {
                                                SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                                                multiChooseList.clear();
                                                chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                                                chatLayout.setMultiChooseMode(EaseChatFragment.this);
                                            }
                                        } else {
                                            // Other formats: 0 recall, 1 forward, 2 reply, 3
                                            // multi-choose.
                                            if(position == 0) { // 撤回
                                                boolean showReback = true;
                                                // 判断时间
                                                long timestamp = message.getTimestamp();
                                                int i = ChatTimeUtils.minutesAgo(timestamp);
                                                if(i > 2) {
                                                    showReback = false;
                                                } else {
                                                    showReback = true;
                                                }
                                                if(showReback) {
                                                    backMessage(message);
                                                } else {
                                                    Toast.makeText(getContext(), "该消息超过撤回时间，不能被撤回", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                            else if(position == 1) { // 转发
                                                Intent intent = new Intent(getContext(), ForwardActivity.class);
                                                intent.putExtra("forwardMessage", message);
                                                startActivity(intent);
                                            }
                                            else if(position == 2) {
                                                // 显示引用文本
                                                chatLayout.showQuoteText(message);
                                            } else if(position == 3) {
                                                SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                                                multiChooseList.clear();
                                                chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                                                chatLayout.setMultiChooseMode(EaseChatFragment.this);
                                            }
                                        }
                                    }
                                })
                                .show();
                    } else {
                        // Past the recall window the recall item is removed, so every position
                        // moves down by one.
                        strings = new String[]{"转发", "回复", "多选"};
                        integers = new Integer[]{R.drawable.icon_forword, R.drawable.icon_quote, R.drawable.icon_multi};
                        if("10".equals(message.getFormat())) {
                            strings = new String[]{"回复", "多选"};
                            integers = new Integer[]{R.drawable.icon_quote, R.drawable.icon_multi};
                        }
                        QPopuWindow.getInstance(getContext())
                                .builder
                                .bindView(view, 0)
                                .setPopupItemList(strings)
                                .setTextDrawableRes(integers)
                                .setPointers(pointX, pointY
                                )
                                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                                    @Override
                                    public void onPopuListItemClick(View view, int id, int position) {
                                        // Voice without recall: 0 reply, 1 multi-choose.
                                        if("10".equals(message.getFormat())) {
                                            if(position == 0) {
                                                chatLayout.showQuoteText(message);
                                            } else if(position == 1) {
                                                SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                                                multiChooseList.clear();
                                                chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                                                chatLayout.setMultiChooseMode(EaseChatFragment.this);
                                            }
                                        } else {
                                            if(position == 0) { // 转发
                                                Intent intent = new Intent(getContext(), ForwardActivity.class);
                                                intent.putExtra("forwardMessage", message);
                                                startActivity(intent);
                                            }
                                            else if(position == 1) {
                                                // 显示引用文本
                                                chatLayout.showQuoteText(message);
                                            } else if(position == 2) {
                                                SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                                                multiChooseList.clear();
                                                chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                                                chatLayout.setMultiChooseMode(EaseChatFragment.this);
                                            }
                                        }
                                    }
                                })
                                .show();
                    }

                }

            } else { // 对方消息
                // 文本消息
                if(("3".equals(message.getFormat())) || ("6".equals(message.getFormat()))) {
                    // Text from others: same selection bar as for own text, but the recall button
                    // and its separator stay hidden.
                    TextView textView = (TextView) view;

                    View operateView = LayoutInflater.from(getContext()).inflate(R.layout.view_select_text_operate, null);
                    final SelectableTextHelper selectableTextHelper = new SelectableTextHelper(operateView, R.drawable.icon_sanj);
                    selectableTextHelper.showSelectView(textView, pointX, pointY);

                    final LinearLayout llCopy = (LinearLayout) operateView.findViewById(R.id.ll_copy);
                    final LinearLayout llBack = (LinearLayout) operateView.findViewById(R.id.ll_back_chehui);
                    // Recall is hidden for good here; the change listener below never shows it
                    // again.
                    llBack.setVisibility(View.GONE);
                    final LinearLayout llMultiChoose = (LinearLayout) operateView.findViewById(R.id.ll_multi_choose);
                    final LinearLayout llForward = (LinearLayout) operateView.findViewById(R.id.ll_forward);
                    final LinearLayout llQuote = (LinearLayout) operateView.findViewById(R.id.ll_quote);
                    final View view_sp4 = (View) operateView.findViewById(R.id.view_sp4);
                    final View view_sp3 = (View) operateView.findViewById(R.id.view_sp3);
                    final View view_sp2 = (View) operateView.findViewById(R.id.view_sp2);
                    // The recall separator is hidden once and not touched by the change listener.
                    view_sp2.setVisibility(View.GONE);
                    final View view_sp1 = (View) operateView.findViewById(R.id.view_sp1);



                    // Full selection shows forward, reply and multi-choose; a partial selection
                    // leaves only copy.
                    selectableTextHelper.setSelectableOnChangeListener(new SelectableOnChangeListener() {
                        @Override
                        public void onChange(CharSequence text, boolean nochange) {
                            if(nochange) {
                                llCopy.setVisibility(View.VISIBLE);
                                llForward.setVisibility(View.VISIBLE);
                                llQuote.setVisibility(View.VISIBLE);
                                llMultiChoose.setVisibility(View.VISIBLE);
                                view_sp3.setVisibility(View.VISIBLE);
                                view_sp1.setVisibility(View.VISIBLE);
                                view_sp4.setVisibility(View.VISIBLE);

                            } else {
                                llCopy.setVisibility(View.VISIBLE);
                                llForward.setVisibility(View.GONE);
                                llMultiChoose.setVisibility(View.GONE);
                                llQuote.setVisibility(View.GONE);
                                view_sp3.setVisibility(View.GONE);
                                view_sp1.setVisibility(View.GONE);
                                view_sp4.setVisibility(View.GONE);
                            }

                        }
                    });
                    llCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
                            selectableTextHelper.copyText();
                            selectableTextHelper.dismiss();
                        }
                    });
                    llForward.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 打开转发界面
                            Intent intent = new Intent(getContext(), ForwardActivity.class);
                            intent.putExtra("forwardMessage", message);
                            startActivity(intent);
                            selectableTextHelper.dismiss();
                        }
                    });
                    llQuote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 显示引用文本
                            chatLayout.showQuoteText(message);
                            selectableTextHelper.dismiss();
                        }
                    });

                    llMultiChoose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                            multiChooseList.clear();
                            selectableTextHelper.dismiss();
                            chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                            chatLayout.setMultiChooseMode(EaseChatFragment.this);

                        }
                    });
                } else {
                    // 可以多选、引用和转发
                    if("10".equals(message.getFormat())) {
                        // Voice from others: no forward and no recall, so reply is 0 and
                        // multi-choose 1.
                        String[] strings = new String[]{"回复", "多选"};
                        Integer[] integers = new Integer[]{R.drawable.icon_quote, R.drawable.icon_multi};
                        QPopuWindow.getInstance(getContext())
                                .builder
                                .bindView(view, 0)
                                .setPopupItemList(strings)
                                .setTextDrawableRes(integers)
                                .setPointers(pointX, pointY
                                )
                                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                                    @Override
                                    public void onPopuListItemClick(View view, int id, int position) {
                                        if(position == 0) {
                                            // 显示引用文本
                                            chatLayout.showQuoteText(message);
                                        } else if(position == 1) {
                                            SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                                            multiChooseList.clear();
                                            chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                                            chatLayout.setMultiChooseMode(EaseChatFragment.this);
                                        }
                                    }
                                })
                                .show();
                    } else {
                        // Other formats from others: forward 0, reply 1, multi-choose 2.
                        String[] strings = new String[]{"转发", "回复", "多选"};
                        Integer[] integers = new Integer[]{R.drawable.icon_forword, R.drawable.icon_quote,R.drawable.icon_multi};
                        QPopuWindow.getInstance(getContext())
                                .builder
                                .bindView(view, 0)
                                .setPopupItemList(strings)
                                .setTextDrawableRes(integers)
                                .setPointers(pointX, pointY
                                )
                                .setOnPopuListItemClickListener(new QPopuWindow.OnPopuListItemClickListener() {
                                    @Override
                                    public void onPopuListItemClick(View view, int id, int position) {
                                        if(position == 0) { // 转发
                                            Intent intent = new Intent(getContext(), ForwardActivity.class);
                                            intent.putExtra("forwardMessage", message);
                                            startActivity(intent);
                                        }
                                        else if(position == 1) {
                                            // 显示引用文本
                                            chatLayout.showQuoteText(message);
                                        } else if(position == 2) {
                                            SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, true);
                                            multiChooseList.clear();
                                            chatLayout.getChatMessageListLayout().notifyDataSetChangedWithChangePosition();
                                            chatLayout.setMultiChooseMode(EaseChatFragment.this);
                                        }
                                    }
                                })
                                .show();
                    }

                }
            }

        }

        // Always false, so the caller never treats the long press as consumed.
        return false;
    }




    @Override
    public void onMultiChooseBottomClick(int position) {
        // Bottom-bar actions run only with at least one selected message; an empty selection
        // ignores the tap and stays in multi-choose.
        if(multiChooseList.size() > 0) {
            // Position 0 clears the flag, leaves multi-choose and forwards the selection with mode
            // 0.
            if(position == 0) {
                SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, false);
                exitChooseMode();
                // 打开转发界面
                Intent intent = new Intent(getContext(), ForwardActivity.class);
                // The live field list is put into the intent, so its contents at this moment are
                // what ForwardActivity receives.
                intent.putExtra("forwardMessageList", (Serializable) multiChooseList);
                intent.putExtra("mode", 0);
                startActivity(intent);
            } else if(position == 2) { // 保存图片
                // 先挑出选中消息中的图片

                List<String> imgUrls = new ArrayList<>();
                Gson gson5 = new Gson();
                // Only format "4" messages are kept; their content is parsed as FileEntity for the
                // remote URL.
                for (int i = 0; i < multiChooseList.size(); i++) {
                    Message message = multiChooseList.get(i);
                    if("4".equals(message.getFormat())) {
                        FileEntity entity = gson5.fromJson(message.getContent(), FileEntity.class);
                        imgUrls.add(entity.getFileUrl());
                    }
                }
                // Multi-choose is left only when there is an image to save; otherwise the mode
                // stays and a toast explains.
                if(imgUrls.size() > 0) {
                    SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, false);
                    exitChooseMode();
                    for (int i = 0; i < imgUrls.size(); i++) {
                        // Each image is downloaded as a Bitmap on its own request, so saves finish
                        // in any order.
                        String picStr = imgUrls.get(i);
                        // 下载图片后保存到相册
                        OkGo.<Bitmap>get(picStr)
                                .tag(this)
                                .execute(new BitmapCallback() {
                                    @Override
                                    public void onSuccess(Response<Bitmap> response) {
                                        Bitmap body = response.body();
                                        if (body != null) {
                                            // The gallery file name is the URL text after the last
                                            // slash: ".../img/abc.jpg" becomes "abc.jpg".
                                            String picName = picStr.substring(picStr.lastIndexOf('/') + 1);
                                            // From Android 10 the image goes through MediaStore;
                                            // earlier versions write a file directly. Both use
                                            // JPEG quality 50.
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                saveQUp(body, getContext(), picName, 50);
                                            } else {
                                                saveQNext(body, getContext(), picName, 50);
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    // Shown when the selection has no format "4" message.
                    Toast.makeText(getContext(), "选中的消息中没有图片", Toast.LENGTH_SHORT).show();
                }



            } else if(position == 1) {
                // Position 1 is the same as 0 except that ForwardActivity gets mode 1.
                SpTools.putBoolean(getContext(), SpKey.MULTICHOOSE, false);
                exitChooseMode();
                // 打开转发界面
                Intent intent = new Intent(getContext(), ForwardActivity.class);
                intent.putExtra("forwardMessageList", (Serializable) multiChooseList);
                intent.putExtra("mode", 1);
                startActivity(intent);
            }
        }

    }

    /**
     * Only resets the layout's mode; callers clear the preference flag themselves before calling.
     */
    public void exitChooseMode() {
        chatLayout.cancelMultiChooseMode();
    }

    @Override
    public void onMessageMultiClick(Message message, boolean isSelected) {
        // Keeps createdTime and timestamp in step on each selected message, so forwarding and
        // sorting agree on its time.
        if(isSelected) {
            // For the first selection, a missing createdTime is filled from the timestamp;
            // otherwise the timestamp is rebuilt from createdTime.
            if(multiChooseList.size() == 0) {
                if(message.getCreatedTime() == null || message.getCreatedTime().isEmpty()) {
                    message.setCreatedTime(ChatTimeUtils.formatLongToStr(message.getTimestamp()));
                    multiChooseList.add(message);
                } else {
                    message.setTimestamp(ChatTimeUtils.formatStrToLong(message.getCreatedTime()));
                    multiChooseList.add(message);
                }
            } else {
                // Later selections do the same sync, then the whole list is re-sorted.
                if(message.getCreatedTime() != null && !message.getCreatedTime().isEmpty()) {
                    message.setTimestamp(ChatTimeUtils.formatStrToLong(message.getCreatedTime()));
                }
                if(message.getCreatedTime() == null || message.getCreatedTime().isEmpty()) {
                    message.setCreatedTime(ChatTimeUtils.formatLongToStr(message.getTimestamp()));
                }
                multiChooseList.add(message);
                // Ascending timestamp order: picks made at 30, 10 and 20 end up as 10, 20, 30.
                Collections.sort(multiChooseList, new Comparator<Message>() {
                    @Override
                    public int compare(Message o1, Message o2) {
                        long timestamp2 = o2.getTimestamp();
                        long timestamp1 = o1.getTimestamp();
                        return Long.compare(timestamp1, timestamp2);
                    }
                });
            }
        } else {
            // Deselection removes the first entry with the same id and stops; a message not in the
            // list is ignored.
            if(multiChooseList.size() > 0)
                for (int i = 0; i < multiChooseList.size(); i++) {
                    Message message1 = multiChooseList.get(i);
                    if(message1.getId().equals(message.getId())) {
                        multiChooseList.remove(i);
                        return;
                    }

                }
        }
    }

    @Override
    public boolean isMessageMultiChosen(Message message) {
        // Membership is by message id, not by object identity, so a reloaded row still shows as
        // chosen.
        for (Message chosen : multiChooseList) {
            if (chosen.getId().equals(message.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server whether the stored user is in the shared group. A true data field opens the
     * group chat like a self-shared card; false opens the join screen.
     */
    private void openGroupChatOrJoin(GroupContentEntity contentEntity) {
        String url = SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.IS_IN_GROUP;
        String userName = SpTools.getString(getContext(), SpKey.USERNAME);
        OkGo.<String>post(url)
                .tag(this)
                .headers("Authorization", SpTools.getString(getContext(), SpKey.TOKEN))
                .params("userId", userName)
                .params("groupId", contentEntity.getGroupId())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // 查看返回数据
                        try {
                            Gson gson = new Gson();
                            // Parse failures and a null data object are swallowed by the catch, so
                            // nothing opens.
                            InGroupResponse inGroupResponse = gson.fromJson(response.body(), InGroupResponse.class);
                            boolean data = inGroupResponse.isData();
                            // isData is the membership answer.
                            if(data) {
                                // 进入群聊
                                String conversationId = contentEntity.getGroupId();
                                SpTools.putString(getContext(), SpKey.CONVERSATIONID, conversationId);
                                SpTools.putString(getContext(), SpKey.CONVERTYPE, "4");
                                // 开启聊天界面
                                Bundle bundle = new Bundle();
                                bundle.putString("conversationId", contentEntity.getGroupId());
                                bundle.putString("historyId", contentEntity.getGroupId());
                                bundle.putString("toChatId", contentEntity.getGroupId());
                                bundle.putString("toChatUserName", contentEntity.getName());
                                bundle.putString("chatKey", contentEntity.getGroupId());
                                bundle.putInt("chatType", 4);
                                bundle.putString("avatar", contentEntity.getAvatar());
                                Intent intent = new Intent(getContext(), ChatActivity.class);
                                intent.putExtras(bundle);
                                startActivity(intent);
                                // The current chat closes after opening the group, like the
                                // self-shared path in onBubbleClick.
                                getActivity().finish();
                            } else {
                                // 直接加入
                                Intent intent = new Intent(getContext(), JoinGroupActivity.class);
                                intent.putExtra("groupName", contentEntity.getName());
                                intent.putExtra("groupId", contentEntity.getGroupId());
                                intent.putExtra("groupAvatar", contentEntity.getAvatar());
                                intent.putExtra("sender", contentEntity.getShareId());
                                // type 1 is passed to JoinGroupActivity along with the sharer id.
                                intent.putExtra("type",1);
                                startActivity(intent);
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * 撤回信息
     * @param m
     */
    private void backMessage(Message m) {
        // Sends a recall request with method "8" and the message's own fields. The local row is
        // not changed here; the server is expected to answer through the update event that
        // RefreshMessage handles for method "8".
        String url = SpTools.getString(getContext(), UrlConstant.BASE_URL) + UrlConstant.ADD_FRIEND;
         String userName = SpTools.getString(getContext(), SpKey.USERNAME);
         // Group messages (type "4") send an empty receiver and the chat key as groupId; others
         // send the stored receiver and no groupId.
         if("4".equals(m.getMessageType())) {
             OkGo.<String>post(url)
                     .tag(this)
                     .headers("Authorization", SpTools.getString(getContext(), SpKey.TOKEN))
                     .params("messageType", m.getMessageType())
                     .params("method", "8")
                     .params("id", m.getId())
                     .params("chatKey", m.getChatKey())
                     .params("receiver","")
                     .params("groupId", m.getChatKey())
                     .params("format", m.getFormat())
                     .params("content", m.getContent())
                     .params("sender",m.getSender())
                     .execute(new StringCallback() {
                         @Override
                         public void onError(Response<String> response) {
                             super.onError(response);
                         }

                         @Override
                         public void onSuccess(Response<String> response) {
                         }
                     });
         } else {
             // Direct-message recall; both callbacks ignore the outcome apart from the superclass
             // error handling and a log line.
             OkGo.<String>post(url)
                     .tag(this)
                     .headers("Authorization", SpTools.getString(getContext(), SpKey.TOKEN))
                     .params("messageType", m.getMessageType())
                     .params("method", "8")
                     .params("id", m.getId())
                     .params("chatKey", m.getChatKey())
                     .params("receiver",m.getReceiver())
                     .params("format", m.getFormat())
                     .params("content", m.getContent())
                     .params("sender",m.getSender())
                     .execute(new StringCallback() {
                         @Override
                         public void onError(Response<String> response) {
                             super.onError(response);
                         }

                         @Override
                         public void onSuccess(Response<String> response) {
                             Log.d("----", "onSuccess: " + response);
                         }
                     });
         }
    }

    @Override
    public void onUserAvatarClick(Message message) {
        SpTools.getString(getActivity(), SpKey.USERNAME);
        // Opens the sender's contact detail through the activity with request 111.
        Intent intent = new Intent(getContext(), ContactDetailActivity.class);
        intent.putExtra("name", message.getSender());
        getActivity().startActivityForResult(intent, 111);
    }

    @Override
    public void onUserAvatarLongClick(Message message) {
        // Forwarded to the outer listener if one is set; otherwise the long-click does nothing.
        if (listener != null) {
            listener.onUserAvatarLongClick(message);
        }
    }

    /**
     * Inserts a JPEG into the shared image collection under a DCIM subfolder via RELATIVE_PATH,
     * which needs Android 10 or later; onMultiChooseBottomClick calls it only on those versions.
     */
    public void saveQUp(Bitmap bitmap, Context context, String imgName, int quality) {
        // 获取保存路径
        String galleryPath = Environment.DIRECTORY_DCIM + File.separator +  "智慧国土截图";

        // 设置保存参数到ContentValues中
        ContentValues contentValues = new ContentValues();
        // 设置文件名
        contentValues.put(MediaStore.Images.Media.TITLE, imgName);
        contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imgName);
        // The MIME type is fixed to JPEG to match the compress format below, whatever the
        // downloaded source was.
        contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // 设置文件拍摄时间
        contentValues.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
        // android Q中不再使用DATA字段，而用RELATIVE_PATH代替
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, galleryPath);

        // Kept outside the try so the catch can delete a half-written entry.
        Uri uri = null;
        OutputStream outputStream = null;
        try {
            // 插入到文件到媒体数据库
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // The entry is created empty first, then filled through its output stream.
            outputStream = context.getContentResolver().openOutputStream(uri);
            // quality ranges 0–100; callers here pass 50.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure after insert removes the entry so no empty image is left in the gallery.
            if (uri != null) {
                // 若生成了uri,但是出错了，删除这个uri
                context.getContentResolver().delete(uri, null, null);
            }
        } finally {
            // The bitmap is recycled whatever the outcome, so callers must not use it after this
            // method.
            bitmap.recycle();
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存图片到系统相册，Q以下版本的保存方式
     * @param bitmap
     * @param context
     * @param format 保存的文件名
     * @param quality 0~100
     */
    private void saveQNext(Bitmap bitmap, Context context, String format, int quality) {
        // Pre-Android-10 path: writes into a folder at the root of external storage, creating it
        // if needed.
        String dirname = Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + "智慧国土截图";
        File file = new File(dirname);
        // mkdirs creates any missing parent directories; its result is not checked, so a failure
        // surfaces as an IOException when the stream opens.
        if (!file.exists()) {
            file.mkdirs();
        }
        File f = new File(dirname, format);
        try {
            // The inner finally closes the stream even when compress throws; the outer catch only
            // prints the error.
            FileOutputStream out = new FileOutputStream(f);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                out.flush();
            } finally {
                out.close();
            }
            // 发送广播通知更新相册
            Uri uri = Uri.fromFile(f);
            // The media scan broadcast makes the new file show up in the gallery.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 扩展菜单项被点击
     */
    @Override
    public void onChatExtendMenuItemClick(View view, int itemId) {
        // Each extend-menu item is tied to a layout id. The camera and picture items check runtime
        // permissions first; a missing one is requested with code 100 or 101 and handled in
        // onRequestPermissionsResult.
        if (itemId == R.id.extend_item_take_picture) {
            // With the camera permission already granted, the custom camera opens at once.
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                selectPicFromCamera();
            } else {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 100);
            }
        } else if (itemId == R.id.extend_item_picture) {
            // android13以上权限变动
            if (Build.VERSION.SDK_INT < 33) {
                // Below API 33 the picker needs storage read permission.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromLocal();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                }
            } else {
                // From API 33 the image-specific media permission replaces storage read.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_MEDIA_IMAGES)
                        == PackageManager.PERMISSION_GRANTED) {
                    selectPicFromLocal();
                } else {
                    requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 101);
                }
            }
        } else if (itemId == R.id.extend_item_video) {
            // The video and file pickers use the system document picker, which needs no storage
            // permission.
            selectVideoFromLocal();
        } else if (itemId == R.id.extend_item_file) {
            selectFileFromLocal();
        } else if(itemId == R.id.extend_item_digital) {
            // The card is sent only on API 26 or later; on older versions the item does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    getUserInfoDetail();
                } catch (Exception e) {
                    // A failure while preparing the request, such as in encryption, is rethrown
                    // unchecked and is not caught in this fragment.
                    throw new RuntimeException(e);
                }
            }
        } else if(itemId == R.id.extend_item_meeting) {
            // Meeting and location actions are posted as events for another subscriber to handle.
            EventBus.getDefault().post(new MeetingMainEvent());
        } else if(itemId == R.id.extend_item_question) {
            // Opens the same reflectively loaded web activity with a fixed title and address.
            Class clazz = null;
            try {
                clazz = Class.forName("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent intent = new Intent(getContext(), clazz);
            intent.putExtra("web_tile", "问卷调查");
            String url = "https://survey.example:8089/ssoLogin?ywly=xg&redirct_uri=%2Fsurvey%2Flist%2Fxg";
            intent.putExtra("web_url", url);
            startActivity(intent);
        } else if(itemId == R.id.extend_item_location) {
            // 发送位置
            EventBus.getDefault().post(new LocationEvent(toChatId));
        }
    }





    private void getUserInfoDetail() throws Exception {
        String userInfoKey = SpTools.getString(getContext(), UrlConstant.DIGITAL_KEY);
        String userInfoUrl = userInfoKey + UrlConstant.DIGITAL_CARD_INFO;
        // Fetches the user's digital card, sending the stored user name AES-encrypted as "yhm". On
        // error_code 0 it builds a format "9" message around the card, stores it locally, shows it
        // and sends it.
        OkGo.<String>get(userInfoUrl)
                .tag(this)
                .headers("Authorization", SpTools.getString(getContext(), SpKey.TOKEN))
                .params("yhm", AESEncrypt.getInstance().encrypt(SpTools.getString(getActivity(), SpKey.USERNAME)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            Gson gson = new Gson();
                            // Parse errors and a null body are swallowed by the catch, so nothing
                            // is sent.
                            DigitalResponse digitalResponse = gson.fromJson(response.body(), DigitalResponse.class);
                            int error_code = digitalResponse.getError_code();
                            // Only error_code 0 leads to a message; other codes are dropped
                            // silently.
                            if(error_code == 0) {
                                // 名片信息
                                DigitalEntity data = digitalResponse.getData();
                                String convertType = SpTools.getString(getActivity(), SpKey.CONVERTYPE);
                                // 组装消息
                                Message message = new Message();

                                // Same header routing as the other builders, evaluated when the
                                // response arrives rather than when the item was tapped.
                                if (SpTools.getString(getActivity(), SpKey.USERNAME).equals(toChatId)) {
                                    message.setMessageType("7");
                                    message.setTitle("文件传输消息");
                                    message.setGroupId("");
                                    message.setMethod("71");
                                    message.setReceiver(toChatId);
                                } else if ("3".equals(convertType)) {
                                    message.setMessageType("3");
                                    message.setTitle("普通消息");
                                    message.setGroupId("");
                                    message.setMethod("3");
                                    message.setReceiver(toChatId);
                                } else if ("4".equals(convertType)) {
                                    message.setMessageType("4");
                                    message.setTitle("群聊消息");
                                    message.setGroupId(SpTools.getString(getActivity(), SpKey.CHATKEY));
                                    message.setReceiver("");
                                    message.setMethod("4");
                                }

                                message.setChatKey(SpTools.getString(getActivity(), SpKey.CHATKEY));
                                message.setSender(SpTools.getString(getActivity(), SpKey.USERNAME));
                                // 设置内容
                                message.setContent(gson.toJson(data));
                                long timestamp = System.currentTimeMillis();
                                message.setTimestamp(timestamp);
                                message.setExtra("");
                                message.setNotReceived(true);
                                // Format "9" matches the card branch of onBubbleClick, which
                                // parses this content as DigitalEntity.
                                message.setFormat("9");
                                // The id is generated here, after the response, so it is not tied
                                // to the request.
                                message.setId(String.valueOf(createSessionId()));
                                // Stored as pending, like the upload builders. Unlike them,
                                // sending happens straight away with no later rollback.
                                DataUtils.putChatData(getActivity(), message, true);

                                chatLayout.getChatMessageListLayout().refreshToLatest(message);
                                // The layout sends the finished message.
                                chatLayout.sendMessage(message);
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
     * request permissions
     *
     * @param requestCode  标识id
     * @param permissions  permissions常量列表
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Codes 100, 101 and 102 map to the camera, image and file pickers. A denial opens this
        // app's system settings page instead of asking again.
        if (requestCode == 100) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPicFromCamera();
            } else {
                // 权限被拒绝，需要去设置里开启
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The settings intent targets this app's package so the user lands on its
                // permission page.
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
        // Code 101 matches the image permission requested for the picture item.
        if (requestCode == 101) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectPicFromLocal();
            } else {
                // 权限被拒绝，需要去设置里开启
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }
        // Code 102 reopens the file picker once granted.
        if (requestCode == 102) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                selectFileFromLocal();
            } else {
                // 权限被拒绝，需要去设置里开启
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }


    }


    @Override
    public void onChatError(int code, String errorMsg) {
        // Forwarded only when a host listener is set.
        if (listener != null) {
            listener.onChatError(code, errorMsg);
        }
    }

    /**
     * handle the activity result
     *
     * @param requestCode request code
     * @param resultCode  result of data
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; cancelled pickers leave the extend panel as it was.
        if (resultCode == Activity.RESULT_OK) {
            // 隐藏扩展框
            chatLayout.getChatInputMenu().hideExtendContainer();
            // Each request code goes to its own handler; unknown codes fall through with only the
            // panel hidden.
            if (requestCode == REQUEST_CODE_CAMERA) {
                // capture new image
                onActivityResultForCamera(data);
            } else if (requestCode == REQUEST_CODE_LOCAL) {
                // send local image
                onActivityResultForLocalPhotos(data);
            } else if (requestCode == REQUEST_CODE_MAP) {
                // location info
                onActivityResultForMapLocation(data);
            } else if (requestCode == REQUEST_CODE_DING_MSG) {
                onActivityResultForDingMsg(data);
            } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
                // file
                onActivityResultForLocalFiles(data);
            } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
                // video
                onActivityResultForLocalVideos(data);
            }
        }
    }

    // 选择视频后返回
    private void onActivityResultForLocalVideos(Intent data) {
        // Reads the picked video's length with a temporary MediaPlayer before sending it with its
        // URI.
        if (data != null) {
            Uri uri = data.getData();
            // 获取视频信息
            MediaPlayer mp = new MediaPlayer();
            // Stays 0 when preparing fails, so the video is still sent with zero duration.
            int duration = 0;
            try {
                mp.setDataSource(mContext, uri);
                mp.prepare();
                // getDuration reports milliseconds.
                duration = mp.getDuration(); // 获取视频的时长
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The player is released in finally, so a failed prepare does not keep decoder
                // resources.
                mp.release();
            }
            // Sent by URI through the layout, not through uploadFile.
            chatLayout.sendVideoMessage(uri, duration);
        }
    }

    /**
     * select picture from camera
     */
    protected void selectPicFromCamera() {
        // Opens the custom camera; its result comes back as an "imagePath" string extra.
        Intent intent = new Intent(getContext(), CameraActivity.class);
        // An empty string is passed for this extra.
        intent.putExtra("MongolianLayerType", "");
        // Started from the fragment, so the result lands in onActivityResult with
        // REQUEST_CODE_CAMERA.
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * select picture from local
     */
    protected void selectPicFromLocal() {
        // Goes straight to the multi-photo picker; permission is checked by the caller.
        choosePicture();

    }

    /**
     * Empty hook for REQUEST_CODE_DING_MSG; subclasses may override it.
     */
    protected void onActivityResultForDingMsg(Intent data) {

    }

    /**
     * 配置并打开图片选择器
     */
    private void choosePicture() {
        // Allows up to nine photos, hides the camera tile and GIFs, and returns through
        // REQUEST_CODE_LOCAL with the chosen paths under "SELECTED_PHOTOS".
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(false)
                .setShowGif(false)
                .setPreviewEnabled(true)
                .start(getContext(), this, REQUEST_CODE_LOCAL);
    }

    /**
     * select map
     */
    protected void startMapLocation(int requestCode) {
        // The caller supplies the request code; onActivityResult handles only REQUEST_CODE_MAP for
        // locations.
        EaseBaiduMapActivity.actionStartForResult(this, requestCode);
    }

    /**
     * select local video
     */
    protected void selectVideoFromLocal() {
        // Both branches build the same document intent, so the platform check does not change
        // behaviour.
        Intent intent = null;
        if (VersionUtils.isTargetQ(getActivity())) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        // Read and write URI grants let the later MediaPlayer open the picked content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Limits the picker to video types.
        intent.setType("video/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
    }

    protected void selectFileFromLocal() {
        // Opens the document picker limited to Word, Excel, PowerPoint and PDF.
        Intent intent = null;
        if (VersionUtils.isTargetQ(getActivity())) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        }
        // 设置查找的文件格式
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.ms-excel", "application/x-excel",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.ms-powerpoint",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "application/pdf"});
        // Same grants as the video picker, so the result URI can be read when copied into the
        // cache.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A broad type is required for the intent; the MIME list above does the actual filtering.
        intent.setType("*/*");
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }






    /**
     * The camera returns a path string, parsed as a URI and uploaded as an image (id 2); a missing
     * extra uploads nothing.
     */
    protected void onActivityResultForCamera(Intent data) {
        if (data != null) {
            // Key written by CameraActivity; null means no image was produced.
            String str = data.getStringExtra("imagePath");
            if (str != null) {
                uploadFile(Uri.parse(str), 2);
            }
        }
    }

    /**
     * get picture from local
     *
     * @param data uri
     */
    protected void onActivityResultForLocalPhotos(Intent data) {
        // Uploads each picked photo as its own image message, in picker order.
        if (data != null) {
            // The list key is the one PhotoPicker uses for its result.
            ArrayList<String> imgUrls = data.getStringArrayListExtra("SELECTED_PHOTOS");
            try {
                // A null list throws inside the try and is only printed, so nothing uploads.
                for (int i = 0; i < imgUrls.size(); i++) {
                    uploadFile(Uri.parse(imgUrls.get(i)), 2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Uri解析文件
     * @param uri
     * @return
     */
    public static File uriToFileApiQ(Uri uri, Context context) {
        // Turns a URI into a readable File: file URIs map directly, content URIs are copied into
        // the app cache. Returns null for a null URI, other schemes, or a failed copy.
        File file = null;
        if (uri == null) {
            return file;
        }
        //android10以上转换
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            // File scheme: the path is used as is, with no copy.
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            //把文件保存到沙盒
            ContentResolver contentResolver = context.getContentResolver();
            String displayName = null;
            // The display name is read from the provider; a missing row leaves it null.
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                displayName = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME));
            }
            if (cursor != null) {
                cursor.close();
            }
            if (displayName != null) {
                // Keeps only the last path segment, so a provider name like "a/b.pdf" becomes
                // "b.pdf"; empty, "." and ".." are rejected.
                displayName = new File(displayName).getName();
                if (displayName.isEmpty() || ".".equals(displayName) || "..".equals(displayName)) {
                    displayName = null;
                }
            }
            if (displayName == null) {
                // Fallback name is the clock plus a number from 1000 to 2000, added together, then
                // the extension for the provider's MIME type. Example: clock 1000000 and random
                // 0.5 give 1001500, so "1001500.pdf".
                displayName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            }
            try {
                // Copies go into the app's private cache, so no storage permission is needed.
                String path = context.getCacheDir().getAbsolutePath();
                File cacheFile = new File(path, displayName);
                // try-with-resources closes both streams even when the copy throws.
                try (InputStream is = contentResolver.openInputStream(uri);
                     FileOutputStream fos = new FileOutputStream(cacheFile)) {
                    FileUtils.copy(is, fos);
                }
                // 复制成功后才返回该文件
                file = cacheFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null unless the file scheme matched or the copy finished.
        return file;
    }

    /**
     * get location info
     *
     * @param data location info
     */

    protected void onActivityResultForMapLocation(Intent data) {
        // A missing latitude or longitude becomes 0. The message is sent only with a non-empty
        // address; otherwise the host listener gets error -1.
        if (data != null) {
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String locationAddress = data.getStringExtra("address");
            String buildingName = data.getStringExtra("buildingName");
            // An empty or null address counts as a failed lookup.
            if (locationAddress != null && !locationAddress.equals("")) {
                chatLayout.sendLocationMessage(latitude, longitude, locationAddress,buildingName);
            } else {
                if (listener != null) {
                    listener.onChatError(-1, getResources().getString(R.string.unable_to_get_loaction));
                }
            }
        }
    }


    /**
     * get local files
     *
     * @param data uri
     */
    protected void onActivityResultForLocalFiles(Intent data) {
        // Copies or resolves the picked document, rejects oversized files, then uploads it as a
        // file message (id 1).
        Uri selectedFileUri = data.getData();
        if (selectedFileUri != null) {
            // A null result, such as a failed cache copy, stops here with a toast.
            File  file = uriToFileApiQ(selectedFileUri, getContext());
            if (file == null) {
                Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                return;
            }
            String selectedFilePath = file.getPath();
            String selectedFileName = file.getName();
            File localFile = new File(selectedFilePath);
            // 检查当前文件大小
            if(FileSizeUtil.judgeToLarge(localFile)) {
                // When judgeToLarge reports the file as too large, only a toast is shown and
                // nothing uploads.
                Toast.makeText(getContext(), "无法上传超过50M的文件", Toast.LENGTH_SHORT).show();
            } else  if (!TextUtils.isEmpty(selectedFilePath) && (localFile.exists())) {
                // The usual path: the cached copy's path is parsed back into a URI and uploaded.
                uploadFile(Uri.parse(selectedFilePath), 1);
            } else {
                uploadFile(selectedFileUri, 1);
            }
        }
    }


    /**
     * 生成消息id
     * @return
     */
    private long createSessionId() {
        // Builds a message id from the clock and a random int so ids made in the same millisecond
        // still differ.
        Random random = new Random();
        // 使用System.currentTimeMillis()和随机数相结合
        long timestamp = System.currentTimeMillis();
        // Non-negative for almost every draw, so it fits in the low 32 bits.
        long randomNumber = Math.abs(random.nextInt());

        // 合并时间戳和随机数来生成sessionId
        long sessionId = (timestamp & 0x7FFFFFFFL) << 32 | randomNumber;
        // The low 31 bits of the time are shifted up 32 bits and ORed with the random part.
        // Example: time bits 5 and random 7 give 5·2^32 + 7 = 21474836487.
        return sessionId;
    }

    /**
     * 上传语音
     * @param filePath 语音文件路径
     * @param length 语音长度
     */
    public void uploadVoice(String filePath, int length) {
        // sessionId
        String messageId = String.valueOf(createSessionId());
        // Stores and shows a pending voice message, uploads the recorded file, and on code 200
        // hands the server's FileEntity to the layout under the same id; any other code or an
        // error removes the local row.
        Gson gson = new Gson();
        String convertType = SpTools.getString(getActivity(), SpKey.CONVERTYPE);
        Message forwardMeesage = new Message();

        // Same routing as recommendFriend: a chat with oneself, then conversation type "3" or "4".
        if (SpTools.getString(getActivity(), SpKey.USERNAME).equals(toChatId)) {
            forwardMeesage.setMessageType("7");
            forwardMeesage.setTitle("文件传输消息");
            forwardMeesage.setGroupId("");
            forwardMeesage.setMethod("71");
            forwardMeesage.setReceiver(toChatId);
        } else if ("3".equals(convertType)) {
            forwardMeesage.setMessageType("3");
            forwardMeesage.setTitle("普通消息");
            forwardMeesage.setGroupId("");
            forwardMeesage.setMethod("3");
            forwardMeesage.setReceiver(toChatId);
        } else if ("4".equals(convertType)) {
            forwardMeesage.setMessageType("4");
            forwardMeesage.setTitle("群聊消息");
            forwardMeesage.setGroupId(SpTools.getString(getActivity(), SpKey.CHATKEY));
            forwardMeesage.setReceiver("");
            forwardMeesage.setMethod("4");
        }

        // Chat key and sender come from preferences.
        forwardMeesage.setChatKey(SpTools.getString(getActivity(), SpKey.CHATKEY));
        forwardMeesage.setSender(SpTools.getString(getActivity(), SpKey.USERNAME));
        // 设置内容
        FileEntity entity = new FileEntity();
        // Until the upload finishes, fileName holds the local recording path and fileUrl holds the
        // message id.
        entity.setFileName(filePath);
        // The id stands in the URL field only until the server's entity replaces it on send.
        entity.setFileUrl(messageId);
        entity.setFormat("10");
        // Stored as a string of the length parameter, the same value copied onto the server entity
        // later.
        entity.setDuration(String.valueOf(length));
        forwardMeesage.setContent(gson.toJson(entity));
        forwardMeesage.setTimestamp(System.currentTimeMillis());
        forwardMeesage.setExtra("");
        forwardMeesage.setNotReceived(true);
        forwardMeesage.setFormat(entity.getFormat());
        // The same id is used for the local row, the success hand-off and the rollback delete.
        forwardMeesage.setId(messageId);
        // 写入本地数据库
        DataUtils.putChatData(getActivity(), forwardMeesage, true);
        // The row shows before the upload starts.
        chatLayout.getChatMessageListLayout().refreshToLatest(forwardMeesage);


        // Upload endpoint shared with uploadFile.
        String baseUrl = SpTools.getString(getActivity(), UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE;
        // Sent as a multipart "file" field with the stored token as Authorization.
        OkGo.<String>post(baseUrl)
                .tag(this)
                .headers("Authorization", SpTools.getString(getActivity(), SpKey.TOKEN))
                .params(
                        "file",
                        new File(filePath)
                ).execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // A non-JSON body makes fromJson throw inside the callback, and neither
                        // send nor rollback runs.
                        FileEntityResponse fileResponse = gson.fromJson(response.body(), FileEntityResponse.class);
                        int code = fileResponse.getCode();
                        if(code == 200) {

                            FileEntity entity = fileResponse.getData();
                            // The recorded length is copied onto the returned entity before
                            // sending.
                            entity.setDuration(String.valueOf(length));
                            chatLayout.sendVoiceMessage(entity, messageId);
                        } else {
                            // A code other than 200 shows a toast and deletes the pending row by
                            // its id.
                            Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                            DataUtils.deleteLocalMessage(getActivity(), messageId, SpTools.getString(getActivity(), SpKey.CHATKEY));
                            chatLayout.getChatMessageListLayout().refreshToLatest(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network errors roll back the same way as a rejected upload.
                        Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        DataUtils.deleteLocalMessage(getActivity(), messageId, SpTools.getString(getActivity(), SpKey.CHATKEY));
                        chatLayout.getChatMessageListLayout().refreshToLatest(null);
                    }
                });
    }

    /**
     * 上传文件
     * @param selectedFileUri
     * @param id 1:文件 2：图片 3：语音
     */
    public void uploadFile(Uri selectedFileUri, int id) {
        // sessionId
        String messageId = String.valueOf(createSessionId());
        // Stores and shows a pending image (id 2) or file (any other id), uploads the file, and on
        // code 200 sends the server entity by id: 1 file, 2 image, 3 voice. Any other id is stored
        // and uploaded but never sent.
        Gson gson = new Gson();
        // 本地显示
        if(id == 2) { // 图片
            // Image branch: the pending row uses format "4".
            String convertType = SpTools.getString(getActivity(), SpKey.CONVERTYPE);
            Message forwardMeesage1 = new Message();

            if (SpTools.getString(getActivity(), SpKey.USERNAME).equals(toChatId)) {
                forwardMeesage1.setMessageType("7");
                forwardMeesage1.setTitle("文件传输消息");
                forwardMeesage1.setGroupId("");
                forwardMeesage1.setMethod("71");
                forwardMeesage1.setReceiver(toChatId);
            } else if ("3".equals(convertType)) {
                forwardMeesage1.setMessageType("3");
                forwardMeesage1.setTitle("普通消息");
                forwardMeesage1.setGroupId("");
                forwardMeesage1.setMethod("3");
                forwardMeesage1.setReceiver(toChatId);
            } else if ("4".equals(convertType)) {
                forwardMeesage1.setMessageType("4");
                forwardMeesage1.setTitle("群聊消息");
                forwardMeesage1.setGroupId(SpTools.getString(getActivity(), SpKey.CHATKEY));
                forwardMeesage1.setReceiver("");
                forwardMeesage1.setMethod("4");
            }

            forwardMeesage1.setChatKey(SpTools.getString(getActivity(), SpKey.CHATKEY));
            forwardMeesage1.setSender(SpTools.getString(getActivity(), SpKey.USERNAME));
            // 设置内容
            FileEntity entity11 = new FileEntity();
            // Image rows keep the full path string of the URI as the name, so the row can show the
            // local picture before upload.
            entity11.setFileName(new File(String.valueOf(selectedFileUri)).getPath());
            // fileUrl holds the message id until the server entity replaces it.
            entity11.setFileUrl(messageId);

            entity11.setFormat("4");
            forwardMeesage1.setContent(gson.toJson(entity11));
            forwardMeesage1.setTimestamp(System.currentTimeMillis());
            forwardMeesage1.setExtra("");
            forwardMeesage1.setNotReceived(true);
            forwardMeesage1.setFormat(entity11.getFormat());
            // Stored and shown right away, like the voice and recommendation paths.
            forwardMeesage1.setId(messageId);
            // 写入本地数据库
            DataUtils.putChatData(getActivity(), forwardMeesage1, true);
            chatLayout.getChatMessageListLayout().refreshToLatest(forwardMeesage1);
        } else {
            // Non-image branch: a format "5" file row built with the same routing.
            String convertType = SpTools.getString(getActivity(), SpKey.CONVERTYPE);
            Message forwardMeesage = new Message();

            if (SpTools.getString(getActivity(), SpKey.USERNAME).equals(toChatId)) {
                forwardMeesage.setMessageType("7");
                forwardMeesage.setTitle("文件传输消息");
                forwardMeesage.setGroupId("");
                forwardMeesage.setMethod("71");
                forwardMeesage.setReceiver(toChatId);
            } else if ("3".equals(convertType)) {
                forwardMeesage.setMessageType("3");
                forwardMeesage.setTitle("普通消息");
                forwardMeesage.setGroupId("");
                forwardMeesage.setMethod("3");
                forwardMeesage.setReceiver(toChatId);
            } else if ("4".equals(convertType)) {
                forwardMeesage.setMessageType("4");
                forwardMeesage.setTitle("群聊消息");
                forwardMeesage.setMethod("4");
                forwardMeesage.setGroupId(SpTools.getString(getActivity(), SpKey.CHATKEY));
                forwardMeesage.setReceiver("");
            }

            forwardMeesage.setChatKey(SpTools.getString(getActivity(), SpKey.CHATKEY));
            forwardMeesage.setSender(SpTools.getString(getActivity(), SpKey.USERNAME));
            // 设置内容
            FileEntity entity11 = new FileEntity();
            // File rows keep only the last path segment, for display.
            entity11.setFileName(new File(String.valueOf(selectedFileUri)).getName());
            entity11.setFileUrl(messageId);

            entity11.setFormat("5");
            forwardMeesage.setContent(gson.toJson(entity11));
            forwardMeesage.setTimestamp(System.currentTimeMillis());
            forwardMeesage.setExtra("");
            forwardMeesage.setFormat(entity11.getFormat());
            forwardMeesage.setId(messageId);
            // Marked pending so long-press offers delete and resend until it is delivered.
            forwardMeesage.setNotReceived(true);
            // 写入本地数据库
            DataUtils.putChatData(getActivity(), forwardMeesage, true);
            chatLayout.getChatMessageListLayout().refreshToLatest(forwardMeesage);
        }

        MediaType mediaType3 = MediaType.parse("video/mp4");
        File fileIm = new File(String.valueOf(selectedFileUri));
        // Upload endpoint shared with uploadVoice.
        String baseUrl = SpTools.getString(getActivity(), UrlConstant.BASE_URL) + UrlConstant.UPLOAD_FILE;
        // The URI's string form is treated as a file path, which fits the file-scheme and plain
        // paths produced by uriToFileApiQ and the pickers.
        OkGo.<String>post(baseUrl)
                .tag(this)
                .headers("Authorization", SpTools.getString(getActivity(), SpKey.TOKEN))
                .params(
                        "file",
                        new File(String.valueOf(selectedFileUri))
                ).execute(new StringCallback() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Gson gson = new Gson();
                        // A non-JSON body throws here, and neither send nor rollback runs.
                        FileEntityResponse fileResponse = gson.fromJson(response.body(), FileEntityResponse.class);
                        int code = fileResponse.getCode();
                        if(code == 200) {

                            FileEntity entity = fileResponse.getData();
                            // Only the branch matching id runs, since id is fixed for this call.
                            if(id == 1) {
                                chatLayout.sendFileMessage(entity, messageId);
                            } if(id == 2) {
                                chatLayout.sendImageMessage(entity, messageId);
                            } if(id == 3) {
                                chatLayout.sendVoiceMessage(entity, messageId);
                            }
                        } else {
                            // A rejected upload shows a toast and removes the pending row by id.
                            Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                            DataUtils.deleteLocalMessage(getActivity(), messageId, SpTools.getString(getActivity(), SpKey.CHATKEY));
                            chatLayout.getChatMessageListLayout().refreshToLatest(null);
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Network errors roll back the same way.
                        Toast.makeText(getContext(), "上传失败", Toast.LENGTH_SHORT).show();
                        DataUtils.deleteLocalMessage(getActivity(), messageId, SpTools.getString(getActivity(), SpKey.CHATKEY));
                        chatLayout.getChatMessageListLayout().refreshToLatest(null);
                    }
                });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void addMsgAttrsBeforeSend(EMMessage message) {
    }

    @Override
    public boolean onRecordTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the record button gets no further handling from
        // the caller.
        return true;
    }

    protected boolean checkSdCardExist() {
        // Delegates to the shared utility; nothing in this fragment calls it.
        return EaseCommonUtils.isSdcardExist();
    }

    /**
     * requesting recording permission
     */
    @Override
    public void requestRecordPermission() {
        // Request code 103 is distinct from the 100–102 codes used for camera, images and files.
        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 103);
    }

    @Override
    public void onChatSuccess(Message chatMessage) {

    }

    @Override
    public boolean onMenuItemClick(MenuItemBean item, EMMessage message) {
        // Returning false leaves menu items to the default handling.
        return false;
    }

    @Override
    public void onPreMenu(EasePopupWindowHelper helper, EMMessage message, View view) {

    }

    @Override
    public void translateMessageFail(EMMessage message, int code, String error) {

    }

    @Override
    public void translateMessageSuccess(EMMessage message) {

    }

}
