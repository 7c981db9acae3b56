package com.belsario.newyngt.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.constant.SpKey;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.modules.chat.EaseChatFragment;
import com.belsario.chat.android.easeui.widget.chatrow.EaseChatRow;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.fragment.ChatListFragment;
import com.google.gson.JsonObject;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.hyphenate.util")
public class ChatJobsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() {
        Session.signIn(server, "zhangsan");
    }

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        CIMPushManager.destroy(app);
    }

    /** Opens the chat with the extras its callers send (type "3" single, "4" group). */
    private ChatActivity open(String type, String toChatId, String chatKey) {
        RxSPTool.putString(app, "conversation_type", type);
        Bundle b = new Bundle();
        b.putString("conversationId", chatKey);
        b.putString("historyId", chatKey);
        b.putString("toChatId", toChatId);
        b.putString("chatKey", chatKey);
        b.putInt("chatType", "4".equals(type) ? 4 : 3);
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class).putExtras(b));
        opened.add(c);
        return c.setup().get();
    }

    private static List<Message> rows(ChatActivity chat) {
        EaseChatFragment f = (EaseChatFragment) chat.getSupportFragmentManager().findFragmentByTag("chat");
        return f.chatLayout.getChatMessageListLayout().getMessages();
    }

    private static String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.tv_chat_name)).getText().toString();
    }

    private static EaseChatFragment fragment(ChatActivity chat) {
        return (EaseChatFragment) chat.getSupportFragmentManager().findFragmentByTag("chat");
    }

    private static void type(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** The shown row whose text is content. */
    private static EaseChatRow row(ChatActivity chat, String content) {
        RecyclerView list = (RecyclerView) fragment(chat).chatLayout.getChatMessageListLayout().getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_chatcontent);
            if (text != null && content.equals(text.getText().toString())) {
                return (EaseChatRow) list.getChildAt(i);
            }
        }
        return null;
    }

    private static Message conversation(ChatListFragment list, String chatKey) {
        for (Message m : list.conversationListLayout.getListAdapter().getData()) {
            if (chatKey.equals(m.getChatKey())) {
                return m;
            }
        }
        return null;
    }

    private static Message stored(ChatActivity chat, String content) {
        for (Message m : DataUtils.readSingleChatList(chat, SpTools.getString(chat, SpKey.CHATKEY))) {
            if (content.equals(m.getContent())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void openSingleGroupAndFileAssistantChats() {
        ChatActivity single = open("3", "lisi", "lisi:KEY:zhangsan");
        TestServer.await(() -> title(single).equals("李四") && rows(single).size() == 3);
        assertEquals("1001", rows(single).get(0).getId());

        ChatActivity group = open("4", "g1001", "g1001");
        TestServer.await(() -> title(group).equals("项目组(3)") && rows(group).size() == 3);

        ChatActivity files = open("3", "zhangsan", "FILE_SEND_ASSISTANT:KEY:zhangsan");
        TestServer.await(() -> rows(files).size() == 1);
        assertEquals("文件传输助手", title(files));
        assertTrue(rows(files).get(0).getContent().contains("周报"));
    }

    @Test
    public void textGoesBothWaysAndOnlyItsChatShowsIt() throws Exception {
        JsonObject navigation = new JsonObject();
        navigation.add("roleNavigate", server.store().arr("navigation"));
        RxSPTool.putJSONCache(app, "navigateList", navigation.toString());
        ActivityController<NewHomeActivity2> homeController = Robolectric.buildActivity(NewHomeActivity2.class);
        opened.add(homeController);
        NewHomeActivity2 home = homeController.setup().get();
        ((NavigationTabBar) home.findViewById(R.id.tab_bar)).setModelIndex(1);
        ChatListFragment list = (ChatListFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChatListFragment).findFirst().get();
        String key = "lisi:KEY:zhangsan";
        try { TestServer.await(() -> server.server().online("zhangsan") && conversation(list, key) != null); } catch (AssertionError e) { System.out.println("DBG online=" + server.server().online("zhangsan") + " list=" + list.conversationListLayout.getListAdapter().getData().size() + " resumed=" + list.isResumed()); throw e; }
        int unread = conversation(list, key).getUnReadCount();
        try (PushPeer lisi = new PushPeer(server, "lisi"); PushPeer wangwu = new PushPeer(server, "wangwu")) {
            lisi.sendText("3", "zhangsan", "下午三点见");
            TestServer.await(() -> "下午三点见".equals(conversation(list, key).getContent())
                    && conversation(list, key).getUnReadCount() == unread + 1);

            RecyclerView rows = (RecyclerView) list.conversationListLayout.getChildAt(0);
            rows.findViewHolderForAdapterPosition(list.conversationListLayout.getListAdapter().getData()
                    .indexOf(conversation(list, key))).itemView.performClick();
            ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class, shadowOf(home).getNextStartedActivity());
            opened.add(c);
            ChatActivity chat = c.setup().get();
            try { TestServer.await(() -> rows(chat).size() == 4 && "下午三点见".equals(rows(chat).get(3).getContent())); } catch (AssertionError e) { for (Message m : rows(chat)) System.out.println("DBG " + m.getId() + " " + m.getContent()); System.out.println("DBG key " + SpTools.getString(chat, SpKey.CHATKEY)); throw e; }

            type(chat, "收到，三点见");
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            assertEquals("zhangsan", lisi.received("收到，三点见").get("sender").getAsString());
            TestServer.await(() -> !stored(chat, "收到，三点见").isNotReceived());
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(View.GONE, row(chat, "收到，三点见").findViewById(R.id.iv_send_failure).getVisibility());
            assertEquals(1, count(lisi, "收到，三点见"));

            lisi.sendText("3", "zhangsan", "第二条");
            wangwu.sendText("3", "zhangsan", "王五的消息");
            TestServer.await(() -> "王五的消息".equals(conversation(list, "wangwu:KEY:zhangsan").getContent())
                    && rows(chat).stream().anyMatch(m -> "第二条".equals(m.getContent())));
            assertTrue(rows(chat).stream().noneMatch(m -> "王五的消息".equals(m.getContent())));
            assertEquals(0, conversation(list, key).getUnReadCount());
            assertEquals(1, conversation(list, "wangwu:KEY:zhangsan").getUnReadCount());
        }
    }

    @Test
    public void voiceImageFileAndVideoAreUploadedThenSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        ChatActivity chat = open("3", "lisi", "lisi:KEY:zhangsan");
        try (PushPeer lisi = new PushPeer(server, "lisi")) {
            fragment(chat).sendVoiceMessage(file("hello.amr").getPath(), 2);
            chat.findViewById(R.id.btn_more).performClick();
            pick(chat, R.id.extend_item_picture, new Intent().putStringArrayListExtra("SELECTED_PHOTOS",
                    new ArrayList<>(Collections.singletonList(file("photo.png").getPath()))));
            pick(chat, R.id.extend_item_file, new Intent().setData(Uri.fromFile(file("report.pdf"))));
            Uri video = Uri.fromFile(file("clip.mp4"));
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(3000, 0));
            pick(chat, R.id.extend_item_video, new Intent().setData(video));

            String[][] sent = {{"hello.amr", "10", "EaseChatRowVoice"}, {"photo.png", "4", "EaseChatRowImage"},
                    {"report.pdf", "5", "EaseChatRowFile"}, {"clip.mp4", "5", "EaseChatRowVideo"}};
            for (String[] s : sent) {
                JsonObject m = lisi.received(s[0]);
                assertEquals(s[1], m.get("format").getAsString());
                assertTrue(m.get("content").getAsString().contains(server.server().baseUrl() + "/files/"));
                try { TestServer.await(() -> rowClasses(chat).contains(s[2]) && !stored(chat, m.get("content").getAsString()).isNotReceived()); } catch (AssertionError e) { System.out.println("DBG " + s[0] + rowClasses(chat) + stored(chat, m.get("content").getAsString())); for (Message x : rows(chat)) System.out.println("DBG " + x.getFormat() + x.getContent() + x.isNotReceived()); throw e; }
            }
        }
    }

    /** Taps an extend-menu item and answers the picker it starts. */
    private static void pick(ChatActivity chat, int item, Intent result) {
        chat.findViewById(item).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    private File file(String name) throws IOException {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), ("content of " + name).getBytes(StandardCharsets.UTF_8));
        return f;
    }

    private static List<String> rowClasses(ChatActivity chat) {
        RecyclerView list = (RecyclerView) fragment(chat).chatLayout.getChatMessageListLayout().getChildAt(0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(list.getChildAt(i).getClass().getSimpleName());
        }
        return names;
    }

    private static int count(PushPeer peer, String content) {
        int n = 0;
        for (JsonObject f : peer.frames) {
            n += f.has("message") && content.equals(f.getAsJsonObject("message").get("content").getAsString()) ? 1 : 0;
        }
        return n;
    }
}
