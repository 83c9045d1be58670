/*
 * Converts between density-independent, scaled and physical pixel sizes using the current display
 * metrics, rounding positive results to the nearest whole pixel by adding 0.5 before truncating.
 */
package net.cyrabex.android.util;

import android.content.Context;

/**
 * dp、px、sp 之间换算（四舍五入到整数像素）。
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
