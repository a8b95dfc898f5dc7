package org.trade.saturn.stark.rewardvideo.api;

import org.trade.saturn.stark.core.api.AdError;

/**
 * Stand-in for the Stark ad SDK's rewarded-video load callback (ad service).
 */
public interface NVRewardVideoLoadListener {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(AdError adError);
}
