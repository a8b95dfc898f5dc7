package org.trade.saturn.stark.interstitial.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.utils.StandInAdView;
import org.trade.saturn.stark.core.base.utils.StandInFullScreenAd;

/**
 * Stand-in for the Stark ad SDK's interstitial (ad service): loads and shows as
 * StandInFullScreenAd says, reporting the video start too for "interstitial_video"; a tap on the
 * shown view reports a click, its "Close" control removes it and reports close.
 */
public class NVInterstitial extends StandInFullScreenAd {
    private final String mUnitId;
    private final CacheAdInfo mInfo = new CacheAdInfo();
    private String mType;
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

    @Override
    protected void onLoaded() {
        if (mLoadListener != null) mLoadListener.onInterstitialAdLoaded();
    }

    @Override
    protected void onLoadFailed(AdError error) {
        if (mLoadListener != null) mLoadListener.onInterstitialAdLoadFail(error);
    }

    @Override
    protected View createView(Activity activity) {
        return StandInAdView.create(activity, mType + " " + mUnitId,
                () -> {
                    if (mEventListener != null) mEventListener.onInterstitialAdClicked(mInfo);
                },
                () -> {
                    if (mEventListener != null) mEventListener.onInterstitialAdClose(mInfo);
                }, null);
    }

    @Override
    protected void onShown() {
        if (mEventListener == null) return;
        mEventListener.onInterstitialAdShow(mInfo);
        if ("interstitial_video".equals(mType)) {
            mEventListener.onInterstitialAdVideoStart(mInfo);
        }
    }
}
