/*
 * Takes the messages to forward from the intent and loads the user's conversations into one list.
 * While the search box holds text, a second list of search results replaces the first. Taps on
 * either list go to pick, which confirms a single chat at once, or in multi-select toggles it in
 * mSelected. markSelected and refreshSelection keep every row's selected flag and both buttons in
 * step with mSelected, matching chats by chat key. confirm then copies each message into each
 * chosen chat through sendTo; in mode 1, mergeAndSend first gets a merge id from the server.
 */
package com.belsario.chat.android.easeui.modules.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.ForwardAdapter;
import com.belsario.chat.android.easeui.adapter.ForwardSearchAdapter;
import com.belsario.chat.android.easeui.interfaces.OnItemClickListener;
import com.belsario.chat.android.easeui.interfaces.TopContactClick;
import com.belsario.chat.android.easeui.model.ForwardEntity;
import com.belsario.chat.android.easeui.model.LocalUser;
import com.belsario.chat.android.easeui.ui.base.EaseBaseActivity;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Forwards a message ("forwardMessage") or several ("forwardMessageList"; "mode" 0 one by one,
 * 1 as one merged record) to chats picked from the user's conversations (FORWARD_LIST) or from a
 * search of friends and groups (FORWARD_SEARCH_PEOPLE). A tap picks one chat; multi-select picks
 * several, trimmed in ForwardSelectedActivity. After a confirm, each message goes to each chat as
 * the user's own new message: stored locally and sent through CIMPushManager. A merged record is
 * first stored on the server (MEGER_FORWARD_MESSAGE), which answers data.mergeId; the format "11"
 * message's content and extra are the JSON that MergeContent and MergeExtra read.
 */
public class ForwardActivity extends EaseBaseActivity implements TopContactClick, OnItemClickListener {
    /**
     * Request code for the selection screen; onActivityResult takes a list back only for this code
     * with RESULT_OK.
     */
    private static final int REQUEST_SELECTED = 1;
    /**
     * One shared instance, used to parse replies, build title rows and copy messages; static so
     * the static sections and addSection can use it too.
     */
    private static final Gson GSON = new Gson();

    /**
     * A chat to forward to, as FORWARD_LIST and the searches answer it: messageType "3" (single,
     * userId the other user) or "4" (group, groupId).
     */
    public static class Target extends ForwardEntity {
        /**
         * Filled only by Gson through reflection, since the class has no setters; title rows built
         * in addSection leave all three null.
         */
        private String messageType;
        private String userId;
        private String groupId;

        public String getMessageType() { return messageType; }
        public String getUserId() { return userId; }
        public String getGroupId() { return groupId; }
    }

    /** The reply of FORWARD_LIST and of the people searches: data is a list of targets. */
    public static class TargetList {
        public List<Target> data;
    }

