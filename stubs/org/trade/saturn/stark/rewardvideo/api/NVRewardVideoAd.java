package org.trade.saturn.stark.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.utils.StandInAdView;
import org.trade.saturn.stark.core.base.utils.StandInFullScreenAd;

/**
 * Stand-in for the Stark ad SDK's rewarded video (ad service): loads and shows as
 * StandInFullScreenAd says, reporting the play start on show; a tap on the shown view reports a
 * click, its "Finish" control reports the play end and the reward, its "Close" control removes it
 * and reports close.
 */
public class NVRewardVideoAd extends StandInFullScreenAd {
    private final String mUnitId;
    private final CacheAdInfo mInfo = new CacheAdInfo();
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

    @Override
    protected void onLoaded() {
        if (mLoadListener != null) mLoadListener.onRewardedVideoAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        if (mLoadListener != null) mLoadListener.onRewardedVideoAdFailed(error);
    }

    @Override
    protected View createView(Activity activity) {
        return StandInAdView.create(activity, "Video " + mUnitId,
                () -> {
                    if (mEventListener != null) mEventListener.onRewardedVideoAdPlayClicked(mInfo);
                },
                () -> {
                    if (mEventListener != null) mEventListener.onRewardedVideoAdClosed(mInfo);
                },
                () -> {
                    if (mEventListener == null) return;
                    mEventListener.onRewardedVideoAdPlayEnd(mInfo);
                    mEventListener.onReward(mInfo);
                });
    }

    @Override
    protected void onShown() {
        if (mEventListener != null) mEventListener.onRewardedVideoAdPlayStart(mInfo);
    }
}
