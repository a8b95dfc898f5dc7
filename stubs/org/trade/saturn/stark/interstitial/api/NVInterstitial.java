package org.trade.saturn.stark.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.utils.StandInAdView;

/**
 * Stand-in for the Stark ad SDK's interstitial (ad service): load answers on the main looper with
 * AdError.noFill when set, else the ad is ready. show lays a plain ad view over the activity's
 * content and reports the show (and the video start for "interstitial_video"); a tap on it
 * reports a click, its "Close" control removes it and reports close. After a show it is no longer
 * ready.
 */
public class NVInterstitial {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUnitId;
    private String mType;
    private boolean mReady;
    private NVInterstitialLoadListener mLoadListener;
    private NVInterstitialExEventListener mEventListener;

    public NVInterstitial(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void setInterstitialType(String type) {
        mType = type;
    }

    public void setInterstitialLoadListener(NVInterstitialLoadListener listener) {
        mLoadListener = listener;
    }

    public void setInterstitialEventListener(NVInterstitialExEventListener listener) {
        mEventListener = listener;
    }

    public void load(Activity activity) {
        AdError error = AdError.noFill;
        mHandler.post(() -> {
            mReady = error == null;
            if (mLoadListener == null) return;
            if (error != null) {
                mLoadListener.onInterstitialAdLoadFail(error);
            } else {
                mLoadListener.onInterstitialAdLoaded();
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
            CacheAdInfo info = new CacheAdInfo();
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(StandInAdView.create(activity, mType + " " + mUnitId,
                    () -> {
                        if (mEventListener != null) mEventListener.onInterstitialAdClicked(info);
                    },
                    () -> {
                        if (mEventListener != null) mEventListener.onInterstitialAdClose(info);
                    }, null));
            if (mEventListener == null) return;
            mEventListener.onInterstitialAdShow(info);
            if ("interstitial_video".equals(mType)) {
                mEventListener.onInterstitialAdVideoStart(info);
            }
        });
    }
}
