/*
 * Shows NativeAdapter ads per slot. showCacheAd uses a pooled adapter from AdCachePool that has ad
 * data, or else loads one live, and both paths reach showAd, which reports onShow or onFailed
 * through NativeAdCallBack. A displayed adapter is tracked in the static list and its slot's pool
 * entry is removed. Width reaches only the show call, because the load and preload calls do not
 * pass it. When any ad closes, destroy releases every tracked ad before a replacement is preloaded
 * for the closed ad's slot.
 */
package com.velrimex.xiaomi.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeLoadListener;
import com.velrimex.xiaomi.boot.ad.adapter.nativeInters.NativeShowListener;
import com.velrimex.xiaomi.boot.ad.cache.AdCachePool;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NativeAdManager {
    private static String TAG = "NativeAdManager";
    /**
     * Holds the displayed adapters. It is static and shared by all instances, and destroy empties
     * it of non-null entries.
     */
    private static List<NativeAdapter> nativeAds = new ArrayList<>();
    private static volatile NativeAdManager mInstance = null;
    /**
     * Double-checked locking with a volatile field, so threads see one fully built instance.
     */
    public static NativeAdManager getInstance() {
        if (mInstance == null) {
            synchronized (NativeAdManager.class) {
                if (mInstance == null) {
                    mInstance = new NativeAdManager();
                }
            }
        }
        return mInstance;
    }

    //显示缓存广告
    public synchronized void showCacheAd(Activity activity,String slotId, String sourceFrom,int width, final NativeAdCallBack callBack)   {
        // Missing entries and entries without ad data both lead to a live load; only an entry with
        // data is shown from the pool.
        NativeAdapter nativeAd = AdCachePool.instance().getNativeAd(slotId);
        if(nativeAd ==null){
            LogUtils.e(TAG,"没有缓存");
            load(activity,slotId,sourceFrom,width,callBack);
        }else{
            if(nativeAd.getmNativeAdData()==null){
                LogUtils.e(TAG,"缓存失效");
                load(activity,slotId,sourceFrom,width,callBack);
            }else{
                LogUtils.e(TAG,"缓存");
                showAd(nativeAd,activity,slotId, sourceFrom,width,callBack);
            }
        }
    }

    // 创建AdSource实例并加载广告
    private synchronized void load(Activity activity,String slotId, String sourceFrom,int width, final NativeAdCallBack callBack) {
        // 加载广告
        NativeAdapter adSource = new NativeAdapter(slotId);
        // The load call takes no width; the width given to showCacheAd is used only when this
        // adapter is shown.
        adSource.load(activity,slotId,sourceFrom, new NativeLoadListener() {
            @Override
            public void onAdFailed() {
                // callBack may be null; after any notification the slot's pool entry is removed,
                // which clears a stale entry too.
                if (null != callBack) {
                    callBack.onFailed();
                }
                LogUtils.e(TAG,"实时load失败");
                AdCachePool.instance().removeNativeAd(slotId);
            }

            @Override
            public void onAdReady() {
                LogUtils.e(TAG,"实时load success");
                showAd(adSource,activity,slotId, sourceFrom,width,callBack);
            }
        });
    }

    // 展示广告
    private synchronized void showAd(NativeAdapter adSource,Activity activity,String slotId, String sourceFrom,int width, final NativeAdCallBack callBack) {
        // If the adapter or activity is null, or slotId is null or empty, the call only logs and
        // callBack gets no call.
        if (null != adSource && null != activity && !TextUtils.isEmpty(slotId)) {
            adSource.showAd(activity,slotId, sourceFrom,width, new NativeShowListener() {
                @Override
                public void onAdShow() {
                    if (null != callBack) {
                        callBack.onShow();
                    }
                    // The ad is tracked after onShow, and its pool entry is cleared so a later
                    // showCacheAd does not hand out the adapter already on screen.
                    nativeAds.add(adSource);
                    AdCachePool.instance().removeNativeAd(slotId);
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose() {
                    // This runs destroy, which releases every non-null tracked ad, from any slot,
                    // and not just the one that closed.
                    destroy();
                    // The preload reuses the activity, slot and source; it takes no width.
                    cacheNativeAd(activity,slotId, sourceFrom);
                }
            });
        } else {
            LogUtils.e(TAG,"展示null");
        }
    }

    // 预加载广告并放入缓存池
    public synchronized void cacheNativeAd(Activity activity,String slotId, String sourceFrom) {
        // Only onAdReady adds the adapter to the pool; a failed preload leaves the pool unchanged.
        NativeAdapter cacheManager = new NativeAdapter(slotId);
        cacheManager.load(activity,slotId, sourceFrom, new NativeLoadListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdReady() {
                // 将cacheManager添加到缓存池中
                AdCachePool.instance().addNativeAd(slotId, cacheManager);
            }
        });
    }

    //销毁
    public synchronized void  destroy(){
        // Removing through the iterator keeps the walk free of ConcurrentModificationException;
        // null entries are skipped and remain.
        if(nativeAds.size()>0){
            for (Iterator<NativeAdapter> iterator = nativeAds.iterator(); iterator.hasNext(); ) {
                NativeAdapter item = iterator.next();
                if(item!=null){
                    item.destroy();
                    iterator.remove();
                }
            }
        }
    }
}
