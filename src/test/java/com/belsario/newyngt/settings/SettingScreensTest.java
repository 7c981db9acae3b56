/*
 * Robolectric tests of three screens reached from settings rows: per-brand notification help, the
 * battery and location shortcuts, and the text-size slider. Each test builds the target activity
 * with the Intent that SettingJobsTest.tap captured from the real row, so the row's Intent shape
 * is exercised too. It then drives clicks and touches and checks started Intents, toasts, views
 * and stored preferences. The text-size tests save a grade and a factor in shared preferences.
 * They then build new screens to confirm those screens read the values back into their text sizes.
 */
package com.belsario.newyngt.settings;

import static com.belsario.newyngt.settings.SettingJobsTest.sp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belsario.newyngt.R;
import com.belsario.newyngt.Session;
import com.belsario.newyngt.TestServer;
import com.belsario.newyngt.mvp.ui.activity.LocationSettingActivity;
import com.belsario.newyngt.mvp.ui.activity.NotificationDetailActivity;
import com.belsario.newyngt.mvp.ui.activity.NotificationSetActivity;
import com.belsario.newyngt.mvp.ui.activity.SettingActivity;
import com.belsario.newyngt.mvp.ui.activity.SplashActivity;
import com.belsario.newyngt.mvp.ui.activity.TextSizeActivity;
import com.belsario.newyngt.utils.widget.FontResizeView;
import com.vondear.rxtool.RxSPTool;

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
import org.robolectric.util.ReflectionHelpers;

