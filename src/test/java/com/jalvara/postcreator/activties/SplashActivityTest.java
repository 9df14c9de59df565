/*
 * Tests SplashActivity's start-up. It checks the connection off the main thread, fetches app
 * settings from the "server_url" preference and then opens the tutorial on a first run or
 * StartActivity otherwise. TestSplash replaces the connection check with one that blocks on a
 * latch, and a MockWebServer plays the settings server. The network answer arrives on real threads
 * while Robolectric's main looper is paused. Because of this, launch and awaitPosted wait in
 * wall-clock time for work to be posted, and startedAfter advances the looper's clock to pin how
 * long each step takes.
 */
package com.jalvara.postcreator.activties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.jalvara.postcreator.R;
import com.jalvara.postcreator.mApplication;
import com.jalvara.postcreator.model.AppDetail;
import com.jalvara.postcreator.newadsmodule.AppOpenManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * SplashActivity with isOnline() fixed, so no ping is run. Like a ping, it takes a while: it
     * answers once the test lets it, and notes the thread it ran on.
     */
    public static class TestSplash extends SplashActivity {
        /**
         * These are static because Robolectric creates the activity itself; launch sets them
         * before each build.
         */
        static boolean online;
        static Thread checkedOn;
        static CountDownLatch answer;

        @Override
        public Boolean isOnline() {
            checkedOn = Thread.currentThread();
            try {
                // If the test never counts down, the check still answers after 1 s, as await then
                // returns false.
                answer.await(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            return online;
        }
    }

    private final MockWebServer server = new MockWebServer();
    private mApplication app;

    @Before
    public void setUp() throws Exception {
        // Clears what an earlier launch may have set. The unit id starts empty so a later
        // assertion can see it change.
        mApplication.appOpenManager = null;
        AppOpenManager.AD_UNIT_ID = "";
        SplashActivity.lay_splash = null;
        server.start();
        app = mApplication.getInstance();
        // commit writes at once, so the splash reads the mock server's URL when it starts.
        app.preferences.edit().putString("server_url", server.url("/").toString()).commit();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void onlineSuccessKeepsSettingsAndOpensTutorialOnFirstRun() throws Exception {
        Activity splash = launchOnline(answer(200, ""));

        RecordedRequest request = server.takeRequest(1, TimeUnit.SECONDS);
        // The request must name this app's package in the query.
        assertEquals("/apps?package=" + app.getPackageName(), request.getPath());
        assertNotNull(app.getAppDetail());
        assertEquals("Promo", app.getAdsDetails().get(0).getApp_name());
        assertFalse(app.preferences.getBoolean("isFirstTime", true));
        // The next screen waits 2000 ms: nothing is started after 1999 ms, and it starts after one
        // more.
        assertNull(startedAfter(splash, 1999));
        assertStarted(TutorialFirstActivity.class, startedAfter(splash, 1));
        assertFalse(app.getFirstRun());
    }

    @Test
    public void successWithAdmobnewGoesOnThroughAppOpenManagerToStartOnLaterRun() throws Exception {
        // Marks the app as already run, so the splash opens StartActivity instead of the tutorial.
        app.setRunned();
        Activity splash = launchOnline(answer(200, "\"admobnew\":\"unit-1\""));

        // The admobnew unit from the answer reaches AppOpenManager, and a manager is created; the
        // next screen still follows after 2000 ms.
        assertEquals("unit-1", AppOpenManager.AD_UNIT_ID);
        assertNotNull(mApplication.appOpenManager);
        assertFalse(mApplication.appOpenManager.isFirst);
        assertNull(startedAfter(splash, 1999));
        assertStarted(StartActivity.class, startedAfter(splash, 1));
    }

    @Test
    public void errorAnswerOrFailureGoesOnWithoutSettings() throws Exception {
        Activity afterError = launchOnline(answer(500, ""));
        assertWentOnWithoutSettings(afterError, TutorialFirstActivity.class);

        // The first launch counted as the first run, so after the server is shut down and the
        // request fails, the second launch opens StartActivity.
        server.shutdown();
        Activity afterFailure = launchOnline(null);
        assertWentOnWithoutSettings(afterFailure, StartActivity.class);
    }

    private void assertWentOnWithoutSettings(Activity splash, Class<?> next) {
        // A 500 answer carries the same body as a success, yet nothing from it is kept.
        assertNull(app.getAppDetail());
        assertTrue(app.getAdsDetails().isEmpty());
        // isFirstTime stays true because only a successful answer clears it.
        assertTrue(app.preferences.getBoolean("isFirstTime", true));
        assertNull(mApplication.appOpenManager);
        assertStarted(next, startedAfter(splash, 2000));
    }

    @Test
    public void offlineFirstLaunchShowsDialogWhoseButtonAloneClosesTheApp() throws Exception {
        Activity splash = launch(false);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back must not dismiss the dialog, and nothing is started even after 5 s, so only its
        // button leaves.
        dialog.onBackPressed();
        assertTrue("back must not dismiss it", dialog.isShowing());
        assertNull(startedAfter(splash, 5000));

        dialog.findViewById(R.id.yes).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        // Offline, no request is ever made.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void offlineLaterLaunchGoesOnAfterDelayWithSettingsInPlace() throws Exception {
        app.preferences.edit().putBoolean("isFirstTime", false).commit();
        app.setRunned();
        app.setAppDetail(new Gson().fromJson("{\"admobnew\":\"kept-unit\"}", AppDetail.class));
        Activity splash = launch(false);

        assertNull(ShadowDialog.getLatestDialog());
        // Offline with stored settings, the stored unit is applied after 2500 ms, and the next
        // screen starts 2000 ms later, 4500 ms after launch in all.
        assertNull(startedAfter(splash, 2499));
        assertEquals("", AppOpenManager.AD_UNIT_ID);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals("kept-unit", AppOpenManager.AD_UNIT_ID);
        assertNull(startedAfter(splash, 1999));
        assertStarted(StartActivity.class, startedAfter(splash, 1));
        assertEquals(0, server.getRequestCount());
    }

    /** The config server's answer: an app detail with the given fields and one promoted app. */
    private static MockResponse answer(int code, String appDetailFields) {
        // The same body is sent whatever the code, so a 500 differs from a success only in its
        // status.
        return new MockResponse().setResponseCode(code).setBody("{\"appdetail\":{" + appDetailFields + "},"
                + "\"adsdetail\":[{\"app_name\":\"Promo\",\"app_icon\":\"i.png\",\"app_url\":\"u\"}]}");
    }

    /**
     * Starts the splash online, then gives the server its answer (the request waits for it, so the
     * answer lands after setup() has moved the clock), and waits up to 5 s for the next step.
     */
    private Activity launchOnline(MockResponse answer) throws InterruptedException {
        Activity splash = launch(true);
        // null queues nothing, so with the server shut down the request fails.
        if (answer != null) {
            server.enqueue(answer);
        }
        // Waits until the answer's handling has posted its work to the main thread.
        awaitPosted();
        return splash;
    }

    /** Starts the splash, whose connection check must leave the screen free, then lets the check answer. */
    private static Activity launch(boolean online) throws InterruptedException {
        TestSplash.online = online;
        TestSplash.checkedOn = null;
        TestSplash.answer = new CountDownLatch(1);
        Activity splash = Robolectric.buildActivity(TestSplash.class).setup().get();
        // The check recorded its thread, and it must not be the main thread.
        assertNotSame("checked on the main thread", Looper.getMainLooper().getThread(), TestSplash.checkedOn);
        // The check is released only after setup, so it answers after setup's main-thread work.
        TestSplash.answer.countDown();
        awaitPosted();
        // Runs the tasks due now without moving the clock, so the delays measured later start from
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /** Waits up to 5 s for work that another thread hands to the main thread. */
    private static void awaitPosted() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 5000;
        // A zero next-task time means nothing is queued. The loop polls every 10 ms on the wall
        // clock, because the work comes from real threads.
        while (main.getNextScheduledTaskTime().isZero() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertFalse("nothing handled within 5 s", main.getNextScheduledTaskTime().isZero());
    }

    private static Intent startedAfter(Activity activity, long millis) {
        // Advances the paused clock by the given time and runs the tasks due.
        // getNextStartedActivity then takes the recorded intent, so each intent is returned only
        // once.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }
}
