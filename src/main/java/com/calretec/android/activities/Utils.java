package com.calretec.android.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import androidx.core.content.ContextCompat;

public class Utils {


    /**
     * Sets the status bar to a slightly darker shade of the given color resource (Lollipop and above).
     */
    public static void darkenStatusBar(Activity activity, int color) {
        // setStatusBarColor exists from API 21. Older versions keep the default status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(
                    darkenColor(ContextCompat.getColor(activity, color)));
        }
    }

    /**
     * Darken the color
     *
     * @param color
     * @return darker color
     */
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales only the brightness (V) by 0.95 and leaves hue and saturation unchanged. For
        // example, V 1.0 becomes 0.95.
        hsv[2] *= 0.95f;
        return Color.HSVToColor(hsv);
    }
}
