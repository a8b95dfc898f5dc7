/*
 * Reports to a caller whether an interstitial ad request succeeded or failed.
 */
package com.velrimex.xiaomi.boot.ad.insertAd;

public interface InterstitialLoadListener {
    void loadSuccess();

    void loadFail();
}
