/*
 * Caches the screen width and density once init runs, and converts dp to pixels.
 */
package com.calrofen.groupon.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与dp换算, init后使用
 */
public class DensityUtils {

    public static int screenWidth;

    public static float density;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        density = dm.density;
    }

    /**
     * Rounded to the nearest pixel. Before init the system display density is used.
     */
    public static int dpToPx(float dp) {
        float scale = density > 0 ? density : Resources.getSystem().getDisplayMetrics().density;
        // Example: 16 dp at density 3.0 gives 48.5, cast to 48. Negative values truncate toward
        // zero, so -1 dp gives -2.
        return (int) (dp * scale + 0.5F);
    }
}
