/*
 * Checks that the splash screen, started with an agreement value already stored, goes on to the
 * login screen.
 */
package com.belsario.newyngt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belsario.newyngt.mvp.ui.activity.LoginActivity;
import com.belsario.newyngt.mvp.ui.activity.SplashActivity;
import com.vondear.rxtool.RxSPTool;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TestServer server = new TestServer();

    @Test
    public void splashGoesToLogin() {
        // The value is stored under initAppAfterAgree before SplashActivity is built, so the
        // splash starts with it already in preferences.
        RxSPTool.putString(RuntimeEnvironment.getApplication(), "initAppAfterAgree", "hasAgree");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper by 3 seconds so that navigation the splash posted with a delay
        // runs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // This test never calls signIn, and the next screen started is expected to be the login
        // activity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
