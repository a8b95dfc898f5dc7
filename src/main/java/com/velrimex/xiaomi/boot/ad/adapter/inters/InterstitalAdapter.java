/*
 * Wraps an NVInterstitial ad. load builds and configures it on a TaskManager worker, reports the
 * request's start, success or failure through AdEventReportUtils, and tells the caller through
 * InterstitalLoadListener. showAd only works after a load has created an instance. It attaches an
 * event listener that forwards show, click and close to the caller and reports exposure and
 * clicks. It also hides banners while the ad is on screen and shows them again on close. The video
 * flag chosen at load is kept in a field, so show-time reports use the same video or plain
 * category.
 */
package com.velrimex.xiaomi.boot.ad.adapter.inters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.event.report.AdEventReportUtils;
import com.velrimex.xiaomi.boot.FakerApp;
import com.velrimex.xiaomi.boot.ad.bannerAd.BannerManager;
import com.velrimex.xiaomi.boot.ad.manager.AdManager;
import com.velrimex.xiaomi.boot.ad.nativeAd.BannerNativeAdManage;
import com.velrimex.xiaomi.boot.ad.utils.CommUtils;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import org.trade.saturn.stark.core.api.AdError;
import org.trade.saturn.stark.core.api.CacheAdInfo;
import org.trade.saturn.stark.interstitial.api.NVInterstitial;
import org.trade.saturn.stark.interstitial.api.NVInterstitialExEventListener;
import org.trade.saturn.stark.interstitial.api.NVInterstitialLoadListener;

/**
 * 插屏广告 适配器
 */

public class InterstitalAdapter {
    private static final String TAG = "InterstitalAdapter";
    private NVInterstitial interstitial;    //NV插屏广告
    /**
     * Set synchronously by load and read by showAd's callbacks, so it holds the flag of the latest
     * load call.
     */
    private boolean mIsVideo;

