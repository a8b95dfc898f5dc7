/*
 * Shows DiggingAdapter ads per slot. showCacheAd uses a preloaded adapter from AdCachePool when
 * its ad data is present and loads one live otherwise, and both paths end in showAd. The caller's
 * NativeAdCallBack hears onShow when the ad appears and onFailed when a live load fails. A shown
 * adapter joins the static nativeAds list and its slot's pool entry is cleared. Closing it
 * destroys it, and cacheNativeAd then preloads a replacement into the pool.
 */
package com.velrimex.xiaomi.boot.ad.nativeAd;

import android.app.Activity;
import android.text.TextUtils;

import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingAdapter;
import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingLoadListener;
import com.velrimex.xiaomi.boot.ad.adapter.digging.DiggingShowListener;
import com.velrimex.xiaomi.boot.ad.cache.AdCachePool;
import com.velrimex.xiaomi.boot.ad.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DiggingNativeAdManage {
    private static String TAG = "DiggingNativeAdManage";
    /**
     * Holds the ads now on screen. It is static, so it is shared by every instance, while the
     * synchronized methods lock only the instance they run on.
     */
    private static List<DiggingAdapter> nativeAds = new ArrayList<>();
    private static volatile DiggingNativeAdManage mInstance = null;
    /**
     * Double-checked locking: the inner test inside the class lock stops two threads from each
     * creating an instance, and volatile publishes the finished object.
     */
    public static DiggingNativeAdManage getInstance() {
        if (mInstance == null) {
            synchronized (DiggingNativeAdManage.class) {
                if (mInstance == null) {
                    mInstance = new DiggingNativeAdManage();
                }
            }
        }
        return mInstance;
    }

    //显示缓存广告
    public synchronized void showCacheAd(Activity activity,String slotId, String sourceFrom,int width, final NativeAdCallBack callBack)   {
        // A null entry, or one whose getmNativeAdData is null, means a live load; only an entry
        // with data is shown straight from the pool.
        DiggingAdapter diggingNative = AdCachePool.instance().getDiggingAd(slotId);
        if(diggingNative ==null){
            LogUtils.e(TAG,"没有缓存");
            load(activity,slotId,sourceFrom,width,callBack);
        }else{
            if(diggingNative.getmNativeAdData()==null){
                LogUtils.e(TAG,"缓存失效");
                load(activity,slotId,sourceFrom,width,callBack);
            }else{
                LogUtils.e(TAG,"缓存");
                showAd(diggingNative,activity,slotId, sourceFrom,width,callBack);
            }
        }
    }

    // 创建AdSource实例并加载广告
    private synchronized void load(Activity activity,String slotId, String sourceFrom,int width, final NativeAdCallBack callBack) {
        // 加载广告
        DiggingAdapter adSource = new DiggingAdapter(slotId);
        // A fresh adapter is built per live load; on success that adapter is passed to showAd
        // along with the same callBack.
        adSource.load(activity,slotId,sourceFrom,width, new DiggingLoadListener() {
            @Override
            public void onAdFailed() {
                // A null callBack is allowed; the failure then drops the slot's pool entry,
                // including a stale one found by showCacheAd.
                if (null != callBack) {
                    callBack.onFailed();
                }
                LogUtils.e(TAG,"实时load失败");
                AdCachePool.instance().removeDiggingAd(slotId);
            }

            @Override
            public void onAdReady() {
                LogUtils.e(TAG,"实时load success");
                showAd(adSource,activity,slotId, sourceFrom,width,callBack);
            }
        });
    }

    // 展示广告
    private synchronized void showAd(DiggingAdapter adSource,Activity activity,String slotId, String sourceFrom,int width, final NativeAdCallBack callBack) {
        // A null adapter or activity, or a null or empty slotId, only logs, and callBack gets
        // neither onShow nor onFailed.
        if (null != adSource && null != activity && !TextUtils.isEmpty(slotId)) {
            adSource.showAd(activity,slotId, sourceFrom,width, new DiggingShowListener() {
                @Override
                public void onAdShow() {
                    // onShow fires before tracking; clearing the slot's pool entry keeps the next
                    // showCacheAd from reusing this displayed adapter.
                    if (null != callBack) {
                        callBack.onShow();
                    }
                    nativeAds.add(adSource);
                    AdCachePool.instance().removeDiggingAd(slotId);
                }

                @Override
                public void onAdClick() {

                }

                @Override
                public void onAdClose() {
                    // Closing destroys this ad only, so ads from other slots stay, and then
                    // preloads a replacement for this slot.
                    adSource.destroy();
                    nativeAds.remove(adSource);
                    cacheNativeAd(activity,slotId, sourceFrom,width);
                }
            });
        } else {
            LogUtils.e(TAG,"展示null");
        }
    }

    // 预加载广告并放入缓存池
    public synchronized void cacheNativeAd(Activity activity,String slotId, String sourceFrom,int width) {
        // Only a ready adapter reaches the pool; a failed preload is ignored and the pool keeps
        // whatever it had for the slot.
        DiggingAdapter cacheManager = new DiggingAdapter(slotId);
        cacheManager.load(activity,slotId, sourceFrom,width, new DiggingLoadListener() {
            @Override
            public void onAdFailed() {
            }

            @Override
            public void onAdReady() {
                // 将cacheManager添加到缓存池中
                AdCachePool.instance().addDiggingAd(slotId, cacheManager);
            }
        });
    }

    //销毁
    public synchronized void  destroy(){
        // Iterator removal avoids ConcurrentModificationException; null entries are skipped and
        // left in place.
        if(nativeAds.size()>0){
            for (Iterator<DiggingAdapter> iterator = nativeAds.iterator(); iterator.hasNext(); ) {
                DiggingAdapter item = iterator.next();
                if(item!=null){
                    item.destroy();
                    iterator.remove();
                }
            }
        }
    }
}
