/*
 * Checks what CommonFlutterActivity answers on its Flutter method channel by sending calls the way
 * the Dart side would, through the engine cached under the key ai. Each test signs in and builds
 * the activity first, because call looks that engine up in the cache. call turns the channel reply
 * into a value or a marker string, while value, page and next shape the arguments and read the
 * results. The tests cover values read from the stored session, the routing of jumpNativePage and
 * both logout paths.
 */
package com.belsario.newyngt.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;


import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.CommonFlutterActivity;
import com.belsario.newyngt.utils.AESEncrypt;
import com.vondear.rxtool.RxSPTool;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FlutterJobsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context app = RuntimeEnvironment.getApplication();

    /** A call from the Dart side of the page on the app's channel; answers the reply, or "none". */
    static Object call(String method, Map<String, Object> args) {
        // Stays "none" when no callback has run by the time the looper is idle, as with
        // hideAppTabBar.
        Object[] reply = {"none"};
        FlutterEngineCache.getInstance().get("ai").getDartExecutor().send("BelsaRioApp_Mix_MethodChannel",
                new MethodCall(method, args), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        // Errors come back as "error " plus the message, so assertions can compare
                        // plain strings.
                        reply[0] = "error " + message;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        // Runs queued main-thread work so the handler answers before the reply is read.
        ShadowLooper.idleMainLooper();
        return reply[0];
    }

    static Object value(String method) {
        // Takes the only value of a one-entry map reply; for getUserName that value is the user's
        // name.
        return ((Map<?, ?>) call(method, null)).values().iterator().next();
    }

    /**
     * kv alternates keys and values, so it must have an even length; page(url, "userId", id) gives
     * params {userId=id}.
     */
    static Map<String, Object> page(String url, Object... kv) {
        Map<String, Object> args = new HashMap<>(), params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put((String) kv[i], kv[i + 1]);
        }
        args.put("pageUrl", url);
        args.put("pageTitle", "详情");
        args.put("params", params);
        return args;
    }

    private String next(CommonFlutterActivity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Strips the package from the started class and appends each extra as key=value, sorted by
        // key and joined with no separator, e.g. "CommonWebActivity
        // web_share=1web_tile=...web_url=...".
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (i.getExtras() == null ? "" : " " + i.getExtras().keySet().stream()
                .sorted().map(k -> k + "=" + i.getExtras().get(k)).reduce("", String::concat));
    }

    @Test
    public void channelAnswersFromTheStoredSession() throws Exception {
        String token = Session.signIn(server, "zhangsan");
        CommonFlutterActivity a = Robolectric.buildActivity(CommonFlutterActivity.class).setup().get();
        assertEquals(server.server().baseUrl() + "/portal", value("getCustomSchoolBaseUrl"));
        assertEquals(server.server().baseUrl() + "/chat/", value("getIMBaseUrl"));
        assertEquals(String.valueOf(server.server().pushPort()), value("getIMSocketPort"));
        assertEquals("127.0.0.1", value("getIMSocketUrl"));
        assertEquals("zhangsan", value("getUserName"));
        assertEquals(AESEncrypt.getInstance().encrypt("zhangsan"), value("getUserSectet"));
        assertEquals(Map.of("im_token", token, "im_status", "1"), call("getIMInfo", null));
        // 1.0 until a size is stored.
        assertEquals(1.0, value("getAppFontScale"));
        RxSPTool.putFloat(app, "appTextSize", 1.2f);
        // The stored float is widened to double, so the answer is 1.2f as a double (about
        // 1.2000000477), not 1.2.
        assertEquals((double) 1.2f, value("getAppFontScale"));
        assertEquals(token, value("getAccessToken"));
        // hideAppTabBar never answers, so the marker is left in place.
        assertEquals("none", call("hideAppTabBar", null));
        assertFalse(a.isFinishing());
        // Going back to the native page finishes this activity.
        call("goBackToNativePage", null);
        assertTrue(a.isFinishing());
    }

    @Test
    public void jumpNativePageRoutesAndLogsOut() {
        Session.signIn(server, "zhangsan");
        CommonFlutterActivity a = Robolectric.buildActivity(CommonFlutterActivity.class).setup().get();
        call("jumpNativePage", page("app://addressbook"));
        assertEquals("ContactListActivity", next(a));
        call("jumpNativePage", page("app://settings"));
        assertEquals("SettingActivity", next(a));
        call("jumpNativePage", page("app://versioninfolog"));
        assertEquals("VersionIntroduceActivity", next(a));
        call("jumpNativePage", page("app://personinfo", "userId", "lisi"));
        assertEquals("ContactDetailActivity name=lisi", next(a));
        // An http address with needShare true opens the web screen with sharing on and the fixed
        // page title.
        call("jumpNativePage", page(server.server().baseUrl() + "/web/news", "needShare", true));
        assertEquals("CommonWebActivity web_share=1web_tile=详情web_url=" + server.server().baseUrl() + "/web/news", next(a));
        // Logging out starts the login screen, clears the login flag and empties the stored token.
        call("jumpNativePage", page("app://logout"));
        assertEquals("LoginActivity", next(a));
        assertFalse(RxSPTool.getBoolean(app, "hasLogin"));
        assertEquals("", RxSPTool.getString(app, "token"));
    }

    @Test
    public void forcedLogoutAnswersThenShowsTheLoginTip() {
        Session.signIn(server, "zhangsan");
        CommonFlutterActivity a = Robolectric.buildActivity(CommonFlutterActivity.class).setup().get();
        // The call is answered with status 1 before the tip appears, and the login flag is already
        // cleared by then.
        assertEquals(Map.of("status", 1), call("forcedUserLogout", null));
        assertFalse(RxSPTool.getBoolean(app, "hasLogin"));
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        // Only confirming the tip starts the login screen, once the looper has run.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("LoginActivity", next(a));
    }
}
