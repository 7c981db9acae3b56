/*
 * Exercises both home screens, NewHomeActivity2 and the older HomeActivity, against the TestServer
 * rule. It covers tabs and pages built from the cached navigation or the school configuration, the
 * more list, the JavaScript bridge each page's WebView exposes as android, badges, QR scanning
 * with location sign-in, session renewal on launch and resume, and logout. startHome signs in and
 * caches the role navigation before it builds the home. Most checks read the next started intent,
 * which started and getNextStartedActivity consume one at a time. HomeEditJobsTest also uses tabs.
 */
package com.belsario.newyngt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.belsario.chat.android.easeui.modules.contact.ContactListActivity;
import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.model.entity.RefreshEvent;
import com.belsario.newyngt.mvp.ui.activity.HomeActivity;
import com.belsario.newyngt.mvp.ui.activity.HomeEditActivity;
import com.belsario.newyngt.mvp.ui.adapter.HomePageAdapter;
import com.belsario.newyngt.utils.shortcutbadger.ShortcutBadger;
import com.belsario.newyngt.mvp.ui.adapter.HomeEditAdapter;
import com.belsario.newyngt.utils.imp.WebWithAndroidInterface;
import com.belsario.newyngt.utils.widget.WebViewRefresh;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.activity.SettingActivity;
import com.belsario.newyngt.mvp.ui.activity.SplashActivity;
import com.amap.api.location.AMapLocation;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.belsario.newyngt.mvp.ui.fragment.ChatListFragment;
import com.belsario.newyngt.mvp.ui.fragment.WebFragment;
import com.belsario.stub.Store;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.vondear.rxtool.RxSPTool;

import devlight.io.library.ntb.NavigationTabBar;

