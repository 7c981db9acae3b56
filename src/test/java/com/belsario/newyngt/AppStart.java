package com.belsario.newyngt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Not a test: runs the app from the manifest's launcher against the backend stand-in, follows the
 * screens it opens until none follows for 3 s, and prints the screen reached with its visible texts.
 * {@code mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}; add
 * {@code -Dappstart.click=btn_agree,btn_goto_main} to click those views (by id name) where the run stops.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public TestServer server = new TestServer();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> clicks = new ArrayList<>(Arrays.asList(System.getProperty("appstart.click", "").split(",")));

    @Test
    public void run() throws Exception {
        System.out.println("Stand-in: " + server.server().baseUrl());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        while (intent != null) {
            System.out.println("-> " + intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            intent = next();
            while (intent == null && click(screen)) {
                intent = next();
            }
        }
        System.out.println("Screen reached: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog over it:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
    }

    /** The next screen of this app that is started, or null when none is within 3 s. */
    private Intent next() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 3000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getPackageName().equals(app.getPackageName())) {
                    return i;
                }
            }
        }
        return null;
    }

    /** Clicks the first view named in appstart.click that the showing dialog or the screen has. */
    private boolean click(Activity screen) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (String name : clicks) {
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            View v = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
            v = v != null ? v : screen.findViewById(id);
            if (id != 0 && v != null) {
                System.out.println("click " + name);
                clicks.remove(name);
                v.performClick();
                return true;
            }
        }
        return false;
    }

    private static void print(View v, String indent) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String s = t.getText().length() > 0 ? t.getText().toString() : t.getHint() != null ? "[" + t.getHint() + "]" : "";
            if (!s.isEmpty()) {
                System.out.println(indent + s.replace('\n', ' '));
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
