/*
 * Robolectric tests of VersionCheckActivity, reached through its settings row, and of the version
 * history it opens. check and checkToast click the check row and then poll, because the result
 * arrives asynchronously, until the expected dialog is showing or the expected toast is the
 * latest. The download test follows the full path: update dialog, storage permission,
 * DownLoadAppService, the unknown-sources screen and the install Intent. At the end it compares
 * the saved APK byte for byte with the server's file. Other tests edit the server's versions array
 * in place to produce the same-version, empty and newer-version outcomes.
 */
package com.belsario.newyngt.settings;

import static com.belsario.newyngt.settings.SettingScreensTest.fromRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.VersionCheckActivity;
import com.belsario.newyngt.mvp.ui.activity.VersionIntroduceActivity;
import com.belsario.newyngt.utils.service.DownLoadAppService;
import com.belsario.newyngt.utils.widget.UpdateDialog;
import com.google.gson.JsonArray;
import com.vondear.rxui.view.dialog.RxDialogSureCancel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The version screen (check, update, download, install) and the version history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class VersionJobsTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Waits until the latest dialog is both an instance of the expected class and showing, then
     * returns it.
     */
    private static Dialog check(VersionCheckActivity a, Class<? extends Dialog> expected) {
        a.findViewById(R.id.rl_check_new_version).performClick();
        TestServer.await(() -> expected.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void checkToast(VersionCheckActivity a, String toast) {
        // Resetting first means a toast with the same text left by an earlier check cannot satisfy
        // the wait.
        ShadowToast.reset();
        a.findViewById(R.id.rl_check_new_version).performClick();
        TestServer.await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newerVersionDownloadsAndInstalls() throws Exception {
        Session.signIn(server, "zhangsan");
        VersionCheckActivity a = fromRow("检查更新", VersionCheckActivity.class);
        assertEquals("智慧国土", ((TextView) a.findViewById(R.id.tv_app_name)).getText().toString());
        // The screen shows the installed version, 7.2.17.
        assertEquals("7.2.17", ((TextView) a.findViewById(R.id.tv_version_id)).getText().toString());

        // The server offers 7.3.0, which is newer, so the update dialog opens with "V" + version +
        // title suffix and ends with that version's notes.
        Dialog d = check(a, UpdateDialog.class);
        assertEquals("V7.3.0升级提示", ((TextView) d.findViewById(R.id.tv_update_title)).getText().toString());
        assertTrue(((TextView) d.findViewById(R.id.tv_update_content)).getText().toString().endsWith("1.新增群发助手；2.优化聊天记录搜索。"));
        d.findViewById(R.id.btn_update).performClick();
        // Without storage permission the button only shows a toast and starts no service.
        assertEquals("请开启存储权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedService());

        // Permissions are granted on the application, so the next check passes them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        d = check(a, UpdateDialog.class);
        d.findViewById(R.id.btn_update).performClick();
        assertFalse(d.isShowing());
        // With permission the dialog closes and the service Intent carries the file URL under the
        // server's base URL and download id 10.
        Intent download = shadowOf(a).getNextStartedService();
        assertEquals(server.server().baseUrl() + "/files/newyngt-7.3.0.apk", download.getStringExtra("download_url"));
        assertEquals(10, download.getIntExtra("download_id", 0));

        // The service is run directly with that Intent, calling create and then startCommand with
        // flags 0 and startId 1, until the completion toast appears.
        Robolectric.buildService(DownLoadAppService.class, download).create().startCommand(0, 1);
        TestServer.await(() -> "下载完成!".equals(ShadowToast.getTextOfLatestToast()));
        // Before installing, the activity asks for the unknown-sources permission through
        // startActivityForResult.
        Intent unknownSources = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, unknownSources.getAction());

        shadowOf(ctx.getPackageManager()).setCanRequestPackageInstalls(true);
        // Install permission is granted before the OK result is delivered. The activity then
        // starts a VIEW Intent with the APK MIME type and a content URI from the app's
        // fileProvider authority.
        shadowOf(a).receiveResult(unknownSources, Activity.RESULT_OK, null);
        Intent install = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.belsario.newyngt.fileProvider", install.getData().getAuthority());
        // The file name comes from the download_file extra and lives in the external Downloads
        // files dir; its bytes must match the served file.
        File apk = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), download.getStringExtra("download_file"));
        assertArrayEquals(server.store().files.get("newyngt-7.3.0.apk"), Files.readAllBytes(apk.toPath()));
    }

    /** Same version, no version on the server, and notifications off before the update dialog. */
    @Test
    public void otherCheckOutcomes() {
        Session.signIn(server, "zhangsan");
        VersionCheckActivity a = fromRow("检查更新", VersionCheckActivity.class);
        JsonArray versions = server.store().arr("versions");
        // Removing the entry at index 2 leaves no version newer than the installed one, so the
        // check shows the already-latest toast.
        versions.remove(2);
        checkToast(a, "当前已是最新版本");
        // A copy is kept so the list can be refilled after it is emptied from the front.
        JsonArray kept = versions.deepCopy();
        while (versions.size() > 0) {
            versions.remove(0);
        }
        checkToast(a, "数据获取为空");

        // The two kept entries come back, plus a copy of entry 0 set to V7.10.0. The update title
        // below shows the check counts 7.10.0 as newer than 7.2.17, which a plain string
        // comparison would not.
        versions.addAll(kept);
        versions.add(server.store().arr("versions").get(0).deepCopy());
        versions.get(2).getAsJsonObject().addProperty("currentVersion", "V7.10.0");
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications off, a sure/cancel prompt comes before the update dialog; pressing
        // sure opens the app's notification settings for a result.
        shadowOf(nm).setNotificationsEnabled(false);
        RxDialogSureCancel ask = (RxDialogSureCancel) check(a, RxDialogSureCancel.class);
        ask.getSureView().performClick();
        Intent settings = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        shadowOf(nm).setNotificationsEnabled(true);
        // Notifications are re-enabled before a CANCELED result comes back; the activity then goes
        // on to the update dialog for the new version.
        shadowOf(a).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("V7.10.0升级提示", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_title)).getText().toString());
    }

    /**
     * Opens the check screen from its row, presses the function-introduction row, and builds the
     * history screen with the Intent it started.
     */
    private static VersionIntroduceActivity history() {
        VersionCheckActivity a = fromRow("检查更新", VersionCheckActivity.class);
        a.findViewById(R.id.rl_function_introduction).performClick();
        return Robolectric.buildActivity(VersionIntroduceActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    @Test
    public void versionHistoryListsNewestFirst() {
        Session.signIn(server, "zhangsan");
        RecyclerView rv = history().findViewById(R.id.rv_version_list);
        // The list loads asynchronously, so the test waits for three rows, then expects newest
        // first, each label being the version plus "版本" and its notes.
        TestServer.await(() -> rv.getChildCount() == 3);
        String[][] want = {{"7.3.0版本", "1.新增群发助手；2.优化聊天记录搜索。"}, {"7.2.17版本", "新增消息免打扰。"}, {"7.2.10版本", "修复已知问题。"}};
        for (int i = 0; i < 3; i++) {
            assertEquals(want[i][0], ((TextView) rv.getChildAt(i).findViewById(R.id.tv_version_introduce_item)).getText().toString());
            assertEquals(want[i][1], ((TextView) rv.getChildAt(i).findViewById(R.id.tv_version_introduce_description)).getText().toString());
        }
    }

    @Test
    public void versionHistoryEmptyShowsEmptyView() {
        Session.signIn(server, "zhangsan");
        JsonArray versions = server.store().arr("versions");
        // The server list is emptied before the history opens, so the only child is the visible
        // empty view.
        while (versions.size() > 0) {
            versions.remove(0);
        }
        RecyclerView rv = history().findViewById(R.id.rv_version_list);
        TestServer.await(() -> rv.findViewById(R.id.tv_no_data) != null);
        assertEquals(View.VISIBLE, rv.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals(1, rv.getChildCount());
    }
}
