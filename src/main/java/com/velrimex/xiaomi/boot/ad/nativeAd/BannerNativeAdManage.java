/*
 * Shows banner ads per slot, using a preloaded adapter from AdCachePool when one with ad data is
 * there and loading one live otherwise. showCacheAd is the entry point, and both of its paths end
 * in showAd. A banner that appears joins the static list, and its slot's pool entry is cleared.
 * Closing a banner destroys it and calls cacheBannerAd, which adds a new adapter to the pool once
 * it is ready. destroy and setVisible act on every tracked banner, and the public methods are
 * synchronized on the manager instance.
 */
package com.velrimex.xiaomi.boot.ad.nativeAd;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerLoadListener;
import com.velrimex.xiaomi.boot.ad.adapter.banner.BannerShowListener;
import com.velrimex.xiaomi.boot.ad.cache.AdCachePool;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;
import com.xyz.network.task.TaskManager;
import com.xyz.network.task.Worker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerNativeAdManage {
    private static final String TAG = "BannerNativeAdManage";
    /**
     * Holds the banners now on screen: added in onAdShow, and removed on close or by destroy. It
     * is static, so every instance shares one list even though each method locks only its own
     * instance.
     */
    private static List<BannerAdapter> bannerNativeAds = new ArrayList<>();
    private final Handler mHandler;
    private static volatile BannerNativeAdManage mInstance = null;
    public BannerNativeAdManage() {
        mHandler = new Handler(Looper.getMainLooper());
    }
    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, the
     * inner test stops two threads from both creating one, and volatile makes the built object
     * visible to other threads.
     */
    public static BannerNativeAdManage getInstance() {
        if (mInstance == null) {
            synchronized (BannerNativeAdManage.class) {
                if (mInstance == null) {
                    mInstance = new BannerNativeAdManage();
                }
            }
        }
        return mInstance;
    }

    //显示缓存广告
    public synchronized void showCacheAd(Activity activity,String slotId, String sourceFrom, int width, final NativeAdLoadListener adLoadListener)   {
        // The pool lookup picks the path: no entry or an entry without ad data means a live load,
        // and an entry with data is shown at once. For example, after a successful cacheBannerAd
        // for "s1", this returns that adapter and no new load runs.
        BannerAdapter bannerNative = AdCachePool.instance().getBannerAd(slotId);
        if(bannerNative==null){
            LogUtils.e(TAG,"没有缓存");
            load(activity,slotId,sourceFrom,width,adLoadListener);
        }else{
            // An entry without ad data is not shown; it stays in the pool until this live load
            // fails or the new banner's onAdShow calls removeBannerAd for the slot.
            if(bannerNative.getmNativeAdData()==null){
                LogUtils.e(TAG,"缓存失效");
                load(activity,slotId,sourceFrom,width,adLoadListener);
            }else{
                LogUtils.e(TAG,"缓存");
                // showAd takes no listener, so on this path adLoadListener receives no call.
                showAd(bannerNative,activity,slotId, sourceFrom, width);
            }
        }
    }

    // 创建AdSource实例并加载广告
    private synchronized void load(Activity activity,String slotId, String sourceFrom, int width, final NativeAdLoadListener adLoadListener) {
         // 加载广告
        BannerAdapter adSource = new BannerAdapter(slotId);
        // Each live load builds a fresh adapter, and on success that same adapter is shown.
        adSource.load(activity,slotId,sourceFrom,width, new BannerLoadListener() {
            @Override
            public void onAdFailed() {
                LogUtils.e(TAG,"实时load失败");
                // The listener may be null; if present it gets the fixed reason string, and then
                // the pool entry for the slot is dropped, including one that was found without
                // data.
                if (null != adLoadListener) {
                    adLoadListener.onNativeAdLoadFail("实时load失败");
                }
                AdCachePool.instance().removeBannerAd(slotId);
            }

            @Override
            public void onAdReady() {
                LogUtils.e(TAG,"实时load success");
                showAd(adSource,activity,slotId, sourceFrom, width);
            }
        });
    }

    // 展示广告
    private synchronized void showAd(BannerAdapter adSource,Activity activity,String slotId, String sourceFrom, int width) {
        // A null adapter or activity, or a null or empty slotId, only logs; nothing is shown or
        // tracked.
        if (null != adSource && null != activity && !TextUtils.isEmpty(slotId)) {
            adSource.showAd(activity,slotId, sourceFrom, new BannerShowListener() {
                @Override
                public void onAdShow() {
                    // Tracking starts only once the banner appears, so destroy and setVisible
                    // reach it; clearing the slot's pool entry keeps the next showCacheAd from
                    // reusing the adapter now on screen.
                    bannerNativeAds.add(adSource);
                    AdCachePool.instance().removeBannerAd(slotId);
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose() {
                    // On close, only this banner is destroyed, and only then is a replacement
                    // preloaded, so exactly one banner per slot waits in the pool.
                    adSource.destroy();
                    // Dropped from the list after destroy so that later destroy and setVisible
                    // calls skip it.
                    bannerNativeAds.remove(adSource);
                    // The replacement uses the same activity, slot, source and width as the closed
                    // banner.
                    cacheBannerAd(activity,slotId, sourceFrom, width);
                }
            });
        } else {
            LogUtils.e(TAG,"展示null");
        }
    }

    // 预加载广告并放入缓存池
    public synchronized void cacheBannerAd(Activity activity,String slotId, String sourceFrom, int width) {
        // The adapter enters the pool only from onAdReady; a failed preload leaves the pool as it
        // was, so the next showCacheAd may fall back to a live load.
        BannerAdapter cacheManager = new BannerAdapter(slotId);
        cacheManager.load(activity,slotId, sourceFrom,width, new BannerLoadListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdReady() {
                // 将cacheManager添加到缓存池中
                AdCachePool.instance().addBannerAd(slotId, cacheManager);
            }
        });
    }

    //销毁
    public synchronized void  destroy(){
        // Removing through the iterator avoids ConcurrentModificationException during the walk;
        // null entries are skipped and stay in the list.
        if(bannerNativeAds.size()>0){
            for (Iterator<BannerAdapter> iterator = bannerNativeAds.iterator(); iterator.hasNext(); ) {
                BannerAdapter item = iterator.next();
                if(item!=null){
                    item.destroy();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Passes v unchanged to each non-null tracked banner; an empty list does nothing.
     */
    public synchronized void  setVisible(int v){
        if(bannerNativeAds.size()>0){
            for (int i = 0; i < bannerNativeAds.size(); i++) {
                BannerAdapter item = bannerNativeAds.get(i);
                if(item!=null){
                    item.nativeBannerVisible(v);
                }
            }
        }
    }

    private void delayTimeShowBanner() {
        TaskManager.getInstance().run(new Worker() {
            @Override
            public void work() {
                mHandler.postDelayed(() -> {

                }, 60 * 1000);
            }
        });
    }
}
