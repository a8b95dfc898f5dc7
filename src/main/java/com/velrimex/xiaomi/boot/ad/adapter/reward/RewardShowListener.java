/*
 * Receives RewardAdapter playback events; onAdClose fires on user close and failed play.
 */
package com.velrimex.xiaomi.boot.ad.adapter.reward;

public interface RewardShowListener {
    void onAdShow();

    void onReward();

    void onAdClose();

    void onAdClick();
}
