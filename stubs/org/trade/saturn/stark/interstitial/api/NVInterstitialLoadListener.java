package org.trade.saturn.stark.interstitial.api;

import org.trade.saturn.stark.core.api.AdError;

/**
 * Stand-in for the Stark ad SDK's interstitial load callback (ad service).
 */
public interface NVInterstitialLoadListener {
    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(AdError error);
}
