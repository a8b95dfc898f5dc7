package com.velrimex.xiaomi.boot.ad.manager;

import android.app.Application;

import com.velrimex.xiaomi.boot.ad.lifecycle.ActivityLifeCycleManager;
import com.velrimex.xiaomi.boot.ad.utils.ApplicationUtils;

/**
 * Start of the ad layer: takes the application from FakerApp and registers foreground tracking.
 */
public class AdManager {
    /**
     * True while a native or SDK interstitial is showing and the banners are hidden.
     */
    public static boolean nativeInsertLoading = false;

    /**
     * volatile so the unlocked first check in getInstance never sees a half-built instance from
     * another thread.
     */
    private static volatile AdManager mInstance = null;

    public static AdManager getInstance() {
        if (mInstance == null) {
            synchronized (AdManager.class) {
                if (mInstance == null) {
                    mInstance = new AdManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Called at application start. Afterwards ApplicationUtils.getApplication returns this same
     * application, and lifecycle callbacks are registered on it.
     */
    public void fakerAppOnCreate(Application application) {
        ApplicationUtils.setApplication(application);
        ActivityLifeCycleManager.getInstance().init(application);
    }
}
