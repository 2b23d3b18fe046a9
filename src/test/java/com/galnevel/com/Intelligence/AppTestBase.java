/*
 * Shared scaffolding for the Robolectric tests here. Before each test it starts a BackendServer,
 * publishes its url() as the server.url system property and resets FragmentDeployManager; after
 * each test it clears the property and stops the server. The helpers launch activities and follow
 * the intents they send, and pump the main looper until asynchronous answers arrive. They send
 * ApiRequests calls and block for the answer, and sign users in by writing the preference keys the
 * login screen writes. They also drive views by clicking, tapping a shown text and reading visible
 * texts.
 */
package com.galnevel.com.Intelligence;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.galnevel.com.Intelligence.api.ApiRequests;
import com.galnevel.com.Intelligence.init.MyApplication;
import com.galnevel.com.Intelligence.server.BackendServer;
import com.galnevel.com.Intelligence.ui.MainActivity;
import com.galnevel.com.Intelligence.ui.base.FragmentDeployManager;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Base64;
import java.util.concurrent.Callable;

/**
 * Runs the app as it runs: the backend stand-in on a free loopback port, server.url pointing at it, activities
 * launched under Robolectric, and the main looper idled until the asynchronous answers have arrived.
 */
public abstract class AppTestBase {
    /** A 1x1 PNG image. */
    public static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Time of the last click() in milliseconds. It is static, so the spacing holds across helpers
     * and tests in one JVM. It starts at zero, so the first click never sleeps.
     */
    private static long lastClick;
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // start() returns the server itself, so the property below is set from the started
        // server's url().
        server = new BackendServer().start();
        System.setProperty("server.url", server.url());
        // App singletons outlive a test in the same JVM; each test starts the app afresh.
        FragmentDeployManager.reset();
    }

    @After
    public void stopServer() {
        // Cleared before the stop so no later test in the JVM finds this server's address in the
        // property.
        System.clearProperty("server.url");
        server.stop();
    }

    /** Idles the main looper until the condition holds (network answers arrive on other threads first). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls for up to ten seconds: each round idles the main looper, checks the condition,
        // then sleeps 20 ms of real time so network threads can post their results. For example, a
        // reply that arrives after 300 ms is seen on about the 16th round.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        // Reached only when ten seconds pass without the condition holding; a condition that
        // throws ends the wait at once with its own exception.
        throw new AssertionError("condition not reached");
    }

    /** Lets pending requests finish and their callbacks run. */
    public static void settle() throws Exception {
        // Fifteen rounds of idle and 20 ms sleep come to roughly 300 ms of real time. Unlike
        // waitFor it checks nothing and never fails, so it suits asserting that something did not
        // happen.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start, post-create and resume to visible; the
        // extra idle runs work the activity posted to the main looper during those steps.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    public static <T extends Activity> T launch(Class<T> cls) {
        // An explicit intent built on the application context, for screens that need no extras.
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The next activity the given one started, launched with the intent it sent. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        // Consumes the next intent the shadow recorded, so calling follow again on the same
        // activity moves on to the activity it started after that.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        // The class comes from the intent's component, so the intent must be explicit. The intent
        // itself is passed to launch, so the new screen sees the extras the first one set.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** Stores a value in the app's preferences as the screens do. */
    public static void putPref(String key, String value) {
        MyApplication.getDbHelper().putString(key, value);
    }

    public static String pref(String key) {
        // Passes an empty string as the default for keys that were never stored.
        return MyApplication.getDbHelper().getString(key, "");
    }

    /** Sends a request through the app's ApiRequests and waits for its answer (a failure answers {"failure": its text}). */
    private static String answer(RequestCall request) throws Exception {
        // A one-element array lets the anonymous callback, which may only capture effectively
        // final locals, hand its result back.
        final String[] reply = new String[1];
        request.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                reply[0] = response;
            }

            @Override
            public void onError(Call call, Exception ex, int id) {
                // An error is folded into a JSON object with a single failure key, so send and
                // keepLogin still parse it and a test sees the exception text instead of waiting
                // out the timeout.
                reply[0] = "{\"failure\":" + JSONObject.quote(ex.toString()) + "}";
            }
        });
        // waitFor idles the main looper in every round, which lets a callback posted there run;
        // the first non-null reply ends the wait.
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Sends a request and returns its answer, a JSON object. */
    public static JSONObject send(RequestCall request) throws Exception {
        return new JSONObject(answer(request));
    }

    /** Sends a request and returns its answer, a JSON array. */
    public static JSONArray list(RequestCall request) throws Exception {
        return new JSONArray(answer(request));
    }

    /** Registers the phone through the API with the code the backend texted it, password secret1. */
    public static void register(BackendServer server, String phone) throws Exception {
        // First asks the backend to send a code, then registers with the code the server recorded
        // for that phone. Neither answer is inspected here, so a failed step only shows later, at
        // login.
        send(new ApiRequests().checkVerifyCode(phone, "true"));
        send(new ApiRequests().register(phone, server.verifyCode(phone), "secret1"));
    }

    /** Logs the registered phone in through the API and keeps the login as the login screen does; returns the user id. */
    public static String keepLogin(String phone) throws Exception {
        // The raw answer text is kept as well as parsed, because user_info stores the login reply
        // as received.
        String login = answer(new ApiRequests().login(phone, "secret1"));
        JSONObject user = new JSONObject(login).getJSONObject("user");
        // The same four keys the login screen stores; screens launched afterwards read them to act
        // as the signed-in user.
        putPref("user_id", user.getString("userId"));
        putPref("app_token", user.getString("token"));
        putPref("user_info", login);
        putPref("app_phone", phone);
        return user.getString("userId");
    }

    /** Registers the phone and keeps its login (see keepLogin); returns the user id. */
    public static String signIn(BackendServer server, String phone) throws Exception {
        register(server, phone);
        return keepLogin(phone);
    }

    /** The main screen on its settings tab. */
    public static MainActivity settingsTab() {
        // Tab index 2 is the settings tab. The idle runs the work that the tab switch posted
        // before the screen is returned.
        MainActivity main = launch(MainActivity.class);
        ((BottomNavigationBar) main.findViewById(R.id.main_bottom_bar)).selectTab(2);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Clicks as a user does, at least a second after the last click (the screens drop a click within a second). */
    public static void click(View view) throws InterruptedException {
        // Sleeps just long enough for this click to land 1010 ms after the previous one. For
        // example, if the last click was 400 ms ago, it sleeps 610 ms. The extra 10 ms clears the
        // screens' one-second throttle.
        Thread.sleep(Math.max(0, lastClick + 1010 - System.currentTimeMillis()));
        view.performClick();
        // Recorded after the click, so the next spacing is measured from this one.
        lastClick = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity screen, int id) throws InterruptedException {
        click(screen.findViewById(id));
    }

    /** Waits out the screens' click throttle (a click within 1 s of the last one is dropped). */
    public static void pause() throws InterruptedException {
        // Meant for clicks made with performClick directly, which bypass click() and never update
        // lastClick; 1001 ms is just over the throttle.
        Thread.sleep(1001);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Taps the text view under root that shows the text (a dialog's or a popup's button). */
    public static void tap(View root, String text) {
        // The search is depth-first over the whole tree, hidden views included, and takes the
        // first view whose whole text matches.
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Exact equality: a button reading "OK " does not match "OK".
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition doubles as the type check: for a view that is not a ViewGroup the
        // loop runs zero times and the search returns null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible text views under the given view, in layout order. */
    public static String visibleTexts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        // Each text is followed by " | ", so trim leaves the separator after the last one: the
        // texts a and b come out as "a | b |", the form the tests compare against.
        return texts.toString().trim();
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so the texts of its children are
        // skipped even when the children themselves are visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add nothing, so a blank field leaves no stray separator.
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
