/*
 * Robolectric tests drive the app's start-up, consent, login, third-party sign-in, binding, WeChat
 * reply and update screens against the TestServer rule, and check the activities started, the
 * toasts shown, the values stored through RxSPTool and the server's store. Each test first seeds
 * state, either by writing preferences, by editing `server.store()` or by granting permissions. It
 * then builds real activities with Robolectric and clicks their views. It waits with
 * `TestServer.await` until a started Intent, a toast or a stored value appears. Activity starts
 * are read from the application shadow's queue, and reading consumes them. QQ identities travel in
 * JVM system properties, which the `@After` method clears.
 */
package com.belsario.newyngt.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.BindSettingActivity;
import com.belsario.newyngt.mvp.ui.activity.CommonWebActivity;
import com.belsario.newyngt.mvp.ui.activity.GuideActivity;
import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.mvp.ui.activity.NewHomeActivity2;
import com.belsario.newyngt.mvp.ui.activity.PreviewWebActivity;
import com.belsario.newyngt.mvp.ui.activity.SimpleWebActivity;
import com.belsario.newyngt.mvp.ui.activity.SplashActivity;
import com.belsario.newyngt.mvp.ui.activity.ThirdBindActivity;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.wxapi.WXEntryActivity;
import com.belsario.newyngt.wxapi.WXPayEntryActivity;
import com.belsario.stub.Store;
import com.google.gson.JsonArray;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;
import com.vondear.rxtool.RxSPTool;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/** The start, consent, login routes, third-party sign-in and binding, WeChat replies, update. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own TestServer and
     * store; tests change that store before opening a screen so that the screen reads the changed
     * data.
     */
    @Rule
    public TestServer server = new TestServer();

    /**
     * The Robolectric application; its shadow records every activity started from any context of
     * the app, which the helpers read.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * `qq()` sets JVM-wide system properties, which outlive a single test; clearing the three keys
     * after each test stops one test's QQ identity from reaching the next test.
     */
    @After
    public void clearQq() {
        for (String k : new String[]{"userId", "userName", "userIcon"}) {
            System.clearProperty("sharesdk.qq." + k);
        }
    }

    // ---- helpers

    private Intent awaitStarted(Predicate<Intent> match) {
        // A one-element array lets the lambda record its match, because a lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            // Each poll removes an Intent from the shadow's queue, so Intents that do not match
            // are dropped for good; a later wait cannot see an activity start that an earlier wait
            // skipped.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (match.test(i)) {
                    found[0] = i;
                    return true;
                }
            }
            // The queue is now empty with no match, so `await` calls this lambda again and picks
            // up any starts queued since.
            return false;
        });
        return found[0];
    }

    private Intent awaitStarted(Class<?> cls) {
        // An implicit Intent, such as the settings action in the update test, has no component;
        // the null check keeps such an Intent from throwing here and lets the loop drain it.
        return awaitStarted(i -> i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName()));
    }

    private void awaitToast(String text) {
        // Only the latest toast counts: if a matching toast is replaced by another before a check
        // runs, the wait goes on.
        TestServer.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static String text(Activity a, int id) {
        // EditText extends TextView, so this also reads the username and password inputs.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void click(View v) {
        // Robolectric's clock is moved forward two seconds before each click, so repeated clicks
        // in one test, such as the four mistaken logins, are always at least two seconds apart on
        // the system clock.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        v.performClick();
    }

    /** Opens the login screen as Splash does and waits for the school configuration and sign-in buttons. */
    private LoginActivity openLogin() {
        // `setup()` takes the activity through create, start and resume, so any requests the
        // screen sends on opening have already started.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen counts as ready only when both the welcome text shows the school name and the
        // `thirdThird` flag is stored; tests that click a sign-in button rely on both being in
        // place.
        TestServer.await(() -> "智慧国土示范学校".equals(text(a, R.id.tv_welcome_app_developer)) && RxSPTool.getBoolean(app, "thirdThird"));
        return a;
    }

    private void fill(LoginActivity a, String user, String password, boolean agree) {
        ((EditText) a.findViewById(R.id.et_please_input_username)).setText(user);
        ((EditText) a.findViewById(R.id.et_please_input_password)).setText(password);
        ((CheckBox) a.findViewById(R.id.checkbox)).setChecked(agree);
    }

    private void qq(String openId) {
        // The open id chooses the case on the server: `qq-openid-zhangsan` is bound to zhangsan,
        // while `qq-openid-new` is unbound and leads to binding.
        System.setProperty("sharesdk.qq.userId", openId);
        System.setProperty("sharesdk.qq.userName", "QQ用户");
        // The avatar URL points at the test server, so the binding test can compare it exactly.
        System.setProperty("sharesdk.qq.userIcon", server.server().baseUrl() + "/icon/qq.png");
    }

    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // Used for screens that need the Intent another screen sent, or one built by the test.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The Intent WeChat sends to one of the app's wxapi entries: the SDK's own channel, plus the token WeChat adds. */
    private Intent fromWeChat(Class<?> entry, BaseResp resp) {
        // The WeChat SDK's `MMessageActV2.Args` names the target package and class; `toBundle`
        // writes the response into the bundle the entry activity will read.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        // `send` returns whether it started the activity; under Robolectric the start is only
        // queued, so the next line takes it back out.
        assertTrue(MMessageActV2.send(app, args));
        // Taking the Intent consumes it from the queue, so later `awaitStarted` calls never
        // mistake it for a start made by the app.
        return shadowOf(app).getNextStartedActivity().putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    private WXEntryActivity wxReply(BaseResp resp) {
        // The entry activity is built with the reply Intent and handles it during `setup()`, so
        // the test can check finishing and started screens straight away.
        return start(WXEntryActivity.class, fromWeChat(WXEntryActivity.class, resp));
    }

    /** zhangsan's WeChat authorisation reaches the app: it logs in, opens the home and closes. */
    private void weChatLogsInZhangsan() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The code carries the WeChat identity that the server maps to zhangsan; the unbound test
        // shows that the same field reaches the binding screen as `qq_open_id`.
        resp.code = "wx-openid-zhangsan";
        resp.state = "wechat_zf_zfy";
        WXEntryActivity wx = wxReply(resp);
        awaitStarted(NewHomeActivity2.class);
        // The entry activity has already closed by the time home is started.
        assertTrue(wx.isFinishing());
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));
    }

    /** Opens the home with the Intent the login screen sent; the URL its page loads. */
    private String homePage(Intent sent) {
        NewHomeActivity2 home = start(NewHomeActivity2.class, sent);
        // The URL comes from the first WebView in the home's view tree, as recorded by
        // Robolectric's WebView shadow.
        return shadowOf(webView(home.getWindow().getDecorView())).getLastLoadedUrl();
    }

    /**
     * A depth-first search that returns the first WebView in child order, or null when the tree
     * has none.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        // The loop condition stops at once for a view that is not a ViewGroup, so leaves go
        // straight to the null return.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    // ---- 1. Splash

    @Test
    public void splashShowsSchoolAndVersionThenGoesHome() {
        // The stored state of an installed, consented, logged-in app on version 7.2.17.
        RxSPTool.putString(app, "initAppAfterAgree", "hasAgree");
        RxSPTool.putString(app, "schoolName", "智慧国土示范学校");
        RxSPTool.putString(app, "isFirstLaunch", "false");
        RxSPTool.putString(app, "last_version", "7.2.17");
        RxSPTool.putBoolean(app, "hasLogin", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Running the main looper three seconds ahead also runs any start-up steps that were
        // posted with a delay.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("智慧国土示范学校", text(splash, R.id.tv_splash_text));
        assertEquals("7.2.17", text(splash, R.id.tv_version));
        // A stored login at the current version goes straight to home.
        assertEquals(NewHomeActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashLogsOutAStoredLoginOlderThanTheForcedVersion() {
        RxSPTool.putString(app, "initAppAfterAgree", "hasAgree");
        RxSPTool.putString(app, "isFirstLaunch", "false");
        // Same state as the test above except for an older stored version: with 7.2.9 the login is
        // cleared and the login screen opens, while 7.2.17 kept it.
        RxSPTool.putString(app, "last_version", "7.2.9");
        RxSPTool.putBoolean(app, "hasLogin", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // No `schoolName` is stored here, so the splash shows a different text from the first
        // test.
        assertEquals("智慧国土", text(splash, R.id.tv_splash_text));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(RxSPTool.getBoolean(app, "hasLogin"));
        // The stored version is raised to 7.2.17, so the next launch is not logged out again.
        assertEquals("7.2.17", RxSPTool.getString(app, "last_version"));
    }

    // ---- 2. Privacy consent

    @Test
    public void consentAgreeLeadsThroughGuideToLogin() {
        // With no consent stored, the dialog shows and nothing starts, even after three seconds.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(splash).getNextStartedActivity());

        TextView content = dialog.findViewById(R.id.tv_update_content);
        Spanned spanned = (Spanned) content.getText();
        String[][] links = {{"《隐私政策》", "file:///android_asset/privacyLife.html"}, {"《用户协议》", "file:///android_asset/userProtocol.html"}};
        // Two clickable spans are expected, in text order: the privacy policy first, then the user
        // agreement, each with its asset URL in the table above.
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        for (int i = 0; i < 2; i++) {
            // The checked text is exactly what each span covers, so a span that is shifted or too
            // wide fails.
            assertEquals(links[i][0], spanned.subSequence(spanned.getSpanStart(spans[i]), spanned.getSpanEnd(spans[i])).toString());
            // Clicking the span directly opens SimpleWebActivity with `web_url` set to the local
            // asset page.
            spans[i].onClick(content);
            Intent web = shadowOf(splash).getNextStartedActivity();
            assertEquals(SimpleWebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals(links[i][1], web.getStringExtra("web_url"));
        }

        // Agreeing stores the consent flag and moves on to the guide rather than to login, because
        // nothing marks the first launch as done yet.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertEquals("hasAgree", RxSPTool.getString(app, "initAppAfterAgree"));
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = start(GuideActivity.class, guideIntent);
        View enter = guide.findViewById(R.id.btn_goto_main);
        // The enter button starts hidden on the first guide page.
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) guide.findViewById(R.id.guide_view_pager)).setCurrentItem(2);
        enter.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // Leaving the guide marks the first launch as done, so a later splash skips the guide.
        assertEquals("false", RxSPTool.getString(app, "isFirstLaunch"));
    }

    @Test
    public void consentDisagreeFinishes() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog is already showing after `setup()`, so no looper idling is needed
        // before the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no_agree).performClick();
        assertTrue(splash.isFinishing());
        // Declining stores no consent, so the dialog comes back on the next launch.
        assertEquals("", RxSPTool.getString(app, "initAppAfterAgree"));
        // Idling afterwards shows that no delayed start fires once the splash has finished.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    // ---- 3. Login opens

    @Test
    public void loginOpensWithSchoolConfiguration() {
        LoginActivity a = openLogin();
        String base = server.server().baseUrl();
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_has_trouble).getVisibility());
        // Each preference below is filled from the school configuration the server returns; URLs
        // are built on the test server's base URL.
        assertEquals(base + "/cas", RxSPTool.getString(app, "loginUrl"));
        assertEquals("newyngt-app", RxSPTool.getString(app, "clientId"));
        assertEquals(base + "/portal", RxSPTool.getString(app, "customSchoolYm"));
        assertEquals("智慧国土", RxSPTool.getString(app, "schoolName"));
        // The chat port is the push port the test server opened, stored as an int.
        assertEquals(server.server().pushPort(), RxSPTool.getInt(app, "chatPort"));
        assertTrue(RxSPTool.getBoolean(app, "useCustomMh"));
        assertEquals(base + "/web/campus", RxSPTool.getString(app, "xg_jump_url"));
        assertTrue(RxSPTool.getBoolean(app, "thirdThird"));
        for (int id : new int[]{R.id.rl_third_container, R.id.iv_qq, R.id.iv_wechat}) {
            assertEquals(View.VISIBLE, a.findViewById(id).getVisibility());
        }
        // When both QQ and WeChat are enabled, the two separate buttons show and the single button
        // stays hidden.
        assertEquals(View.GONE, a.findViewById(R.id.iv_single).getVisibility());
    }

    @Test
    public void loginShowsOneButtonWhenTheServerEnablesOneSignIn() {
        // An empty `weixin` entry in the server's `wxqq` map leaves QQ as the only sign-in, so the
        // screen shows one shared button carrying the QQ icon in place of the separate buttons.
        server.store().map("wxqq").addProperty("weixin", "");
        LoginActivity a = openLogin();
        // The single button can appear after the ready condition of `openLogin`, so the test waits
        // for it separately.
        TestServer.await(() -> a.findViewById(R.id.iv_single).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.iv_qq).getVisibility());
        assertEquals(R.mipmap.icon_qq, shadowOf(((ImageView) a.findViewById(R.id.iv_single)).getDrawable()).getCreatedFromResId());
    }

    // ---- 4. Account and password login (token route)

    @Test
    public void passwordLoginStoresSessionOpensHomeAndRemembers() {
        // `usePortal` false sends the login down the token route, which stores `accessToken`; the
        // portal tests keep the store's setting and get `zjgsuToken` instead.
        server.store().school().addProperty("usePortal", false);
        // The phone-state permission is granted through the shadow before any login button is
        // pressed.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = openLogin();
        fill(a, "zhangsan", "123456", true);
        ((CheckBox) a.findViewById(R.id.cb_remember_pw)).setChecked(true);
        click(a.findViewById(R.id.btn_login));
        Intent home = awaitStarted(NewHomeActivity2.class);
        assertEquals(server.server().baseUrl() + "/web/main", homePage(home));
        // The stored access token maps to zhangsan in the server's token table, so the app stores
        // a token the server really issued.
        assertEquals("zhangsan", server.store().tokens.get(RxSPTool.getString(app, "accessToken")));
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));
        assertTrue(a.isFinishing());

        // Clearing `hasLogin` lets a second login screen open as for a signed-out user; it shows
        // the remembered username and password.
        RxSPTool.putBoolean(app, "hasLogin", false);
        LoginActivity again = openLogin();
        assertEquals("zhangsan", text(again, R.id.et_please_input_username));
        assertEquals("123456", text(again, R.id.et_please_input_password));
    }

    @Test
    public void passwordLoginMistakesGiveTheirMessages() {
        server.store().school().addProperty("usePortal", false);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = openLogin();
        View login = a.findViewById(R.id.btn_login);
        // Each row holds the username, the password, whether the agreement box is ticked and the
        // toast expected; the rows check in turn an empty account, an empty password, an unticked
        // agreement and a wrong password.
        String[][] cases = {{"", "123456", "true", "请输入账号!"}, {"zhangsan", "", "true", "请输入密码!"},
                {"zhangsan", "123456", "false", "登录前请先阅读并同意用户协议和隐私声明"}, {"zhangsan", "654321", "true", "用户名或密码错误"}};
        for (String[] c : cases) {
            fill(a, c[0], c[1], Boolean.parseBoolean(c[2]));
            click(login);
            awaitToast(c[3]);
        }
        // None of the four attempts logs in or opens any screen.
        assertFalse(RxSPTool.getBoolean(app, "hasLogin"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    // ---- 5. Portal login

    @Test
    public void portalLoginSavesNavigationIconsAndOpensHome() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity a = openLogin();
        fill(a, "zhangsan", "123456", true);
        click(a.findViewById(R.id.btn_login));
        awaitStarted(NewHomeActivity2.class);
        // On the portal route, the server maps the stored `zjgsuToken` to zhangsan.
        assertEquals("zhangsan", server.store().tokens.get(RxSPTool.getString(app, "zjgsuToken")));
        // `n4` stands in for the navigation list the server sent, which is cached as JSON.
        assertTrue(RxSPTool.readJSONCache(app, "navigateList").contains("n4"));
        assertTrue(RxSPTool.getBoolean(app, "useChat"));
        File dir = app.getExternalFilesDir("homePic");
        // Each of the four navigation entries gets two non-empty icons under `homePic`: `n1.png`
        // and its `n1ed.png` variant, and so on up to `n4`.
        for (String n : new String[]{"n1", "n2", "n3", "n4"}) {
            assertTrue(n, new File(dir, n + ".png").length() > 0 && new File(dir, n + "ed.png").length() > 0);
        }
    }

    /** A role with no navigation entries still logs in, by the password and by WeChat. */
    @Test
    public void anEmptyRoleNavigationStillOpensHome() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The store's navigation array is emptied in place, so the server serves this same, now
        // empty, array object.
        JsonArray navigation = server.store().arr("navigation");
        while (navigation.size() > 0) {
            navigation.remove(0);
        }
        LoginActivity a = openLogin();
        fill(a, "zhangsan", "123456", true);
        click(a.findViewById(R.id.btn_login));
        awaitStarted(NewHomeActivity2.class);
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));

        // Clearing `hasLogin` lets the WeChat route run as a fresh login under the same empty
        // navigation.
        RxSPTool.putBoolean(app, "hasLogin", false);
        weChatLogsInZhangsan();
    }

    @Test
    public void portalCodesOpenTheirPages() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Portal code 40010 sends lisi to the change-password page instead of home, and the
        // password input is cleared.
        server.store().user("lisi").addProperty("portalCode", "40010");
        LoginActivity a = openLogin();
        fill(a, "lisi", "lisi2024", true);
        click(a.findViewById(R.id.btn_login));
        Intent modify = awaitStarted(CommonWebActivity.class);
        assertEquals("修改密码", modify.getStringExtra("web_tile"));
        assertEquals(server.server().baseUrl() + "/web/modifyPwd", modify.getStringExtra("web_url"));
        assertEquals("", text(a, R.id.et_please_input_password));

        // zhaoliu's login opens the bind-phone page, yet the user name and the logged-in flag are
        // still stored.
        fill(a, "zhaoliu", "zhaoliu123", true);
        click(a.findViewById(R.id.btn_login));
        Intent bindPhone = awaitStarted(CommonWebActivity.class);
        assertEquals("绑定密保", bindPhone.getStringExtra("web_tile"));
        assertEquals(server.server().baseUrl() + "/web/bindPhone", bindPhone.getStringExtra("web_url"));
        assertEquals("zhaoliu", RxSPTool.getString(app, "userName"));
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));
    }

    // ---- 6. Form links

    @Test
    public void formLinksOpenTheirPages() {
        LoginActivity a = openLogin();
        String base = server.server().baseUrl();
        // Each row holds the view clicked, the `web_tile` title and the `web_url` expected; the
        // two agreement links open local assets, and the others open server pages.
        Object[][] links = {{R.id.tv_forget_password, "找回密码", base + "/web/forget"}, {R.id.tv_has_trouble, "用户激活", base + "/web/activate"},
                {R.id.tv_protocol, "用户协议", "file:///android_asset/userProtocol.html"}, {R.id.user_appeal, "隐私声明", "file:///android_asset/privacyLife.html"}};
        for (Object[] l : links) {
            a.findViewById((Integer) l[0]).performClick();
            Intent web = awaitStarted(CommonWebActivity.class);
            assertEquals(l[1], web.getStringExtra("web_tile"));
            assertEquals(l[2], web.getStringExtra("web_url"));
        }
    }

    // ---- 7. QQ sign-in

    @Test
    public void qqSignInLogsInABoundIdentity() {
        qq("qq-openid-zhangsan");
        // on a school without the portal: the token route, home on the school's main page
        server.store().school().addProperty("usePortal", false);
        LoginActivity tokenRoute = openLogin();
        // Empty inputs with the box ticked: only the agreement matters for third-party sign-in.
        fill(tokenRoute, "", "", true);
        tokenRoute.findViewById(R.id.iv_qq).performClick();
        assertEquals(server.server().baseUrl() + "/web/main", homePage(awaitStarted(NewHomeActivity2.class)));
        assertEquals("zhangsan", server.store().tokens.get(RxSPTool.getString(app, "accessToken")));

        // with the portal: its token
        server.store().school().addProperty("usePortal", true);
        RxSPTool.putBoolean(app, "hasLogin", false);
        LoginActivity a = openLogin();
        // `openLogin` does not wait for this flag, so the test waits until `useCustomMh` is true
        // before clicking, so that the QQ sign-in runs under the portal configuration.
        TestServer.await(() -> RxSPTool.getBoolean(app, "useCustomMh"));
        fill(a, "", "", true);
        a.findViewById(R.id.iv_qq).performClick();
        TestServer.await(() -> "zhangsan".equals(server.store().tokens.get(RxSPTool.getString(app, "zjgsuToken"))));
        awaitStarted(NewHomeActivity2.class);
        assertEquals("zhangsan", RxSPTool.getString(app, "userName"));
    }

    @Test
    public void qqSignInOfAnUnboundIdentityOpensBinding() {
        qq("qq-openid-new");
        LoginActivity a = openLogin();
        fill(a, "", "", true);
        a.findViewById(R.id.iv_qq).performClick();
        Intent bind = awaitStarted(ThirdBindActivity.class);
        // An unbound QQ identity opens binding with type `sjqq`, carrying the open id, nickname
        // and avatar from the system properties.
        assertEquals("sjqq", bind.getStringExtra("third_type"));
        assertEquals("qq-openid-new", bind.getStringExtra("qq_open_id"));
        assertEquals("QQ用户", bind.getStringExtra("qq_nickname"));
        assertEquals(server.server().baseUrl() + "/icon/qq.png", bind.getStringExtra("qq_head_img"));
        assertFalse(RxSPTool.getBoolean(app, "hasLogin"));
    }

    // ---- 8. WeChat sign-in

    @Test
    public void weChatReplyLogsIn() {
        LoginActivity a = openLogin();
        fill(a, "", "", true);
        a.findViewById(R.id.iv_wechat).performClick();
        // Under Robolectric no WeChat client is installed, so the button only shows this toast;
        // the reply is then fed in directly through the SDK channel.
        awaitToast("您的设备未安装微信客户端");

        weChatLogsInZhangsan();
        // The default store uses the portal, so the WeChat login stores the portal token.
        assertEquals("zhangsan", server.store().tokens.get(RxSPTool.getString(app, "zjgsuToken")));
    }

    @Test
    public void weChatUnboundReplyOpensBindingAndOtherRepliesJustClose() {
        openLogin();
        SendAuth.Resp auth = new SendAuth.Resp();
        // `errCode` is left unset here, and an unknown code leads to binding with type `sjwx`,
        // with the code passed in the `qq_open_id` extra.
        auth.code = "wx-openid-new";
        WXEntryActivity wx = wxReply(auth);
        Intent bind = awaitStarted(ThirdBindActivity.class);
        assertEquals("sjwx", bind.getStringExtra("third_type"));
        assertEquals("wx-openid-new", bind.getStringExtra("qq_open_id"));
        assertTrue(wx.isFinishing());

        WXLaunchMiniProgram.Resp mini = new WXLaunchMiniProgram.Resp();
        // A mini-program reply and a cancelled authorisation each only close the entry activity.
        mini.extMsg = "{}";
        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        for (BaseResp r : new BaseResp[]{mini, cancelled}) {
            WXEntryActivity other = wxReply(r);
            assertTrue(other.isFinishing());
        }
    }

    // ---- 9. Bind a third-party account

    private Intent bindIntent(String type, String openId) {
        // The same extras the login screen sends for an unbound identity, with a fixed nickname
        // and an empty avatar.
        return new Intent(app, ThirdBindActivity.class).putExtra("third_type", type).putExtra("qq_open_id", openId)
                .putExtra("qq_nickname", "新用户").putExtra("qq_head_img", "");
    }

    @Test
    public void bindingLogsIn() {
        // The login screen is opened first so the school configuration is stored before the
        // binding screen runs.
        openLogin();
        ThirdBindActivity b = start(ThirdBindActivity.class, bindIntent("sjqq", "qq-openid-new"));
        // Signed out, the button both binds and logs in.
        assertEquals("绑定&登录", text(b, R.id.btn_bind_login));
        ((EditText) b.findViewById(R.id.et_bind_input_username)).setText("lisi");
        ((EditText) b.findViewById(R.id.et_bind_input_password)).setText("lisi2024");
        b.findViewById(R.id.btn_bind_login).performClick();
        Intent home = awaitStarted(NewHomeActivity2.class);
        assertEquals(server.server().baseUrl() + "/web/main", homePage(home));
        // Binding stores the QQ open id on lisi's server record, and the login then continues on
        // the token route into `/web/main`.
        assertEquals("qq-openid-new", Store.s(server.store().user("lisi"), "qqOpenId"));
        assertEquals("lisi", RxSPTool.getString(app, "userName"));
        assertEquals("lisi", server.store().tokens.get(RxSPTool.getString(app, "accessToken")));
        assertTrue(RxSPTool.getBoolean(app, "hasLogin"));
    }

    @Test
    public void bindingWhileLoggedInClosesAndAWrongPasswordStays() {
        // Already signed in, the screen fills in the username and its button only binds.
        Session.signIn(server, "lisi");
        ThirdBindActivity b = start(ThirdBindActivity.class, bindIntent("sjwx", "wx-openid-lisi"));
        assertEquals("绑定", text(b, R.id.btn_bind_login));
        assertEquals("lisi", text(b, R.id.et_bind_input_username));
        EditText password = b.findViewById(R.id.et_bind_input_password);
        password.setText("wrong");
        b.findViewById(R.id.btn_bind_login).performClick();
        awaitToast("用户名或密码错误");
        // A wrong password shows the server's message and keeps the screen open for another try.
        assertFalse(b.isFinishing());

        password.setText("lisi2024");
        b.findViewById(R.id.btn_bind_login).performClick();
        // A correct password stores the WeChat open id on lisi's record and closes the screen
        // without starting anything.
        TestServer.await(b::isFinishing);
        assertEquals("wx-openid-lisi", Store.s(server.store().user("lisi"), "wxOpenId"));
        assertNull(shadowOf(b).getNextStartedActivity());
    }

    // ---- 10. Binding settings

    @Test
    public void bindSettingShowsStateUnbindsAndBinds() {
        Session.signIn(server, "zhangsan");
        BindSettingActivity s = Robolectric.buildActivity(BindSettingActivity.class).setup().get();
        TextView qqButton = s.findViewById(R.id.tv_bind_qq), wxButton = s.findViewById(R.id.tv_bind_wx);
        // the state is asked on create and on resume: both answers are in before the unbind
        TestServer.await(() -> "解绑".equals(qqButton.getText().toString()) && "解绑".equals(wxButton.getText().toString())
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        // Unbinding asks for confirmation in an AlertDialog; confirming clears the open id on the
        // server and turns the button back to its bind label.
        wxButton.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要解除绑定当前微信账号吗？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        awaitToast("微信解绑成功");
        assertEquals("绑定", wxButton.getText().toString());
        assertEquals("", Store.s(server.store().user("zhangsan"), "wxOpenId"));

        qqButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestServer.await(() -> "绑定".equals(qqButton.getText().toString()));
        // After QQ is unbound, a new QQ identity is set, so pressing the button again starts
        // binding with that open id.
        qq("qq-openid-zhangsan-2");
        qqButton.performClick();
        Intent bind = awaitStarted(ThirdBindActivity.class);
        assertEquals("sjqq", bind.getStringExtra("third_type"));
        assertEquals("qq-openid-zhangsan-2", bind.getStringExtra("qq_open_id"));
    }

    // ---- 11. Pay reply

    @Test
    public void payReplyReachesTheOpenPage() {
        Session.signIn(server, "zhangsan");
        // The pay page stays open in the background, and the WeChat pay reply has to reach its
        // WebView.
        PreviewWebActivity page = start(PreviewWebActivity.class, new Intent(app, PreviewWebActivity.class)
                .putExtra("web_url", server.server().baseUrl() + "/web/pay").putExtra("web_tile", "缴费"));
        PayResp pay = new PayResp();
        // The SDK's user-cancel code is -2; the entry passes the error code to the page as a
        // string, so the page loads `javascript:weChatResult('-2')`.
        pay.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        WXPayEntryActivity wx = start(WXPayEntryActivity.class, fromWeChat(WXPayEntryActivity.class, pay));
        assertTrue(wx.isFinishing());
        WebView web = webView(page.getWindow().getDecorView());
        TestServer.await(() -> "javascript:weChatResult('-2')".equals(shadowOf(web).getLastLoadedUrl()));
    }

    // ---- 12. Update

    @Test
    public void updateDownloadsTheApkAndInstallsIt() throws Exception {
        LoginActivity a = openLogin();
        // The update dialog appears once the login screen has its configuration; the wait covers
        // that later arrival.
        TestServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V7.3.0升级提示", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        // Pressing update closes the dialog and starts the download service with the APK's URL on
        // the test server.
        assertFalse(dialog.isShowing());

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadAppService.class.getName(), service.getComponent().getClassName());
        assertEquals(server.server().baseUrl() + "/files/newyngt-7.3.0.apk", service.getStringExtra("download_url"));
        // The service is driven by hand with start id 1, because Robolectric only records service
        // starts.
        Robolectric.buildService(DownLoadAppService.class, service).create().startCommand(0, 1);
        awaitToast("下载完成!");
        // This settings Intent is implicit, so it is matched by action rather than by component.
        Intent settings = awaitStarted(i -> Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES.equals(i.getAction()));
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        File apk = new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "newyngt-7.3.0.apk.apk");
        // The saved file holds exactly the bytes the server serves.
        assertArrayEquals(server.store().files.get("newyngt-7.3.0.apk"), Files.readAllBytes(apk.toPath()));

        // Returning RESULT_OK from the settings screen makes the login screen start the install:
        // an ACTION_VIEW for the APK MIME type, with a URI from the app's file provider.
        shadowOf(a).receiveResult(settings, Activity.RESULT_OK, null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belsario.newyngt.fileProvider", install.getData().getAuthority());
    }

    @Test
    public void updateIsOfferedAfterTheNotificationPromptIsDeclined() {
        // With notifications turned off, the login screen first shows a prompt about them.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        openLogin();
        TestServer.await(() -> ShadowDialog.getLatestDialog() instanceof RxDialogSureCancel);
        ((RxDialogSureCancel) ShadowDialog.getLatestDialog()).getCancelView().performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("V7.3.0升级提示", ((TextView) dialog.findViewById(R.id.tv_update_title)).getText().toString());
    }
}
