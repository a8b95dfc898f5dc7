package com.velrimex.xiaomi.boot.ad.adapter.inters;

/**
 * 插屏广告 展示监听类
 */

public interface InterstitalShowListener {
    /**
     * Events from an interstitial that is showing, in show, click, close order.
     */
    void onAdShow();      //显示回调
    void onAdClick();    //点击回调
    void onAdClose();    //关闭回调
}
