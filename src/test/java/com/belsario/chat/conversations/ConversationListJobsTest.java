/*
 * Drives the home screen's chat tab under Robolectric against the fake backend of the TestServer
 * rule. It checks the conversation rows, the tab badge, where each tap goes, paging, and local
 * unread counting. Most tests sign in and build the home through openChatTab, which stores the
 * activity and its chat fragment in fields that the row, count, indexOf and badge helpers all
 * read. Store writes are made while holding the store's monitor. UI changes that depend on network
 * or push delivery are polled with TestServer.await instead of being asserted at once. tearDown
 * destroys the push client after each test.
 */
package com.belsario.chat.conversations;

import static com.belsario.stub.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.CIMPushManager;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.GroupAssistantSendActivity;
import com.belsario.chat.android.model.Message;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonFlutterActivity;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.activity.SplashActivity;
import com.belsario.newyngt.mvp.ui.fragment.ChatListFragment;
import com.belsario.stub.Store;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.vondear.rxtool.RxSPTool;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/** The conversation list in the home's chat tab. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListJobsTest {
    /**
     * Every direct write to server.store() in these tests is made inside a synchronized block on
     * that store object.
     */
    @Rule
    public TestServer server = new TestServer();
    /**
     * Set by showChatTab. badge() reads the tab bar from it, and the tap tests take started
     * intents from its shadow.
     */
    private NewHomeActivity2 home;
    /**
     * Set by showChatTab from the home's fragment container after the chat tab is selected, so
     * every list helper needs openChatTab or showChatTab to have run first.
     */
    private ChatListFragment list;

    @After
    public void tearDown() {
        // Runs after every test, so a push client started by one test's home is not left running
        // into the next.
        CIMPushManager.destroy(RuntimeEnvironment.getApplication());
    }

    /** Signs in, opens the home and taps its chat tab (navigation entry "消息", dhlx "2"). */
    private void openChatTab() {
        Application app = RuntimeEnvironment.getApplication();
        Session.signIn(server, "zhangsan");
        // Seeds the navigateList cache with the store's navigation array, wrapped in a
        // roleNavigate object, before the home activity is created in the next line.
        RxSPTool.putJSONCache(app, "navigateList", "{\"roleNavigate\":" + server.store().arr("navigation") + "}");
        showChatTab(Robolectric.buildActivity(NewHomeActivity2.class).setup().get());
    }

    private void showChatTab(NewHomeActivity2 home) {
        this.home = home;
        ((NavigationTabBar) home.findViewById(com.belsario.newyngt.R.id.tab_bar)).setModelIndex(1);
        list = (ChatListFragment) home.getSupportFragmentManager().findFragmentById(com.belsario.newyngt.R.id.fl_home_fragment);
    }

    private SmartRefreshLayout refresh() {
        return list.getView().findViewById(R.id.srl_conversation);
    }

    private int count() {
        // Counts adapter items, including rows that have not been laid out or bound yet.
        return list.conversationListLayout.getListAdapter().getItemCount();
    }

    private View row(int position) {
        RecyclerView rv = (RecyclerView) list.conversationListLayout.getChildAt(0);
        // Measures and lays out the list in a fixed 480 by 4000 pixel frame before each lookup, so
        // the requested position has a bound view holder. A row that falls outside that height has
        // no holder, and the next return throws NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Linear scan of the adapter by chat key. It returns -1 when the key is absent, and row()
     * cannot accept -1, so callers pass only keys they expect to be listed.
     */
    private int indexOf(String chatKey) {
        for (int i = 0; i < count(); i++) {
            if (chatKey.equals(list.conversationListLayout.getItem(i).getChatKey())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the chat tab's badge title, or an empty string when the badge is hidden, so one
     * string comparison covers both a count and no badge.
     */
    private String badge() {
        NavigationTabBar.Model m = ((NavigationTabBar) home.findViewById(com.belsario.newyngt.R.id.tab_bar)).getModels().get(1);
        return m.isBadgeShowed() ? m.getBadgeTitle() : "";
    }

    @Test
    public void listsUpdatesAndMarksRead() {
        openChatTab();
        // Six conversations come from the store's seed data; the await polls until the list has
        // loaded all of them.
        TestServer.await(() -> count() == 6);
        String lisiKey = Store.chatKey("lisi", "zhangsan");
        View lisi = row(indexOf(lisiKey));
        assertEquals("李四", text(lisi, R.id.tv_conversation_name));
        assertEquals("[图片]", text(lisi, R.id.tv_conversation_message));
        assertEquals("2", text(lisi, R.id.tv_conversation_unread));
        assertEquals("王五", text(row(indexOf(Store.chatKey("wangwu", "zhangsan"))), R.id.tv_conversation_name));
        assertEquals("项目组", text(row(indexOf("g1001")), R.id.tv_conversation_name));
        // The badge follows the total unread count. lisi's 2 are part of the 5, one more message
        // raises it to 6, and opening lisi's 3 leaves 3.
        assertEquals("5", badge());

        // lisi sends one more while the home's push client is connected.
        TestServer.await(() -> server.server().online("zhangsan"));
        synchronized (server.store()) {
            JsonObject m = server.store().save(o("sender", "lisi", "receiver", "zhangsan", "messageType", "3", "method", "3",
                    "format", "3", "content", "明天见"));
            server.store().relay(m, false, false);
        }
        // Polls until lisi's unread label changes from 2 to 3, then checks that the row has moved
        // to the top and shows the new content.
        TestServer.await(() -> "3".equals(text(row(indexOf(lisiKey)), R.id.tv_conversation_unread)));
        assertEquals(0, indexOf(lisiKey));
        assertEquals("明天见", text(row(indexOf(lisiKey)), R.id.tv_conversation_message));
        assertEquals("6", badge());

        // A tap reads the chat on the server, opens it, and takes its count off the badge.
        row(indexOf(lisiKey)).performClick();
        // The tap starts ChatActivity from the home. chatType is 3 for this chat, while the group
        // in tapRoutesByType gets 4.
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("lisi", chat.getStringExtra("toChatId"));
        assertEquals(lisiKey, chat.getStringExtra("chatKey"));
        assertEquals(3, chat.getIntExtra("chatType", 0));
        // The badge has already dropped at this point, while the server-side unread count is only
        // reached later, which is why it is awaited separately.
        assertEquals("3", badge());
        TestServer.await(() -> server.store().unread("zhangsan", lisiKey) == 0);
        // At zero unread, the label is hidden rather than showing 0.
        assertEquals(View.GONE, row(indexOf(lisiKey)).findViewById(R.id.tv_conversation_unread).getVisibility());
    }

    /** A portal login from the launcher: its first session is already on the push socket. */
    @Test
    public void aLoginFromTheLauncherReceivesInItsFirstSession() {
        Application app = RuntimeEnvironment.getApplication();
        // Marks the agreement as accepted and the launch as not the first, and grants
        // READ_PHONE_STATE, all before the splash is built.
        RxSPTool.putString(app, "initAppAfterAgree", "hasAgree");
        RxSPTool.putString(app, "isFirstLaunch", "false");
        RxSPTool.putString(app, "last_version", "7.2.17");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper three seconds so the splash starts the login screen. That
        // intent is then used to build LoginActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The form is only filled and submitted after the thirdThird preference turns true.
        TestServer.await(() -> RxSPTool.getBoolean(app, "thirdThird"));
        ((EditText) login.findViewById(com.belsario.newyngt.R.id.et_please_input_username)).setText("zhangsan");
        ((EditText) login.findViewById(com.belsario.newyngt.R.id.et_please_input_password)).setText("123456");
        ((CheckBox) login.findViewById(com.belsario.newyngt.R.id.checkbox)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        login.findViewById(com.belsario.newyngt.R.id.btn_login).performClick();
        // The one-slot array lets the lambda keep the intent it polled. Each poll consumes one
        // started activity, skipping any that are not NewHomeActivity2.
        Intent[] sent = new Intent[1];
        TestServer.await(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null
                && NewHomeActivity2.class.getName().equals(sent[0].getComponent().getClassName()));
        // Builds the home from the login's own intent, so unlike openChatTab there is no
        // Session.signIn and no navigation cache seeding here.
        showChatTab(Robolectric.buildActivity(NewHomeActivity2.class, sent[0]).setup().get());

        TestServer.await(() -> server.server().online("zhangsan"));
        synchronized (server.store()) {
            server.store().relay(server.store().save(o("sender", "lisi", "receiver", "zhangsan", "messageType", "3", "method", "3",
                    "format", "3", "content", "明天见")), false, false);
        }
        // Passes only if this first session received the push: lisi's row must be at index 0 and
        // show the new text.
        TestServer.await(() -> indexOf(Store.chatKey("lisi", "zhangsan")) == 0
                && "明天见".equals(text(row(0), R.id.tv_conversation_message)));
    }

    @Test
    public void tapRoutesByType() {
        // Two extra messages with explicit chat keys raise the list from the seeded 6 to the 8
        // awaited below.
        synchronized (server.store()) {
            server.store().save(o("sender", "aiassist", "receiver", "zhangsan", "chatKey", "AIAssist:KEY:zhangsan",
                    "messageType", "5", "method", "3", "format", "3", "content", "你好，我是AI助手"));
            server.store().save(o("sender", "xyh", "receiver", "zhangsan", "chatKey", "XG:KEY:zhangsan",
                    "messageType", "8", "method", "3", "format", "3", "content", "校园新闻"));
        }
        openChatTab();
        TestServer.await(() -> count() == 8);
        ShadowActivity shadow = shadowOf(home);

        row(indexOf("g1001")).performClick();
        Intent group = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), group.getComponent().getClassName());
        assertEquals(4, group.getIntExtra("chatType", 0));
        assertEquals("g1001", group.getStringExtra("toChatId"));
        // Opening the group also stores conversation_type "4" in the home's preferences.
        assertEquals("4", RxSPTool.getString(home, "conversation_type"));

        row(indexOf("GROUP_ASSISTANT:KEY:zhangsan")).performClick();
        assertEquals(GroupAssistantSendActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        assertEquals("AI助手", text(row(indexOf("AIAssist:KEY:zhangsan")), R.id.tv_conversation_name));
        row(indexOf("AIAssist:KEY:zhangsan")).performClick();
        assertEquals(CommonFlutterActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        // The FILE_KEY conversation opens ChatActivity addressed to the signed-in user himself.
        row(indexOf(Store.FILE_KEY + "zhangsan")).performClick();
        Intent file = shadow.getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("zhangsan", file.getStringExtra("toChatId"));
        assertEquals(Store.FILE_KEY + "zhangsan", file.getStringExtra("chatKey"));

        row(indexOf("XG:KEY:zhangsan")).performClick();
        Intent web = shadow.getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("校园号", web.getStringExtra("web_tile"));
        assertEquals(server.server().baseUrl() + "/web/campus", web.getStringExtra("web_url"));
        // Each getNextStartedActivity above consumed one intent and none remain, so every tap
        // started exactly one activity.
        assertFalse(shadow.getNextStartedActivity() != null);
    }

    @Test
    public void refreshAndLoadMoreGoThroughTheHost() {
        synchronized (server.store()) {
            // Adds twenty groups, t0 to t19, each with one message. Together with the six seeded
            // conversations that makes 26 in total.
            for (int i = 0; i < 20; i++) {
                server.store().arr("groups").add(o("groupId", "t" + i, "name", "测试群" + i, "avatar", "", "groupLeader", "zhangsan",
                        "members", new String[]{"zhangsan", "lisi"}));
                server.store().save(o("sender", "lisi", "groupId", "t" + i, "messageType", "4", "method", "4", "format", "3",
                        "content", "第" + i + "条"));
            }
        }
        openChatTab();
        // The first page stops at 20 of the 26, and one load-more brings in the remaining 6.
        TestServer.await(() -> count() == 20);
        refresh().autoLoadMore();
        TestServer.await(() -> count() == 26);
        // Once all 26 are loaded, a further load-more is refused.
        assertFalse(refresh().autoLoadMore());

        synchronized (server.store()) {
            // With t19 removed, a refresh rebuilds the first page as 20 rows without t19, and
            // load-more becomes possible again.
            server.store().arr("groups").remove(server.store().group("t19"));
        }
        refresh().autoRefresh();
        TestServer.await(() -> count() == 20 && indexOf("t19") < 0);
        assertTrue(refresh().autoLoadMore());
    }

    /** A message from someone else that is older than the chat's last one still counts as unread. */
    @Test
    public void anOlderIncomingMessageStillCountsUnread() {
        Application app = RuntimeEnvironment.getApplication();
        Session.signIn(server, "zhangsan");
        String key = Store.chatKey("zhaoliu", "zhangsan");
        // Writes two messages straight into the local database, newer m2 first and older m1
        // second, with no screen involved.
        for (String id : new String[]{"m2", "m1"}) {
            Message m = new Message();
            m.setId(id);
            m.setChatKey(key);
            m.setSender("zhaoliu");
            m.setReceiver("zhangsan");
            m.setMessageType("3");
            m.setFormat("3");
            m.setContent(id);
            m.setTimestamp("m2".equals(id) ? 2000L : 1000L);
            DataUtils.putChatData(app, m, false);
        }
        // The entry keeps m2 as its last message because its timestamp of 2000 beats m1's 1000,
        // yet both messages count toward the unread total of 2.
        Message entry = DataUtils.readMessageList(app).stream().filter(m -> key.equals(m.getChatKey())).findFirst().get();
        assertEquals("m2", entry.getId());
        assertEquals(2, entry.getUnReadCount());
    }
}
