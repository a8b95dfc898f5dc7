package org.trade.saturn.stark.core.base.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.trade.saturn.stark.core.api.AdError;

/**
 * Part of the Stark ad SDK stand-in (ad service): what its interstitial and rewarded video share.
 * load answers on the main looper with AdError.noFill when set, else the ad is ready; show lays
 * the ad's view over the activity's content and reports the show. After a show the ad is no
 * longer ready.
 */
public abstract class StandInFullScreenAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mReady;

    public void load(Activity activity) {
        AdError error = AdError.noFill;
        mHandler.post(() -> {
            mReady = error == null;
            if (error != null) {
                onLoadFailed(error);
            } else {
                onLoaded();
            }
        });
    }

    public boolean isAdReady() {
        return mReady;
    }

    public void show(Activity activity) {
        if (!mReady) return;
        mReady = false;
        mHandler.post(() -> {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(createView(activity));
            onShown();
        });
    }

    protected abstract void onLoaded();

    protected abstract void onLoadFailed(AdError error);

    protected abstract View createView(Activity activity);

    protected abstract void onShown();
}
