package com.velrimex.xiaomi.boot;

import android.os.Build;
import android.webkit.WebView;

import com.android.boot.faker.InvokeApp;
import com.velrimex.xiaomi.boot.ad.manager.AdManager;

import org.trade.saturn.stark.core.base.utils.ProcessUtil;

/**
 * Application entry that hands startup to the ad manager after the base class has initialised.
 */
public class FakerApp extends InvokeApp {
    public static boolean isShowBanner = true;
    public static boolean isLoadBanner = true;
    public static boolean isLoad = true;


    @Override
    public void onCreate() {
        // The base class must finish its own setup before the ad manager is given this context.
        super.onCreate();
        webViewBug();
        AdManager.getInstance().fakerAppOnCreate(this);

    }


    private void webViewBug() {
        try {
            if (ProcessUtil.isMainProcess(this)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    String process = getProcessName();
                    // WebView data directories may not be shared between processes from Android P
                    // on, so each non-main process needs its own suffix.
                    if (!getPackageName().equals(process) && process != null) {
                        WebView.setDataDirectorySuffix(process);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
