/*
 * Robolectric tests that drive the app's web screens. Each test builds a screen from an intent,
 * then acts on it by calling the shadow WebView's clients directly, by calling the "android"
 * JavaScript interface, or by clicking views. It then checks the loaded URLs, the started intents,
 * the dialogs, the shared preferences and the TestServer store. Most tests first sign in with
 * Session against the per-test server. Robolectric queues started activities in order and each
 * read pops one, so a test has to consume starts in the order the screen made them.
 */
package com.belsario.newyngt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageButton;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.amap.api.location.AMapLocation;
import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.DialogWebActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.activity.PreviewWebActivity;
import com.belsario.newyngt.mvp.ui.activity.SimpleWebActivity;
import com.belsario.newyngt.mvp.ui.activity.TbsFileOpenActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtool.RxSPTool;
import com.vondear.rxui.view.RxProgressBar;
import cn.sharesdk.onekeyshare.OnekeyShare;
import com.belsario.newyngt.utils.imp.WebWithAndroidInterface;
import com.belsario.newyngt.utils.widget.WebViewRefresh;

import org.junit.Rule;
import org.simple.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {
    /**
     * JUnit builds a new TestServer for each test method and applies it around that test, so every
     * test starts from its own server and store.
     */
    @Rule
    public TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Puts a page name under the server's /web/ path. For example, url("hall") gives the base URL
     * followed by "/web/hall", and the assertions compare loaded URLs against this same form.
     */
    private String url(String page) {
        return server.server().baseUrl() + "/web/" + page;
    }

    /**
     * Finds the WebView through HomeJobsTest.web on the decor view; it is static and
     * package-visible so other tests can reach the same view.
     */
    static WebView web(Activity a) {
        return HomeJobsTest.web(a.getWindow().getDecorView());
    }

    /** Calls the bridge as a page does: on the WebView's JavaBridge thread, not the main one. */
    static void js(Runnable call) {
        // A one-slot array lets the handler lambda record an exception, because lambdas can only
        // capture effectively final locals.
        Throwable[] thrown = new Throwable[1];
        Thread t = new Thread(call, "JavaBridge");
        // Without this handler an exception on the worker thread would only be printed and the
        // test would still pass.
        t.setUncaughtExceptionHandler((th, e) -> thrown[0] = e);
        t.start();
        try {
            // Waiting for the thread to end is what makes reading thrown[0] afterwards reliable.
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (thrown[0] != null) {
            throw new AssertionError("the bridge call failed on the JavaBridge thread", thrown[0]);
        }
        // Bridge methods that post UI work to the main thread only take effect once the main
        // looper runs, so assertions after js() see their result.
        ShadowLooper.idleMainLooper();
    }

    static WebWithAndroidInterface bridge(Activity a) {
        // Returns null when no interface named "android" is attached, which is how the tests
        // detect that a page was loaded without the bridge.
        return (WebWithAndroidInterface) shadowOf(web(a)).getJavascriptInterface("android");
    }

    static void back(Toolbar bar) {
        // Every ImageButton child is clicked, and that includes the toolbar's navigation button;
        // the result is a single back press only while the toolbar holds one such button.
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
    }

    private CommonWebActivity open(String page, String title) {
        // setup() runs the activity through create, start and resume, so the WebView has loaded
        // the URL by the time the test reads it. The extra keys are spelled as the activity reads
        // them.
        return Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("web_url", url(page)).putExtra("web_tile", title)).setup().get();
    }

    @Test
    public void commonWebShowsPageWithTitleProgressRefreshHistoryAndClose() {
        Session.signIn(server, "zhangsan");
        CommonWebActivity a = open("hall", "办事大厅");
        WebView w = web(a);
        assertEquals(url("hall"), shadowOf(w).getLastLoadedUrl());
        // The screen's user agent must end with ";belsario".
        assertTrue(w.getSettings().getUserAgentString().endsWith(";belsario"));
        TextView title = a.findViewById(R.id.tv_common_title);
        assertEquals("办事大厅", title.getText().toString());
        ProgressBar bar = a.findViewById(R.id.web_progress_bar);
        // Calling the chrome client by hand simulates load progress: at 40 the bar shows that
        // value, at 100 it hides, and at 10 it must show again, so a finished page does not leave
        // the bar hidden for the next one.
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 40);
        assertEquals(40, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, bar.getVisibility());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 10); // the next page
        assertEquals(10, bar.getProgress());
        assertEquals(View.VISIBLE, bar.getVisibility());

        // A link on the screen's own site is loaded by the client itself, and the loaded headers
        // carry the Referer value.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url("hall/item"));
        assertEquals(url("hall/item"), shadowOf(w).getLastLoadedUrl());
        assertEquals("http://portal.example", shadowOf(w).getLastAdditionalHttpHeaders().get("Referer"));
        // an outside page loads without the bridge; back on the screen's own page it has it again
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://other.example/news");
        assertNull(bridge(a));
        // A page start back on the screen's own URL puts the interface back.
        shadowOf(w).getWebViewClient().onPageStarted(w, url("hall/item"), null);
        assertNotNull(bridge(a));
        ((WebViewRefresh) a.findViewById(R.id.smart_refresh)).autoRefresh();
        // The refresh listener only runs once the main looper is idled, after which exactly one
        // reload is expected.
        ShadowLooper.idleMainLooper();
        assertEquals(1, shadowOf(w).getReloadInvocations());

        js(() -> bridge(a).changeTitle("事项详情"));
        assertEquals("事项详情", title.getText().toString());

        // Two history entries let the WebView go back, so the toolbar's back button calls goBack
        // instead of closing the screen.
        shadowOf(w).pushEntryToHistory(url("hall"));
        shadowOf(w).pushEntryToHistory(url("hall/item"));
        back(a.findViewById(R.id.common_web_toolbar));
        assertEquals(1, shadowOf(w).getGoBackInvocations());
        assertFalse(a.isFinishing());
        // The right container closes the screen whatever history it has.
        a.findViewById(R.id.fl_right_container).performClick();
        assertTrue(a.isFinishing());
    }

    private static Dialog menu(Activity a) {
        // Each click on the left container opens a new menu dialog, so callers fetch it again
        // after each menu action.
        a.findViewById(R.id.fl_left_container).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void moreMenuSharesCollectsAndPinsShortcut() {
        Session.signIn(server, "zhangsan");
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        // Pinning must be reported as supported, or the pin row cannot create a shortcut.
        shadowOf(shortcuts).setIsRequestPinShortcutSupported(true);
        ActivityController<CommonWebActivity> page = Robolectric.buildActivity(CommonWebActivity.class, new Intent()
                .putExtra("web_url", url("guide")).putExtra("web_tile", "办事指南")
                .putExtra("web_icon", server.server().baseUrl() + "/icon/guide.png")
                .putExtra("web_collection", "1").putExtra("web_collection_id", "c7")).setup();
        CommonWebActivity a = page.get();
        Dialog menu = menu(a);
        // With an icon, a collection flag "1" and a collection id, all three rows are shown.
        for (int row : new int[]{R.id.rl_pop_container1, R.id.rl_pop_container2, R.id.rl_pop_container3}) {
            assertEquals(View.VISIBLE, menu.findViewById(row).getVisibility());
        }
        // The second row shares the screen's title and URL.
        menu.findViewById(R.id.rl_pop_container2).performClick();
        assertEquals("办事指南", OnekeyShare.getLastShared().getTitle());
        assertEquals(url("guide"), OnekeyShare.getLastShared().getUrl());

        // The third row starts a screen that carries the collection id.
        menu(a).findViewById(R.id.rl_pop_container3).performClick();
        Intent collect = shadowOf(a).getNextStartedActivity();
        assertEquals("c7", collect.getStringExtra("collectionId"));
        // The collection flow is followed by building the dialog screen from that same intent. Its
        // page URL starts with /collection and carries collectionId=c7 and a title parameter.
        DialogWebActivity dialog = Robolectric.buildActivity(DialogWebActivity.class, collect).setup().get();
        assertTrue(shadowOf(web(dialog)).getLastLoadedUrl().startsWith(server.server().baseUrl() + "/collection?collectionId=c7&collectionTitle="));
        // closeOriginWithMsg finishes the dialog and leaves the message in its result. Handing
        // that result back to the first screen makes it show the message as a toast.
        js(() -> ((DialogWebActivity) shadowOf(web(dialog)).getJavascriptInterface("android")).closeOriginWithMsg("收藏成功"));
        assertTrue(dialog.isFinishing());
        shadowOf(a).receiveResult(collect, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());

        menu(a).findViewById(R.id.rl_pop_container1).performClick();
        // The pinned list is checked through TestServer.await rather than asserted once, right
        // after the click.
        TestServer.await(() -> !shortcuts.getPinnedShortcuts().isEmpty());
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("办事指南", pinned.getShortLabel().toString());
        // The pinned shortcut reopens the same page through its web_url extra.
        assertEquals(url("guide"), pinned.getIntent().getStringExtra("web_url"));

        // reopened with another page: its icon and collection are read as on a fresh open
        page.newIntent(new Intent().putExtra("web_url", url("hall")).putExtra("web_tile", "办事大厅")
                .putExtra("web_icon", server.server().baseUrl() + "/icon/hall.png")
                .putExtra("web_collection", "1").putExtra("web_collection_id", "c8"));
        // newIntent loads the new page in the same activity.
        assertEquals(url("hall"), shadowOf(web(a)).getLastLoadedUrl());
        menu = menu(a);
        for (int row : new int[]{R.id.rl_pop_container1, R.id.rl_pop_container3}) {
            assertEquals(View.VISIBLE, menu.findViewById(row).getVisibility());
        }
        menu.findViewById(R.id.rl_pop_container3).performClick();
        // The collection row now sends c8, which shows that the extras of the new intent replaced
        // the earlier ones.
        assertEquals("c8", shadowOf(a).getNextStartedActivity().getStringExtra("collectionId"));
        // reopened without a title
        page.newIntent(new Intent().putExtra("web_url", url("guide")));
        // Even without a title extra, the new URL still loads.
        assertEquals(url("guide"), shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void downloadOpensTheFileAndUploadReturnsThePick() {
        Session.signIn(server, "zhangsan");
        CommonWebActivity a = open("forms", "表格下载");
        WebView w = web(a);
        String file = server.server().baseUrl() + "/files/readme.txt";
        // The download listener starts the file viewer. The file name is taken from the
        // Content-Disposition value, and the content length of 52 becomes the "52 B" size shown
        // below.
        shadowOf(w).getDownloadListener().onDownloadStart(file, "UA", "attachment; filename=readme.txt", "text/plain", 52);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals("readme.txt", open.getStringExtra("fileName"));
        TbsFileOpenActivity viewer = Robolectric.buildActivity(TbsFileOpenActivity.class, open).setup().get();
        assertEquals("readme.txt", ((TextView) viewer.findViewById(R.id.tv_filename)).getText().toString());
        RxProgressBar progress = viewer.findViewById(R.id.progress_download);
        // The viewer's progress text is awaited until it reads the download-done string, and only
        // then are the size and the open button checked.
        TestServer.await(() -> "下载完成".contentEquals(progress.getText()));
        assertEquals("52 B", ((TextView) viewer.findViewById(R.id.tv_filesize)).getText().toString());
        // Opening the file starts an ACTION_VIEW intent typed with the file's MIME type.
        viewer.findViewById(R.id.tv_open_file).performClick();
        Intent view = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());

        // picked collects every value the WebView's ValueCallback receives, in order: index 0 for
        // the first chooser and index 1 for the second.
        List<Uri[]> picked = new ArrayList<>();
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, picked::add, null);
        // The local-file row of the chooser dialog starts a picker. Its RESULT_OK data URI is
        // passed to the callback as a one-element array.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_local_file).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Uri uri = Uri.parse("content://media/external/file/7");
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(uri, picked.get(0)[0]);
        shadowOf(w).getWebChromeClient().onShowFileChooser(w, picked::add, null);
        // Cancel still calls the callback, with null, so the list grows to two entries and the
        // second one is null.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_all_cancel).performClick();
        assertNull(picked.get(1));
    }

    @Test
    public void openedFromPushMarksItRead() {
        Session.signIn(server, "zhangsan");
        // A push payload: the screen takes its title from n_title and its URL from n_extras.url,
        // and messageType picks which server record gets marked read.
        String notice = "{\"n_title\":\"系统通知\",\"n_extras\":{\"id\":\"n100\",\"url\":\"" + url("notice/n100") + "\",\"messageType\":\"1\"}}";
        CommonWebActivity a = Robolectric.buildActivity(CommonWebActivity.class, new Intent().putExtra("JMessageExtra", notice)).setup().get();
        assertEquals(url("notice/n100"), shadowOf(web(a)).getLastLoadedUrl());
        assertEquals("系统通知", ((TextView) a.findViewById(R.id.tv_common_title)).getText().toString());
        // Type "1" sets read on the first entry of the "notices" array in the server store.
        TestServer.await(() -> server.store().arr("notices").get(0).getAsJsonObject().get("read").getAsBoolean());
        // A screen opened from a push closes by starting the home screen.
        a.findViewById(R.id.fl_right_container).performClick();
        assertEquals(NewHomeActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Both replaces rewrite the payload. "n100" becomes "f1" in both the id and the URL, and
        // the ending "1"} becomes "2"}, so messageType turns from "1" to "2".
        String flow = notice.replace("n100", "f1").replace("\"1\"}", "\"2\"}");
        Robolectric.buildActivity(CommonWebActivity.class, new Intent().putExtra("JMessageExtra", flow)).setup();
        // Type "2" sets sfyd to "1" on the first entry of the "flows" array.
        TestServer.await(() -> "1".equals(server.store().arr("flows").get(0).getAsJsonObject().get("sfyd").getAsString()));
    }

    /** Pops a start for a result from both of Robolectric's lists. */
    static ShadowActivity.IntentForResult nextForResult(Activity a) {
        // startActivityForResult is recorded in both the plain list and the for-result list. Only
        // popping the plain one too keeps a later next() from returning this stale start.
        shadowOf(a).getNextStartedActivity();
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static String next(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Returns the simple class name, since the greedy ".*\\." removes everything up to the
        // last dot, followed by the "name" extra when there are extras. For example,
        // ContactDetailActivity with name lisi gives "ContactDetailActivity lisi", while extras
        // without a name give "... null".
        return i == null ? null : i.getComponent().getClassName().replaceAll(".*\\.", "") + (i.getExtras() == null ? "" : " " + i.getExtras().get("name"));
    }

    @Test
    public void bridgeOpensPagesAndScreensAndCloses() {
        Session.signIn(server, "zhangsan");
        CommonWebActivity a = open("portal", "门户");
        WebWithAndroidInterface page = bridge(a);
        // openWeb starts a page for REQUEST_REFRESH_CODE carrying the tab argument. Returning
        // RESULT_OK to it reloads the opening page once.
        js(() -> page.openWeb("通知公告", url("notices"), "", "2"));
        ShadowActivity.IntentForResult opened = nextForResult(a);
        assertEquals(CommonWebActivity.REQUEST_REFRESH_CODE, opened.requestCode);
        assertEquals("2", opened.intent.getStringExtra("web_tab"));
        shadowOf(a).receiveResult(opened.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web(a)).getReloadInvocations());
        js(() -> page.openWebWithRefresh("办事", url("affairs"), "", ""));
        assertEquals(url("affairs"), nextForResult(a).intent.getStringExtra("web_url"));
        // openWebWithFlag passes the icon, the collection flag and the collection id on as the
        // extras the more-menu reads.
        js(() -> page.openWebWithFlag("指南", url("guide"), "", url("guide.png"), "1", "1", "c9"));
        Intent flagged = nextForResult(a).intent;
        assertEquals("c9", flagged.getStringExtra("web_collection_id"));
        assertEquals(url("guide.png"), flagged.getStringExtra("web_icon"));
        js(page::openSetting);
        assertEquals("SettingActivity", next(a));
        js(page::openBusinessCard);
        assertEquals("DigitalCardInfoActivity", next(a));
        js(() -> page.jumpToPersonalPage("lisi", ""));
        assertEquals("ContactDetailActivity lisi", next(a));
        js(() -> page.jumpToGroupPage("g1001", ""));
        assertEquals("GroupDetailActivity g1001", next(a));
        // uploadUserName loads a javascript: URL that calls demoInit with the signed-in user's
        // name.
        js(page::uploadUserName);
        assertEquals("javascript:demoInit('zhangsan')", shadowOf(web(a)).getLastLoadedUrl());
        // openWebAndFinish starts the new page with extras that hold no "name", then finishes the
        // current screen.
        js(() -> page.openWebAndFinish("新页", url("new"), ""));
        assertEquals("CommonWebActivity null", next(a));
        assertTrue(a.isFinishing());

        CommonWebActivity todo = open("portal", "门户");
        // This title with an empty URL does not open a page. The screen finishes with a result
        // whose "type" is 1.
        js(() -> bridge(todo).openWeb("待办事宜", "", "", ""));
        assertTrue(todo.isFinishing());
        assertEquals(1, shadowOf(todo).getResultIntent().getIntExtra("type", -1));
        CommonWebActivity oa = open("oa", "OA");
        js(bridge(oa)::closeOriginForOa);
        assertTrue(oa.isFinishing());
        assertTrue(shadowOf(oa).getResultIntent().getBooleanExtra("refresh", false));
        // The flag is cleared first so the test can show that enterHomepage sets it and starts
        // home with FLAG_ACTIVITY_CLEAR_TASK.
        RxSPTool.putBoolean(app, "hasLogin", false);
        CommonWebActivity bind = open("bindPhone", "绑定手机");
        js(bridge(bind)::enterHomepage);
        Intent home = shadowOf(bind).getNextStartedActivity();
        assertEquals(NewHomeActivity2.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));
    }

    @Test
    public void bridgeLogsOutOnTheServer() {
        Session.signIn(server, "zhangsan");
        // The server holds ticket TGT-7 for the user and the page's cookie carries it. The test
        // checks that gotoLogin's logout ends in the server dropping that ticket, the login flag
        // being cleared and the login screen starting.
        server.store().map("tickets").addProperty("TGT-7", "zhangsan");
        android.webkit.CookieManager.getInstance().setCookie(url("me"), "iPlanetDirectoryPro=TGT-7");
        CommonWebActivity a = open("me", "我的");
        js(bridge(a)::gotoLogin);
        TestServer.await(() -> !RxSPTool.getBoolean(app, "hasLogin"));
        assertFalse(server.store().map("tickets").has("TGT-7"));
        assertEquals("LoginActivity", next(a));
    }

    /** WeChat can't be installed here: the SDK's factory hands out an API that keeps the requests sent. */
    @Implements(WXAPIFactory.class)
    public static class ShadowWXAPIFactory {
        /**
         * Requests are kept in send order; the pay test reads index 0 and the mini-program test
         * reads index 1.
         */
        static final List<BaseReq> SENT = new ArrayList<>();

        @Implementation
        protected static IWXAPI createWXAPI(Context context, String appId) {
            // A dynamic proxy implements IWXAPI. Only sendReq is recorded; every boolean method
            // returns true, int methods return 0, and all other methods return null.
            return (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (p, m, args) -> {
                if (m.getName().equals("sendReq")) {
                    SENT.add((BaseReq) args[0]);
                }
                return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
            });
        }
    }

    private void scanned(Activity a, String text) {
        // The scan text travels through a system property that is set only around this call and
        // cleared in finally, so later code sees none. The started scan intent builds the scan
        // activity, and that activity's result code and intent are handed back to the screen.
        System.setProperty("scankit.result", text);
        try {
            Intent scan = shadowOf(a).getNextStartedActivity();
            Activity kit = Robolectric.buildActivity(ScanKitActivity.class, scan).setup().get();
            shadowOf(a).receiveResult(scan, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
            ShadowLooper.idleMainLooper();
        } finally {
            System.clearProperty("scankit.result");
        }
    }

    @Test
    @Config(shadows = ShadowWXAPIFactory.class)
    public void bridgeLocatesPaysOpensAppsAndScans() {
        Session.signIn(server, "zhangsan");
        CommonWebActivity a = open("oa", "OA");
        WebView w = web(a);
        WebWithAndroidInterface page = bridge(a);
        LocationManager gps = app.getSystemService(LocationManager.class);
        // With both providers off, startLocation shows the toast and starts the settings screen
        // for result 777.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(gps).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        js(page::startLocation);
        assertEquals("系统检测到未开启GPS定位服务,请开启", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult settings = nextForResult(a);
        assertEquals(777, settings.requestCode);
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The permissions are granted and GPS is turned on before the settings result comes back.
        // Even a cancelled result then starts the location client.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        shadowOf(a).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertTrue(a.mlocationClient.isStarted());
        // A fake fix with error code 0. The place joins province, city, district, street and
        // address with commas and leaves out the POI name, and the coordinate is
        // "longitude,latitude", here "120.1,30.2".
        AMapLocation here = new AMapLocation("lbs");
        here.setErrorCode(0);
        here.setProvince("浙江省");
        here.setCity("杭州市");
        here.setDistrict("西湖区");
        here.setStreet("文三路");
        here.setAddress("文三路90号");
        here.setPoiName("图书馆");
        here.setLongitude(120.1);
        here.setLatitude(30.2);
        a.onLocationChanged(here);
        String located = shadowOf(w).getLastLoadedUrl();
        assertTrue(located, located.startsWith("javascript:getCurrentLocation('{") && located.contains("\"place\":\"浙江省,杭州市,西湖区,文三路,文三路90号\"")
                && located.contains("\"coordinate\":\"120.1,30.2\""));

        // After an OA scan of a sign-in URL nothing starts right away. The next location fix opens
        // that URL with uid, address and time appended, and the address is URL-encoded twice, as
        // the %25 prefixes show.
        js(page::startOaScan);
        scanned(a, url("signInZb?id=5"));
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onLocationChanged(here);
        String signed = shadowOf(a).getNextStartedActivity().getStringExtra("web_url");
        assertTrue(signed, signed.startsWith(url("signInZb?id=5") + "&uid=zhangsan&address=%25E5%259B%25BE") && signed.contains("&time="));
        // the page's own location request afterwards gets the place, not another sign-in
        js(page::startLocation);
        a.onLocationChanged(here);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:getCurrentLocation("));
        // An ID scan hands the scanned text to the page through evaluateJavascript, quoted as a
        // string.
        js(page::startIdScan);
        scanned(a, "330106199001011234");
        assertEquals("uploadScanId(\"330106199001011234\")", shadowOf(w).getLastEvaluatedJavascript());

        // The JSON fields map onto PayReq, with the package value fixed to "Sign=WXPay".
        js(() -> page.payWeChat("{\"appId\":\"wx-app-id\",\"mchId\":\"m1\",\"prepayId\":\"p1\",\"nonceStr\":\"n1\",\"timestamp\":\"1700000000\",\"signature\":\"s1\"}"));
        PayReq pay = (PayReq) ShadowWXAPIFactory.SENT.get(0);
        assertEquals("wx-app-id|m1|p1|Sign=WXPay|n1|1700000000|s1", String.join("|", pay.appId, pay.partnerId, pay.prepayId,
                pay.packageValue, pay.nonceStr, pay.timeStamp, pay.sign));
        // Posting 0 on the EventBus makes the screen report the pay result to the page as
        // weChatResult('0').
        EventBus.getDefault().post(0);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:weChatResult('0')", shadowOf(w).getLastLoadedUrl());
        // Type "3" launches a mini program with the given path.
        js(() -> page.openAppOrSmallProgram("3", "gh_mini", "pages/index", null, null));
        assertEquals("pages/index", ((WXLaunchMiniProgram.Req) ShadowWXAPIFactory.SENT.get(1)).path);

        // A launcher activity registered for a package lets type "4" start that app directly.
        ComponentName oa = new ComponentName("com.example.oa", "com.example.oa.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(oa);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(oa, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});
        js(() -> page.openAppOrSmallProgram("4", "", "com.example.oa", "", ""));
        assertEquals(oa, shadowOf(a).getNextStartedActivity().getComponent());
        // For a package that is not installed a dialog is shown, and its positive button starts
        // the download service with the file name. The loop skips any services started before that
        // one.
        js(() -> page.openAppOrSmallProgram("4", server.server().baseUrl() + "/files/readme.txt", "com.example.missing", "readme.txt", ""));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent download = shadowOf(a).getNextStartedService();
        while (!download.getComponent().getClassName().endsWith("DownLoadFileService")) {
            download = shadowOf(a).getNextStartedService();
        }
        assertEquals("readme.txt", download.getStringExtra("file_name"));
    }

    @Test
    public void previewShowsTheFileWithDownloadAndBridge() {
        Session.signIn(server, "zhangsan");
        String file = server.server().baseUrl() + "/files/readme.txt";
        // The file URL is passed Base64-encoded in the preview page's url parameter, while the
        // origin_url extra holds it plain for the download button.
        String page = url("preview") + "?url=" + Base64.encodeToString(file.getBytes(), Base64.DEFAULT);
        PreviewWebActivity a = Robolectric.buildActivity(PreviewWebActivity.class, new Intent()
                .putExtra("web_tile", "readme.txt").putExtra("web_url", page).putExtra("origin_url", file)).setup().get();
        WebView w = web(a);
        assertEquals(page, shadowOf(w).getLastLoadedUrl());
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        assertEquals(View.GONE, a.findViewById(R.id.web_progress_bar).getVisibility());
        // This screen's user agent must end with ";vendorapp".
        assertTrue(w.getSettings().getUserAgentString().endsWith(";vendorapp"));
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, url("preview/2"));
        assertTrue(shadowOf(w).getLastAdditionalHttpHeaders().containsKey("mobileSecret"));
        // the login header goes to the page's own host and the school's login server, not elsewhere
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://other.example/page");
        assertFalse(shadowOf(w).getLastAdditionalHttpHeaders().containsKey("mobileSecret"));
        assertNull(bridge(a));
        // loginUrl is read when a link is followed, so links under that prefix get the header as
        // well.
        RxSPTool.putString(a, "loginUrl", "http://sso.example/cas");
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "http://sso.example/cas/login");
        assertTrue(shadowOf(w).getLastAdditionalHttpHeaders().containsKey("mobileSecret"));
        // The left container starts the file viewer with the original URL and the title as the
        // file name.
        a.findViewById(R.id.fl_left_container).performClick();
        Intent download = shadowOf(a).getNextStartedActivity();
        assertEquals(TbsFileOpenActivity.class.getName(), download.getComponent().getClassName());
        assertEquals(file, download.getStringExtra("fileUrl"));
        assertEquals("readme.txt", download.getStringExtra("fileName"));

        WebWithAndroidInterface bridge = bridge(a);
        js(() -> bridge.changeTitle("说明"));
        assertEquals("说明", ((TextView) a.findViewById(R.id.tv_common_title)).getText().toString());
        js(bridge::uploadUserName);
        assertEquals("javascript:demoInit('zhangsan')", shadowOf(w).getLastLoadedUrl());
        // A type "4" call for a missing app shows the install dialog here too.
        js(() -> bridge.openAppOrSmallProgram("4", url("oa.apk"), "com.example.missing", "oa.apk", ""));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        js(() -> bridge.openWeb("附件", url("attach"), "", ""));
        assertEquals(url("attach"), nextForResult(a).intent.getStringExtra("web_url"));
        js(bridge::closeOriginForOa);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("refresh", false));
    }

    @Test
    public void simpleWebShowsTheAssetPage() {
        // No sign-in: the screen loads a bundled asset page.
        SimpleWebActivity a = Robolectric.buildActivity(SimpleWebActivity.class, new Intent()
                .putExtra("web_tile", "隐私政策").putExtra("web_url", "file:///android_asset/privacyLife.html")).setup().get();
        assertEquals("隐私政策", ((TextView) a.findViewById(R.id.tv_simple_title)).getText().toString());
        assertEquals("file:///android_asset/privacyLife.html", shadowOf(web(a)).getLastLoadedUrl());
        // the close mark is the right image, which closes the page; the left one shows nothing
        assertEquals(R.drawable.ic_close_white, shadowOf(((ImageView) a.findViewById(R.id.iv_right_close)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) a.findViewById(R.id.iv_left_close)).getDrawable());
        // The right container finishes the screen.
        a.findViewById(R.id.fl_right_container).performClick();
        assertTrue(a.isFinishing());
    }
}
