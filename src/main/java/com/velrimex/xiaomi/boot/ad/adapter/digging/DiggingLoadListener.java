package com.velrimex.xiaomi.boot.ad.adapter.digging;

/**
 * Load result; exactly one of these is called per load attempt.
 */
public interface DiggingLoadListener {

    void onAdReady();
    void onAdFailed();
}
