/*
 * Robolectric tests that sign a user in against the TestServer rule, open SettingActivity on a
 * 360x1200dp screen, read its settings rows, click them and check the Intents each click starts.
 * The static helpers rows, tap and sp are shared with the other settings tests. rows reads the
 * labels of the RecyclerView's attached children in order. tap clicks the child with a given label
 * and returns the next started Intent. sp converts an sp size to pixels. The logout test first
 * sets up devices, a badge count, a cookie and a push connection, so that it can see each of them
 * cleared.
 */
package com.belsario.newyngt.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.chat.android.CIMPushManager;
import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.BindSettingActivity;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.CustomEditHomeActivity;
import com.belsario.newyngt.mvp.ui.activity.LocationSettingActivity;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.mvp.ui.activity.NotificationSetActivity;
import com.belsario.newyngt.mvp.ui.activity.SettingActivity;
import com.belsario.newyngt.mvp.ui.activity.TextSizeActivity;
import com.belsario.newyngt.mvp.ui.activity.VersionCheckActivity;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;
import com.belsario.stub.Store;
import com.vondear.rxtool.RxSPTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The settings list and its routes, and logout. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SettingJobsTest {
    /**
     * JUnit builds a new test instance, and so a new TestServer, for each test method; sign-in and
     * the store the assertions read both go through it.
     */
    @Rule
    public TestServer server = new TestServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** SettingActivity as Home's settings icon starts it: no extras. */
    private SettingActivity open() {
        // setup() drives create, start, postCreate, resume and visible, so the RecyclerView has
        // laid out its children before rows reads them.
        return Robolectric.buildActivity(SettingActivity.class, new Intent(ctx, SettingActivity.class)).setup().get();
    }

    /**
     * Only attached children count, because getChildCount covers laid-out rows; a row not laid out
     * would be missing from the list, which is why the tall screen qualifier matters.
     */
    static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.setting_recycler);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            l.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_setting_item)).getText().toString());
        }
        return l;
    }

    /**
     * The row index comes from rows, so it follows whatever rows the screen shows. An absent label
     * gives indexOf -1, getChildAt returns null, and the click throws. The shadow's queue hands
     * back each started Intent once, or null if the click started nothing.
     */
    static Intent tap(Activity a, String label) {
        RecyclerView rv = a.findViewById(R.id.setting_recycler);
        rv.getChildAt(rows(a).indexOf(label)).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * TextView.getTextSize() is in pixels, so expected sizes go through the application's display
     * metrics, e.g. sp(18) is 18 times the scaled density.
     */
    static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    /**
     * With the flag set, all eight rows appear in this order. Six of them start a plain activity
     * Intent with no extras. The share row and the privacy row carry web extras instead.
     */
    @Test
    public void settingsRowsRouteByLabel() {
        Session.signIn(server, "zhangsan");
        // The flag is written before the activity is created; the next test leaves it unset and
        // gets seven rows.
        RxSPTool.putBoolean(ctx, "thirdThird", true);
        SettingActivity a = open();
        // Read by reflection to show that setup built the screen's presenter.
        assertNotNull(ReflectionHelpers.getField(a, "mPresenter"));
        assertEquals(List.of("检查更新", "APP分享", "第三方账号绑定", "隐私政策", "通知设置", "字体大小", "自定义布局", "后台行为设置"), rows(a));
        Object[][] routes = {{"检查更新", VersionCheckActivity.class}, {"第三方账号绑定", BindSettingActivity.class},
                {"通知设置", NotificationSetActivity.class}, {"字体大小", TextSizeActivity.class},
                {"自定义布局", CustomEditHomeActivity.class}, {"后台行为设置", LocationSettingActivity.class}};
        for (Object[] r : routes) {
            Intent i = tap(a, (String) r[0]);
            // The label is the assertion message, so a failure names the row.
            assertEquals(r[0].toString(), ((Class<?>) r[1]).getName(), i.getComponent().getClassName());
            // A null bundle means no extras at all, not even an empty one.
            assertNull(i.getExtras());
        }
        Intent share = tap(a, "APP分享");
        assertEquals(CommonWebActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("APP分享", share.getStringExtra("web_tile"));
        assertEquals("1", share.getStringExtra("web_share"));
        Intent privacy = tap(a, "隐私政策");
        assertEquals("file:///android_asset/privacyLife.html", privacy.getStringExtra("web_url"));
        // The tip text must be 18sp, within 0.01px.
        assertEquals(sp(18), ((TextView) a.findViewById(R.id.tv_setting_tip)).getTextSize(), 0.01f);
    }

    /** Without the school's third-party flag the binding row is left out and the rows below it still route by label. */
    @Test
    public void settingsWithoutThirdPartyRow() {
        // No flag is written here. The rows below the gap move up one place, which tap absorbs
        // because it looks rows up by label.
        Session.signIn(server, "zhangsan");
        SettingActivity a = open();
        assertEquals(7, rows(a).size());
        assertFalse(rows(a).contains("第三方账号绑定"));
        assertEquals("file:///android_asset/privacyLife.html", tap(a, "隐私政策").getStringExtra("web_url"));
        assertEquals(NotificationSetActivity.class.getName(), tap(a, "通知设置").getComponent().getClassName());
    }

    /**
     * Every piece of state set up before the click is checked as cleared after it.
     */
    @Test
    public void logoutClearsSessionAndUnbinds() throws Exception {
        Session.signIn(server, "zhangsan");
        // A device record for the account lets the unbind show up as the devices array emptying.
        server.store().arr("devices").add(Store.o("account", "zhangsan", "sjsbh", "dev-1"));
        ShortcutBadger.applyCount(ctx, 5);
        android.webkit.CookieManager.getInstance().setCookie(server.server().baseUrl(), "JSESSIONID=abc");
        // Checking the cookie took hold makes the later null show that logout removed it.
        assertEquals("JSESSIONID=abc", android.webkit.CookieManager.getInstance().getCookie(server.server().baseUrl()));
        CIMPushManager.connect(ctx);
        // Waiting until the server sees the push connection keeps the final offline check from
        // passing on a connection that never opened.
        TestServer.await(() -> server.server().online("zhangsan"));
        // An activity started before settings; logout must finish it as well as SettingActivity.
        Activity earlier = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        SettingActivity a = open();

        a.findViewById(R.id.tv_out_login).performClick();

        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(a.isFinishing() && earlier.isFinishing());
        assertEquals(0, ShortcutBadger.getCount());
        assertEquals("", RxSPTool.getString(ctx, "token"));
        assertFalse(RxSPTool.getBoolean(ctx, "hasLogin"));
        assertNull(android.webkit.CookieManager.getInstance().getCookie(server.server().baseUrl()));
        // Unbinding and disconnecting finish asynchronously, so the test polls until the account
        // is offline and its device record is gone.
        TestServer.await(() -> !server.server().online("zhangsan") && server.store().arr("devices").size() == 0);
    }
}
