package com.velrimex.xiaomi.boot.ad.adapter.banner;

/**
 * Display events forwarded from the ad SDK.
 */
public interface BannerShowListener {

    void onAdShow();
    void onAdClick();
    void onAdClose();
}
