package com.calretec.android.videoFiltersEffects.utils;

import android.graphics.Bitmap;

import com.calretec.videoprocessinglib.egl.filter.GlFilter;

/**
 * The effects a video can be composed with.
 */
public enum FilterType {
    WATERMARK;

    /**
     * Builds the GL filter for the type; the bitmap is the logo to draw for WATERMARK. The GL
     * library in this build is a stand-in whose filters change no frame, so it has no watermark
     * filter to take the logo and every type gets a plain GlFilter.
     */
    public static GlFilter createGlFilter(FilterType filterType, Bitmap bitmap) {
        switch (filterType) {
            case WATERMARK:
            default:
                return new GlFilter();
        }
    }
}
