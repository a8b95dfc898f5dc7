/*
 * Wraps one rewarded video ad through a load-then-show sequence. load creates the ad on a
 * TaskManager worker and registers a load listener that passes readiness or failure to the caller
 * and reports the request result. It then reports the request start and begins loading. showAd
 * only works after a load's worker has created the ad. It installs a playback listener that
 * forwards show, reward, close and click events and reports exposure and clicks, then shows the ad
 * only if it is ready. Both methods share the rewardVideoAd field, and every load replaces it.
 */
package com.velrimex.xiaomi.boot.ad.adapter.reward;

import android.app.Activity;
import android.text.TextUtils;

import com.event.report.AdEventReportUtils;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoAd;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoEventListener;
import org.trade.saturn.stark.rewardvideo.api.NVRewardVideoLoadListener;

public class RewardAdapter {
    private static final String TAG = "RewardAdapter";

    /**
     * Assigned on the worker thread inside load and read by showAd and getRewardVideoAd. It stays
     * null until the first load's worker has run.
     */
    private NVRewardVideoAd rewardVideoAd;

    public void load(final Activity activity, final String adId, final String adFrom, final RewardLoadListener rewardLoadListener) {
        // A null activity or an empty id returns quietly, with no listener callback and no report,
        // so a caller waiting on rewardLoadListener never hears back.
        if (activity == null || TextUtils.isEmpty(adId)) return;

        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                rewardVideoAd = new NVRewardVideoAd(activity, adId);

                // The load listener is attached before load is called, so the loaded or failed
                // callback has somewhere to go.
                rewardVideoAd.setRewardVideoLoadListener(new NVRewardVideoLoadListener() {
                    @Override
                    public void onRewardedVideoAdLoaded() {
                        LogUtils.e(TAG, "onRewardedVideoAdLoaded");

                        if (rewardLoadListener != null) rewardLoadListener.onAdReady();

                        AdEventReportUtils.requestSuccessRewardVideoAd(adId, adFrom);
                    }

                    @Override
                    public void onRewardedVideoAdFailed(AdError adError) {
                        LogUtils.e(TAG, "adError=" + adError.toString());

                        if (rewardLoadListener != null) rewardLoadListener.onAdFailed();

                        AdEventReportUtils.requestFailRewardVideoAd(adId, adFrom, adError.toString());
                    }
                });

                if (rewardVideoAd != null) {
                    // The start report is sent before load, so it comes ahead of the success or
                    // failure report sent from the listener.
                    AdEventReportUtils.requestStartRewardVideoAd(adId, adFrom);

                    rewardVideoAd.load(activity);
                }
            }
        });
    }

    public void showAd(final Activity activity, final String adId, final String adFrom, final RewardShowListener showListener) {
        if (activity == null) return;
        // Calling showAd before any load's worker has created the ad returns without calling
        // showListener.
        if (rewardVideoAd == null) return;
        if (TextUtils.isEmpty(adId)) return;

        // Each call replaces the event listener, so only the latest showListener, adId and adFrom
        // receive playback events.
        rewardVideoAd.setRewardVideoEventListener(new NVRewardVideoEventListener() {
            @Override
            public void onRewardedVideoAdPlayStart(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayStart");

                if (showListener != null) showListener.onAdShow();

                // Exposure is reported on play start only; the end callback only logs.
                AdEventReportUtils.adExposedRewardVideoAd(adId, adFrom);
            }

            @Override
            public void onRewardedVideoAdPlayEnd(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayEnd");
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayFailed");

                // A video that cannot play ends the show, so the caller hears of a close.
                if (showListener != null) showListener.onAdClose();
            }

            @Override
            public void onRewardedVideoAdClosed(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdClosed");//用户主动关闭激励视频

                if (showListener != null) showListener.onAdClose();
            }

            @Override
            public void onRewardedVideoAdPlayClicked(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onRewardedVideoAdPlayClicked");

                if (showListener != null) showListener.onAdClick();

                AdEventReportUtils.adClickRewardVideoAd(adId, adFrom);
            }

            @Override
            public void onReward(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onReward");//拿到视频奖励
                if (showListener != null) showListener.onReward();
            }
        });

        // If the ad is not ready, the listener is still installed, but nothing is shown and
        // showListener gets no callback.
        if (rewardVideoAd != null && rewardVideoAd.isAdReady()) {
            rewardVideoAd.show(activity);
        }
    }

    /**
     * Returns null before the first load's worker has run. Otherwise it returns the most recently
     * created ad.
     */
    public NVRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }
}
