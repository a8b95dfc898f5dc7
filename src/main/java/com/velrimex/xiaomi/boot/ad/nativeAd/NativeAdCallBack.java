/*
 * Tells a caller when its ad was shown or its live load failed.
 */
package com.velrimex.xiaomi.boot.ad.nativeAd;

public interface NativeAdCallBack {

    void onShow();
    void onFailed();
}
