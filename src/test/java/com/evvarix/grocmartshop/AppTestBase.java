package com.evvarix.grocmartshop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import backend.StubBackend;

import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs each test against a fresh stand-in backend started in-process, reached through RetroClient's
 * API-root setting, as the app reaches its server.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected StubBackend backend;

    @Before
    public void startBackend() {
        backend = StubBackend.start(0);
        System.setProperty("api.root", backend.root());
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        System.clearProperty("api.root");
        Glide.tearDown();
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** Lets the main looper run until the condition holds, as the app's network answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the main looper run as long as a local answer takes, for answers that must not show. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /** Runs the action on each request for the path before the backend answers it. */
    public void beforeAnswer(String path, Consumer<HttpExchange> action) throws ReflectiveOperationException {
        Field server = StubBackend.class.getDeclaredField("server");
        server.setAccessible(true);
        Method answer = StubBackend.class.getDeclaredMethod("exchange", HttpExchange.class);
        answer.setAccessible(true);
        ((HttpServer) server.get(backend)).createContext(path, exchange -> {
            action.accept(exchange);
            try {
                answer.invoke(backend, exchange);
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        });
    }

    /** The backend's live table, for what changes on the server by other means than this app. */
    @SuppressWarnings("unchecked")
    protected List<Map<String, String>> table(String name) throws ReflectiveOperationException {
        Field store = StubBackend.class.getDeclaredField("store");
        store.setAccessible(true);
        Object tables = store.get(backend);
        Method table = tables.getClass().getDeclaredMethod("table", String.class);
        table.setAccessible(true);
        return (List<Map<String, String>>) table.invoke(tables, name);
    }

    protected static SharedPreferences profile() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("profile", Context.MODE_PRIVATE);
    }

    /** The saved session of a logged-in account of the seed, with its chosen branch. */
    protected static void session(String userType, String vendorId, String branchId) {
        profile().edit().putString("user_type", userType).putString("vendor_id", vendorId)
                .putString("branchId", branchId).commit();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Opens the screen that the given one started last, with the intent it was started with. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            return start((Class<T>) Class.forName(next.getComponent().getClassName()), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        View view = screen.findViewById(id);
        view.performClick();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