    /**
     * 加载广告
     *
     * @param loadListener 加载监听器
     */
    public void load(Activity activity, String position, String ad_from, boolean isVideo, InterstitalLoadListener loadListener) {
        // A null activity or empty position returns without calling the listener, so a caller
        // waiting on onAdReady or onAdFailed gets neither.
        if (activity == null || TextUtils.isEmpty(position))
            return;

        mIsVideo = isVideo;
        // The instance is built on a worker, so interstitial keeps its previous value (null on
        // first use) until the worker runs. A showAd call before then returns early or shows the
        // older instance.
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {

                // Each load replaces the field with a new instance.
                interstitial = new NVInterstitial(activity, position);
                if (isVideo) {
                    interstitial.setInterstitialType("interstitial_video");
                } else {
                    interstitial.setInterstitialType("interstitial_normal");
                }

                // The load listener is set before load() at the end of this worker, so the outcome
                // of that request reaches it.
                interstitial.setInterstitialLoadListener(new NVInterstitialLoadListener() {

                    @Override
                    public void onInterstitialAdLoaded() {
                        LogUtils.e(TAG, "onInterstitialAdLoaded");
                        if (loadListener != null) {
                            loadListener.onAdReady();
                        }

                        if (isVideo) {
                            //视频成功率
                            AdEventReportUtils.requestSuccessFullVideoAd(position, ad_from);
                        } else {
                            //插屏成功率
                            AdEventReportUtils.requestSuccessPlugScreenAd(position, ad_from);
                        }

                    }

                    @Override
                    public void onInterstitialAdLoadFail(AdError error) {
                        LogUtils.e(TAG, "onInterstitialAdLoadFail=" + error.toString());
                        if (loadListener != null) {
                            loadListener.onAdFailed();
                        }
                        // An empty error string is replaced with a fixed message, so the failure
                        // report always carries a reason.
                        String failReason = error.toString();
                        if (CommUtils.isEmptyStr(failReason)) {
                            failReason = "上游没有返回广告错误信息";
                        }
                        if (isVideo) {
                            //视频失败率
                            AdEventReportUtils.requestFailFullVideoAd(position, ad_from, failReason);
                        } else {
                            //插屏失败率
                            AdEventReportUtils.requestFailPlugScreenAd(position, ad_from, failReason);
                        }

                    }
                });

                // Start is reported before load(), so the request-start event comes before the
                // success or failure event of the same request.
                if (interstitial != null) {
                    if (isVideo) {
                        //广告请求率
                        AdEventReportUtils.requestStartFullVideoAd(position, ad_from);
                    } else {
                        //广告请求率
                        AdEventReportUtils.requestStartPlugScreenAd(position, ad_from);
                    }
                    interstitial.load(activity);
                }
            }
        });
    }

    /**
     * 显示广告
     *
     * @param activity     显示广告的activity
     * @param showListener 显示监听器
     */
    public void showAd(Activity activity, String position, String ad_from, InterstitalShowListener showListener) {
        // Returns silently when no load has created an instance yet; showListener is not told.
        if (activity == null || interstitial == null)
            return;

        // The event listener is replaced on every show, so callbacks use this call's position,
        // ad_from and showListener.
        interstitial.setInterstitialEventListener(new NVInterstitialExEventListener() {
            @Override
            public void onInterstitialAdClicked(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onInterstitialAdClicked");
                if (showListener != null) {
                    showListener.onAdClick();
                }

                if (mIsVideo) {
                    //视频点击量
                    AdEventReportUtils.adClickFullVideoAd(position, ad_from);
                } else {
                    //插屏点击量
                    AdEventReportUtils.adClickPlugAd(position, ad_from);
                }
            }

            @Override
            public void onInterstitialAdShow(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onInterstitialAdShow");
                if (showListener != null) {
                    showListener.onAdShow();
                }

                //隐藏banner广告
                setBannerVisible(View.INVISIBLE);

                if (mIsVideo) {
                    //视频展示量
                    AdEventReportUtils.adExposedFullVideoAd(position, ad_from);
                } else {
                    //插屏展示量
                    AdEventReportUtils.adExposedPlugScreenAd(position, ad_from);
                }
            }

            // Closing restores the banners hidden on show. Until close arrives, banners stay
            // hidden and AdManager.nativeInsertLoading stays true.
            @Override
            public void onInterstitialAdClose(CacheAdInfo cacheAdInfo) {
                LogUtils.e(TAG, "onInterstitialAdClose");
                if (showListener != null) {
                    showListener.onAdClose();
                }

                //显示banner广告
                setBannerVisible(View.VISIBLE);
            }

            // Video lifecycle and deeplink events are accepted but not acted on.
            @Override
            public void onInterstitialAdVideoStart(CacheAdInfo cacheAdInfo) {

            }

            @Override
            public void onInterstitialAdVideoEnd(CacheAdInfo cacheAdInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError error) {

            }

            @Override
            public void onDeeplinkCallback(CacheAdInfo cacheAdInfo, boolean b) {

            }
        });

        // show() gets the activity passed here, which may differ from the one used to load.
        interstitial.show(activity);
    }

    /**
     * 获取插屏对象
     */
    public NVInterstitial getInterstitial() {
        return interstitial;
    }

    //设置banner广告显示状态
    private void setBannerVisible(int visibility) {
        //是否展示插屏加载弹框
        AdManager.nativeInsertLoading = visibility == View.INVISIBLE;
        // AdManager.nativeInsertLoading is updated on every call, but banner state only when
        // FakerApp.isLoad is set. For example, INVISIBLE sets nativeInsertLoading true, sets
        // isLoadBanner false and hides both banner managers.
        if (FakerApp.isLoad) {
            FakerApp.isLoadBanner = visibility == View.VISIBLE;
            BannerNativeAdManage.getInstance().setVisible(visibility);
            BannerManager.getInstance().setVisible(visibility);
        }
    }
}
