package com.velrimex.xiaomi.boot.ad.utils;

import android.os.SystemClock;
import android.text.TextUtils;

import com.velrimex.xiaomi.boot.FakerApp;

public class CommUtils {
    /**
     * Shortest time between two valid clicks.
     */
    private static final long CLICK_INTERVAL_MS = 1000;
    /**
     * Starts one interval in the past, so a click at elapsedRealtime 0 passes: 0 - (-1000) = 1000,
     * which is not below 1000.
     */
    private static long sLastValidClickTime = -CLICK_INTERVAL_MS;

    public static boolean isEmptyStr(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Read on every call, so changes to FakerApp.isLoad apply at once.
     */
    public static boolean isAdOpen() {
        return FakerApp.isLoad;
    }

    /**
     * True when at least CLICK_INTERVAL_MS has passed since it last returned true.
     */
    public static synchronized boolean isClickValid() {
        // elapsedRealtime keeps counting in sleep and ignores wall-clock changes, so the gap never
        // goes backwards.
        long now = SystemClock.elapsedRealtime();
        // Example: valid at 5000, then 5999 is rejected and 6000 passes. Rejected clicks do not
        // move the window.
        if (now - sLastValidClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        sLastValidClickTime = now;
        return true;
    }
}
