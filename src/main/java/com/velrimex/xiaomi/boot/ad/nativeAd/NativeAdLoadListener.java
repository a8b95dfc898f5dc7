/*
 * Reports a load result: loaded ad data, or a failure reason.
 */
package com.velrimex.xiaomi.boot.ad.nativeAd;

import com.miui.zeus.mimo.sdk.NativeAdData;

public interface NativeAdLoadListener {

    void onNativeAdLoaded(NativeAdData nativeAd);

    void onNativeAdLoadFail(String reason);
}
