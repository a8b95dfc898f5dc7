/*
 * A process-wide registry of ad adapters keyed by caller-chosen strings, with one map for each ad
 * kind: native, banner, digging, interstitial and reward. Every kind has add, get and remove
 * methods that follow the same rules. An empty or null key is ignored, and get returns null for
 * it. add ignores a null adapter and replaces any adapter already stored under the key. remove
 * drops the entry if it is present. Keys are separate per kind, so one key can hold, for example,
 * a native adapter and a reward adapter at the same time.
 */
package com.velrimex.xiaomi.boot.ad.cache;

import android.text.TextUtils;

import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.inters.InterstitalAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.reward.RewardAdapter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdCachePool {
    /**
     * Volatile so that double-checked locking in instance hands out a fully constructed pool.
     */
    private static volatile AdCachePool adCachePool;

    /**
     * ConcurrentHashMap throws on null keys and values. The early returns in every method keep
     * nulls from reaching it.
     */
    private Map<String, NativeAdapter> nativeAdMap = new ConcurrentHashMap<>();
    private Map<String, BannerAdapter> bannerAdMap = new ConcurrentHashMap<>();
    private Map<String, DiggingAdapter> diggingAdMap = new ConcurrentHashMap<>();
    private Map<String, InterstitalAdapter> intersMap = new ConcurrentHashMap<>();
    private Map<String, RewardAdapter> rewardAdMap = new ConcurrentHashMap<>();

    public static AdCachePool instance() {
        if (adCachePool == null) {
            synchronized (AdCachePool.class) {
                if (adCachePool == null) {
                    adCachePool = new AdCachePool();
                }
            }
        }
        return adCachePool;
    }


    public void addNativeAd(String key, NativeAdapter nativeAd) {
        if (TextUtils.isEmpty(key)) return;
        if (nativeAd == null) return;

        if (nativeAdMap.containsKey(key)) {
            nativeAdMap.remove(key);
        }
        // The newest adapter for a key wins. The one it replaces is only dropped from the map, and
        // nothing here destroys it.
        nativeAdMap.put(key, nativeAd);
    }

    public NativeAdapter getNativeAd(String key) {
        if (TextUtils.isEmpty(key)) return null;

        // containsKey and get are two separate steps. If another thread removes the key in
        // between, get returns null, the same result as a miss.
        if (nativeAdMap.containsKey(key)) {
            return nativeAdMap.get(key);
        }
        return null;
    }

    public void removeNativeAd(String key) {
        if (TextUtils.isEmpty(key)) return;

        if (nativeAdMap.containsKey(key)) {
            nativeAdMap.remove(key);
        }
    }




    /**
     * Same rules as the native methods, applied to BannerAdapter entries.
     */
    public void addBannerAd(String key, BannerAdapter bannerAd) {
        if (TextUtils.isEmpty(key)) return;
        if (bannerAd == null) return;

        if (bannerAdMap.containsKey(key)) {
            bannerAdMap.remove(key);
        }
        bannerAdMap.put(key, bannerAd);
    }

    public BannerAdapter getBannerAd(String key) {
        if (TextUtils.isEmpty(key)) return null;

        if (bannerAdMap.containsKey(key)) {
            return bannerAdMap.get(key);
        }
        return null;
    }

    public void removeBannerAd(String key) {
        if (TextUtils.isEmpty(key)) return;

        if (bannerAdMap.containsKey(key)) {
            bannerAdMap.remove(key);
        }
    }









    /**
     * Same rules as the native methods, applied to DiggingAdapter entries.
     */
    public void addDiggingAd(String key, DiggingAdapter diggingAd) {
        if (TextUtils.isEmpty(key)) return;
        if (diggingAd == null) return;

        if (diggingAdMap.containsKey(key)) {
            diggingAdMap.remove(key);
        }
        diggingAdMap.put(key, diggingAd);
    }

    public DiggingAdapter getDiggingAd(String key) {
        if (TextUtils.isEmpty(key)) return null;

        if (diggingAdMap.containsKey(key)) {
            return diggingAdMap.get(key);
        }
        return null;
    }

    public void removeDiggingAd(String key) {
        if (TextUtils.isEmpty(key)) return;

        if (diggingAdMap.containsKey(key)) {
            diggingAdMap.remove(key);
        }
    }









    /**
     * Same rules as the native methods, applied to InterstitalAdapter entries.
     */
    public void addIntersAd(String key, InterstitalAdapter interstitalAd) {
        if (TextUtils.isEmpty(key)) return;
        if (interstitalAd == null) return;

        if (intersMap.containsKey(key)) {
            intersMap.remove(key);
        }
        intersMap.put(key, interstitalAd);
    }

    public InterstitalAdapter getIntersAd(String key) {
        if (TextUtils.isEmpty(key)) return null;

        if (intersMap.containsKey(key)) {
            return intersMap.get(key);
        }
        return null;
    }

    public void removeIntersAd(String key) {
        if (TextUtils.isEmpty(key)) return;

        if (intersMap.containsKey(key)) {
            intersMap.remove(key);
        }
    }









    /**
     * Storing a RewardAdapter here keeps its loaded NVRewardVideoAd reachable until removeRewardAd
     * is called or another add replaces it.
     */
    public void addRewardAd(String key, RewardAdapter rewardAd) {
        if (TextUtils.isEmpty(key)) return;
        if (rewardAd == null) return;

        if (rewardAdMap.containsKey(key)) {
            rewardAdMap.remove(key);
        }
        rewardAdMap.put(key, rewardAd);
    }

    public RewardAdapter getRewardAd(String key) {
        if (TextUtils.isEmpty(key)) return null;

        if (rewardAdMap.containsKey(key)) {
            return rewardAdMap.get(key);
        }
        return null;
    }

    /**
     * Removing a key that is not present leaves the map unchanged.
     */
    public void removeRewardAd(String key) {
        if (TextUtils.isEmpty(key)) return;

        if (rewardAdMap.containsKey(key)) {
            rewardAdMap.remove(key);
        }
    }
}
