package com.velrimex.xiaomi.boot.ad.utils;

import android.app.Application;

/**
 * Holds the application handed over by AdManager at start.
 */
public class ApplicationUtils {
    private static Application sApplication;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        // Null until AdManager.fakerAppOnCreate has run; the last value set wins.
        return sApplication;
    }
}
