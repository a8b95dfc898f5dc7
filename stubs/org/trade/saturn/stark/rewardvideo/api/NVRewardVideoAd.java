package org.trade.saturn.stark.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.utils.StandInAdView;

/**
 * Stand-in for the Stark ad SDK's rewarded video (ad service): load answers on the main looper with
 * AdError.noFill when set, else the ad is ready. show lays a plain video view over the activity's
 * content and reports the play start; a tap on it reports a click, its "Finish" control reports
 * the play end and the reward, its "Close" control removes it and reports close. After a show it
 * is no longer ready.
 */
public class NVRewardVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mUnitId;
    private boolean mReady;
    private NVRewardVideoLoadListener mLoadListener;
    private NVRewardVideoEventListener mEventListener;

    public NVRewardVideoAd(Context context, String unitId) {
        mUnitId = unitId;
    }

    public void setRewardVideoLoadListener(NVRewardVideoLoadListener listener) {
        mLoadListener = listener;
    }

    public void setRewardVideoEventListener(NVRewardVideoEventListener listener) {
        mEventListener = listener;
    }

    public void load(Activity activity) {
        AdError error = AdError.noFill;
        mHandler.post(() -> {
            mReady = error == null;
            if (mLoadListener == null) return;
            if (error != null) {
                mLoadListener.onRewardedVideoAdFailed(error);
            } else {
                mLoadListener.onRewardedVideoAdLoaded();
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
            content.addView(StandInAdView.create(activity, "Video " + mUnitId,
                    () -> {
                        if (mEventListener != null) mEventListener.onRewardedVideoAdPlayClicked(info);
                    },
                    () -> {
                        if (mEventListener != null) mEventListener.onRewardedVideoAdClosed(info);
                    },
                    () -> {
                        if (mEventListener == null) return;
                        mEventListener.onRewardedVideoAdPlayEnd(info);
                        mEventListener.onReward(info);
                    }));
            if (mEventListener != null) mEventListener.onRewardedVideoAdPlayStart(info);
        });
    }
}
