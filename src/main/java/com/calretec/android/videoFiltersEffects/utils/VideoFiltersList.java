/*
 * Builds the video capture filter entries from FilterType.values(), in declaration order, each
 * carrying its type as its code.
 */
package com.calretec.android.videoFiltersEffects.utils;

import com.calretec.android.videoFiltersEffects.adapters.VideoCaptureFilterObj;

import java.util.ArrayList;
import java.util.List;

public class VideoFiltersList {

    /**
     * One entry per filter type, titled with the type's name ("Watermark"), none selected.
     */
    public static List<VideoCaptureFilterObj> getFiltersList() {
        // A new list is built on each call, so callers can change or select entries without
        // touching other callers' lists.
        List<VideoCaptureFilterObj> filters = new ArrayList<>();
        for (FilterType filterType : FilterType.values()) {
            VideoCaptureFilterObj filter = new VideoCaptureFilterObj();
            String name = filterType.name().toLowerCase();
            // Enum constant names are never empty, so charAt(0) is safe; WATERMARK becomes
            // "watermark", then "Watermark".
            filter.setVideoFilterTitle(Character.toUpperCase(name.charAt(0)) + name.substring(1));
            filter.setVideoFilterCode(filterType);
            filters.add(filter);
        }
        return filters;
    }
}
