/*
 * Robolectric tests for the email list and the digital business-card screens. Each test signs in
 * against the TestServer rule's fake backend and builds one activity directly. The static row and
 * text helpers lay a RecyclerView out in a fixed frame and read its TextViews. forwarded and
 * shares press a card's forward and share buttons and check the resulting Message intent or share
 * record; both the own-card and the other-user-card tests reuse them. Network results are awaited
 * with TestServer.await, and reads of the store's arrays hold its lock.
 */
package com.belsario.chat.conversations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.belsario.chat.R;
import com.belsario.chat.android.constant.UrlConstant;
import com.belsario.chat.android.easeui.modules.contact.ForwardActivity;
import com.belsario.chat.android.easeui.modules.conversation.NewEmailActivity;
import com.belsario.chat.android.easeui.modules.digital.DigitalCardInfoActivity;
import com.belsario.chat.android.easeui.modules.digital.DigitalVisitDetailActivity;
import com.belsario.chat.android.model.Message;
import com.belsario.chat.android.utils.SpTools;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.stub.Store;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The email list and the digital cards. */
@RunWith(RobolectricTestRunner.class)
public class EmailCardJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /**
     * Measures and lays out in a 480 by 4000 frame so the row at the given position has a bound
     * holder. A row outside that height would have none and the return would throw.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void emailList() {
        Session.signIn(server, "zhangsan");
        NewEmailActivity a = Robolectric.buildActivity(NewEmailActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_new_email);
        SmartRefreshLayout refresh = a.findViewById(R.id.srf_new_email);
        // The first page holds 10 emails. Row 0 is unread and row 8 is already read.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 10);
        View first = row(rv, 0);
        assertEquals("会议纪要", text(first, R.id.tv_email_title));
        assertEquals("发件人:李四", text(first, R.id.tv_email_sender));
        assertEquals("发件时间:2024-05-12 08:00:00", text(first, R.id.tv_email_time));
        assertEquals("未读", text(first, R.id.tv_tip_read));
        assertEquals("已读", text(row(rv, 8), R.id.tv_tip_read));

        // One load-more adds 2 emails, making 12, and the last of them is the twelfth row.
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("第1期工作简报", text(row(rv, 11), R.id.tv_email_title));
        // The second load-more is accepted but adds nothing. After the main looper idles, the
        // layout refuses a third.
        assertTrue(refresh.autoLoadMore());
        ShadowLooper.idleMainLooper();
        assertFalse(refresh.autoLoadMore());

        // A refresh drops back to the first page of 10 and re-enables load-more, which again
        // brings the list to 12.
        assertTrue(refresh.autoRefresh());
        TestServer.await(() -> rv.getAdapter().getItemCount() == 10 && !refresh.isRefreshing());
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> rv.getAdapter().getItemCount() == 12);

        // The tap marks the row read at once and opens the mail page. The web activity's class is
        // compared by its name string.
        row(rv, 0).performClick();
        assertEquals("已读", text(row(rv, 0), R.id.tv_tip_read));
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals("com.belsario.newyngt.mvp.ui.activity.CommonWebActivity", mail.getComponent().getClassName());
        assertEquals("会议纪要", mail.getStringExtra("web_tile"));
        assertEquals(server.server().baseUrl() + "/web/email/11", mail.getStringExtra("web_url"));

        a.findViewById(R.id.tv_all_email).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals("邮件", all.getStringExtra("web_tile"));
        assertEquals(server.server().baseUrl() + "/web/emailList", all.getStringExtra("web_url"));
    }

    /** The list's first page fails: the refresh ends, and a load-more after it ends too. */
    @Test
    public void emailListAfterAFailedFirstPage() {
        Session.signIn(server, "zhangsan");
        // Points BASE_URL at a path with nothing behind it, so the list's first request fails.
        SpTools.putString(RuntimeEnvironment.getApplication(), UrlConstant.BASE_URL, server.server().baseUrl() + "/nowhere/");
        NewEmailActivity a = Robolectric.buildActivity(NewEmailActivity.class).setup().get();
        SmartRefreshLayout refresh = a.findViewById(R.id.srf_new_email);
        // Even after the failure, the refresh indicator must stop and a following load-more must
        // also finish.
        TestServer.await(() -> !refresh.isRefreshing());
        assertTrue(refresh.autoLoadMore());
        TestServer.await(() -> !refresh.isLoading());
    }

    /** A card that does not exist: saving and forwarding do nothing, and sharing says it failed. */
    @Test
    public void missingCard() {
        Session.signIn(server, "zhangsan");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // No card exists for the visitId "nobody".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DigitalVisitDetailActivity.class).putExtra("visitId", "nobody");
        DigitalVisitDetailActivity a = Robolectric.buildActivity(DigitalVisitDetailActivity.class, open).setup().get();
        // Waits until OkGo has no calls in flight, then drains the main looper so the failed card
        // load has been handled before any button is pressed.
        TestServer.await(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        a.findViewById(R.id.btn_edit_card).performClick();
        a.findViewById(R.id.btn_forward_chat).performClick();
        // Neither the edit tap nor the forward tap started an activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.btn_share_card).performClick();
        TestServer.await(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Presses forward and expects ForwardActivity carrying a Message of format "9", whose content
     * is parsed as a JSON card object.
     */
    private static JsonObject forwarded(Activity a) {
        a.findViewById(R.id.btn_forward_chat).performClick();
        Intent forward = shadowOf(a).getNextStartedActivity();
        assertEquals(ForwardActivity.class.getName(), forward.getComponent().getClassName());
        Message card = (Message) forward.getSerializableExtra("forwardMessage");
        assertEquals("9", card.getFormat());
        return JsonParser.parseString(card.getContent()).getAsJsonObject();
    }

    /**
     * Presses share and polls until the last share points at baseUrl/web/card/owner. It then
     * checks the title and title URL, and that the store's first share record names the same
     * owner.
     */
    private void shares(Activity a, String owner) {
        a.findViewById(R.id.btn_share_card).performClick();
        String url = server.server().baseUrl() + "/web/card/" + owner;
        TestServer.await(() -> OnekeyShare.getLastShared() != null && url.equals(OnekeyShare.getLastShared().getUrl()));
        assertEquals("这是我的数字名片，请惠存", OnekeyShare.getLastShared().getTitle());
        assertEquals(url, OnekeyShare.getLastShared().getTitleUrl());
        synchronized (server.store()) {
            assertEquals(owner, Store.s(server.store().arr("shares").get(0).getAsJsonObject(), "owner"));
        }
    }

    @Test
    public void ownCard() {
        Session.signIn(server, "zhangsan");
        Intent page = new Intent(RuntimeEnvironment.getApplication(), CommonWebActivity.class)
                .putExtra("web_url", server.server().baseUrl() + "/web/card").putExtra("web_tile", "名片");
        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class, page).setup().get();
        // Called directly on the web page activity, which is expected to start
        // DigitalCardInfoActivity.
        web.openBusinessCard();
        Intent open = shadowOf(web).getNextStartedActivity();
        assertEquals(DigitalCardInfoActivity.class.getName(), open.getComponent().getClassName());
        DigitalCardInfoActivity a = Robolectric.buildActivity(DigitalCardInfoActivity.class, open).setup().get();
        // Polls the content root until the name is filled, then reads the rest of the card from
        // the same root.
        TestServer.await(() -> "张三".equals(text(a.findViewById(android.R.id.content), R.id.tv_digital_name)));
        assertEquals("工程师", text(a.findViewById(android.R.id.content), R.id.tv_job));
        assertEquals("地址：行政楼301", text(a.findViewById(android.R.id.content), R.id.tv_my_info3));
        // On the user's own card the save-to-contacts button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.btn_edit_card).getVisibility());
        assertEquals("zhangsan", forwarded(a).get("gh").getAsString());
        shares(a, "zhangsan");
    }

    @Test
    public void otherUsersCard() {
        Session.signIn(server, "zhangsan");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DigitalVisitDetailActivity.class).putExtra("visitId", "lisi");
        DigitalVisitDetailActivity a = Robolectric.buildActivity(DigitalVisitDetailActivity.class, open).setup().get();
        View page = a.findViewById(android.R.id.content);
        TestServer.await(() -> "李四".equals(text(page, R.id.tv_digital_name)));
        assertEquals("手机：13800000002", text(page, R.id.tv_my_info1));
        assertEquals("公司：智慧国土大学教务处", text(page, R.id.tv_my_info4));
        assertEquals("职位：教务秘书", text(page, R.id.tv_my_info5));
        // Opening someone else's card records one visit, with lisi as owner and zhangsan as
        // visitor.
        TestServer.await(() -> server.store().arr("visits").size() == 1);
        synchronized (server.store()) {
            JsonObject visit = server.store().arr("visits").get(0).getAsJsonObject();
            assertEquals("lisi", Store.s(visit, "owner"));
            assertEquals("zhangsan", Store.s(visit, "visitor"));
        }

        // Save to contacts: refused first, then granted.
        a.findViewById(R.id.btn_edit_card).performClick();
        assertEquals(Manifest.permission.WRITE_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Discards whatever activity the first tap may have started, so the null check below only
        // sees intents started after the denial.
        shadowOf(a).getNextStartedActivity();
        // Feeds request code 111 a denial by hand. That produces the refusal toast and starts
        // nothing.
        a.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("通讯录权限已拒绝", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        // With the permission granted, the same tap goes straight to an ACTION_INSERT contacts
        // intent.
        a.findViewById(R.id.btn_edit_card).performClick();
        Intent insert = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("李四", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        ArrayList<ContentValues> rows = insert.getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA);
        // The data rows come in a fixed order: nickname first, then phone number.
        assertEquals(ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE, rows.get(0).getAsString(ContactsContract.Data.MIMETYPE));
        assertEquals("李四", rows.get(0).getAsString(ContactsContract.CommonDataKinds.Nickname.NAME));
        assertEquals("13800000002", rows.get(1).getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));

        // The forwarded card carries lisi's id under gh and name under xm.
        JsonObject card = forwarded(a);
        assertEquals("lisi", card.get("gh").getAsString());
        assertEquals("李四", card.get("xm").getAsString());
        shares(a, "lisi");
    }
}
