package com.velrimex.xiaomi.boot.ad.adapter.nativeInters;

/**
 *  自渲染原生广告 展示监听类
 */

public interface NativeShowListener {
    /**
     * Events from a native ad that is showing; close comes from the ad being dismissed.
     */
    void onAdShow();      //显示回调
    void onAdClick();    //点击回调
    void onAdClose();    //关闭回调
}
