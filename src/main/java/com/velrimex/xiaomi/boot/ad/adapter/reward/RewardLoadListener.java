/*
 * Receives RewardAdapter's load result: onAdReady on success, onAdFailed on failure.
 */
package com.velrimex.xiaomi.boot.ad.adapter.reward;

public interface RewardLoadListener {
    void onAdReady();

    void onAdFailed();
}
