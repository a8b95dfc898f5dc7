package org.trade.saturn.stark.banner.api;

import org.trade.saturn.stark.core.api.AdError;

/**
 * Stand-in for the Stark ad SDK's banner load callback (ad service).
 */
public interface NVBannerLoadListener {
    void onBannerLoaded();

    void onBannerFailed(AdError adError);
}
