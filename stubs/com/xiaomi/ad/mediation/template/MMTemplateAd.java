package com.xiaomi.ad.mediation.template;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;

import org.trade.saturn.stark.core.base.utils.StandInAdView;

/**
 * Stand-in for the Xiaomi mediation SDK's loaded template ad (ad service): showAd puts a plain ad
 * view into the container; a tap on it reports a click, its "Close" control removes it and reports
 * the dismissal. Callbacks come on the main looper.
 */
public class MMTemplateAd {
    public interface TemplateAdInteractionListener {
        void onAdLoaded();

        void onAdRenderFailed();

        void onError(MMAdError error);

        void onAdShow();

        void onAdClicked();

        void onAdDismissed();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mCodeId;
    private final ViewGroup mContainer;

    MMTemplateAd(String codeId, ViewGroup container) {
        mCodeId = codeId;
        mContainer = container;
    }

    public void showAd(TemplateAdInteractionListener listener) {
        mHandler.post(() -> {
            mContainer.addView(StandInAdView.create(mContainer.getContext(), "Ad " + mCodeId,
                    listener::onAdClicked, listener::onAdDismissed, null), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdLoaded();
            listener.onAdShow();
        });
    }
}
