package com.belsario.newyngt;

import androidx.core.content.FileProvider;

import com.belsario.stub.Store;
import com.belsario.stub.StubServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.simple.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The backend stand-in for Robolectric tests: {@code @Rule public TestServer server = new TestServer();}
 * starts it once on a free port, points "newyngt.domain" at it and re-seeds its store before each test.
 */
public class TestServer extends ExternalResource {
    private static StubServer server;

    @Override
    protected void before() {
        if (server == null) {
            server = new StubServer().start();
        }
        System.setProperty("newyngt.domain", server.baseUrl());
        server.reset();
        // Static state that outlives a test: FileProvider's roots (each test has its own files dirs), the
        // EventBus subscribers (screens of earlier tests that were never destroyed) and the install permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(false);
        try {
            Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
            Field subscribers = EventBus.class.getDeclaredField("mSubscribers");
            subscribers.setAccessible(true);
            ((Map<?, ?>) subscribers.get(EventBus.getDefault())).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public StubServer server() {
        return server;
    }

    public Store store() {
        return server.store();
    }

    /** Idles the main looper until the condition holds; fails after 5 s. */
    public static void await(BooleanSupplier condition) {
        await(condition, 5000);
    }

    public static void await(BooleanSupplier condition, long millis) {
        for (long waited = 0; ; waited += 10) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            if (waited >= millis) {
                throw new AssertionError("condition not met within " + millis + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
