/*
 * Robolectric tests that drive the contact screens of the chat module against a local server
 * created for each test. They cover the contact list, new-friend requests, the profiles of
 * friends, strangers and oneself, recommending a user, the organisation tree and trimming forward
 * targets. Each test signs a user in through Session and starts screens with start(). Each launch
 * is followed by next(), which checks the launched class and returns its intent. Tests wait on
 * TestServer.await for server replies before asserting on views and on server.store().
 * GroupJobsTest reuses the static helpers.
 */
package com.belsario.chat.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.adapter.MyFriendAdapter;
import com.belsario.chat.android.easeui.model.CityBean;
import com.belsario.chat.android.easeui.model.ForwardEntity;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactEditActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactListActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactZZActivity;
import com.belsario.chat.android.easeui.modules.contact.ForwardSelectedActivity;
import com.belsario.chat.android.easeui.modules.contact.NewFriendActivity;
import com.belsario.chat.android.easeui.modules.contact.RecommondFriendActivity;
import com.belsario.chat.android.easeui.modules.contact.SlideLayout;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.NewSearchLocalActivity;
import com.belsario.chat.android.easeui.modules.group.GroupListActivity;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonFlutterActivity;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tall screen gives lists room to lay out all their rows as attached children, which rows()
 * and every getChildAt index depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ContactJobsTest {
    /**
     * JUnit makes a new test instance per method, so each test gets its own server and store.
     */
    @Rule
    public TestServer server = new TestServer();

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent next(Activity a, Class<?> expected) {
        // getNextStartedActivity consumes the intent, so successive calls must follow the order in
        // which the screen launched activities. If nothing was launched, it returns null and the
        // next line throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The rows' texts (a TextView of id each) of a list. */
    static String rows(RecyclerView rv, int id) {
        // Only attached children are read. A child without the id, such as a header, adds nothing,
        // so a header plus two friends yields "A,B,".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(id);
            sb.append(t == null ? "" : t.getText() + ",");
        }
        return sb.toString();
    }

    static Intent open(Class<?> type) {
        // An explicit intent with no extras; each test adds the extras that a real caller would.
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** A web page of the school, whose script calls the bridge. */
    static CommonWebActivity web(TestServer server) {
        // The page is served at /web/page, and tests call the activity's bridge methods, such as
        // jumpToPersonalPage, on it.
        return start(new Intent().putExtra("web_url", server.server().baseUrl() + "/web/page").putExtra("web_tile", "页面"),
                CommonWebActivity.class);
    }

    static String toast() {
        // Returns null until a toast has shown, which is why tests compare against the expected
        // text first.
        return ShadowToast.getTextOfLatestToast();
    }

    /** A chat REST call made directly, as another user's client would. */
    static String post(TestServer server, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.server().baseUrl() + "/chat/" + path).openConnection();
        // setDoOutput makes this a POST whose body is the form text; the whole reply is read back
        // as UTF-8.
        c.setDoOutput(true);
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * The cached list holds one friend who is not on the server. It must show at once and then be
     * replaced by the server's two friends, together with the request badge and the organisation
     * name.
     */
    @Test
    public void contactListShowsCacheThenServerBadgeOrgAndOpensEachEntry() {
        Session.signIn(server, "zhangsan");
        UserEntity stale = new UserEntity();
        stale.setUserId("zhaoliu");
        stale.setXm("赵六");
        ArrayList<UserEntity> cache = new ArrayList<>();
        cache.add(stale);
        DataUtils.writeContactFriendsToFile(cache, RuntimeEnvironment.getApplication());
        NewHomeActivity2 home = start(new Intent(), NewHomeActivity2.class);
        home.findViewById(R.id.iv_home_contact).performClick();
        Intent open = next(home, ContactListActivity.class);
        ContactListActivity list;
        // The cached row is checked inside this block, before the server's reply is awaited below.
        synchronized (server.store()) {
            list = start(open, ContactListActivity.class);
            assertEquals("赵六,", rows(list.findViewById(R.id.rv), R.id.tv_friend_name));
        }
        RecyclerView rv = list.findViewById(R.id.rv);
        TestServer.await(() -> rows(rv, R.id.tv_friend_name).equals("李四,王五,")
                && list.findViewById(R.id.tv_unread_count).getVisibility() == View.VISIBLE
                && text(list, R.id.tv_zzjg_name).equals("智慧国土大学"));
        assertEquals("1", text(list, R.id.tv_unread_count));
        // The server's list is written back to the cache, replacing the single stale entry.
        assertEquals(2, DataUtils.readContactFriendsFromFile(list).size());

        // Child 0 has no name view, so rows() skips it, and the second friend sits at index 2.
        rv.getChildAt(2).findViewById(R.id.content).performClick();
        assertEquals("wangwu", next(list, ContactDetailActivity.class).getStringExtra("name"));
        list.findViewById(R.id.rl_new_friend).performClick();
        next(list, NewFriendActivity.class);
        list.findViewById(R.id.rl_my_group).performClick();
        next(list, GroupListActivity.class);
        list.findViewById(R.id.rl_my_zz).performClick();
        // The organisation entry passes the department code and name that the org tree screen
        // starts from.
        Intent zz = next(list, ContactZZActivity.class);
        assertEquals("1000", zz.getStringExtra("bmdm"));
        assertEquals("智慧国土大学", zz.getStringExtra("bmmc"));
        list.findViewById(R.id.rl_dyh).performClick();
        next(list, CommonFlutterActivity.class);
    }

    /** A header set on a friend list that is already shown moves every friend down a row. */
    @Test
    public void aHeaderSetOnAShownFriendListKeepsEveryFriend() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(a);
        rv.setLayoutManager(new LinearLayoutManager(a));
        // Without an item animator, rows leaving or moving don't linger among the children that
        // the check reads.
        rv.setItemAnimator(null);
        MyFriendAdapter friends = new MyFriendAdapter(a, new ArrayList<>(Arrays.asList(new CityBean("李四", "", "lisi"),
                new CityBean("王五", "", "wangwu"))), (position, userId) -> { });
        rv.setAdapter(friends);
        a.setContentView(rv);
        // Idling the main looper briefly lets the pending layout pass run.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("李四,王五,", rows(rv, R.id.tv_friend_name));
        // The header row has no name view, so the same string is expected afterwards: no friend
        // may be lost or pushed out of the list.
        friends.setHeaderView(new View(a));
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals("李四,王五,", rows(rv, R.id.tv_friend_name));
    }

    /**
     * The signed-in user has one agreed request and one pending request. Agreeing and deleting
     * must reach both the list and the server.
     */
    @Test
    public void newFriendsListAgreeDeleteAndOpenRequester() {
        Session.signIn(server, "zhangsan");
        NewFriendActivity a = start(open(NewFriendActivity.class), NewFriendActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_new_friend);
        TestServer.await(() -> rows(rv, R.id.tv_new_friend).equals("李四,赵六,"));
        View lisi = rv.getChildAt(0), zhaoliu = rv.getChildAt(1);
        // An agreed request shows a status text and hides its agree button; a pending one keeps
        // the button.
        assertEquals("已同意", ((TextView) lisi.findViewById(R.id.tv_agree_refuse)).getText());
        assertEquals(View.GONE, lisi.findViewById(R.id.tv_agree).getVisibility());
        assertEquals(View.VISIBLE, zhaoliu.findViewById(R.id.tv_agree).getVisibility());

        zhaoliu.findViewById(R.id.rl_slide_content).performClick();
        Intent detail = next(a, ContactDetailActivity.class);
        assertEquals("zhaoliu", detail.getStringExtra("name"));
        // A pending request opens the profile with flag 1 and an agreed one with flag 0;
        // strangerGetsRequestAndAcceptsIt shows flag 1 offering the accept row.
        assertEquals(1, detail.getIntExtra("flag", 0));
        lisi.findViewById(R.id.rl_slide_content).performClick();
        assertEquals(0, next(a, ContactDetailActivity.class).getIntExtra("flag", 1));

        // Agreeing shows a success toast, hides the button in place and records the friendship on
        // the server.
        zhaoliu.findViewById(R.id.tv_agree).performClick();
        TestServer.await(() -> "操作成功".equals(toast())
                && rv.getChildAt(1).findViewById(R.id.tv_agree).getVisibility() == View.GONE);
        assertTrue(server.store().isFriend("zhangsan", "zhaoliu"));

        ((SlideLayout) rv.getChildAt(0)).openMenu();
        rv.getChildAt(0).findViewById(R.id.tv_slide_delete).performClick();
        TestServer.await(() -> server.store().arr("requests").size() == 2 && rows(rv, R.id.tv_new_friend).equals("赵六,"));
    }

    /**
     * Opens a friend's profile through the web page bridge, then tries each action on it.
     */
    @Test
    public void friendProfileLoadsSendsPinsMutesSearchesDialsAndShowsAvatar() {
        Session.signIn(server, "zhangsan");
        CommonWebActivity web = web(server);
        web.jumpToPersonalPage("lisi", "");
        ContactDetailActivity a = start(next(web, ContactDetailActivity.class), ContactDetailActivity.class);
        TestServer.await(() -> text(a, R.id.tv_username).equals("李四"));
        assertEquals("工号：lisi", text(a, R.id.tv_usergh));
        assertEquals("部门：教务处", text(a, R.id.tv_userbm));
        assertEquals(View.GONE, a.findViewById(R.id.rl_add_friend).getVisibility());
        // A one-to-one chat key is the other user's id, then ":KEY:", then the signed-in user's
        // id. The chat, search, pin and mute calls below all use it.
        String key = "lisi:KEY:zhangsan";

        a.findViewById(R.id.rl_send_msg).performClick();
        Intent chat = next(a, ChatActivity.class);
        assertEquals(key, chat.getStringExtra("chatKey"));
        assertEquals("lisi", chat.getStringExtra("toChatId"));
        // Type 3 marks a one-to-one chat; the search screen gets the same type as the string "3".
        assertEquals(3, chat.getIntExtra("chatType", 0));

        a.findViewById(R.id.iv_chat_top).performClick();
        a.findViewById(R.id.iv_chat_disturb).performClick();
        TestServer.await(() -> DataUtils.topInTopList(key, a) && DataUtils.disturbInDisturbList(key, a));
        // Server flags are keyed by the signed-in user's id, "|", then the chat key.
        assertTrue(server.store().flag("pins", "zhangsan|" + key, null));
        assertTrue(server.store().flag("disturbs", "zhangsan|" + key, null));
        // A second click on the pin switch unpins, both locally and on the server.
        a.findViewById(R.id.iv_chat_top).performClick();
        TestServer.await(() -> !DataUtils.topInTopList(key, a) && !server.store().flag("pins", "zhangsan|" + key, null));

        a.findViewById(R.id.rl_chat_record).performClick();
        Intent search = next(a, NewSearchLocalActivity.class);
        assertEquals(key, search.getStringExtra("chatKey"));
        assertEquals("3", search.getStringExtra("chatType"));

        a.findViewById(R.id.tv_phone).performClick();
        // Without the call permission, dialling first requests it. A denial with request code 1111
        // shows a toast; once the permission is granted, the click opens the dialler on the
        // profile's number.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        a.onRequestPermissionsResult(1111, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("请添加拨号权限后重试", toast());
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.tv_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        // Tapping the avatar shows it in a dialog.
        a.findViewById(R.id.iv_user).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * A friend request goes from one signed-in user to another on the same server and is accepted
     * there.
     */
    @Test
    public void strangerGetsRequestAndAcceptsIt() throws Exception {
        Session.signIn(server, "zhangsan");
        ContactDetailActivity a = start(open(ContactDetailActivity.class).putExtra("name", "zhaoliu"), ContactDetailActivity.class);
        TestServer.await(() -> text(a, R.id.tv_username).equals("赵六"));
        assertEquals(View.GONE, a.findViewById(R.id.rl_send_msg).getVisibility());
        a.findViewById(R.id.rl_add_friend).performClick();
        TestServer.await(() -> "发送成功".equals(toast()));
        // The recipient's pending list is read straight from the REST API, and it must name the
        // sender by id and by display name.
        String seen = post(server, "api/message/getUserReceiveList", "userId=zhaoliu");
        assertTrue(seen, seen.contains("\"sender\":\"zhangsan\",\"xm\":\"张三\""));

        Session.signIn(server, "zhaoliu");
        // Flag 1 opens the profile as a pending request, which shows the accept row.
        ContactDetailActivity b = start(open(ContactDetailActivity.class).putExtra("name", "zhangsan").putExtra("flag", 1),
                ContactDetailActivity.class);
        TestServer.await(() -> text(b, R.id.tv_username).equals("张三"));
        assertEquals(View.VISIBLE, b.findViewById(R.id.rl_ty_friend).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.rl_send_msg).getVisibility());
        b.findViewById(R.id.rl_ty_friend).performClick();
        // Accepting turns the profile into a friend's, so the send button appears.
        TestServer.await(() -> b.findViewById(R.id.rl_send_msg).getVisibility() == View.VISIBLE);
        assertTrue(server.store().isFriend("zhangsan", "zhaoliu"));
    }

    /**
     * One's own profile hides the friend-only rows, edits through a separate screen and reloads
     * after the edit returns.
     */
    @Test
    public void ownProfileEditsThenReloads() {
        Session.signIn(server, "zhangsan");
        ContactDetailActivity a = start(open(ContactDetailActivity.class).putExtra("name", "zhangsan"), ContactDetailActivity.class);
        TestServer.await(() -> text(a, R.id.tv_phone).equals("13800000001"));
        for (int id : new int[]{R.id.rl_add_friend, R.id.rl_single_top, R.id.rl_single_disturb, R.id.rl_chat_record}) {
            assertEquals(View.GONE, a.findViewById(id).getVisibility());
        }
        a.findViewById(R.id.iv_detail_more).performClick();
        Intent edit = next(a, ContactEditActivity.class);
        // Current values, the email among them, travel to the edit screen as extras.
        assertEquals("zhangsan@school.example", edit.getStringExtra("email"));
        ContactEditActivity e = start(edit, ContactEditActivity.class);
        ((EditText) e.findViewById(R.id.et_edit_phone)).setText("13900000009");
        e.findViewById(R.id.btn_edit_save).performClick();
        TestServer.await(e::isFinishing);
        // Saving ends the edit screen with RESULT_OK once the server holds the new phone number.
        assertEquals(Activity.RESULT_OK, shadowOf(e).getResultCode());
        assertEquals("13900000009", server.store().user("zhangsan").get("sjhm").getAsString());
        // The result is handed to the profile explicitly, and the profile then reloads.
        shadowOf(a).receiveResult(edit, Activity.RESULT_OK, null);
        TestServer.await(() -> text(a, R.id.tv_phone).equals("13900000009"));
    }

    /** A profile that did not load: its buttons open nothing. */
    @Test
    public void aProfileThatDidNotLoadOpensNothing() {
        Session.signIn(server, "zhangsan");
        ContactDetailActivity a = start(open(ContactDetailActivity.class).putExtra("name", "nobody"), ContactDetailActivity.class);
        // The failed load is over once OkGo has no running calls; idling the looper then runs its
        // main-thread callbacks before the clicks.
        TestServer.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.iv_detail_more).performClick();
        shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_recommend_friend).performClick();
        a.findViewById(R.id.rl_send_msg).performClick();
        // Neither the recommend entry nor the send row may launch a screen for a profile that did
        // not load.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Recommending one friend's profile to another friend ends in a chat that carries the
     * recommended user's id.
     */
    @Test
    public void morePopupRecommendsTheUserToAFriend() {
        Session.signIn(server, "zhangsan");
        ContactDetailActivity a = start(open(ContactDetailActivity.class).putExtra("name", "lisi"), ContactDetailActivity.class);
        TestServer.await(() -> text(a, R.id.tv_username).equals("李四"));
        a.findViewById(R.id.iv_detail_more).performClick();
        PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tv_recommend_friend).performClick();
        // Choosing the entry closes the popup before the recommend screen opens.
        assertFalse(pop.isShowing());
        Intent rec = next(a, RecommondFriendActivity.class);
        assertEquals("李四", rec.getStringExtra("targetName"));
        RecommondFriendActivity r = start(rec, RecommondFriendActivity.class);
        RecyclerView rv = r.findViewById(R.id.rv_selected_leader);
        // The candidate list must hold only the other friend, not the user being recommended.
        TestServer.await(() -> rows(rv, R.id.tv_group_name).equals("王五,"));
        // Picking a candidate finishes the screen and opens a chat with that candidate.
        rv.getChildAt(0).performClick();
        TestServer.await(r::isFinishing);
        Intent chat = next(r, ChatActivity.class);
        assertEquals("wangwu:KEY:zhangsan", chat.getStringExtra("chatKey"));
        assertEquals("lisi", chat.getStringExtra("recommendId"));
    }

    /**
     * The tree starts at the department given in the extras and lists its subdepartments. Clicking
     * one lists its people with the department path, and clicking a person opens a profile.
     */
    @Test
    public void orgTreeShowsDepartmentsThenPeople() {
        Session.signIn(server, "zhangsan");
        ContactZZActivity a = start(open(ContactZZActivity.class).putExtra("bmmc", "智慧国土大学").putExtra("bmdm", "1000"),
                ContactZZActivity.class);
        assertEquals("智慧国土大学", text(a, R.id.tv_title_zz));
        TestServer.await(() -> rows(a.findViewById(R.id.rv_org), R.id.tv_org_name).equals("信息中心,教务处,"));
        ((RecyclerView) a.findViewById(R.id.rv_org)).getChildAt(1).performClick();
        // Clicking a department replaces the rows of the same RecyclerView with that department's
        // members.
        TestServer.await(() -> rows(a.findViewById(R.id.rv_org), R.id.tv_org_name).equals("李四,赵六,"));
        assertEquals("教务处", text(a, R.id.tv_org_path));
        ((RecyclerView) a.findViewById(R.id.rv_org)).getChildAt(1).performClick();
        assertEquals("zhaoliu", next(a, ContactDetailActivity.class).getStringExtra("name"));
    }

    /**
     * The forward targets come straight from the server's forward API, and there must be at least
     * two, since the second is used below.
     */
    @Test
    public void forwardTargetsAreTrimmedAndReturned() throws Exception {
        Session.signIn(server, "zhangsan");
        String reply = post(server, "api/message/forwardConversation", "userId=zhangsan");
        ArrayList<ForwardEntity> targets = new ArrayList<>(Arrays.asList(new Gson().fromJson(
                JsonParser.parseString(reply).getAsJsonObject().get("data"), ForwardEntity[].class)));
        int n = targets.size();
        ForwardSelectedActivity a = start(open(ForwardSelectedActivity.class).putExtra("selectedList", targets),
                ForwardSelectedActivity.class);
        assertEquals("已选择数量:" + n, text(a, R.id.tv_number_select));
        RecyclerView rv = a.findViewById(R.id.rv_selected_forward);
        String second = targets.get(1).getChatKey();
        // Removing the first target lowers the count by one and moves the second target to the
        // front.
        rv.getChildAt(0).findViewById(R.id.tv_selected_remove).performClick();
        assertEquals("已选择数量:" + (n - 1), text(a, R.id.tv_number_select));
        // Confirming returns the trimmed list under the same extra, with RESULT_OK.
        a.findViewById(R.id.tv_ture_select).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<ForwardEntity> back = (List<ForwardEntity>) shadowOf(a).getResultIntent().getSerializableExtra("selectedList");
        assertEquals(n - 1, back.size());
        assertEquals(second, back.get(0).getChatKey());
    }
}