    /**
     * The messages to forward, in intent order; a single forwardMessage extra wins over
     * forwardMessageList.
     */
    private List<Message> mMessages;
    /**
     * 1 merges everything into one record through mergeAndSend; any other value sends each message
     * on its own.
     */
    private int mMode;
    /**
     * Rows of the conversation list, indexed directly by adapter position in onTopItemClick.
     */
    private final List<ForwardEntity> mList = new ArrayList<>();
    /**
     * Search rows including the section title rows, indexed directly by adapter position in
     * onItemClick.
     */
    private final List<ForwardEntity> mSearchList = new ArrayList<>();
    /**
     * Picked chats in multi-select, one entry per chat key; replaced wholesale by the list the
     * selection screen returns, hence not final.
     */
    private List<ForwardEntity> mSelected = new ArrayList<>();
    /**
     * While false, a tap on any row forwards to that one chat straight away.
     */
    private boolean mMultiMode;
    /**
     * The newest search text; replies to older text are dropped in search.
     */
    private String mSearchKey;
    private ForwardAdapter mAdapter;
    private ForwardSearchAdapter mSearchAdapter;
    private RecyclerView rv_forward, rv_forward_search;
    private TextView tv_forward_multi, tv_forward_selected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_blue));
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_forward);
        Message message = (Message) getIntent().getSerializableExtra("forwardMessage");
        if (message != null) {
            mMessages = new ArrayList<>();
            mMessages.add(message);
        } else {
            mMessages = (List<Message>) getIntent().getSerializableExtra("forwardMessageList");
        }
        // Absent extra gives 0, so messages go one by one.
        mMode = getIntent().getIntExtra("mode", 0);

        rv_forward = findViewById(R.id.rv_forward);
        rv_forward_search = findViewById(R.id.rv_forward_search);
        tv_forward_multi = findViewById(R.id.tv_forward_multi);
        tv_forward_selected = findViewById(R.id.tv_forward_selected);
        EditText et_forward_search = findViewById(R.id.et_forward_search);
        mAdapter = new ForwardAdapter(mList, this, this);
        rv_forward.setLayoutManager(new LinearLayoutManager(this));
        rv_forward.setAdapter(mAdapter);
        mSearchAdapter = new ForwardSearchAdapter(mSearchList, this, this);
        rv_forward_search.setLayoutManager(new LinearLayoutManager(this));
        rv_forward_search.setAdapter(mSearchAdapter);

        findViewById(R.id.iv_forward_back).setOnClickListener(v -> finish());
        // One button with three roles: it enters multi-select, leaves it when nothing is picked,
        // or confirms the picked chats; refreshSelection sets its label to match.
        tv_forward_multi.setOnClickListener(v -> {
            if (!mMultiMode) {
                setMultiMode(true);
            } else if (mSelected.isEmpty()) {
                setMultiMode(false);
            } else {
                confirm(mSelected);
            }
        });
        tv_forward_selected.setOnClickListener(v -> {
            if (!mSelected.isEmpty()) {
                Intent intent = new Intent(this, ForwardSelectedActivity.class);
                // Sends a snapshot of the selection; the trimmed list comes back in
                // onActivityResult under the same key.
                intent.putExtra("selectedList", (Serializable) new ArrayList<>(mSelected));
                startActivityForResult(intent, REQUEST_SELECTED);
            }
        });
        et_forward_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text at all, even a single space, counts as searching; an empty box shows
                // the conversation list again and leaves mSearchList as it was.
                boolean searching = s.length() > 0;
                rv_forward.setVisibility(searching ? View.GONE : View.VISIBLE);
                rv_forward_search.setVisibility(searching ? View.VISIBLE : View.GONE);
                if (searching) {
                    // One request for each change of text; each reply checks mSearchKey, so only
                    // the one for the newest text is shown.
                    search(s.toString());
                }
            }
        });
        getConversations();
    }

    private void getConversations() {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.FORWARD_LIST)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // A parse error, or a reply without data, ends in the catch and the
                            // failure toast.
                            TargetList targets = GSON.fromJson(response.body(), TargetList.class);
                            mList.clear();
                            mList.addAll(targets.data);
                            // Rows are marked from mSelected, so chats picked before this reply
                            // arrived show as picked.
                            markSelected(mList);
                            mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(ForwardActivity.this, "获取会话失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void search(String key) {
        mSearchKey = key;
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.FORWARD_SEARCH_PEOPLE)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("search", key)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Example: typing "ab" sends a request for "a" and then one for "ab"; if
                        // the "a" reply arrives last, "a" differs from mSearchKey "ab" and is
                        // dropped instead of overwriting the newer results.
                        if (!key.equals(mSearchKey)) {
                            return;
                        }
                        // Cleared before parsing, so a failed reply leaves an empty list rather
                        // than results for older text.
                        mSearchList.clear();
                        try {
                            mSearchList.addAll(sections(GSON.fromJson(response.body(), TargetList.class).data));
                            markSelected(mSearchList);
                            mSearchAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            Toast.makeText(ForwardActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** The people under a "联系人" title row, then the groups under "群聊"; empty parts left out. */
    public static List<ForwardEntity> sections(List<Target> targets) {
        List<ForwardEntity> rows = new ArrayList<>();
        // The order of these calls sets the order of the sections: people first, groups second.
        addSection(rows, "联系人", targets, false);
        addSection(rows, "群聊", targets, true);
        return rows;
    }

    private static void addSection(List<ForwardEntity> rows, String title, List<Target> targets, boolean groups) {
        // Marks where this section begins, so the title can be inserted in front of its rows
        // afterwards and the check below can tell whether any rows were added.
        int start = rows.size();
        for (Target target : targets) {
            // A target counts as a group only with messageType "4"; any other type, null included,
            // counts as a person. Example: [A "3", G "4", B "3"] gives [联系人, A, B, 群聊, G].
            if ("4".equals(target.getMessageType()) == groups) {
                rows.add(target);
            }
        }
        if (rows.size() > start) {
            JsonObject tip = new JsonObject();
            tip.addProperty("name", title);
            tip.addProperty("chatKey", "-1");
            // Built by Gson from a JsonObject, so name and chatKey are set by reflection; title
            // rows carry chatKey "-1".
            rows.add(start, GSON.fromJson(tip, Target.class));
        }
    }

    @Override
    public void onTopItemClick(int position) {
        pick(mList.get(position));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Title rows are in mSearchList too, so positions count them.
        pick(mSearchList.get(position));
    }

    private void pick(ForwardEntity entity) {
        if (!mMultiMode) {
            List<ForwardEntity> one = new ArrayList<>();
            one.add(entity);
            confirm(one);
            return;
        }
        // Matching by key rather than by object lets the same chat, held as different objects in
        // the two lists, toggle as one; every entry with that key is removed.
        if (isSelected(entity.getChatKey())) {
            for (int i = mSelected.size() - 1; i >= 0; i--) {
                if (mSelected.get(i).getChatKey().equals(entity.getChatKey())) {
                    mSelected.remove(i);
                }
            }
        } else {
            mSelected.add(entity);
        }
        refreshSelection();
    }

    private void setMultiMode(boolean multi) {
        mMultiMode = multi;
        // Both adapters switch together, so rows show their picking state whichever list is
        // visible.
        mAdapter.setSelectedMode(multi);
        mSearchAdapter.setSelectedMode(multi);
        tv_forward_selected.setVisibility(multi ? View.VISIBLE : View.GONE);
        refreshSelection();
    }

    private void refreshSelection() {
        // The label is 多选 outside multi-select, 取消 in multi-select with nothing picked, and
        // otherwise 发送 with the count, e.g. 发送(3) for three chats.
        tv_forward_multi.setText(!mMultiMode ? "多选" : mSelected.isEmpty() ? "取消" : "发送(" + mSelected.size() + ")");
        tv_forward_selected.setText("已选择:" + mSelected.size());
        // Both lists are re-marked because a chat can appear in each, and notifying both redraws
        // whichever is visible.
        markSelected(mList);
        markSelected(mSearchList);
        mAdapter.notifyDataSetChanged();
        mSearchAdapter.notifyDataSetChanged();
    }

    private void markSelected(List<ForwardEntity> list) {
        for (ForwardEntity entity : list) {
            // Each row's flag is set from mSelected, so rows no longer picked get cleared as well
            // as new ones set.
            entity.setHasSelected(isSelected(entity.getChatKey()));
        }
    }

    private boolean isSelected(String chatKey) {
        for (ForwardEntity entity : mSelected) {
            if (entity.getChatKey().equals(chatKey)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SELECTED && resultCode == RESULT_OK && data != null) {
            // The returned list replaces the selection entirely, so chats removed on that screen
            // drop out here.
            mSelected = (List<ForwardEntity>) data.getSerializableExtra("selectedList");
            refreshSelection();
        }
    }

    private void confirm(List<ForwardEntity> targets) {
        StringBuilder names = new StringBuilder();
        for (ForwardEntity target : targets) {
            // Names joined with "、": targets A, B, C give "A、B、C".
            names.append(names.length() == 0 ? "" : "、").append(target.getName());
        }
        new AlertDialog.Builder(this)
                .setTitle("发送给")
                .setMessage(names)
                .setNegativeButton("取消", null)
                .setPositiveButton("发送", (dialog, which) -> {
                    // In mode 1 the screen closes only once the server answers inside
                    // mergeAndSend; the other path sends everything here and closes at once.
                    if (mMode == 1) {
                        mergeAndSend(targets);
                    } else {
                        // Messages on the outside and chats on the inside: two messages and three
                        // chats store and send six, and each chat gets the messages in their
                        // original order.
                        for (Message message : mMessages) {
                            sendTo(targets, message);
                        }
                        sent();
                    }
                })
                .show();
    }

    private void sent() {
        Toast.makeText(this, "已发送", Toast.LENGTH_SHORT).show();
        finish();
    }

    /**
     * Stores the messages on the server as one record, then sends a format "11" message whose
     * content shows the title and the first four lines, and whose extra holds the record's id.
     */
    private void mergeAndSend(List<ForwardEntity> targets) {
        OkGo.<String>post(SpTools.getString(this, UrlConstant.BASE_URL) + UrlConstant.MEGER_FORWARD_MESSAGE)
                .tag(this)
                .headers("Authorization", SpTools.getString(this, SpKey.TOKEN))
                .params("userId", SpTools.getString(this, SpKey.USERNAME))
                .params("contentText", GSON.toJson(mMessages))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Stays null for any reply lacking data.mergeId, which leads to the
                        // failure toast with nothing sent and the screen left open.
                        String mergeId = null;
                        try {
                            mergeId = JsonParser.parseString(response.body()).getAsJsonObject()
                                    .getAsJsonObject("data").get("mergeId").getAsString();
                        } catch (Exception ignored) {
                        }
                        if (mergeId == null) {
                            Toast.makeText(ForwardActivity.this, "转发失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // LinkedHashSet keeps each sender once, in first-seen order, so the title
                        // uses the first two distinct senders.
                        Set<String> names = new LinkedHashSet<>();
                        JsonArray lines = new JsonArray();
                        for (Message message : mMessages) {
                            names.add(nameOf(message));
                            // Only the first four messages become preview lines; all of them went
                            // to the server in contentText.
                            if (lines.size() < 4) {
                                JsonObject line = new JsonObject();
                                line.addProperty("name", nameOf(message));
                                line.addProperty("format", message.getFormat());
                                line.addProperty("content", message.getContent());
                                lines.add(line);
                            }
                        }
                        List<String> people = new ArrayList<>(names);
                        JsonObject content = new JsonObject();
                        // A group record when the first message's type is "4"; otherwise senders
                        // A, B, A give "A和B的聊天记录", and a single sender A gives "A的聊天记录".
                        content.addProperty("tittle", "4".equals(mMessages.get(0).getMessageType()) ? "群聊的聊天记录"
                                : (people.size() > 1 ? people.get(0) + "和" + people.get(1) : people.get(0)) + "的聊天记录");
                        content.add("messages", lines);
                        JsonObject extra = new JsonObject();
                        extra.addProperty("mergeId", mergeId);
                        // Carries only format, content and extra; sendTo fills in id, chat, sender
                        // and routing for each target.
                        Message merged = new Message();
                        merged.setFormat("11");
                        merged.setContent(content.toString());
                        merged.setExtra(extra.toString());
                        // The one merged message goes to every chosen chat.
                        sendTo(targets, merged);
                        sent();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(ForwardActivity.this, "转发失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String nameOf(Message message) {
        // Prefers the name carried on the message, then the xm of the local user record, and
        // finally the sender id as text.
        if (message.getName() != null && !message.getName().isEmpty()) {
            return message.getName();
        }
        LocalUser user = DataUtils.getTargetLocalUser(this, message.getSender());
        return user != null && user.getXm() != null ? user.getXm() : String.valueOf(message.getSender());
    }

    /** Sends a copy of the message to each chat, routed the way the chat screen routes its own. */
    private void sendTo(List<ForwardEntity> targets, Message source) {
        String me = SpTools.getString(this, SpKey.USERNAME);
        for (ForwardEntity entity : targets) {
            Target target = (Target) entity;
            // A round trip through a JSON tree gives each target its own Message, so the setters
            // below never touch the source or another target's copy.
            JsonObject copy = GSON.toJsonTree(source).getAsJsonObject();
            // Removing these keeps the copy from carrying the original sender's name, header and
            // creation time.
            copy.remove("name");
            copy.remove("senderHeader");
            copy.remove("createdTime");
            Message message = GSON.fromJson(copy, Message.class);
            message.setId(String.valueOf(createSessionId()));
            message.setChatKey(target.getChatKey());
            message.setSender(me);
            message.setTimestamp(System.currentTimeMillis());
            // Starts as not yet received, unread and with no failure shown.
            message.setNotReceived(true);
            message.setShowFailure(false);
            message.setHasRead(false);
            // Type "4" goes to the group; a single chat whose userId is the user's own becomes a
            // type "7" file-transfer message to self; any other chat gets a type "3" message to
            // that user.
            if ("4".equals(target.getMessageType())) {
                message.setMessageType("4");
                message.setMethod("4");
                message.setTitle("群聊消息");
                message.setGroupId(target.getGroupId());
                message.setReceiver("");
            } else if (me.equals(target.getUserId())) {
                message.setMessageType("7");
                message.setMethod("71");
                message.setTitle("文件传输消息");
                message.setGroupId("");
                message.setReceiver(me);
            } else {
                message.setMessageType("3");
                message.setMethod("3");
                message.setTitle("普通消息");
                message.setGroupId("");
                message.setReceiver(target.getUserId());
            }
            // Stored locally first, then handed to CIMPushManager to send.
            DataUtils.putChatData(this, message, true);
            CIMPushManager.sendMessage(this, message);
        }
    }

    /** Same id scheme as the chat screen: the clock's low 31 bits, then a random int. */
    private long createSessionId() {
        // The clock's millis are masked to 31 bits and shifted into the high half; the random
        // value fills the low half through the OR.
        return (System.currentTimeMillis() & 0x7fffffffL) << 32 | Math.abs(new Random().nextInt());
    }
}
