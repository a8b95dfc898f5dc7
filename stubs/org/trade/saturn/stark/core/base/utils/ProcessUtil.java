package org.trade.saturn.stark.core.base.utils;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the Stark ad SDK's process helper (ad service).
 */
public class ProcessUtil {
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Application.getProcessName());
    }
}
