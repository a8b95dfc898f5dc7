/*
 * Helpers for the Robolectric tests that start the game activity and read back what the ad layer
 * did. startGame brings MainActivity to the resumed state. waitUntil polls for results that arrive
 * later from background work, and settle drains work already queued. events and count read the ad
 * events from the log, and findText and content locate views on screen. The after-test hook puts
 * the shared static state back before the next test starts.
 */
package com.velrimex.xiaomi.boot;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.android.boot.faker.MainActivity;
import com.velrimex.xiaomi.boot.ad.bannerAd.BannerManager;
import com.velrimex.xiaomi.boot.ad.lifecycle.ActivityLifeCycleCallbacks;
import com.velrimex.xiaomi.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.velrimex.xiaomi.boot.ad.manager.AdManager;
import com.velrimex.xiaomi.boot.ad.nativeAd.BannerNativeAdManage;
import com.velrimex.xiaomi.boot.ad.nativeAd.DiggingNativeAdManage;
import com.velrimex.xiaomi.boot.ad.nativeAd.NativeAdManager;
import com.velrimex.xiaomi.boot.ad.utils.CommUtils;
import com.xiaomi.ad.mediation.MMAdError;
import com.xyz.network.task.TaskManager;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.trade.saturn.stark.core.api.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Shared test helpers. Robolectric makes a new FakerApp for each test but keeps static state, so
 * after each test the process-wide singletons and switches go back to how a fresh start has them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTestBase {

    /**
     * setup() takes the activity through create, start and resume, so the game is in the
     * foreground when this returns.
     */
    protected static MainActivity startGame() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Runs the main looper until the condition holds, while background workers go on. */
    protected static void waitUntil(BooleanSupplier condition) {
        // A five-second deadline on the wall clock; a condition still false by then ends the test
        // with a failure rather than a hang.
        long end = System.currentTimeMillis() + 5000;
        do {
            // Idling the main looper first delivers anything that background workers have posted
            // back to the UI thread before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                // A short real sleep gives background threads time to progress, since idling the
                // looper does not advance them.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        } while (System.currentTimeMillis() < end);
        // Reached only after the deadline passes without the condition ever returning true.
        fail("condition not reached");
    }

    /** Waits until every worker queued before this call has run, then runs the main looper. */
    protected static void settle() {
        // The latch is counted down by a task queued behind all earlier ones, so its release marks
        // the end of the earlier work.
        CountDownLatch done = new CountDownLatch(1);
        TaskManager.getInstance().run(done::countDown);
        try {
            // The boolean result of await is not checked, so after five seconds the method carries
            // on as if the queue had drained.
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Idling afterwards delivers the results those workers posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The ad events reported so far, each as "event adId=.. adFrom=..[ reason=..]". */
    protected static List<String> events() {
        List<String> events = new ArrayList<>();
        // Only entries under the AdEventReport tag are taken, in the order they were logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdEventReport")) {
            events.add(item.msg);
        }
        return events;
    }

    protected static long count(String eventPrefix) {
        // The prefix must be followed by a space, so the event name has to match in full. For
        // example, count("requestStart") matches nothing in "requestStartBannerAd adId=top
        // adFrom=game".
        return events().stream().filter(e -> e.startsWith(eventPrefix + " ")).count();
    }

    /** The shown view under root whose text is exactly the given text, or null. */
    protected static View findText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText fills the list with matches from the whole subtree under root,
        // including root itself.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // isShown requires the view and every ancestor to be visible and attached, so a match
            // inside a hidden container is skipped.
            if (view.isShown()) return view;
        }
        return null;
    }

    protected static ViewGroup content(Activity activity) {
        // android.R.id.content is the frame that holds the activity's own layout, one level below
        // the decor view.
        return activity.findViewById(android.R.id.content);
    }

    @After
    public void resetProcessState() throws Exception {
        // The manager keeps its callbacks object in a private field, so reflection is the only way
        // to reach it here.
        Field callbacks = ActivityLifeCycleManager.class.getDeclaredField("mActivityLifeCycleCallbacks");
        callbacks.setAccessible(true);
        // Unregistering from this test's application stops the old callbacks from counting
        // activities after the singleton is dropped.
        RuntimeEnvironment.getApplication().unregisterActivityLifecycleCallbacks(
                (ActivityLifeCycleCallbacks) callbacks.get(ActivityLifeCycleManager.getInstance()));
        // With the instance cleared, the next test's FakerApp start builds a fresh manager and
        // registers new callbacks.
        setStatic(ActivityLifeCycleManager.class, "sInstance", null);
        // -1000 matches the starting value -CLICK_INTERVAL_MS. The first isClickValid call of the
        // next test then passes even if elapsedRealtime is still below 1000.
        setStatic(CommUtils.class, "sLastValidClickTime", -1000L);
        ActivityLifeCycleCallbacks.isAppExit = true;
        // The four managers are singletons, so anything they hold from this test would otherwise
        // carry into the next one.
        BannerNativeAdManage.getInstance().destroy();
        DiggingNativeAdManage.getInstance().destroy();
        NativeAdManager.getInstance().destroy();
        BannerManager.getInstance().destroy();
        AdManager.nativeInsertLoading = false;
        FakerApp.isShowBanner = true;
        FakerApp.isLoadBanner = true;
        FakerApp.isLoad = true;
        // Clearing both no-fill switches lets later loads succeed again after a test forced
        // failures.
        AdError.noFill = null;
        MMAdError.noFill = null;
        // Draining the queue here lets background work started by this test finish before the next
        // test begins.
        settle();
    }

    /**
     * Passing null as the target works because each field set this way is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