import org.junit.Rule;
import org.simple.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    @Rule
    public TestServer server = new TestServer();

    /** Signs in and stores the role's navigation as login does, then opens the home as login does. */
    private NewHomeActivity2 startHome() {
        signIn();
        // the portal login sends the home no page address: the pages come from the navigation
        NewHomeActivity2 home = Robolectric.buildActivity(NewHomeActivity2.class).setup().get();
        // Lets the work the home posts during setup run before the tests inspect it.
        ShadowLooper.idleMainLooper();
        return home;
    }

    private void signIn() {
        Session.signIn(server, "zhangsan");
        JsonObject nav = new JsonObject();
        nav.add("roleNavigate", server.store().arr("navigation"));
        // With an empty user list, the tabs follow the role's navigation.
        nav.add("userNavigate", new JsonArray());
        RxSPTool.putJSONCache(RuntimeEnvironment.getApplication(), "navigateList", nav.toString());
    }

    static List<String> tabs(Activity a) {
        List<String> l = new ArrayList<>();
        // Titles in tab order, read from the bottom tab bar.
        for (NavigationTabBar.Model m : ((NavigationTabBar) a.findViewById(R.id.tab_bar)).getModels()) {
            l.add(m.getTitle());
        }
        return l;
    }

    static Fragment page(NewHomeActivity2 home) {
        // The first visible fragment is the selected tab's page; null if none is visible.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The system WebView under a TBS WebView in this view tree (TBS falls back to it here). */
    public static WebView web(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // Depth-first in child order, returning the first WebView found; a leaf that is not a
        // WebView yields null.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = web(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    static String started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Consumes one queued start; returns null when nothing was started, otherwise the class
        // name without its package.
        return i == null ? null : i.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void homeShowsTabsPagesAndButtons() {
        NewHomeActivity2 home = startHome();
        assertEquals(List.of("首页", "消息", "服务", "我的", "日程"), tabs(home));
        // The first tab's page loads the home address from the navigation.
        assertEquals(server.server().baseUrl() + "/web/home", shadowOf(web(page(home).getView())).getLastLoadedUrl());
        ((NavigationTabBar) home.findViewById(R.id.tab_bar)).setModelIndex(1);
        assertTrue(page(home) instanceof ChatListFragment);
        assertEquals("消息", ((android.widget.TextView) home.findViewById(R.id.tv_title)).getText().toString());

        // The more button opens a popup list; laying it out binds its rows so getChildAt can find
        // one.
        home.findViewById(R.id.rl_bottom_more).performClick();
        RecyclerView more = home.findViewById(R.id.rv_pop);
        more.measure(0, 0);
        more.layout(0, 0, 1000, 1000);
        // A single entry, which opens in the web screen at the notices address.
        assertEquals(1, more.getAdapter().getItemCount());
        more.getChildAt(0).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.server().baseUrl() + "/web/notices", web.getStringExtra("web_url"));

        home.findViewById(R.id.iv_setting).performClick();
        assertEquals("SettingActivity", started(home));
        home.findViewById(R.id.iv_home_contact).performClick();
        assertEquals("ContactListActivity", started(home));

        // The first back press only warns with a toast; the second finishes the home.
        home.onBackPressed();
        assertEquals("再次点击退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    static WebWithAndroidInterface bridge(View root) {
        // The bridge is registered under the name android on the page's WebView.
        return (WebWithAndroidInterface) shadowOf(web(root)).getJavascriptInterface("android");
    }

    @Test
    public void roleChangeAndEditingRebuildTabs() {
        NewHomeActivity2 home = startHome();
        JsonArray role = new JsonArray();
        // Moves the sixth navigation entry to the front of the server's list and stores the new
        // order.
        role.add(server.store().arr("navigation").remove(5));
        role.addAll(server.store().arr("navigation"));
        server.store().db.add("navigation", role);
        // changeRole makes the home fetch the role's navigation again; the wait ends once the
        // moved entry heads the tabs.
        bridge(page(home).getView()).changeRole();
        TestServer.await(() -> tabs(home).get(0).equals("通知"));
        // Only five tabs show, so the entry pushed to sixth place leaves the bar.
        assertEquals(List.of("通知", "首页", "消息", "服务", "我的"), tabs(home));
        RecyclerView more = home.findViewById(R.id.rv_pop);
        more.measure(0, 0);
        more.layout(0, 0, 1000, 1000);
        android.graphics.drawable.Drawable icon = ((android.widget.ImageView) more.getChildAt(0).findViewById(R.id.iv_pop_icon)).getDrawable();
        // The more list's icon must be drawn 48 pixels wide.
        assertEquals(48, icon.getIntrinsicWidth());

        RxSPTool.putString(home, "customHome", "open"); // the user's own layout shows while the switch is on
        home.findViewById(R.id.rv_pop_edit).performClick();
        // The editor is started for a result, which is handed back to the home below.
        Intent edit = shadowOf(home).getNextStartedActivityForResult().intent;
        HomeEditActivity editor = Robolectric.buildActivity(HomeEditActivity.class, edit).setup().get();
        RecyclerView list = editor.findViewById(R.id.rv_edit_home);
        HomeEditAdapter adapter = (HomeEditAdapter) list.getAdapter();
        // Adds or removes the modules at positions 3 and 4 of the editor's list.
        adapter.addOrRemove(3);
        adapter.addOrRemove(4);
        editor.findViewById(R.id.tv_sure_edit).performClick();
        TestServer.await(editor::isFinishing);
        // Delivers the editor's result to the home as the system would; because customHome is
        // open, the home then shows the saved layout.
        shadowOf(home).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(List.of("消息", "首页", "服务"), tabs(home));
    }

    @Test
    public void sessionIsRenewedOnResumeOrEndsAtLogin() {
        Context app = RuntimeEnvironment.getApplication();
        signIn();
        // A fresh start from the launcher: login, which sets the request domains, never ran.
        RetrofitUrlManager.getInstance().putDomain("login_url", "http://127.0.0.1:9");
        RetrofitUrlManager.getInstance().putDomain("school_custom", "http://127.0.0.1:9");
        // These preferences describe an app that was launched before and whose token has expired;
        // with them the splash must go on to the home.
        RxSPTool.putString(app, "initAppAfterAgree", "hasAgree");
        RxSPTool.putString(app, "isFirstLaunch", "false");
        RxSPTool.putString(app, "last_version", "7.2.17");
        RxSPTool.putString(app, "accessToken", "expired");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the clock 3 seconds so the splash's delayed move to the next screen runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NewHomeActivity2.class.getName(), next.getComponent().getClassName());
        ActivityController<NewHomeActivity2> home = Robolectric.buildActivity(NewHomeActivity2.class, next).setup();
        // The home renews the expired token on its own; the new token must belong to the user and
        // appear in the stored home address.
        TestServer.await(() -> !"expired".equals(RxSPTool.getString(app, "accessToken")));
        String token = RxSPTool.getString(app, "accessToken");
        assertEquals("zhangsan", server.store().who(token));
        assertTrue(RxSPTool.getString(app, "homeUrl").contains("access_token=" + token));

        // After the password changes on the server, resuming with an expired token must clear the
        // login and start the login screen.
        server.store().user("zhangsan").addProperty("password", "changed");
        RxSPTool.putString(app, "accessToken", "expired");
        // Pausing and resuming starts the renewal again.
        home.pause().resume();
        TestServer.await(() -> !RxSPTool.getBoolean(app, "hasLogin"));
        assertEquals("LoginActivity", started(home.get()));
    }

    /** Taps the scan icon; the ScanKit stand-in answers with the given text. */
    static void scan(Activity home, String text) {
        System.setProperty("scankit.result", text);
        try {
            home.findViewById(R.id.iv_scan).performClick();
            Intent scan = shadowOf(home).getNextStartedActivity();
            Activity kit = Robolectric.buildActivity(ScanKitActivity.class, scan).setup().get();
            // Hands the scanner's result back to the home, as the system returns an activity
            // result.
            shadowOf(home).receiveResult(scan, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        } finally {
            // Cleared even when a step fails, so later scans and tests never see an old result.
            System.clearProperty("scankit.result");
        }
    }

    @Test
    public void scanOpensLinksAndSignsIn() {
        // Granting storage and camera first lets the scan icon go straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        NewHomeActivity2 home = startHome();
        String base = server.server().baseUrl() + "/web/";
        // A plain link opens unchanged in the web screen.
        scan(home, base + "notice?id=1");
        assertEquals(base + "notice?id=1", shadowOf(home).getNextStartedActivity().getStringExtra("web_url"));
        // A meeting sign-in link gets the user's id added as uid.
        scan(home, base + "signInMeeting?id=2");
        assertEquals(base + "signInMeeting?id=2&uid=zhangsan", shadowOf(home).getNextStartedActivity().getStringExtra("web_url"));
        // Text that is not a link starts nothing.
        scan(home, "not a link");
        assertNull(shadowOf(home).getNextStartedActivity());

        // This kind of sign-in waits for a location before it opens anything.
        scan(home, base + "signInZb?id=3");
        assertNull(shadowOf(home).getNextStartedActivity());
        AMapLocation place = new AMapLocation("lbs");
        place.setErrorCode(0);
        place.setPoiName("图书馆");
        // The listener gets a successful fix directly; address is the UTF-8 percent-encoding of
        // the POI name and time is a timestamp of the form the pattern below matches.
        home.mLocationListener.onLocationChanged(place);
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").matches(Pattern.quote(base + "signInZb?id=3&uid=zhangsan&address=%E5%9B%BE%E4%B9%A6%E9%A6%86&time=")
                + "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // One fix opens the page only once.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void olderHomeTabsBadgeServiceRefreshAndBack() {
        Session.signIn(server, "zhangsan");
        // This home builds its tabs from the school configuration the session stores, not from the
        // navigation cache.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("首页", "消息", "服务"), tabs(home));
        ViewPager pager = home.findViewById(R.id.home_pager);
        JsonArray nav = server.store().school().getAsJsonArray("navigationList");
        for (int i = 0; i < 3; i++) {
            // Each pager page loads the url of the same-index entry of the school's navigation
            // list.
            Fragment page = ((HomePageAdapter) pager.getAdapter()).getItem(i);
            assertEquals(nav.get(i).getAsJsonObject().get("url").getAsString(), shadowOf(web(page.getView())).getLastLoadedUrl());
        }
        TextView title = home.findViewById(R.id.tv_title);
        assertEquals("首页", title.getText().toString());
        ((NavigationTabBar) home.findViewById(R.id.tab_bar)).setModelIndex(2);
        assertEquals("服务", title.getText().toString());
        home.findViewById(R.id.iv_setting).performClick();
        assertEquals("SettingActivity", started(home));

        WebView message = web(((HomePageAdapter) pager.getAdapter()).getItem(1).getView());
        WebWithAndroidInterface page = (WebWithAndroidInterface) shadowOf(message).getJavascriptInterface("android");
        // setBadge from the message page sets tab 1's badge and the app icon count, while 0 hides
        // the badge and resets the count; idling 1 second lets the posted updates run.
        WebJobsTest.js(() -> page.setBadge(3));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        NavigationTabBar.Model tab = ((NavigationTabBar) home.findViewById(R.id.tab_bar)).getModels().get(1);
        assertTrue(tab.isBadgeShowed());
        assertEquals("3", tab.getBadgeTitle());
        assertEquals(3, ShortcutBadger.getCount());
        WebJobsTest.js(() -> page.setBadge(0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(tab.isBadgeShowed());
        assertEquals(0, ShortcutBadger.getCount());

        // jumpToService switches the pager: 0 selects the service page, and 4 selects the message
        // page, which then loads setMessageType with that value.
        WebJobsTest.js(() -> page.jumpToService(0));
        assertEquals(2, pager.getCurrentItem());
        WebJobsTest.js(() -> page.jumpToService(4));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("javascript:setMessageType('4')", shadowOf(message).getLastLoadedUrl());
        // A RefreshEvent makes the message page load its navigation url again.
        EventBus.getDefault().post(new RefreshEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(nav.get(1).getAsJsonObject().get("url").getAsString(), shadowOf(message).getLastLoadedUrl());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The older home runs the same sign-in scan and location path.
        scan(home, nav.get(0).getAsJsonObject().get("url").getAsString() + "/signInZb?id=3");
        assertNull(shadowOf(home).getNextStartedActivity());
        AMapLocation place = new AMapLocation("lbs");
        place.setErrorCode(0);
        place.setPoiName("图书馆");
        home.mLocationListener.onLocationChanged(place);
        assertTrue(shadowOf(home).getNextStartedActivity().getStringExtra("web_url").contains("/signInZb?id=3&uid=zhangsan&address=%E5%9B%BE"));

        // The older home handles back through onKeyDown, with the same double-press rule.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再次点击退出APP", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());

        // without the school's configuration the home page is shown alone
        RxSPTool.putJSONCache(RuntimeEnvironment.getApplication(), "schoolCache", "");
        RxSPTool.putString(RuntimeEnvironment.getApplication(), "homeUrl", server.server().baseUrl() + "/web/main");
        HomeActivity bare = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // With an empty school cache the tab bar is hidden, and the single page loads the stored
        // homeUrl.
        assertEquals(View.GONE, bare.findViewById(R.id.tab_bar).getVisibility());
        Fragment only = ((HomePageAdapter) ((ViewPager) bare.findViewById(R.id.home_pager)).getAdapter()).getItem(0);
        assertEquals(server.server().baseUrl() + "/web/main", shadowOf(web(only.getView())).getLastLoadedUrl());
    }

    static String badge(Activity a, int tab) {
        NavigationTabBar.Model m = ((NavigationTabBar) a.findViewById(R.id.tab_bar)).getModels().get(tab);
        // The badge text, or an empty string while the badge is hidden.
        return m.isBadgeShowed() ? m.getBadgeTitle() : "";
    }

    @Test
    public void badgesFromPagesAndConversations() {
        NewHomeActivity2 home = startHome();
        WebWithAndroidInterface page = bridge(page(home).getView());
        // Both updateBadgeNew counts land on tab 1 and add up, 2 plus 3 giving 5; setBadgeByNav
        // puts 4 on the tab whose navigation path is /web/service, tab 2.
        page.updateBadgeNew(1, "2");
        page.updateBadgeNew(2, "3");
        page.setBadgeByNav("/web/service", 4);
        ShadowLooper.idleMainLooper();
        assertEquals("5", badge(home, 1));
        assertEquals("4", badge(home, 2));

        // Sums the unread counts of the user's stored conversations; the test needs at least one.
        int unread = 0;
        for (JsonObject c : server.store().conversations("zhangsan")) {
            unread += c.get("unReadCount").getAsInt();
        }
        assertTrue(unread > 0);
        ((NavigationTabBar) home.findViewById(R.id.tab_bar)).setModelIndex(1);
        // Held in a local so the polling lambda can read it.
        int expected = 5 + unread;
        TestServer.await(() -> badge(home, 1).equals(String.valueOf(expected)));
        assertEquals(expected, ShortcutBadger.getCount());

        // One new message from another user, followed by a pull refresh of the conversation list,
        // must raise tab 1 by one.
        server.store().save(Store.o("sender", "lisi", "receiver", "zhangsan", "messageType", "3", "method", "3", "format", "3", "content", "新消息"));
        ((SmartRefreshLayout) page(home).getView().findViewById(com.belsario.chat.R.id.srl_conversation)).autoRefresh();
        TestServer.await(() -> badge(home, 1).equals(String.valueOf(expected + 1)));
    }

    @Test
    public void webTabPageRefreshBridgeResultsAndShortcut() {
        Context app = RuntimeEnvironment.getApplication();
        // A stored text size of 1.5 must give the page a text zoom of 130.
        RxSPTool.putFloat(app, "appTextSize", 1.5f);
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        NewHomeActivity2 home = startHome();
        View tab = page(home).getView();
        WebView w = web(tab);
        assertEquals(130, w.getSettings().getTextZoom());
        // The user agent must end with the app's suffix.
        assertTrue(w.getSettings().getUserAgentString().endsWith(";belsario"));
        WebWithAndroidInterface page = bridge(tab);
        // uploadUserName answers by loading demoInit with the user's name into the page.
        WebJobsTest.js(page::uploadUserName);
        assertEquals("javascript:demoInit('zhangsan')", shadowOf(w).getLastLoadedUrl());
        ((WebViewRefresh) tab.findViewById(R.id.my_refresh)).autoRefresh();
        ShadowLooper.idleMainLooper();
        assertEquals(server.server().baseUrl() + "/web/home", shadowOf(w).getLastLoadedUrl());

        String base = server.server().baseUrl() + "/web/";
        // A page opened through openWebWithRefresh reloads the tab once when it returns RESULT_OK.
        WebJobsTest.js(() -> page.openWebWithRefresh("审批", base + "approve", "", ""));
        ShadowActivity.IntentForResult approve = WebJobsTest.nextForResult(home);
        shadowOf(home).receiveResult(approve.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(w).getReloadInvocations());
        WebJobsTest.js(() -> page.openWeb("全部服务", base + "all", "", ""));
        ShadowActivity.IntentForResult all = WebJobsTest.nextForResult(home);
        // Returning type 0 from the all-services page switches the home to the service tab.
        shadowOf(home).receiveResult(all.intent, Activity.RESULT_OK, new Intent().putExtra("type", 0));
        ShadowLooper.idleMainLooper();
        assertEquals("服务", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());

        String token = RxSPTool.getString(app, "accessToken");
        // reLogin fetches a new token for the same user.
        WebJobsTest.js(page::reLogin);
        TestServer.await(() -> !token.equals(RxSPTool.getString(app, "accessToken")));
        assertEquals("zhangsan", server.store().who(RxSPTool.getString(app, "accessToken")));
        WebJobsTest.js(page::openScan);
        assertEquals("ScanKitActivity", started(home));

        // addPress pins a shortcut whose intent carries the page address; the wait ends once the
        // pin registers.
        WebJobsTest.js(() -> page.addPress("课表", server.server().baseUrl() + "/icon/timetable.png", base + "timetable"));
        TestServer.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        assertEquals(base + "timetable", shortcuts.getPinnedShortcuts().get(0).getIntent().getStringExtra("web_url"));
        // Asking to open an app whose package is not installed shows a dialog.
        WebJobsTest.js(() -> page.openAppOrSmallProgram("4", base + "oa.apk", "com.example.missing", "oa.apk", ""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // a page outside the school's servers loads without the bridge
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://other.example/news");
        assertNull(shadowOf(w).getJavascriptInterface("android"));
        // gotoLogin clears the login flag and opens the login screen.
        WebJobsTest.js(page::gotoLogin);
        TestServer.await(() -> !RxSPTool.getBoolean(app, "hasLogin"));
        assertEquals("LoginActivity", started(home));
    }
}