/** Notification help, background settings and text size, each opened from its settings row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class SettingScreensTest {
    @Rule
    public TestServer server = new TestServer();
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The screen a settings row opens, started with the Intent the row sends. */
    static <T extends Activity> T fromRow(String label, Class<T> cls) {
        // Each call builds a new SettingActivity and passes the row's captured Intent to
        // buildActivity, so the target sees exactly the extras the row sets.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        return Robolectric.buildActivity(cls, SettingJobsTest.tap(settings, label)).setup().get();
    }

    @Test
    public void notificationHelpPerBrand() {
        Session.signIn(server, "zhangsan");
        NotificationSetActivity chooser = fromRow("通知设置", NotificationSetActivity.class);
        // The rows, brands and steps arrays line up by index. The phone extra is the 1-based
        // position, e.g. the third row sends phone 3 and must show the third brand's name and
        // steps.
        int[] rows = {R.id.rl_huawei, R.id.rl_honor, R.id.rl_xiaomi, R.id.rl_oppo, R.id.rl_vivo};
        String[] brands = {"华为", "荣耀", "小米", "OPPO", "vivo"};
        int[] steps = {R.array.noti_steps_huawei, R.array.noti_steps_honor, R.array.noti_steps_xiaomi, R.array.noti_steps_oppo, R.array.noti_steps_vivo};
        for (int b = 0; b < rows.length; b++) {
            chooser.findViewById(rows[b]).performClick();
            Intent i = shadowOf(chooser).getNextStartedActivity();
            assertEquals(b + 1, i.getIntExtra("phone", 0));
            NotificationDetailActivity d = Robolectric.buildActivity(NotificationDetailActivity.class, i).setup().get();
            assertTrue(((TextView) d.findViewById(R.id.tv_notification_detail_tip)).getText().toString().startsWith(brands[b]));
            // The expected steps come from the brand's string-array resource; the screen shows the
            // first one prefixed with "1. ".
            String[] want = ctx.getResources().getStringArray(steps[b]);
            assertEquals("1. " + want[0], ((TextView) d.findViewById(R.id.tv_noti_1)).getText().toString());
            // Thirteen step views in all: the first want.length are visible and the rest gone,
            // e.g. a five-step brand shows tv_noti_1 to 5 and hides 6 to 13.
            int[] ids = {R.id.tv_noti_1, R.id.tv_noti_2, R.id.tv_noti_3, R.id.tv_noti_4, R.id.tv_noti_5, R.id.tv_noti_6, R.id.tv_noti_7,
                    R.id.tv_noti_8, R.id.tv_noti_9, R.id.tv_noti_10, R.id.tv_noti_11, R.id.tv_noti_12, R.id.tv_noti_13};
            for (int k = 0; k < ids.length; k++) {
                assertEquals(k < want.length ? View.VISIBLE : View.GONE, d.findViewById(ids[k]).getVisibility());
            }
        }
    }

    @Test
    public void backgroundAndLocationShortcuts() {
        Session.signIn(server, "zhangsan");
        LocationSettingActivity a = fromRow("后台行为设置", LocationSettingActivity.class);
        // With the default manufacturer and no battery exemption yet, the first row asks the
        // system to ignore battery optimizations for this package URI.
        a.findViewById(R.id.rl_item_1).performClick();
        Intent battery = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, battery.getAction());
        assertEquals("package:" + ctx.getPackageName(), battery.getDataString());

        String maker = Build.MANUFACTURER;
        // MANUFACTURER is a static field changed by reflection. It is restored in finally, so
        // later clicks and tests see the real value even if the click throws.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "HUAWEI");
        try {
            a.findViewById(R.id.rl_item_1).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", maker);
        }
        // Reported as HUAWEI, the same row opens the app-details settings instead.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());

        // Once PowerManager reports the package as exempt, the row only shows a toast; the null on
        // the next line shows it starts nothing.
        shadowOf((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(ctx.getPackageName(), true);
        a.findViewById(R.id.rl_item_1).performClick();
        assertEquals("已开启后台运行", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The second row both shows a toast and opens app details for this package; the NEW_TASK
        // bit is tested by masking the flags.
        a.findViewById(R.id.rl_item_2).performClick();
        assertEquals("请将定位权限设置为始终允许", ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + ctx.getPackageName(), details.getDataString());
        assertTrue((details.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    /**
     * Maps a grade from 1 to 7 to an x position: 32dp padding on each side and six equal gaps
     * across the rest. E.g. at density 1 on a 360px-wide view, grade 4 gives 32 + 3 × (360 − 64) /
     * 6 = 180. DOWN and UP are sent at the same point and time.
     */
    private static void slide(FontResizeView v, int grade) {
        float pad = 32 * v.getResources().getDisplayMetrics().density;
        float x = pad + (grade - 1) * (v.getWidth() - 2 * pad) / 6;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /**
     * Presses done, checks the restart warning in the latest dialog, and presses the given button.
     * It then idles the main looper so work the button posts runs before the caller asserts.
     */
    private static void confirm(TextSizeActivity a, int button) {
        a.findViewById(R.id.tv_change_done).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("即将重启应用使字体大小设置生效", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A newly built SettingActivity shows whether a stored text-size factor reaches screens
     * created afterwards; the logout button's size is read in pixels.
     */
    private float logoutTextSize() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        return ((TextView) s.findViewById(R.id.tv_out_login)).getTextSize();
    }

    @Test
    public void textSizePreviewsStoresAndRestarts() {
        Session.signIn(server, "zhangsan");
        TextSizeActivity a = fromRow("字体大小", TextSizeActivity.class);
        FontResizeView slider = a.findViewById(R.id.font_resize_view);
        TextView preview = a.findViewById(R.id.tv_pre_size);
        // A first open starts the slider at grade 2.
        assertEquals(2, slider.getSliderGrade());
        slide(slider, 1);
        // The preview follows the slide before any confirm: grade 1 gives 0.8 × 16sp and grade 4
        // gives 1.2 × 16sp.
        assertEquals(sp(0.8f * 16), preview.getTextSize(), 0.01f);
        slide(slider, 4);
        assertEquals(sp(1.2f * 16), preview.getTextSize(), 0.01f);

        confirm(a, DialogInterface.BUTTON_POSITIVE);

        // The positive button stores grade 4 and factor 1.2, finishes the screen and starts
        // SplashActivity.
        assertEquals(4, RxSPTool.getInt(ctx, "slideGrade"));
        assertEquals(1.2f, RxSPTool.getFloat(ctx, "appTextSize"), 0f);
        assertTrue(a.isFinishing());
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // New screens now scale their text by the stored factor, e.g. the logout button at 1.2 ×
        // 16 = 19.2sp.
        assertEquals(sp(1.2f * 16), logoutTextSize(), 0.01f);
        TextSizeActivity again = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        // A reopened screen starts its slider at the stored grade 4 instead of 2.
        assertEquals(4, ((FontResizeView) again.findViewById(R.id.font_resize_view)).getSliderGrade());
    }

    /** Cancel keeps the old size; confirming an unmoved slider on a fresh install stores -1, which every screen reads as 1.0. */
    @Test
    public void textSizeCancelledOrUnmoved() {
        Session.signIn(server, "zhangsan");
        TextSizeActivity a = fromRow("字体大小", TextSizeActivity.class);
        slide(a.findViewById(R.id.font_resize_view), 7);
        // The negative button discards the slide to 7, so both keys still read -1.
        confirm(a, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(-1, RxSPTool.getInt(ctx, "slideGrade"));
        assertEquals(-1f, RxSPTool.getFloat(ctx, "appTextSize"), 0f);

        // A second screen opened directly and confirmed without sliding saves its starting grade
        // 2. New settings and splash screens then lay text out at plain 16sp.
        TextSizeActivity b = Robolectric.buildActivity(TextSizeActivity.class).setup().get();
        confirm(b, DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, RxSPTool.getInt(ctx, "slideGrade"));
        assertEquals(sp(16), logoutTextSize(), 0.01f);
        assertEquals(sp(16), ((TextView) Robolectric.buildActivity(SplashActivity.class).setup().get().findViewById(R.id.tv_splash_text)).getTextSize(), 0.01f);
    }
}
