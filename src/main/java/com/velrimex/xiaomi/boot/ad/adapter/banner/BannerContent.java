package com.velrimex.xiaomi.boot.ad.adapter.banner;

/**
 * Placement values for the banner show type; any other value falls back to the landscape top
 * layout.
 */
public class BannerContent {
    public static final int HORIZONTAL_BOTTOM = 1; //横屏下边显示
    public static final int HORIZONTAL_TOP = 2;//横屏上边显示
    public static final int VERTICAL_BOTTOM = 3; //竖屏下边显示
    public static final int VERTICAL_TOP = 4; //竖屏上边显示
}
