/*
 * Counts activities that have started and not yet stopped, leaving out the splash, secondary and
 * healthy activities, to detect when the app comes back to the foreground. When a counted activity
 * starts while the static isAppExit flag is still true, the listener's onAppStartHot is called,
 * and the flag is then cleared. When the count falls to zero or below, the flag is set again and
 * the name set is emptied. Because isAppExit starts true, the first counted start after launch
 * also triggers the callback.
 */
package com.velrimex.xiaomi.boot.ad.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.velrimex.xiaomi.boot.ad.splashAd.HealthyActivity;
import com.velrimex.xiaomi.boot.ad.splashAd.SecondaryActivity;
import com.velrimex.xiaomi.boot.ad.splashAd.SplashActivity;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class ActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "ActivityLifeCycleCallbacks";

    /**
     * Only checked against <= 0 in onActivityStopped, which decides when isAppExit is set.
     */
    private int mActivityCount = 0;//当前运行的Activity数量
    /**
     * Keyed by getLocalClassName, so two live instances of one activity class share a single
     * entry, and stopping either one removes it.
     */
    private Set<String> mActivityStackNames = new HashSet<>();

    //App退出运行标志
    public static boolean isAppExit = true;
    /**
     * May be null, in which case hot-start events are dropped.
     */
    private ActivityLifeCycleListener mActivityLifeCycleListener;

    public void setActivityLifeCycleListener(ActivityLifeCycleListener activityLifeCycleListener) {
        this.mActivityLifeCycleListener = activityLifeCycleListener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (filterActivitys(activity)) {
            return;
        }
        mActivityCount++;
        LogUtils.e(TAG, "==Started===" + activity.getLocalClassName());

        mActivityStackNames.add(activity.getLocalClassName());
        // Must run before isAppExit is cleared on the next line, because dealAppStartHot only
        // fires while the flag is still true; swapping them would suppress every callback.
        dealAppStartHot();
        isAppExit = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (filterActivitys(activity)) {
            return;
        }
        mActivityCount--;
        LogUtils.e(TAG, "==Stopped===" + activity.getLocalClassName());
        mActivityStackNames.remove(activity.getLocalClassName());
        // Example: A starts (count 1), B starts (2), A stops (1), B stops (0); the flag is set, so
        // the next counted start fires onAppStartHot.
        if (mActivityCount <= 0) {
            isAppExit = true;
            mActivityStackNames.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Does nothing unless isAppExit is still true, meaning no counted activity was running before
     * this start.
     */
    private void dealAppStartHot() {
        LogUtils.e(TAG, "dealAppStartHot");
        if (!isAppExit) return;

        LogUtils.e(TAG, "热启动3");
        if (mActivityLifeCycleListener != null) {
            mActivityLifeCycleListener.onAppStartHot();
        }
    }

    /**
     * Returns true for the three excluded activity classes, so their starts and stops change
     * neither the count nor the exit flag.
     */
    private boolean filterActivitys(Activity activity) {
        if (activity.getLocalClassName().equals(SplashActivity.class.getCanonicalName())) {
            LogUtils.e(TAG, "filterActivitys==============SplashActivity====================================");
            return true;
        }

        if (activity.getLocalClassName().equals(SecondaryActivity.class.getCanonicalName())) {
            LogUtils.e(TAG, "filterActivitys===========SecondaryActivity=======================================");
            return true;
        }

        if (activity.getLocalClassName().equals(HealthyActivity.class.getCanonicalName())) {
            LogUtils.e(TAG, "filterActivitys============HealthyActivity======================================");

            return true;
        }
        LogUtils.e(TAG, "filterActivitys=========false=========================================");

        return false;
    }
}
