package com.velrimex.xiaomi.boot.ad.adapter.digging;

/**
 * 挖宝
 */

public interface DiggingShowListener {
    /**
     * Callbacks for the digging ad; an implementer must supply all three.
     */
    void onAdShow();      //显示回调
    void onAdClick();    //点击回调
    void onAdClose();    //关闭回调
}
