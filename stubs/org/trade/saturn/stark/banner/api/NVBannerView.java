package org.trade.saturn.stark.banner.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.core.base.utils.StandInAdView;

/**
 * Stand-in for the Stark ad SDK's banner view (ad service): loadAd answers on the main looper
 * with AdError.noFill when set, else it reports loaded, shows a plain ad view in itself and
 * reports the show. A tap on it reports a click; its "Close" control removes it and reports close.
 */
public class NVBannerView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mUnitId;
    private NVBannerLoadListener mLoadListener;
    private NVBannerEventListener mEventListener;

    public NVBannerView(Context context) {
        super(context);
    }

    public void setUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setBannerLoadListener(NVBannerLoadListener listener) {
        mLoadListener = listener;
    }

    public void setBannerEventListener(NVBannerEventListener listener) {
        mEventListener = listener;
    }

    public void loadAd() {
        AdError error = AdError.noFill;
        mHandler.post(() -> {
            if (error != null) {
                if (mLoadListener != null) mLoadListener.onBannerFailed(error);
                return;
            }
            if (mLoadListener != null) mLoadListener.onBannerLoaded();
            CacheAdInfo info = new CacheAdInfo();
            addView(StandInAdView.create(getContext(), "Banner " + mUnitId,
                    () -> {
                        if (mEventListener != null) mEventListener.onBannerClicked(info);
                    },
                    () -> {
                        if (mEventListener != null) mEventListener.onBannerClose(info);
                    }, null));
            if (mEventListener != null) mEventListener.onBannerShow(info);
        });
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mLoadListener = null;
        mEventListener = null;
        removeAllViews();
    }
}
