package com.galnevel.com.Intelligence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.server.BackendServer;
import com.galnevel.com.Intelligence.ui.base.FragmentDeployManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * Runs the app as it runs: the backend stand-in on a free loopback port, server.url pointing at it, activities
 * launched under Robolectric, and the main looper idled until the asynchronous answers have arrived.
 */
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer().start();
        System.setProperty("server.url", server.url());
        // App singletons outlive a test in the same JVM; each test starts the app afresh.
        FragmentDeployManager.reset();
    }

    @After
    public void stopServer() {
        System.clearProperty("server.url");
        server.stop();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads first). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        throw new AssertionError("condition not reached");
    }

    /** Lets pending requests finish and their callbacks run. */
    public static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the given one started, launched with the intent it sent. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Stores a value in the app's preferences as the screens do. */
    public static void putPref(String key, String value) {
        MyApplication.getDbHelper().putString(key, value);
    }

    public static String pref(String key) {
        return MyApplication.getDbHelper().getString(key, "");
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
