package com.velrimex.xiaomi.boot.ad.adapter.inters;

/**
 * 插屏广告 加载监听类
 */

public interface InterstitalLoadListener {
    /**
     * Called once per load with either success or failure.
     */
    void onAdReady();      //加载成功回调
    void onAdFailed();     //加载失败回调
}
