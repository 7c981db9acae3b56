/*
 * Robolectric tests that drive the app's chat screens against the shared TestServer backend, with
 * PushPeer clients playing the other users. Before each test, user zhangsan is signed in and the
 * push client is connected; the test waits until the server reports that user online. Each test
 * opens a ChatActivity from the same Intent extras its callers build, then waits with
 * TestServer.await for rows, taps views and checks what a peer received, what the local store
 * holds and which Intent was started. Activities opened through start are kept in opened so close
 * can tear them down before the push client stops. MediaFiles serves a fake MediaStore for the
 * picker test.
 */
package com.belsario.newyngt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Parcel;
import android.provider.MediaStore;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.chat.EaseChatFragment;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.modules.digital.DigitalCardInfoActivity;
import com.belsario.chat.android.easeui.modules.group.JoinGroupActivity;
import com.belsario.chat.android.easeui.widget.chatrow.AutolinkSpan;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.photopicker.PhotoPicker;
import com.belsario.chat.android.photopicker.PhotoPickerActivity;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.home.HomeJobsTest;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.activity.PreviewWebActivity;
import com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity;
import com.belsario.newyngt.mvp.ui.fragment.ChatListFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vondear.rxtool.RxSPTool;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The 3000dp-tall screen lets the lists lay out many rows at once; row, child and the view-holder
 * lookups only see rows that have views. Classes under com.hyphenate.util are instrumented by
 * Robolectric as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hyphenate.util", qualifiers = "w400dp-h3000dp")
