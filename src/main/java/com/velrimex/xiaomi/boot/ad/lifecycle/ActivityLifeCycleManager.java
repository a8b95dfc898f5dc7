/*
 * Singleton that registers one ActivityLifeCycleCallbacks on the Application and forwards its
 * hot-start events to dealAppStartHot, but only while CommUtils.isAdOpen() returns true. It also
 * holds a lock flag that starts true and is changed only by lock and releaseLock, and it exposes
 * the callbacks' static isAppExit flag through isAppBack.
 */
package com.velrimex.xiaomi.boot.ad.lifecycle;

import android.app.Application;
import android.content.Context;

import com.velrimex.xiaomi.boot.ad.utils.CommUtils;

public class ActivityLifeCycleManager {

    private static ActivityLifeCycleManager sInstance;
    private ActivityLifeCycleCallbacks mActivityLifeCycleCallbacks;

    private boolean mLock = true;

    private ActivityLifeCycleManager() {
    }

    public static ActivityLifeCycleManager getInstance() {
        // Locks on every call, not just the first, so no volatile field is needed.
        synchronized (ActivityLifeCycleManager.class) {
            if (sInstance == null) {
                sInstance = new ActivityLifeCycleManager();
            }
        }
        return sInstance;
    }

    public void init(Application application) {
        if (application == null) return;
        // A repeated init returns early, so the callbacks are registered at most once per process.
        if (mActivityLifeCycleCallbacks != null) return;
        mActivityLifeCycleCallbacks = new ActivityLifeCycleCallbacks();
        mActivityLifeCycleCallbacks.setActivityLifeCycleListener(new ActivityLifeCycleListener() {
            @Override
            public void onAppStartHot() {
                if (CommUtils.isAdOpen()) {
                    // Passes the application context rather than an activity, since the event is
                    // not tied to one activity.
                    dealAppStartHot(application.getApplicationContext());
                }
            }
        });
        application.registerActivityLifecycleCallbacks(mActivityLifeCycleCallbacks);
    }

    private void dealAppStartHot(Context context) {
        if (mLock == true) {
        }
    }

    public void lock() {
        mLock = true;
    }

    public void releaseLock() {
        mLock = false;
    }

    /**
     * True before any counted activity has started and after all counted activities have stopped.
     */
    public boolean isAppBack() {
        return ActivityLifeCycleCallbacks.isAppExit;
    }

    public boolean isLock() {
        return mLock;
    }
}
