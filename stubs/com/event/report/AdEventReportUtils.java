package com.event.report;

import android.util.Log;

/**
 * Replacement for the ad-event reporter: each event is written as one log line under the tag
 * AdEventReport, with the event, the ad id, the source and, for failures, the reason.
 */
public class AdEventReportUtils {
    private static final String TAG = "AdEventReport";

    public static void requestStartNativeAd(String adId, String adFrom) {
        report("requestStartNativeAd", adId, adFrom, null);
    }

    public static void requestSuccessNativeAd(String adId, String adFrom) {
        report("requestSuccessNativeAd", adId, adFrom, null);
    }

    public static void requestFailNativeAd(String adId, String adFrom, String reason) {
        report("requestFailNativeAd", adId, adFrom, reason);
    }

    public static void adExposedNativeAd(String adId, String adFrom) {
        report("adExposedNativeAd", adId, adFrom, null);
    }

    public static void adClickNativeAd(String adId, String adFrom) {
        report("adClickNativeAd", adId, adFrom, null);
    }

    public static void requestStartBannerAd(String adId, String adFrom) {
        report("requestStartBannerAd", adId, adFrom, null);
    }

    public static void requestSuccessBannerAd(String adId, String adFrom) {
        report("requestSuccessBannerAd", adId, adFrom, null);
    }

    public static void requestFailBannerAd(String adId, String adFrom, String reason) {
        report("requestFailBannerAd", adId, adFrom, reason);
    }

    public static void adExposedBannerAd(String adId, String adFrom) {
        report("adExposedBannerAd", adId, adFrom, null);
    }

    public static void adClickBannerAd(String adId, String adFrom) {
        report("adClickBannerAd", adId, adFrom, null);
    }

    public static void requestStartPlugScreenAd(String adId, String adFrom) {
        report("requestStartPlugScreenAd", adId, adFrom, null);
    }

    public static void requestSuccessPlugScreenAd(String adId, String adFrom) {
        report("requestSuccessPlugScreenAd", adId, adFrom, null);
    }

    public static void requestFailPlugScreenAd(String adId, String adFrom, String reason) {
        report("requestFailPlugScreenAd", adId, adFrom, reason);
    }

    public static void adExposedPlugScreenAd(String adId, String adFrom) {
        report("adExposedPlugScreenAd", adId, adFrom, null);
    }

    public static void adClickPlugAd(String adId, String adFrom) {
        report("adClickPlugAd", adId, adFrom, null);
    }

    public static void requestStartFullVideoAd(String adId, String adFrom) {
        report("requestStartFullVideoAd", adId, adFrom, null);
    }

    public static void requestSuccessFullVideoAd(String adId, String adFrom) {
        report("requestSuccessFullVideoAd", adId, adFrom, null);
    }

    public static void requestFailFullVideoAd(String adId, String adFrom, String reason) {
        report("requestFailFullVideoAd", adId, adFrom, reason);
    }

    public static void adExposedFullVideoAd(String adId, String adFrom) {
        report("adExposedFullVideoAd", adId, adFrom, null);
    }

    public static void adClickFullVideoAd(String adId, String adFrom) {
        report("adClickFullVideoAd", adId, adFrom, null);
    }

    public static void requestStartRewardVideoAd(String adId, String adFrom) {
        report("requestStartRewardVideoAd", adId, adFrom, null);
    }

    public static void requestSuccessRewardVideoAd(String adId, String adFrom) {
        report("requestSuccessRewardVideoAd", adId, adFrom, null);
    }

    public static void requestFailRewardVideoAd(String adId, String adFrom, String reason) {
        report("requestFailRewardVideoAd", adId, adFrom, reason);
    }

    public static void adExposedRewardVideoAd(String adId, String adFrom) {
        report("adExposedRewardVideoAd", adId, adFrom, null);
    }

    public static void adClickRewardVideoAd(String adId, String adFrom) {
        report("adClickRewardVideoAd", adId, adFrom, null);
    }

    private static void report(String event, String adId, String adFrom, String reason) {
        Log.i(TAG, event + " adId=" + adId + " adFrom=" + adFrom + (reason == null ? "" : " reason=" + reason));
    }
}
