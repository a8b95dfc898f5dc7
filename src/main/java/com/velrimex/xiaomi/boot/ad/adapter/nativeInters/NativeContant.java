/*
 * Holds the showType values that NativeAdapter.showAd maps to placement: 2 centres the ad, 1 puts
 * it at the bottom.
 */
package com.velrimex.xiaomi.boot.ad.adapter.nativeInters;

public class NativeContant {
    public static final int SHOW_TYPE_CENTRE = 2;
    public static final int SHOW_TYPE_BOTTOM = 1;
}
