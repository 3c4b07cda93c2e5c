package com.telrerel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrerel.utils.Constants;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Starts the stand-in server once, starts each test on the home screen's first tab, and drives the
 * screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Lets the requests still running answer their screens before those close.
     */
    @After
    public void closeActivities() {
        settle();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Builds, starts and shows the activity; it is closed after the test.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().visible();
        opened.add(controller);
        return controller.get();
    }

    @Before
    public void startServerAndReset() throws Exception {
        StubServer.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.web_api_url)).getPort(),
                "stubs/data/stub-data.json");
        Constants.CHECK_LIST = false;
    }

    /**
     * Lets the main thread run, a frame at a time, until the condition holds, while requests run in
     * the background.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting", condition.getAsBoolean());
    }

    /**
     * Posts a request to the stand-in backend, as the app does, and returns its answer.
     */
    static JSONObject api(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(RuntimeEnvironment.getApplication().getString(R.string.web_api_url)).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("json_data=" + URLEncoder.encode(json, "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = connection.getInputStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /**
     * Registers a new user on the server and returns its id.
     */
    static String newUser(String email, String password) throws Exception {
        return api(new JSONObject().put("method", "user_registration").put("user_emailid", URLEncoder.encode(email, "UTF-8"))
                .put("user_password", password).put("name", "New+User").toString()).getString("user_id");
    }

    /**
     * Opens MainActivity as the given user would after logging in, and waits for its home screen.
     */
    static MainActivity openMain(String userId) {
        RuntimeEnvironment.getApplication().getSharedPreferences("telrerel_prefs", 0).edit().putString("user_id_pref", userId).commit();
        MainActivity activity = open(MainActivity.class, null);
        waitUntil(() -> !((TextView) activity.findViewById(R.id.tv_name)).getText().toString().isEmpty()
                && (listOf(activity, R.id.favourite_list).getCount() > 0 || activity.findViewById(R.id.no_favourate).isShown()));
        return activity;
    }

    static ListView listOf(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Waits, as a user waits while a progress dialog shows, until the requests running and those
     * their answers start have answered.
     */
    static void settle() {
        waitUntil(() -> shadowOf(Looper.getMainLooper()).isIdle()
                && ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static String latestToast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The intent of the next activity the given one started.
     */
    static Intent started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static View row(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        return list.getAdapter().getView(position, null, list);
    }
}
