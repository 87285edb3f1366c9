/*
 * Captures the display's pixel size and metrics from an Activity, derives the diagonal size in
 * inches, and scales banner sizes as fractions of the screen. Both constructors fill the shared
 * DisplayMetrics before calculating, because the inch calculation reads its xdpi and ydpi. A
 * static helper converts dp to pixels using the context's own metrics.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class ScreenDimensions {

    DisplayMetrics dm = new DisplayMetrics();
    double screenSizeInches, dpi;

    int screenWidthPixels;
    int screenHeightPixels;
    double densityValue;

    public ScreenDimensions(Activity act) {
        act.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidthPixels = dm.widthPixels;
        this.screenHeightPixels = dm.heightPixels;
        this.densityValue = act.getResources().getDisplayMetrics().density;
        calculateScreenSizeInches();

    }

    /**
     * The context must be an Activity; any other Context throws ClassCastException on the cast
     * below.
     */
    public ScreenDimensions(Context context) {
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidthPixels = dm.widthPixels;
        this.screenHeightPixels = dm.heightPixels;
        this.densityValue = context.getResources().getDisplayMetrics().density;
        calculateScreenSizeInches();

    }

    public int getScreenWidthPixels() {
        return screenWidthPixels;
    }

    public int getScreenHeightPixels() {
        return screenHeightPixels;
    }

    private void calculateScreenSizeInches() {
        // The diagonal comes from Pythagoras: a 1080x1920 screen at 420 dpi on both axes gives
        // 2.571 and 4.571 inches, so about 5.245 inches.
        double x = (double) screenWidthPixels / dm.xdpi;
        double y = (double) screenHeightPixels / dm.ydpi;
        double screenCalc = Math.pow(x, 2) + Math.pow(y, 2);

        this.screenSizeInches = Math.sqrt(screenCalc);
        this.dpi = Math.sqrt(screenCalc) / screenSizeInches;
        DebugLog.d("NEW_SCREEN_SIZE_INCHES: " + screenSizeInches);
        DebugLog.d("NEW_SCREEN_DPI: " + dpi);
    }

    public int calculateValueInPixes(int valInDP) {
        int valInPixels = (int) (valInDP * dpi);
        DebugLog.d("NEW_SCREEN_PIXEL_VALUES: " + valInPixels);
        return valInPixels;
    }

    public int getCarouselBannerHeight() {
        // The fraction is truncated to an int before scaling, so a 1920-pixel-tall screen gives
        // 595.
        int carouselBannerHeight = (int) ((screenHeightPixels) * 0.31);
        return calculateValueInPixes(carouselBannerHeight);
    }

    public int getRectBannerHeight() {
        int rectBannerHeight = (int) ((screenHeightPixels) * 0.21);
        return calculateValueInPixes(rectBannerHeight);
    }

    public int getMultipleBannerHeight() {
        int multipleBannerHeight = (int) ((screenHeightPixels) * 0.23);
        return calculateValueInPixes(multipleBannerHeight);
    }

    public int getMultipleBannerWidth() {
        int multipleBannerWidth = (int) ((screenWidthPixels) * 0.35);
        return calculateValueInPixes(multipleBannerWidth);
    }

    public static int dipToPixels(Context context, float dipValue) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies by the display density and the cast truncates, so 16 dp at
        // density 2.625 gives 42.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

}
