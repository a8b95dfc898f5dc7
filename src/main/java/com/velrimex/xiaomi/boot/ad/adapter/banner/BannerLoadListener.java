package com.velrimex.xiaomi.boot.ad.adapter.banner;

/**
 * Load result; exactly one of these is called per load attempt.
 */
public interface BannerLoadListener {
    void onAdReady();

    void onAdFailed();
}
