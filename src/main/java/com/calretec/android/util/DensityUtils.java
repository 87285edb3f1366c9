package com.calretec.android.util;

import android.content.Context;

public class DensityUtils {

    /**
     * Converts dp to whole pixels, rounding to the nearest pixel.
     */
    public static int dip2px(Context context, double dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
