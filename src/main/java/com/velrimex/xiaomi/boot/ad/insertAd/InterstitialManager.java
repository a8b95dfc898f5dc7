/*
 * Shows interstitial ads for an adId, using a ready adapter from AdCachePool when there is one and
 * otherwise loading a new adapter and showing it as soon as it is ready. Once a shown ad is
 * clicked or closed, cacheIntersAd loads another adapter in the background and adds it to the pool
 * when ready, so a later showCacheAd can skip the load. The pool entry for the adId is removed
 * when an ad is shown or when a direct load fails. Every method synchronizes on the single
 * instance returned by getInstance.
 */
package com.velrimex.xiaomi.boot.ad.insertAd;

import android.app.Activity;
import android.text.TextUtils;

import com.velrimex.xiaomi.boot.ad.adapter.inters.InterstitalAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.inters.InterstitalLoadListener;
import com.velrimex.xiaomi.boot.ad.adapter.inters.InterstitalShowListener;
import com.velrimex.xiaomi.boot.ad.cache.AdCachePool;

public class InterstitialManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance.
     */
    private volatile static InterstitialManager mInstance;

    public static InterstitialManager getInstance() {
        if (mInstance == null) {
            synchronized (InterstitialManager.class) {
                if (mInstance == null) {
                    mInstance = new InterstitialManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Loads directly when the pool has no adapter for adId, or when its interstitial exists but is
     * not ready. On the cache path loadSuccess is reported before showAd runs, while on the load
     * path it is reported after.
     */
    public synchronized void showCacheAd(Activity activity, final String adId, final String adFrom, final boolean isVideo, InterstitialLoadListener loadListener) {
        final InterstitalAdapter intersAd = AdCachePool.instance().getIntersAd(adId);
        if (intersAd == null) {
            load(activity, adId, adFrom, isVideo, loadListener);
            return;
        }
        // An adapter whose getInterstitial() is null skips the readiness check, so it is still
        // reported as a success and passed to showAd.
        if (intersAd.getInterstitial() != null) {
            if (!intersAd.getInterstitial().isAdReady()) {
                load(activity, adId, adFrom, isVideo, loadListener);
                return;
            }
        }
        if (loadListener != null) {
            loadListener.loadSuccess();
        }

        showAd(intersAd, activity, adId, adFrom, isVideo);
    }

    /**
     * The fresh adapter is never put into the pool; it is shown right away on onAdReady. On
     * failure, any pooled entry for adId is dropped, so the next showCacheAd also loads directly.
     */
    private synchronized void load(Activity activity, final String adId, final String adFrom, final boolean isVideo, InterstitialLoadListener loadListener) {
        final InterstitalAdapter adapter = new InterstitalAdapter();
        adapter.load(activity, adId, adFrom, isVideo, new InterstitalLoadListener() {
            @Override
            public void onAdReady() {
                showAd(adapter, activity, adId, adFrom, isVideo);
                if (loadListener != null) {
                    loadListener.loadSuccess();
                }
            }

            @Override
            public void onAdFailed() {
                AdCachePool.instance().removeIntersAd(adId);
                if (loadListener != null) {
                    loadListener.loadFail();
                }
            }
        });
    }

    private synchronized void showAd(InterstitalAdapter adapter, final Activity activity, final String adId, final String adFrom, final boolean isVideo) {
        // Returns silently without telling any listener, even though showCacheAd may already have
        // called loadSuccess.
        if (adapter == null || activity == null || TextUtils.isEmpty(adId)) {
            return;
        }
        adapter.showAd(activity, adId, adFrom, new InterstitalShowListener() {
            @Override
            public void onAdShow() {
                // Clears the pooled entry once it is displayed, so the same adapter is not handed
                // out again.
                AdCachePool.instance().removeIntersAd(adId);
            }

            @Override
            public void onAdClick() {
                // A click followed by a close starts two background loads for the same adId.
                cacheIntersAd(activity, adId, adFrom, isVideo);
            }

            @Override
            public void onAdClose() {
                cacheIntersAd(activity, adId, adFrom, isVideo);
            }
        });
    }

    /**
     * Adds the adapter to the pool only when it reports ready. A failure is ignored, so the pool
     * stays empty for adId and the next showCacheAd loads directly.
     */
    public synchronized void cacheIntersAd(Activity activity, final String adId, final String adFrom, final boolean isVideo) {
        final InterstitalAdapter cacheManager = new InterstitalAdapter();
        cacheManager.load(activity, adId, adFrom, isVideo, new InterstitalLoadListener() {
            @Override
            public void onAdReady() {
                AdCachePool.instance().addIntersAd(adId, cacheManager);
            }

            @Override
            public void onAdFailed() {

            }
        });
    }
}
