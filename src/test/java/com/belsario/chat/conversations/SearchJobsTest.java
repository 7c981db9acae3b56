package com.belsario.chat.conversations;

import static com.belsario.stub.Store.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.R;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.chat.android.db.DataUtils;
import com.belsario.chat.android.easeui.modules.contact.ContactDetailActivity;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.modules.contact.model.UserEntity;
import com.belsario.chat.android.easeui.modules.conversation.NewSearchLocalActivity;
import com.belsario.chat.android.easeui.modules.conversation.SearchChooseSenderActivity;
import com.belsario.chat.android.easeui.modules.conversation.SearchLocalActivity;
import com.belsario.chat.android.easeui.modules.group.GroupDetailActivity;
import com.belsario.chat.android.model.Message;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.stub.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Chat-history search, the sender picker, the local media browser. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    /**
     * JUnit creates the rule for each test instance, so each test gets its own TestServer object
     * and seeds the data it reads.
     */
    @Rule
    public TestServer server = new TestServer();

    private static View row(RecyclerView rv, int position) {
        // Lays the list out in a 480 by 20000 pixel frame so the RecyclerView binds every row that
        // fits. findViewHolderForAdapterPosition returns null for a position that was never laid
        // out, and the itemView access would then throw.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rows(Activity a) {
        // Counts adapter items, not laid-out rows, so it can be polled inside await conditions
        // without any layout.
        return ((RecyclerView) a.findViewById(R.id.rv_search_local)).getAdapter().getItemCount();
    }

    /**
     * Joins the distinct sender names of all rows in list order, so one call checks both the
     * sender filter and the order. indexOf is a substring test, so a name contained in an earlier
     * one would be skipped.
     */
    private static String names(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_search_local);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            String n = ((TextView) row(rv, i).findViewById(R.id.tv_local_name)).getText().toString();
            if (b.indexOf(n) < 0) {
                b.append(n);
            }
        }
        return b.toString();
    }

    /** 120 reports in g1001 on 2024-05-22, from lisi and wangwu in turn. */
    private void seedReports() {
        // Writes all 120 records while holding the store's monitor, so code that synchronizes on
        // the same store sees either none or all of them.
        synchronized (server.store()) {
            for (int i = 0; i < 120; i++) {
                // Even indices go to lisi and odd ones to wangwu, 60 each. createdTime steps one
                // minute from 08:00 (i = 0) to 09:59 (i = 119: hour 8 + 119/60 = 9, minute 119 %
                // 60 = 59), so report 119, by wangwu, is the newest.
                server.store().save(o("sender", i % 2 == 0 ? "lisi" : "wangwu", "groupId", "g1001", "messageType", "4", "method", "4",
                        "format", "3", "content", "第" + i + "份周报", "createdTime", String.format("2024-05-22 %02d:%02d:00", 8 + i / 60, i % 60)));
            }
        }
    }

    @Test
    public void groupHistorySearch() {
        seedReports();
        Session.signIn(server, "zhangsan");
        // Opens group g1001's detail and follows its chat-record entry, so the search screen is
        // built from the intent GroupDetailActivity actually starts.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("name", "g1001");
        GroupDetailActivity detail = Robolectric.buildActivity(GroupDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.rl_chat_record).performClick();
        Intent search = shadowOf(detail).getNextStartedActivity();
        NewSearchLocalActivity a = Robolectric.buildActivity(NewSearchLocalActivity.class, search).setup().get();
        SmartRefreshLayout refresh = a.findViewById(R.id.srf_history);
        // The first page shows 50 of the 120 reports, and the later counts rely on this page size.
        TestServer.await(() -> rows(a) == 50);

        // A keyword: 第1, 第10-19, 第100-119.
        ((EditText) a.findViewById(R.id.et_search_local)).setText("第1");
        // 31 reports match: report 1, reports 10 to 19 (10) and reports 100 to 119 (20). The first
        // row is report 119, the newest.
        TestServer.await(() -> rows(a) == 31);
        TextView first = row(a.findViewById(R.id.rv_search_local), 0).findViewById(R.id.tv_local_content);
        assertEquals("第119份周报", first.getText().toString());
        ((EditText) a.findViewById(R.id.et_search_local)).setText("周报");
        // A keyword that matches every report brings the list back to a single 50-row page.
        TestServer.await(() -> rows(a) == 50);

        // By sender, through the picker.
        a.findViewById(R.id.tv_search_member).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchChooseSenderActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("g1001", pick.getStringExtra("groupId"));
        UserEntity lisi = new UserEntity();
        lisi.setUserId("lisi");
        lisi.setXm("李四");
        List<UserEntity> picked = new ArrayList<>();
        picked.add(lisi);
        // Hands back only lisi, as the picker would, through receiveResult on the intent the
        // search screen started, which reaches its onActivityResult.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("selectUsers", (Serializable) picked));
        // Polls for the sender name as well as the count, since a count of 50 alone would also
        // match the unfiltered list still on screen.
        TestServer.await(() -> rows(a) == 50 && "李四".equals(names(a)));
        assertTrue(refresh.autoLoadMore());
        // lisi wrote 60 reports, so the second page adds only 10 rows.
        TestServer.await(() -> rows(a) == 60);
        assertEquals("李四", names(a));

        // By time too: lisi wrote no report on 2024-05-20.
        a.findViewById(R.id.tv_search_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 selects May. The sender filter still holds lisi,
        // and no seeded report falls on the 20th.
        date.updateDate(2024, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty result shows the no-results text and hides the list, which the next two lines
        // check.
        TestServer.await(() -> a.findViewById(R.id.tv_no_local_search).getVisibility() == View.VISIBLE);
        assertEquals("无搜索结果", ((TextView) a.findViewById(R.id.tv_no_local_search)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.rv_search_local).getVisibility());

        // Clear the filters, then load more.
        a.findViewById(R.id.tv_search_clear).performClick();
        // Clearing drops the keyword, sender and date filters together. The condition also waits
        // for the list to become visible again after the empty result hid it.
        TestServer.await(() -> rows(a) == 50 && a.findViewById(R.id.rv_search_local).getVisibility() == View.VISIBLE);
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> rows(a) == 100);
        // Two unfiltered pages, newest first: report 119 by wangwu leads, so wangwu's name comes
        // before lisi's.
        assertEquals("王五李四", names(a));

        // Long-press a file to forward it.
        ((EditText) a.findViewById(R.id.et_search_local)).setText("readme");
        TestServer.await(() -> rows(a) == 1);
        row(a.findViewById(R.id.rv_search_local), 0).findViewById(R.id.history_content).performLongClick();
        android.widget.PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) menu.getContentView()).getChildAt(0).performClick();
        Intent forward = shadowOf(a).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("1006", ((Message) forward.getSerializableExtra("forwardMessage")).getId());
    }

    /** Taps the picker's row of that name. */
    private static void pick(SearchChooseSenderActivity a, String name) {
        // Lays out and scans every row and clicks the first one whose name matches. A missing name
        // fails the test with an AssertionError that names it.
        RecyclerView rv = a.findViewById(R.id.rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = row(rv, i);
            if (name.equals(((TextView) r.findViewById(R.id.tv_group_name)).getText().toString())) {
                r.findViewById(R.id.group_content).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** A load-more that fails ends the footer and keeps the rows. */
    @Test
    public void failedLoadMoreEndsTheFooter() {
        seedReports();
        Session.signIn(server, "zhangsan");
        // Opens the search screen directly with chatKey and chatType extras instead of going
        // through group detail.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSearchLocalActivity.class)
                .putExtra("chatKey", "g1001").putExtra("chatType", "4");
        NewSearchLocalActivity a = Robolectric.buildActivity(NewSearchLocalActivity.class, open).setup().get();
        SmartRefreshLayout refresh = a.findViewById(R.id.srf_history);
        TestServer.await(() -> rows(a) == 50);
        SpTools.putString(a, UrlConstant.BASE_URL, server.server().baseUrl() + "/nowhere/");
        assertTrue(refresh.autoLoadMore());
        // Waits for the refresh layout to leave its loading state, which shows the failure ends
        // the load-more footer instead of leaving it spinning.
        TestServer.await(() -> !refresh.isLoading());
        assertEquals(50, rows(a));
    }

    @Test
    public void senderPicker() {
        synchronized (server.store()) {
            for (String id : new String[]{"sunqi", "zhouba"}) {
                // Adds two users so that group g9 has six members, one more than the picker lets
                // the user select.
                server.store().arr("users").add(o("userId", id, "xm", id.equals("sunqi") ? "孙七" : "周八", "avatar", ""));
            }
            server.store().arr("groups").add(o("groupId", "g9", "name", "六人群", "avatar", "", "groupLeader", "zhangsan",
                    "members", new String[]{"zhangsan", "lisi", "wangwu", "zhaoliu", "sunqi", "zhouba"}));
        }
        Session.signIn(server, "zhangsan");
        UserEntity lisi = new UserEntity();
        lisi.setUserId("lisi");
        lisi.setXm("李四");
        List<UserEntity> before = new ArrayList<>();
        before.add(lisi);
        // Passes lisi as an already chosen sender, so the picker opens with one selection counted.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SearchChooseSenderActivity.class)
                .putExtra("type", "1").putExtra("groupId", "g9").putExtra("senders", (Serializable) before);
        SearchChooseSenderActivity a = Robolectric.buildActivity(SearchChooseSenderActivity.class, open).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 6);
        TextView count = a.findViewById(R.id.tv_select_num);
        assertEquals("已选1人", count.getText().toString());

        ((EditText) a.findViewById(R.id.et_false_ass_search)).setText("王");
        // The filter applies at once, without await, and only 王五 matches the search text.
        assertEquals(1, rv.getAdapter().getItemCount());
        pick(a, "王五");
        // Picking a row clears the filter, so all six members show again.
        assertEquals(6, rv.getAdapter().getItemCount());
        pick(a, "赵六");
        pick(a, "孙七");
        pick(a, "周八");
        assertEquals("已选5人", count.getText().toString());
        // A sixth pick is rejected: a toast reports the limit and the count stays at five.
        pick(a, "张三");
        assertEquals("最多选择5人", ShadowToast.getTextOfLatestToast());
        assertEquals("已选5人", count.getText().toString());

        a.findViewById(R.id.tv_next_done).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<UserEntity> chosen = (List<UserEntity>) shadowOf(a).getResultIntent().getSerializableExtra("selectUsers");
        StringBuilder ids = new StringBuilder();
        for (UserEntity u : chosen) {
            ids.append(u.getUserId()).append(' ');
        }
        // The result lists the preselected lisi first and then the picks in the order made. The
        // rejected zhangsan is left out.
        assertEquals("lisi wangwu zhaoliu sunqi zhouba ", ids.toString());
    }

    /** A message as the chat screen stores it: a timestamp, no createdTime. */
    private static void store(String chatKey, String format, String content) {
        Message m = new Message();
        // nanoTime gives each stored message a distinct id within the run. The timestamp comes
        // from currentTimeMillis, the way the chat screen stores it.
        m.setId(String.valueOf(System.nanoTime()));
        m.setChatKey(chatKey);
        m.setSender("zhangsan");
        m.setReceiver("lisi");
        m.setMessageType("3");
        m.setMethod("3");
        m.setFormat(format);
        m.setContent(content);
        m.setTimestamp(System.currentTimeMillis());
        DataUtils.putChatData(RuntimeEnvironment.getApplication(), m, true);
    }

    private SearchLocalActivity local(NewSearchLocalActivity host, int entry) {
        host.findViewById(entry).performClick();
        // Builds the browser from the intent the host started, so the test exercises the extras
        // the host passes.
        return Robolectric.buildActivity(SearchLocalActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    @Test
    public void localMediaBrowser() {
        Session.signIn(server, "zhangsan");
        // Store.chatKey gives the key for the lisi and zhangsan pair, and every stored message
        // uses that same key.
        String key = Store.chatKey("lisi", "zhangsan");
        String base = server.server().baseUrl();
        store(key, "4", "{\"fileName\":\"a.png\",\"fileUrl\":\"" + base + "/icon/a.png\"}");
        store(key, "3", "看看这两张");
        store(key, "4", "{\"fileName\":\"b.png\",\"fileUrl\":\"" + base + "/icon/b.png\"}");
        store(key, "5", "{\"fileName\":\"readme.txt\",\"fileUrl\":\"" + base + "/files/readme.txt\",\"fileSize\":\"52B\"}");
        store(key, "7", "{\"userId\":\"wangwu\",\"xm\":\"王五\",\"avatar\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewSearchLocalActivity.class)
                .putExtra("chatKey", key).putExtra("chatType", "3");
        NewSearchLocalActivity host = Robolectric.buildActivity(NewSearchLocalActivity.class, open).setup().get();

        SearchLocalActivity images = local(host, R.id.tv_search_image);
        assertEquals("图片", ((TextView) images.findViewById(R.id.tv_fast_title)).getText().toString());
        RecyclerView rv = images.findViewById(R.id.rv_search_local);
        // Two of the five stored messages carry png files, and the image browser is expected to
        // list exactly those two.
        assertEquals(2, rv.getAdapter().getItemCount());
        View newest = row(rv, 0);
        assertFalse(((TextView) newest.findViewById(R.id.tv_local_time)).getText().toString().isEmpty());
        newest.findViewById(R.id.history_content).performClick();
        // Tapping an image opens a dialog instead of starting an activity.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        SearchLocalActivity files = local(host, R.id.tv_search_file);
        row(files.findViewById(R.id.rv_search_local), 0).findViewById(R.id.history_content).performClick();
        Intent viewer = shadowOf(files).getNextStartedActivity();
        // The file viewer is checked by its class name as a string because that activity class is
        // not imported here.
        assertEquals("com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity", viewer.getComponent().getClassName());
        assertEquals("readme.txt", viewer.getStringExtra("fileName"));
        assertEquals(base + "/files/readme.txt", viewer.getStringExtra("fileUrl"));

        SearchLocalActivity cards = local(host, R.id.tv_search_link);
        View card = row(cards.findViewById(R.id.rv_search_local), 0);
        assertEquals("王五", ((TextView) card.findViewById(R.id.tv_target_name)).getText().toString());
        card.findViewById(R.id.history_content).performClick();
        Intent profile = shadowOf(cards).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), profile.getComponent().getClassName());
        // Tapping the card opens the contact profile for the user id held in the card's JSON.
        assertEquals("wangwu", profile.getStringExtra("name"));
    }
}