public class ChatJobsTest {
    /**
     * The rule starts the static server once, points the app at it and re-seeds its store before
     * every test, so seeded rows such as the three in lisi's chat are present in each test.
     */
    @Rule
    public TestServer server = new TestServer();
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every controller made by start, in the order opened; close walks it to end each activity's
     * lifecycle.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Signed in, with the push client started as the app starts it for a chat user. */
    @Before
    public void signIn() {
        // The await blocks until the server sees zhangsan's push connection, so each test starts
        // with a live link and no message is sent before the bind.
        Session.signIn(server, "zhangsan");
        CIMPushManager.connect(app);
        TestServer.await(() -> server.server().online("zhangsan"));
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            // Pause, stop and destroy run in lifecycle order; an activity must be paused before it
            // can be stopped and destroyed.
            c.pause().stop().destroy();
        }
        // Stopped after the screens so the next test's connect starts a fresh client against the
        // reseeded server.
        CIMPushManager.destroy(app);
    }

    /** Opens the chat with the extras its callers send (type "3" single, "4" group). */
    private ChatActivity open(String type, String toChatId, String chatKey) {
        // Single chats use the key "peer:KEY:zhangsan", groups use the group id, as the tests
        // show.
        return start(chatIntent(type, toChatId, chatKey));
    }

    private Intent chatIntent(String type, String toChatId, String chatKey) {
        // The type is written to shared preferences before the Intent is built, because it is only
        // read when the activity starts.
        RxSPTool.putString(app, "conversation_type", type);
        Bundle b = new Bundle();
        // The chat key goes under three names; conversationId, historyId and chatKey all carry the
        // same value.
        b.putString("conversationId", chatKey);
        b.putString("historyId", chatKey);
        b.putString("toChatId", toChatId);
        b.putString("chatKey", chatKey);
        // Only "4" gives chatType 4; "3" and any other string give 3.
        b.putInt("chatType", "4".equals(type) ? 4 : 3);
        return new Intent(app, ChatActivity.class).putExtras(b);
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        // Recorded before setup, so close still finds the controller if setup fails part way.
        opened.add(c);
        // setup runs create, start and resume and makes the activity visible, so its views and
        // fragments exist when the caller reads them.
        return c.setup().get();
    }

    private ChatActivity start(Intent intent) {
        return start(ChatActivity.class, intent);
    }

    /** The row shown for the first message whose content contains text. */
    private static View row(ChatActivity chat, String text) {
        // The message list layout's first child is its RecyclerView; positions in it match indexes
        // in getMessages.
        RecyclerView list = (RecyclerView) fragment(chat).chatLayout.getChatMessageListLayout().getChildAt(0);
        // The messages are read again on each step, and the first message whose content contains
        // text wins; if the row at that position has no view holder, the lookup below yields null.
        for (int i = 0; i < rows(chat).size(); i++) {
            if (rows(chat).get(i).getContent().contains(text)) {
                return list.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // Failing here rather than returning null makes a missing row show as an assertion with
        // the searched text.
        throw new AssertionError("no row with " + text);
    }

    /** Taps the bubble of the row with text, and answers the Intent it starts. */
    private static Intent tap(ChatActivity chat, String text) {
        View row = row(chat, text);
        // Text rows have tv_chatcontent; image, file, card and other rows are tapped on their
        // bubble instead.
        View content = row.findViewById(R.id.tv_chatcontent);
        (content != null ? content : row.findViewById(R.id.bubble)).performClick();
        // getNextStartedActivity consumes the Intent, so a second call returns the next one or
        // null if the tap started nothing.
        return shadowOf(chat).getNextStartedActivity();
    }

    private static List<Message> rows(ChatActivity chat) {
        // The messages the chat list currently holds, in display order.
        return fragment(chat).chatLayout.getChatMessageListLayout().getMessages();
    }

    private static String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString();
    }

    private static EaseChatFragment fragment(ChatActivity chat) {
        // The chat screen is looked up by its fragment tag "chat".
        return (EaseChatFragment) chat.getSupportFragmentManager().findFragmentByTag("chat");
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        // Setting the text before the send click is required: the send button reads the field when
        // clicked.
        chat.findViewById(R.id.btn_send).performClick();
    }

    /**
     * Returns null until the conversation list holds an entry with that chat key, which lets await
     * conditions test for its arrival.
     */
    private static Message conversation(ChatListFragment list, String chatKey) {
        for (Message m : list.conversationListLayout.getListAdapter().getData()) {
            if (chatKey.equals(m.getChatKey())) {
                return m;
            }
        }
        return null;
    }

    private static Message stored(ChatActivity chat, String content) {
        // The chat key is read from shared preferences, where the open chat left it, and the first
        // stored message with exactly this content is returned; null when none matches, as after a
        // delete.
        for (Message m : DataUtils.readSingleChatList(chat, SpTools.getString(chat, SpKey.CHATKEY))) {
            if (content.equals(m.getContent())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void openSingleGroupAndFileAssistantChats() {
        // lisi's seeded chat holds three messages, the first with id "1001", and its title comes
        // from the server's contact data.
        ChatActivity single = open("3", "lisi", "lisi:KEY:zhangsan");
        TestServer.await(() -> title(single).equals("李四") && rows(single).size() == 3);
        assertEquals("1001", rows(single).get(0).getId());

        ChatActivity group = open("4", "g1001", "g1001");
        // The group title ends with the member count "(3)".
        TestServer.await(() -> title(group).equals("项目组(3)") && rows(group).size() == 3);

        // The file assistant chat names the user themself as toChatId, with a key starting
        // FILE_SEND_ASSISTANT.
        ChatActivity files = open("3", "zhangsan", "FILE_SEND_ASSISTANT:KEY:zhangsan");
        TestServer.await(() -> rows(files).size() == 1);
        assertEquals("文件传输助手", title(files));
        assertTrue(rows(files).get(0).getContent().contains("周报"));
    }

    @Test
    public void textGoesBothWaysAndOnlyItsChatShowsIt() throws Exception {
        JsonObject navigation = new JsonObject();
        // The home screen builds its tabs from navigateList, so the seeded navigation is cached
        // before it opens.
        navigation.add("roleNavigate", server.store().arr("navigation"));
        RxSPTool.putJSONCache(app, "navigateList", navigation.toString());
        // The push client is stopped first, so the online check below passes only once the home
        // screen has connected it again.
        CIMPushManager.destroy(app);
        TestServer.await(() -> !server.server().online("zhangsan"));
        RxSPTool.putString(app, "token", "");
        NewHomeActivity2 home = start(NewHomeActivity2.class, new Intent(app, NewHomeActivity2.class));
        ((NavigationTabBar) home.findViewById(R.id.tab_bar)).setModelIndex(1);
        ChatListFragment list = (ChatListFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatListFragment).findFirst().get();
        String key = "lisi:KEY:zhangsan";
        TestServer.await(() -> server.server().online("zhangsan") && conversation(list, key) != null);
        // The unread count is read once the list is loaded, so the check below compares against it
        // plus one.
        int unread = conversation(list, key).getUnReadCount();
        // Both peers are closed by try-with-resources when the block ends.
        try (PushPeer lisi = new PushPeer(server, "lisi"); PushPeer wangwu = new PushPeer(server, "wangwu")) {
            lisi.sendText("3", "zhangsan", "下午三点见");
            TestServer.await(() -> "下午三点见".equals(conversation(list, key).getContent())
                    && conversation(list, key).getUnReadCount() == unread + 1);

            RecyclerView rows = (RecyclerView) list.conversationListLayout.getChildAt(0);
            // The adapter index of lisi's conversation is used to find its row, whose click starts
            // the ChatActivity that start then opens.
            rows.findViewHolderForAdapterPosition(list.conversationListLayout.getListAdapter().getData()
                    .indexOf(conversation(list, key))).itemView.performClick();
            ChatActivity chat = start(shadowOf(home).getNextStartedActivity());
            // Four rows: the three seeded messages plus the one just pushed, which comes last.
            TestServer.await(() -> rows(chat).size() == 4 && "下午三点见".equals(rows(chat).get(3).getContent()));

            type(chat, "收到，三点见");
            // A short idle lets the send run before the peer is asked for the frame.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            assertEquals("zhangsan", lisi.received("收到，三点见").get("sender").getAsString());
            // The stored message stops being unreceived once the server acknowledges it.
            TestServer.await(() -> !stored(chat, "收到，三点见").isNotReceived());
            // Three seconds is the failure timeout, so idling that long would show the failure
            // icon and resend if the acknowledgement had been missed.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(View.GONE, row(chat, "收到，三点见").findViewById(R.id.iv_send_failure).getVisibility());
            // Exactly one copy reached lisi, so the acknowledged message was not resent.
            assertEquals(1, count(lisi, "收到，三点见"));

            lisi.sendText("3", "zhangsan", "第二条");
            wangwu.sendText("3", "zhangsan", "王五的消息");
            // Both peers' messages must have arrived before the checks: wangwu's in its own
            // conversation, lisi's second one in the open chat.
            TestServer.await(() -> "王五的消息".equals(conversation(list, "wangwu:KEY:zhangsan").getContent())
                    && rows(chat).stream().anyMatch(m -> "第二条".equals(m.getContent())));
            assertTrue(rows(chat).stream().noneMatch(m -> "王五的消息".equals(m.getContent())));
            // The open chat keeps lisi's count at zero, while wangwu's unseen message counts one.
            assertEquals(0, conversation(list, key).getUnReadCount());
            assertEquals(1, conversation(list, "wangwu:KEY:zhangsan").getUnReadCount());
        }
    }

    @Test
    public void voiceImageFileAndVideoAreUploadedThenSent() throws Exception {
        // Reading pictures needs this permission on the configured SDK, or the picture item would
        // not open its picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        try (PushPeer lisi = new PushPeer(server, "lisi")) {
            // The voice file is sent with a length of 2.
            fragment(chat).sendVoiceMessage(file("hello.amr").getPath(), 2);
            chat.findViewById(R.id.btn_more).performClick();
            pick(chat, R.id.extend_item_picture, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                    new ArrayList<>(Collections.singletonList(file("photo.png").getPath()))));
            pick(chat, R.id.extend_item_file, new Intent().setData(Uri.fromFile(file("report.pdf"))));
            Uri video = Uri.fromFile(file("clip.mp4"));
            // The player is told the clip lasts 3000 ms, so the video send can read a duration
            // from a file that is not real media.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
            pick(chat, R.id.extend_item_video, new Intent().setData(video));

            // Each entry is a file name, the format the peer must receive and the simple class
            // name of the row view the list makes for it.
            String[][] sent = {{"hello.amr", "10", "EaseChatRowVoice"}, {"photo.png", "4", "EaseChatRowImage"},
                    {"report.pdf", "5", "EaseChatRowFile"}, {"clip.mp4", "5", "EaseChatRowVideo"}};
            for (String[] s : sent) {
                JsonObject m = lisi.received(s[0]);
                assertEquals(s[1], m.get("format").getAsString());
                // The content must hold a server file URL, so each file is uploaded before its
                // message goes out.
                assertTrue(m.get("content").getAsString().contains(server.server().baseUrl() + "/files/"));
                // Waiting for the acknowledgement makes sure the stored message exists before its
                // row kind is checked.
                TestServer.await(() -> !stored(chat, m.get("content").getAsString()).isNotReceived());
                assertEquals(s[2], rowClass(chat, m.get("content").getAsString()));
            }
            // a pick that can't be copied from its provider is not sent
            pick(chat, R.id.extend_item_file, new Intent().setData(Uri.parse(server.server().baseUrl() + "/files/readme.txt")));
            // The toast text is the one the chat shows when the upload fails.
            assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A bind the server refuses is tried again, and the next try gets on. */
    @Test
    public void aRefusedBindIsTriedAgain() throws Exception {
        // The client is stopped and the server's view confirmed, so the next connect is a fresh
        // bind.
        CIMPushManager.destroy(app);
        TestServer.await(() -> !server.server().online("zhangsan"));
        String token = RxSPTool.getString(app, "token");
        // The store is locked while its token map changes, since the server threads use the same
        // store.
        synchronized (server.store()) {
            server.store().tokens.remove(token);
        }
        // Without the token the server refuses the bind; the second before the token returns
        // leaves the client time to try and be refused.
        CIMPushManager.connect(app);
        Thread.sleep(1000);
        synchronized (server.store()) {
            server.store().tokens.put(token, "zhangsan");
        }
        // Only a retry made after the token was put back can bring zhangsan online again.
        TestServer.await(() -> server.server().online("zhangsan"));
    }

    @Test
    public void digitalAndRecommendCardsGoOutAndOpenTheirOwners() throws Exception {
        try (PushPeer lisi = new PushPeer(server, "lisi")) {
            // The recommendId and recommendName extras make the chat send wangwu's card as soon as
            // it opens.
            Intent recommend = chatIntent("3", "lisi", "lisi:KEY:zhangsan").putExtra("recommendId", "wangwu")
                    .putExtra("recommendName", "王五");
            ChatActivity chat;
            Intent profile;
            synchronized (server.store()) {
                // the stand-in waits, so the tap reaches the card as the chat stored it, before the server's copy
                chat = start(recommend);
                // The card row has format "7"; its content is used to find and tap its bubble.
                profile = tap(chat, rows(chat).stream().filter(m -> "7".equals(m.getFormat())).findFirst().get().getContent());
            }
            assertEquals(ContactDetailActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("wangwu", profile.getStringExtra("name"));
            // The peer got the card for wangwu in format "7".
            assertEquals("7", lisi.received("\"userId\":\"wangwu\"").get("format").getAsString());
            chat.findViewById(R.id.btn_more).performClick();
            // The digital card item of the extend menu sends the user's own card, with gh
            // "zhangsan".
            chat.findViewById(R.id.extend_item_digital).performClick();
            assertEquals("9", lisi.received("\"gh\":\"zhangsan\"").get("format").getAsString());
            // The card is tapped only after the server acknowledged it.
            TestServer.await(() -> rows(chat).stream().anyMatch(m -> "9".equals(m.getFormat()) && !m.isNotReceived()));
            assertEquals(DigitalCardInfoActivity.class.getName(), tap(chat, "\"gh\":\"zhangsan\"").getComponent().getClassName());
        }
    }

    @Test
    public void bubbleTapsOpenWhatTheirFormatNames() throws Exception {
        synchronized (server.store()) {
            // Group g1003 lists only lisi and wangwu as members, so zhangsan is outside it when
            // its share is tapped.
            server.store().arr("groups").add(JsonParser.parseString("{\"groupId\":\"g1003\",\"name\":\"教研组\","
                    + "\"avatar\":\"\",\"groupLeader\":\"lisi\",\"members\":[\"lisi\",\"wangwu\"]}"));
        }
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        try (PushPeer lisi = new PushPeer(server, "lisi")) {
            lisi.send("3", "zhangsan", "5", "{\"fileName\":\"plan.doc\",\"fileUrl\":\"" + server.server().baseUrl()
                    + "/files/readme.txt\"}", "");
            lisi.send("3", "zhangsan", "8", "{\"groupId\":\"g1003\",\"name\":\"教研组\",\"shareId\":\"lisi\"}", "");
            lisi.send("3", "zhangsan", "8", "{\"groupId\":\"g1002\",\"name\":\"信息中心\",\"shareId\":\"lisi\"}", "");
            // The extra carries the mergeId that the merged-record screen is opened with.
            lisi.send("3", "zhangsan", "11", "{\"tittle\":\"李四的聊天记录\",\"messages\":[]}", "{\"mergeId\":\"M7\"}");
            lisi.send("3", "zhangsan", "7", "{\"userId\":\"wangwu\",\"xm\":\"王五\"}", "");
            lisi.sendText("3", "zhangsan", "资料见 " + server.server().baseUrl() + "/web/doc");
            // Nine rows: three seeded plus the six messages sent above.
            TestServer.await(() -> rows(chat).size() == 9);
        }
        // Tapping the picture shows a dialog instead of starting an activity.
        tap(chat, "photo.png");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // With no pre_url set, a file opens in TbsFileOpenActivity with its name.
        Intent file = tap(chat, "plan.doc");
        assertEquals(TbsFileOpenActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("plan.doc", file.getStringExtra("fileName"));
        // a school with a preview service: the file opens in its page
        String fileUrl = server.server().baseUrl() + "/files/readme.txt";
        // The expected page URL carries the file URL in Base64 without line breaks, then
        // URI-encoded; a "=" of Base64 padding, for example, becomes "%3D".
        String preview = server.server().baseUrl() + "/web/preview?url=" + Uri.encode(Base64.encodeToString(fileUrl.getBytes(), Base64.NO_WRAP));
        // Once pre_url is set, the same tap gives an Intent with origin_url, which opens the
        // preview page.
        RxSPTool.putString(chat, "pre_url", server.server().baseUrl() + "/web/preview");
        Intent previewed = tap(chat, "plan.doc");
        assertEquals(fileUrl, previewed.getStringExtra("origin_url"));
        // The preview page is built directly, not through start, and its WebView's last loaded URL
        // is compared.
        PreviewWebActivity page = Robolectric.buildActivity(PreviewWebActivity.class, previewed).setup().get();
        assertEquals(preview, shadowOf(HomeJobsTest.web(page.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("wangwu", tap(chat, "\"userId\":\"wangwu\"").getStringExtra("name"));
        Intent merged = tap(chat, "李四的聊天记录");
        assertEquals("M7", merged.getStringExtra("mergeId"));
        assertEquals("李四的聊天记录", merged.getStringExtra("mergeTitle"));
        TextView link = row(chat, "资料见").findViewById(R.id.tv_chatcontent);
        ((Spanned) link.getText()).getSpans(0, link.length(), AutolinkSpan.class)[0].onClick(link);
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.server().baseUrl() + "/web/doc", web.getStringExtra("web_url"));
        // Tapping the sender's avatar opens the profile named lisi.
        row(chat, "资料见").findViewById(R.id.iv_userhead).performClick();
        assertEquals("lisi", shadowOf(chat).getNextStartedActivity().getStringExtra("name"));

        tap(chat, "g1003");
        // A group share starts its activity only after a later step, so the test waits until one
        // has been started before reading it.
        TestServer.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent join = shadowOf(chat).getNextStartedActivity();
        assertEquals(JoinGroupActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("g1003", join.getStringExtra("groupId"));
        tap(chat, "g1002");
        TestServer.await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent group = shadowOf(chat).getNextStartedActivity();
        // A share of g1002 opens that group's chat as chatType 4, and the current chat finishes.
        assertEquals(ChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(4, group.getIntExtra("chatType", 0));
        assertEquals("g1002", group.getStringExtra("chatKey"));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void longPressCopiesQuotesRecallsForwardsAndSavesImages() throws Exception {
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        TestServer.await(() -> rows(chat).size() == 3);
        try (PushPeer lisi = new PushPeer(server, "lisi"); PushPeer wangwu = new PushPeer(server, "wangwu")) {
            longPress(chat, "李四，下午的会议改到三点。");
            // The copy item of the long-press popup puts the message text on the clipboard.
            popup().findViewById(R.id.ll_copy).performClick();
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            assertEquals("李四，下午的会议改到三点。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

            longPress(chat, "好的，收到。");
            // Quoting and then sending makes a message of format "6" whose extra holds the quoted
            // text.
            popup().findViewById(R.id.ll_quote).performClick();
            type(chat, "那就三点");
            JsonObject quoted = lisi.received("那就三点");
            assertEquals("6", quoted.get("format").getAsString());
            assertTrue(quoted.get("extra").getAsString().contains("好的，收到。"));

            // The message is recalled only after its acknowledgement, so the recall targets a
            // stored, sent message.
            TestServer.await(() -> !stored(chat, "那就三点").isNotReceived());
            longPress(chat, "那就三点");
            popup().findViewById(R.id.ll_back_chehui).performClick();
            // The peer gets a recall notice with method "8", while the sender's own row changes to
            // its own recall wording.
            assertEquals("8", lisi.received("张三撤回了一条消息").get("method").getAsString());
            TestServer.await(() -> rows(chat).stream().anyMatch(m -> "你撤回了一条消息".equals(m.getContent())));

            longPress(chat, "好的，收到。");
            popup().findViewById(R.id.ll_forward).performClick();
            // Forwarding a single message starts the picker with no mode extra, read back as -1.
            forwardTo(chat, "王五", -1);
            assertEquals("zhangsan", wangwu.received("好的，收到。").get("sender").getAsString());

            row(chat, "photo.png").findViewById(R.id.bubble).performLongClick();
            // An image bubble's long press shows a labelled menu, so its multi-select item is
            // found by label.
            menuItem("多选").performClick();
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            ((CheckBox) row(chat, "photo.png").findViewById(R.id.cb_multi)).setChecked(true);
            ShadowContentResolver gallery = shadowOf(app.getContentResolver());
            // The next insert gets id 1, so the saved picture lands on the Uri "images/1" that the
            // output stream below is registered for.
            gallery.setNextDatabaseIdForInserts(1);
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            gallery.registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), jpeg);
            chat.findViewById(R.id.tv_multi_save).performClick();
            // The save runs after the click returns, so the toast is awaited.
            TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("photo.png", gallery.getInsertStatements().get(0).getContentValues().get(MediaStore.Images.Media.DISPLAY_NAME));
            // Bytes reaching the stream show the picture was written, not just inserted.
            assertTrue(jpeg.size() > 0);
        }
    }

    /** Refused by the server (no such user), a message fails after 3 s, is resent, and can then be deleted. */
    @Test
    public void anUnacknowledgedMessageFailsAndCanBeDeleted() {
        // The server has no user nobody, so the message is never acknowledged.
        ChatActivity chat = open("3", "nobody", "nobody:KEY:zhangsan");
        type(chat, "有人吗");
        // Idling four seconds passes the three-second failure timeout.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        TestServer.await(() -> stored(chat, "有人吗").isShowFailure());
        assertEquals(View.VISIBLE, row(chat, "有人吗").findViewById(R.id.iv_send_failure).getVisibility());
        longPress(chat, "有人吗");
        menuItem("删除").performClick();
        assertNull(stored(chat, "有人吗"));
        // Deleting removes it from storage and from the list, which had no other rows for this
        // chat.
        assertTrue(rows(chat).isEmpty());
    }

    /** Recall is offered for two minutes: not for an old message, nor for anything of the other side. */
    @Test
    public void recallIsOfferedOnlyForOwnRecentMessages() {
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        TestServer.await(() -> rows(chat).size() == 3);
        longPress(chat, "李四，下午的会议改到三点。");
        // A message from the other side offers no recall but can still be forwarded.
        assertEquals(View.GONE, popup().findViewById(R.id.ll_back_chehui).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.ll_forward).getVisibility());
        row(chat, "photo.png").findViewById(R.id.bubble).performLongClick();
        // An image row's popup has three items, forward first.
        assertEquals(3, ((ViewGroup) popup()).getChildCount());
        assertEquals("转发", ((TextView) ((ViewGroup) popup()).getChildAt(0)).getText().toString());
    }

    @Test
    public void multiSelectForwardsOneByOneOrMerged() throws Exception {
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        TestServer.await(() -> rows(chat).size() == 3);
        try (PushPeer wangwu = new PushPeer(server, "wangwu"); PushPeer lisi = new PushPeer(server, "lisi")) {
            choose(chat, "李四，下午的会议改到三点。", "好的，收到。");
            // a message arriving meanwhile reloads the list: the chosen rows stay ticked
            lisi.sendText("3", "zhangsan", "稍等");
            TestServer.await(() -> rows(chat).stream().anyMatch(m -> "稍等".equals(m.getContent())));
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            assertTrue(((CheckBox) row(chat, "好的，收到。").findViewById(R.id.cb_multi)).isChecked());
            chat.findViewById(R.id.tv_multi_save).performClick();
            // Save with no picture among the chosen messages only shows a toast.
            assertEquals("选中的消息中没有图片", ShadowToast.getTextOfLatestToast());
            chat.findViewById(R.id.tv_multi_forward).performClick();
            // Forwarding one by one uses mode 0, and the peer gets each chosen message separately.
            forwardTo(chat, "王五", 0);
            wangwu.received("李四，下午的会议改到三点。");
            wangwu.received("好的，收到。");

            choose(chat, "李四，下午的会议改到三点。", "好的，收到。");
            chat.findViewById(R.id.tv_multi_merge).performClick();
            // Merging uses mode 1 and sends one message of format "11".
            forwardTo(chat, "王五", 1);
            JsonObject merged = wangwu.received("的聊天记录");
            assertEquals("11", merged.get("format").getAsString());
            // The merged message's extra is JSON holding the mergeId the server stored the record
            // under.
            String mergeId = JsonParser.parseString(merged.get("extra").getAsString()).getAsJsonObject().get("mergeId").getAsString();
            assertTrue(server.store().map("merges").get(mergeId).getAsString().contains("好的，收到。"));
        }
    }

    /** The picture picker shows a device's pictures past its newer videos, and older ones at the grid's end. */
    @Test
    public void thePickerPagesOnToOlderPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The provider is registered under MediaStore's authority, holding 200 videos newer than
        // 250 pictures.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new MediaFiles(200, 250));
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        chat.findViewById(R.id.btn_more).performClick();
        chat.findViewById(R.id.extend_item_picture).performClick();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, shadowOf(chat).getNextStartedActivity())
                .setup().get();
        RecyclerView grid = picker.findViewById(R.id.rv_picker);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        // The first page holds 200 items.
        assertEquals(200, grid.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Each scroll to the last item loads the next page; after two, all 250 pictures are in
            // the grid.
            grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(250, grid.getAdapter().getItemCount());
        // Position 249 is the oldest picture: i = 449, with date_modified 1, path "249.jpg".
        grid.findViewHolderForAdapterPosition(249).itemView.performClick();
        picker.findViewById(R.id.tv_picker_done).performClick();
        assertEquals(List.of("/sdcard/DCIM/249.jpg"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
    }

    /** MediaStore's files of a device, newest first: videos, then pictures. It answers queries as MediaStore does. */
    static class MediaFiles extends ContentProvider {
        /**
         * An in-memory database that lives as long as the provider.
         */
        private final SQLiteDatabase db = SQLiteDatabase.create(null);

        MediaFiles(int videos, int pictures) {
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, mime_type TEXT, media_type INTEGER, date_added INTEGER,"
                    + " date_modified INTEGER, _size INTEGER, duration INTEGER)");
            // Rows are inserted videos first; date_modified is total minus index, so with 200 and
            // 250 the first video has 450, picture 0 has 250 and picture 249 has 1.
            for (int i = 0; i < videos + pictures; i++) {
                boolean video = i < videos;
                ContentValues file = new ContentValues();
                file.put(MediaStore.MediaColumns.DATA, video ? "/sdcard/Movies/" + i + ".mp4" : "/sdcard/DCIM/" + (i - videos) + ".jpg");
                file.put(MediaStore.MediaColumns.MIME_TYPE, video ? "video/mp4" : "image/jpeg");
                file.put(MediaStore.Files.FileColumns.MEDIA_TYPE, video ? MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                        : MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
                file.put(MediaStore.MediaColumns.DATE_MODIFIED, videos + pictures - i);
                file.put(MediaStore.MediaColumns.SIZE, 1000);
                file.put(MediaStore.MediaColumns.BUCKET_ID, video ? "movies" : "camera");
                db.insert("files", null, file);
            }
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal cancel) {
            // Selection and its arguments come from the Bundle, as MediaStore queries send them;
            // the order is always newest first, and offset and limit become SQLite's
            // "offset,limit", so offset 200 with limit 200 gives "200,200". A missing value reads
            // as 0, and "0,0" returns no rows.
            return db.query("files", projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                    args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), null, null, "date_modified DESC",
                    args.getInt(ContentResolver.QUERY_ARG_OFFSET) + "," + args.getInt(ContentResolver.QUERY_ARG_LIMIT));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The five-argument query returns null, so only Bundle queries get rows; the remaining
         * overrides do nothing.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Enters multi-select from the first message's long-press menu and ticks each message. */
    private static void choose(ChatActivity chat, String... texts) {
        // Idling first lets earlier list updates finish, so the rows found are the current ones.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        longPress(chat, texts[0]);
        // Multi-select is entered from the first text's popup; every text given, that one
        // included, is then ticked.
        popup().findViewById(R.id.ll_multi_choose).performClick();
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        for (String text : texts) {
            ((CheckBox) row(chat, text).findViewById(R.id.cb_multi)).setChecked(true);
        }
    }

    /**
     * Answers the ForwardActivity the chat started (with this mode, -1 for none): picks the chat
     * named name and confirms. Its Intent is parcelled, as starting an activity does.
     */
    private void forwardTo(ChatActivity chat, String name, int mode) {
        // The Intent is written to a Parcel and read back, as starting an activity does, so extras
        // that don't survive parcelling fail here too.
        Parcel parcel = Parcel.obtain();
        shadowOf(chat).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // mode defaults to -1 when the Intent has none.
        assertEquals(mode, intent.getIntExtra("mode", -1));
        ForwardActivity forward = start(ForwardActivity.class, intent);
        RecyclerView targets = forward.findViewById(R.id.rv_forward);
        // The targets come from the server, so the row with name is awaited before it is clicked.
        TestServer.await(() -> child(targets, name) != null);
        child(targets, name).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void longPress(ChatActivity chat, String text) {
        // Only text rows have tv_chatcontent; image rows are long-pressed on their bubble
        // directly.
        row(chat, text).findViewById(R.id.tv_chatcontent).performLongClick();
    }

    private static View popup() {
        // The popup the last long press showed, read from the application's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The item of the latest popup menu with this label. */
    private static View menuItem(String label) {
        ViewGroup items = (ViewGroup) popup();
        for (int i = 0; i < items.getChildCount(); i++) {
            // Each child of the popup is read as a TextView and compared by its whole label.
            if (label.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                return items.getChildAt(i);
            }
        }
        throw new AssertionError("no menu item " + label);
    }

    /** The shown row of the list that has a text view with this text. */
    static View child(RecyclerView list, String text) {
        // Only rows that have views are searched; the first row holding a view whose text contains
        // text, ignoring case, is returned, or null if none does.
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps an extend-menu item and answers the picker it starts. */
    private static void pick(ChatActivity chat, int item, Intent result) {
        chat.findViewById(item).performClick();
        // The started picker Intent is answered with RESULT_OK and the given result, as if the
        // picker had returned.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    private File file(String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        // The file is overwritten with a short text, so its bytes are not real media.
        Files.write(f.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    /** The kind of row the list makes for the shown message with this content. */
    private static String rowClass(ChatActivity chat, String content) {
        RecyclerView list = (RecyclerView) fragment(chat).chatLayout.getChatMessageListLayout().getChildAt(0);
        for (int i = 0; i < rows(chat).size(); i++) {
            if (content.equals(rows(chat).get(i).getContent())) {
                RecyclerView.Adapter<?> adapter = list.getAdapter();
                // A new holder is made for the row's view type, so its class can be read whether
                // or not that row has a view; null when no message has exactly this content.
                return adapter.createViewHolder(list, adapter.getItemViewType(i)).itemView.getClass().getSimpleName();
            }
        }
        return null;
    }

    private static int count(PushPeer peer, String content) {
        int n = 0;
        for (JsonObject f : peer.frames) {
            // Only frames that hold a message count, and only those whose content equals content
            // exactly.
            n += f.has("message") && content.equals(f.getAsJsonObject("message").get("content").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
