/*
 * Converts density-independent pixels to whole screen pixels for the context's display.
 */
package com.velrimex.xiaomi.boot.ad.utils;

import android.content.Context;

public class DensityTool {
    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
