package com.velrimex.xiaomi.boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.boot.faker.MainActivity;
import com.velrimex.xiaomi.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.velrimex.xiaomi.boot.ad.splashAd.HealthyActivity;
import com.velrimex.xiaomi.boot.ad.splashAd.SecondaryActivity;
import com.velrimex.xiaomi.boot.ad.splashAd.SplashActivity;
import com.velrimex.xiaomi.boot.ad.utils.ApplicationUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Checks how the application is handed over at start and how the foreground state is tracked. The
 * ActivityLifeCycleManager singleton is read from a fresh start. The MainActivity and the three
 * splash-package activities are then driven through their lifecycles in a set order. isAppBack
 * counts only the game as foreground, so starting or stopping the other three screens never
 * changes its answer.
 */
public class StartTest extends AdTestBase {

    @Test
    public void startHandsTheFakerAppToTheAdLayer() {
        // Robolectric creates the application class named in the manifest, which here is FakerApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof FakerApp);
        // assertSame checks that the very same instance was handed to ApplicationUtils, not an
        // equal copy.
        assertSame(RuntimeEnvironment.getApplication(), ApplicationUtils.getApplication());
    }

    @Test
    public void foregroundTrackingCountsTheGameButNotSplashScreens() {
        ActivityLifeCycleManager manager = ActivityLifeCycleManager.getInstance();
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(manager.isAppBack());

        // The splash is started before the game stops, yet isAppBack still turns true, so the
        // splash does not count as foreground.
        Robolectric.buildActivity(SplashActivity.class).setup();
        game.pause().stop();
        assertTrue(manager.isAppBack());

        // Starting and stopping SecondaryActivity, then starting HealthyActivity, leaves isAppBack
        // true.
        Robolectric.buildActivity(SecondaryActivity.class).setup().pause().stop();
        Robolectric.buildActivity(HealthyActivity.class).setup();
        assertTrue(manager.isAppBack());

        // Starting the game again brings the app back to the foreground.
        game.start();
        assertFalse(manager.isAppBack());
    }
}
