package com.velrimex.xiaomi.boot.ad.adapter.nativeInters;

/**
 *  自渲染原生广告 加载监听类
 */

public interface NativeLoadListener {
    /**
     * Callbacks reporting whether a native ad load succeeded or failed.
     */
    void onAdReady();      //加载成功回调
    void onAdFailed();     //加载失败回调
}
