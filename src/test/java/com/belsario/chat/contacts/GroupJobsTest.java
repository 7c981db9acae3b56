/*
 * Robolectric tests for the group screens of the chat module, run against a local server created
 * for each test and reusing ContactJobsTest's helpers. They cover the group list and its read
 * state, group details with pinning and muting, the member list, adding and removing members,
 * renaming, handing over, leaving, dissolving, creating a group, joining from an invite card and
 * the group QR code screen. Most tests enter through detail(), which signs a user in and opens a
 * group through the web page bridge. Tests then drive the screens and check both the views and
 * server.store().
 */
package com.belsario.chat.contacts;

import static com.belsario.chat.contacts.ContactJobsTest.next;
import static com.belsario.chat.contacts.ContactJobsTest.open;
import static com.belsario.chat.contacts.ContactJobsTest.rows;
import static com.belsario.chat.contacts.ContactJobsTest.start;
import static com.belsario.chat.contacts.ContactJobsTest.text;
import static com.belsario.chat.contacts.ContactJobsTest.toast;
import static com.belsario.chat.contacts.ContactJobsTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belsario.chat.R;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.chat.android.easeui.modules.chat.ChatActivity;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.NewSearchLocalActivity;
import com.belsario.chat.android.easeui.modules.group.GroupCreateActivity;
import com.belsario.chat.android.easeui.modules.group.GroupDetailActivity;
import com.belsario.chat.android.easeui.modules.group.GroupEditActivity;
import com.belsario.chat.android.easeui.modules.group.GroupListActivity;
import com.belsario.chat.android.easeui.modules.group.GroupMembersActivity;
import com.belsario.chat.android.easeui.modules.group.GroupQrCodeActivity;
import com.belsario.chat.android.easeui.modules.group.JoinGroupActivity;
import com.belsario.chat.android.easeui.modules.group.NewGroupLeaderActivity;
import com.belsario.chat.android.easeui.modules.group.RemovePeopleActivity;
import com.belsario.chat.android.model.Message;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.stub.Store;
import com.github.iielse.switchbutton.SwitchView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The tall screen lets grids and lists attach all their rows, which the getChildAt indices below
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class GroupJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Presses the positive button of the latest dialog, then idles the main looper so the work it
     * posts runs before the test continues.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The group's page as a web page opens it. */
    GroupDetailActivity detail(String user, String groupId) {
        Session.signIn(server, user);
        CommonWebActivity web = web(server);
        web.jumpToGroupPage(groupId, "");
        GroupDetailActivity a = start(next(web, GroupDetailActivity.class), GroupDetailActivity.class);
        // A title beginning with the member count label shows that the group's details have
        // loaded.
        TestServer.await(() -> text(a, R.id.tv_title_group).startsWith("聊天信息("));
        return a;
    }

    /**
     * A cached message list and the server both hold two unread messages for the group, and
     * opening its chat must clear both.
     */
    @Test
    public void myGroupsListAndOpenChatTellingTheServerItIsRead() {
        Session.signIn(server, "zhangsan");
        Message unread = new Message();
        unread.setChatKey("g1001");
        unread.setUnReadCount(2);
        DataUtils.putMessageList(RuntimeEnvironment.getApplication(), Collections.singletonList(unread));
        GroupListActivity a = start(open(GroupListActivity.class), GroupListActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_my_group);
        TestServer.await(() -> rows(rv, R.id.tv_group_name).equals("项目组,信息中心,"));
        assertEquals(2, server.store().unread("zhangsan", "g1001"));
        rv.getChildAt(0).findViewById(R.id.group_container).performClick();
        Intent chat = next(a, ChatActivity.class);
        assertEquals("g1001", chat.getStringExtra("chatKey"));
        // Type 4 marks a group chat.
        assertEquals(4, chat.getIntExtra("chatType", 0));
        TestServer.await(() -> server.store().unread("zhangsan", "g1001") == 0);
        // The local unread count for the group must also be back to zero.
        assertEquals(0, DataUtils.modifyUnreadCountInMessageList("g1001", a));
    }

    @Test
    public void groupDetailLoadsPinsMutesSearchesAndOpensAllMembers() {
        // Eighteen extra users bring the group to 21 members, more than the detail grid shows.
        JsonArray members = server.store().group("g1001").getAsJsonArray("members");
        for (int i = 1; i <= 18; i++) {
            server.store().arr("users").add(Store.o("userId", "u" + i, "xm", "成员" + i));
            members.add("u" + i);
        }
        GroupDetailActivity a = detail("zhangsan", "g1001");
        assertEquals("聊天信息(21)", text(a, R.id.tv_title_group));
        assertEquals("项目组", text(a, R.id.tv_name_group));
        // The title counts 21, but the grid's adapter holds only 20 items; the full list is
        // reached through the show-more row.
        assertEquals(20, ((RecyclerView) a.findViewById(R.id.rv_group_member)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_exit_group).getVisibility());

        a.findViewById(R.id.iv_chat_next).performClick();
        a.findViewById(R.id.iv_chat_disturb).performClick();
        TestServer.await(() -> DataUtils.topInTopList("g1001", a) && DataUtils.disturbInDisturbList("g1001", a));
        assertTrue(server.store().flag("pins", "zhangsan|g1001", null));
        assertTrue(server.store().flag("disturbs", "zhangsan|g1001", null));

        a.findViewById(R.id.rl_chat_record).performClick();
        Intent search = next(a, NewSearchLocalActivity.class);
        assertEquals("g1001", search.getStringExtra("chatKey"));
        assertEquals("4", search.getStringExtra("chatType"));

        a.findViewById(R.id.rl_show_more).performClick();
        GroupMembersActivity m = start(next(a, GroupMembersActivity.class), GroupMembersActivity.class);
        TestServer.await(() -> text(m, R.id.tv_number_group).equals("聊天成员(21)"));
        // The members screen holds 23 items for 21 members.
        assertEquals(23, ((RecyclerView) m.findViewById(R.id.rv_group_members)).getAdapter().getItemCount());
        ((RecyclerView) m.findViewById(R.id.rv_group_members)).getChildAt(1).performClick();
        assertEquals("lisi", next(m, ContactDetailActivity.class).getStringExtra("name"));
    }

    /** A pin that the server does not take puts the switch back. */
    @Test
    public void aFailedPinSwitchesBack() {
        GroupDetailActivity a = detail("zhangsan", "g1001");
        // Pointing the chat base URL at a path the server does not serve makes the pin request
        // fail.
        SpTools.putString(a, UrlConstant.BASE_URL, server.server().baseUrl() + "/nowhere/");
        SwitchView pin = a.findViewById(R.id.iv_chat_next);
        pin.performClick();
        // The switch flips at once, before any reply, and flips back when the request fails; the
        // pin is never stored locally.
        assertTrue(pin.isOpened());
        TestServer.await(() -> !pin.isOpened());
        assertFalse(DataUtils.topInTopList("g1001", a));
    }

    /** Someone no longer in the group gets an answer without data: the member list stays empty. */
    @Test
    public void aNonMemberSeesNoMembers() {
        Session.signIn(server, "zhaoliu");
        GroupMembersActivity m = start(open(GroupMembersActivity.class).putExtra("name", "g1001"), GroupMembersActivity.class);
        RecyclerView members = m.findViewById(R.id.rv_group_members);
        // For a non-member, one adapter item remains and the title keeps its plain label with no
        // count.
        TestServer.await(() -> members.getAdapter().getItemCount() == 1);
        assertEquals("群成员", text(m, R.id.tv_number_group));
    }

    @Test
    public void leaderAddsAndRemovesMembers() {
        // Making the leader a friend of a third user gives the add screen someone who is not yet
        // in the group.
        JsonArray pair = new JsonArray();
        pair.add("zhangsan");
        pair.add("zhaoliu");
        server.store().arr("friends").add(pair);
        GroupDetailActivity a = detail("zhangsan", "g1001");
        RecyclerView grid = a.findViewById(R.id.rv_group_member);
        // Cells 0 to 2 are the three members, so child 3 is the add cell. After the add, four
        // members push the add cell to 4 and the remove cell to 5.
        grid.getChildAt(3).performClick();
        Intent add = next(a, GroupCreateActivity.class);
        // Type "1" opens the create screen in add-to-group mode; creating a new group uses "0".
        assertEquals("1", add.getStringExtra("type"));
        GroupCreateActivity c = start(add, GroupCreateActivity.class);
        RecyclerView rv = c.findViewById(R.id.rv);
        TestServer.await(() -> rows(rv, R.id.tv_group_name).equals("李四,王五,赵六,")
                && ((CheckBox) rv.getChildAt(1).findViewById(R.id.item_checkbox)).isChecked());
        rv.getChildAt(0).findViewById(R.id.group_content).performClick();
        assertEquals("完成", ((Button) c.findViewById(R.id.btn_done)).getText().toString());
        rv.getChildAt(2).findViewById(R.id.group_content).performClick();
        assertEquals("完成(1)", ((Button) c.findViewById(R.id.btn_done)).getText().toString());
        c.findViewById(R.id.btn_done).performClick();
        TestServer.await(c::isFinishing);
        assertEquals("成功", toast());
        assertTrue(server.store().members("g1001").contains("zhaoliu"));
        // The result is handed to the details screen explicitly; it reloads and the title shows
        // four members.
        shadowOf(a).receiveResult(add, Activity.RESULT_OK, null);
        TestServer.await(() -> text(a, R.id.tv_title_group).equals("聊天信息(4)"));

        grid.getChildAt(5).performClick();
        Intent remove = next(a, RemovePeopleActivity.class);
        RemovePeopleActivity r = start(remove, RemovePeopleActivity.class);
        RecyclerView list = r.findViewById(R.id.rv_selected_leader);
        // The remove list holds the three members other than the signed-in leader.
        assertEquals("李四,王五,赵六,", rows(list, R.id.tv_group_name));
        list.getChildAt(1).performClick();
        r.findViewById(R.id.tv_ture_select).performClick();
        TestServer.await(r::isFinishing);
        assertEquals("移除成功", toast());
        assertFalse(server.store().members("g1001").contains("wangwu"));
        shadowOf(a).receiveResult(remove, Activity.RESULT_OK, null);
        TestServer.await(() -> text(a, R.id.tv_title_group).equals("聊天信息(3)"));
    }

    @Test
    public void leaderRenamesAndHandsOverTheGroup() {
        GroupDetailActivity a = detail("zhangsan", "g1001");
        a.findViewById(R.id.rl_group_name).performClick();
        Intent rename = next(a, GroupEditActivity.class);
        GroupEditActivity e = start(rename, GroupEditActivity.class);
        // Saving with the field untouched leaves the screen open.
        e.findViewById(R.id.btn_group_modify).performClick();
        assertFalse(e.isFinishing());
        ((EditText) e.findViewById(R.id.et_group_edit)).setText("新项目组");
        e.findViewById(R.id.btn_group_modify).performClick();
        TestServer.await(e::isFinishing);
        assertEquals("修改成功", toast());
        // Exactly one group chat message announces the rename.
        assertEquals(1, server.store().chat("g1001").stream().filter(m -> m.get("content").getAsString().contains("修改群名")).count());
        shadowOf(a).receiveResult(rename, Activity.RESULT_OK, null);
        TestServer.await(() -> text(a, R.id.tv_name_group).equals("新项目组"));

        a.findViewById(R.id.rl_change_group).performClick();
        Intent leader = next(a, NewGroupLeaderActivity.class);
        // isExit false means handing over without leaving. Once the new leader is saved, the
        // leader-only rows disappear.
        assertFalse(leader.getBooleanExtra("isExit", true));
        NewGroupLeaderActivity l = start(leader, NewGroupLeaderActivity.class);
        RecyclerView rv = l.findViewById(R.id.rv_selected_leader);
        assertEquals("李四,王五,", rows(rv, R.id.tv_group_name));
        rv.getChildAt(0).performClick();
        l.findViewById(R.id.tv_ture_select).performClick();
        TestServer.await(l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        assertEquals("lisi", server.store().group("g1001").get("groupLeader").getAsString());
        shadowOf(a).receiveResult(leader, Activity.RESULT_OK, null);
        TestServer.await(() -> a.findViewById(R.id.rl_change_group).getVisibility() == View.GONE);
        assertEquals(View.GONE, a.findViewById(R.id.rl_exit_group).getVisibility());
    }

    @Test
    public void memberExits() {
        GroupDetailActivity a = detail("lisi", "g1001");
        // A plain member sees the leave row but not the dissolve row.
        assertEquals(View.GONE, a.findViewById(R.id.rl_exit_group).getVisibility());
        a.findViewById(R.id.rl_out_group).performClick();
        // Leaving asks for confirmation first; afterwards the screen finishes and home opens.
        confirm();
        TestServer.await(a::isFinishing);
        assertEquals("退出成功", toast());
        next(a, NewHomeActivity2.class);
        assertFalse(server.store().members("g1001").contains("lisi"));
    }

    @Test
    public void leaderExitsAfterAppointingANewLeader() {
        GroupDetailActivity a = detail("zhangsan", "g1001");
        a.findViewById(R.id.rl_out_group).performClick();
        confirm();
        // A leader who leaves is first sent to appoint a successor, marked by isExit true. Row 1,
        // the second of the other members, becomes leader, and the old leader is removed from the
        // group.
        Intent appoint = next(a, NewGroupLeaderActivity.class);
        assertTrue(appoint.getBooleanExtra("isExit", false));
        NewGroupLeaderActivity l = start(appoint, NewGroupLeaderActivity.class);
        RecyclerView rv = l.findViewById(R.id.rv_selected_leader);
        rv.getChildAt(1).performClick();
        l.findViewById(R.id.tv_ture_select).performClick();
        TestServer.await(l::isFinishing);
        assertEquals("委任成功", toast());
        next(l, NewHomeActivity2.class);
        assertEquals("wangwu", server.store().group("g1001").get("groupLeader").getAsString());
        assertFalse(server.store().members("g1001").contains("zhangsan"));
    }

    @Test
    public void leaderDissolves() {
        GroupDetailActivity a = detail("zhangsan", "g1001");
        // Dissolving removes the group from the server entirely.
        a.findViewById(R.id.rl_exit_group).performClick();
        confirm();
        TestServer.await(a::isFinishing);
        assertEquals("解散成功", toast());
        next(a, NewHomeActivity2.class);
        assertEquals(null, server.store().group("g1001"));
    }

    @Test
    public void orgGroupHidesExitAndAStrangerIsSentHome() {
        // This group offers neither leaving nor dissolving.
        GroupDetailActivity a = detail("zhangsan", "g1002");
        assertEquals(View.GONE, a.findViewById(R.id.rl_out_group).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_exit_group).getVisibility());
        Session.signIn(server, "zhaoliu");
        // A user outside the group who opens its details is sent home.
        GroupDetailActivity b = start(open(GroupDetailActivity.class).putExtra("name", "g1001"), GroupDetailActivity.class);
        TestServer.await(b::isFinishing);
        next(b, NewHomeActivity2.class);
    }

    @Test
    public void createGroupFromCachedFriendsOnceEachThenOpensItsChat() {
        Session.signIn(server, "zhangsan");
        ArrayList<UserEntity> cache = new ArrayList<>();
        for (String id : new String[]{"lisi", "wangwu"}) {
            // The cached friends are the server's public records with their display names replaced
            // by ids, so cached rows can be told apart from the server's rows.
            cache.add(new Gson().fromJson(server.store().pub(server.store().user(id)), UserEntity.class));
            cache.get(cache.size() - 1).setXm(id);
        }
        DataUtils.writeContactFriendsToFile(cache, RuntimeEnvironment.getApplication());
        GroupCreateActivity c;
        // The cached rows are checked inside this block, before the server list is awaited.
        synchronized (server.store()) {
            c = start(open(GroupCreateActivity.class).putExtra("type", "0"), GroupCreateActivity.class);
            assertEquals("lisi,wangwu,", rows(c.findViewById(R.id.rv), R.id.tv_group_name));
        }
        assertEquals("发起群聊", text(c, R.id.tv_create_group));
        RecyclerView rv = c.findViewById(R.id.rv);
        TestServer.await(() -> rows(rv, R.id.tv_group_name).equals("李四,王五,"));
        rv.getChildAt(0).findViewById(R.id.group_content).performClick();
        assertEquals("完成", ((Button) c.findViewById(R.id.btn_done)).getText().toString());
        // With one friend picked, Done leaves the screen open. The test also requires that the
        // toast asking for at least two friends never appears.
        c.findViewById(R.id.btn_done).performClick();
        assertFalse(c.isFinishing());
        rv.getChildAt(1).findViewById(R.id.group_content).performClick();
        assertEquals("完成(2)", ((Button) c.findViewById(R.id.btn_done)).getText().toString());
        c.findViewById(R.id.btn_done).performClick();
        TestServer.await(c::isFinishing);
        assertEquals("创建成功", toast());
        assertFalse(ShadowToast.showedToast("至少选择两位好友"));
        Intent chat = next(c, ChatActivity.class);
        assertEquals("g1003", chat.getStringExtra("chatKey"));
        assertEquals(4, chat.getIntExtra("chatType", 0));
        // The new group gets the next id and lists its creator first, then the picked friends in
        // the order they were picked.
        assertEquals(Arrays.asList("zhangsan", "lisi", "wangwu"), server.store().members("g1003"));
    }

    @Test
    public void joinFromAnInviteCardThenOpensTheChatOrSaysItFailed() {
        Session.signIn(server, "zhaoliu");
        // The extras of an invite card: group name, id, avatar, sender and type 1.
        Intent invite = open(JoinGroupActivity.class).putExtra("groupName", "项目组").putExtra("groupId", "g1001")
                .putExtra("groupAvatar", "").putExtra("sender", "zhangsan").putExtra("type", 1);
        JoinGroupActivity j = start(invite, JoinGroupActivity.class);
        assertEquals("项目组", text(j, R.id.tv_join_name));
        j.findViewById(R.id.btn_join_group).performClick();
        // Joining completes asynchronously, so the test waits until a screen has been launched.
        TestServer.await(() -> shadowOf(j).peekNextStartedActivity() != null);
        Intent chat = next(j, ChatActivity.class);
        assertEquals("g1001", chat.getStringExtra("chatKey"));
        assertEquals(4, chat.getIntExtra("chatType", 0));
        assertTrue(server.store().members("g1001").contains("zhaoliu"));
        JsonArray msgs = server.store().arr("messages");
        // The last server message announces the join by link.
        assertEquals("赵六通过群链接加入了群聊", msgs.get(msgs.size() - 1).getAsJsonObject().get("content").getAsString());

        // Once the group is removed from the server, a second join fails with a toast.
        server.store().arr("groups").remove(server.store().group("g1001"));
        j.findViewById(R.id.btn_join_group).performClick();
        TestServer.await(() -> "入群失败".equals(toast()));
    }

    @Test
    public void groupQrSharesLinkShowsSavesSharesAndForwardsTheCode() throws Exception {
        GroupDetailActivity a = detail("zhangsan", "g1001");
        a.findViewById(R.id.rl_group_qrcode).performClick();
        Intent qr = next(a, GroupQrCodeActivity.class);
        // The member count reaches the QR screen as groupSize.
        assertEquals(3, qr.getIntExtra("groupSize", 0));
        GroupQrCodeActivity q = start(qr, GroupQrCodeActivity.class);
        TabLayout tabs = q.findViewById(R.id.tab_layout_qr);
        assertEquals("群二维码", tabs.getTabAt(1).getText().toString());
        // Fragment 0 is the link tab. Sharing from it forwards an invite card of format "8" whose
        // JSON content names the group and the sharer.
        View link = q.getSupportFragmentManager().getFragments().get(0).getView();
        link.findViewById(R.id.btn_share_href).performClick();
        Message card = (Message) next(q, ForwardActivity.class).getSerializableExtra("forwardMessage");
        assertEquals("8", card.getFormat());
        JsonObject invite = JsonParser.parseString(card.getContent()).getAsJsonObject();
        assertEquals("g1001", invite.get("groupId").getAsString());
        assertEquals("zhangsan", invite.get("shareId").getAsString());

        ((ViewPager) q.findViewById(R.id.view_pager_qr)).setCurrentItem(1);
        // Moving the pager to the QR tab and idling the looper lets that page draw its code before
        // the test reads it.
        ShadowLooper.idleMainLooper();
        View pic = q.getSupportFragmentManager().getFragments().get(1).getView();
        Bitmap code = ((BitmapDrawable) ((ImageView) pic.findViewById(R.id.iv_qr_code)).getDrawable()).getBitmap();
        int[] px = new int[code.getWidth() * code.getHeight()];
        code.getPixels(px, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // ZXing decodes the bitmap to check that the code holds a JSON object with the group id
        // and the user id.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), px)))).getText();
        JsonObject qrJson = JsonParser.parseString(text).getAsJsonObject();
        assertEquals("g1001", qrJson.get("groupId").getAsString());
        assertEquals("zhangsan", qrJson.get("userId").getAsString());

        ByteArrayOutputStream gallery = new ByteArrayOutputStream();
        // The first insert into the image store gets the URI ending in /1, and the stream
        // registered for it captures the saved bytes.
        shadowOf(q.getContentResolver()).registerOutputStream(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), gallery);
        pic.findViewById(R.id.btn_download).performClick();
        TestServer.await(() -> "保存成功".equals(toast()));
        // The saved data starts with 0xFF, as JPEG data does, and the insert records DATE_TAKEN as
        // a Long.
        assertEquals((byte) 0xFF, gallery.toByteArray()[0]);
        ContentValues saved = shadowOf(q.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.get(MediaStore.Images.Media.DATE_TAKEN) instanceof Long);
        // Later inserts, /2 and /3, also get a stream to write to.
        for (int i = 2; i <= 3; i++) {
            shadowOf(q.getContentResolver()).registerOutputStreamSupplier(
                    Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + i), ByteArrayOutputStream::new);
        }

        // The share platform is set through this system property and cleared in finally, so no
        // later test sees it.
        System.setProperty("sharesdk.share.platform", "Wechat");
        // The last share is remembered so that a new one can be detected by identity.
        Platform.ShareParams before = OnekeyShare.getLastShared();
        try {
            pic.findViewById(R.id.btn_share_href).performClick();
            TestServer.await(() -> OnekeyShare.getLastShared() != before);
        } finally {
            System.clearProperty("sharesdk.share.platform");
        }
        // Sharing from the QR tab shares an image whose file is not empty.
        assertEquals(Platform.SHARE_IMAGE, OnekeyShare.getLastShared().getShareType());
        assertTrue(new File(OnekeyShare.getLastShared().getImagePath()).length() > 0);

        // Forwarding the code uploads it, adding one file on the server, and forwards a message of
        // format "4" sent by the signed-in user.
        int files = server.store().files.size();
        pic.findViewById(R.id.btn_forward_href).performClick();
        TestServer.await(() -> shadowOf(q).peekNextStartedActivity() != null);
        Message forward = (Message) next(q, ForwardActivity.class).getSerializableExtra("forwardMessage");
        assertEquals("4", forward.getFormat());
        assertEquals(files + 1, server.store().files.size());
        assertEquals("zhangsan", forward.getSender());
    }
}
