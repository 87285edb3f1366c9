/*
 * Plain holder for one entry of the filter strip: a title, a filter value, an image path, a second
 * filter value kept as its color, and a selection flag. The fields are package-visible, so
 * adapters in this package read them directly as well as through the accessors.
 */
package com.calretec.android.videoFiltersEffects.adapters;

import com.calretec.android.videoFiltersEffects.utils.FilterType;

public class VideoCaptureFilterObj {

    String videoFilterTitle;
    FilterType videoFilterCode;
    String videoImagePath;
    FilterType videoFilterColor;

    /**
     * Read by the filters adapter to show or hide a row's overlay; it starts false until
     * setSelected is called.
     */
    boolean isSelected;

    public String getVideoFilterTitle() {
        return videoFilterTitle;
    }

    public void setVideoFilterTitle(String videoFilterTitle) {
        this.videoFilterTitle = videoFilterTitle;
    }

    public FilterType getVideoFilterCode() {
        return videoFilterCode;
    }

    public void setVideoFilterCode(FilterType videoFilterCode) {
        this.videoFilterCode = videoFilterCode;
    }

    public String getVideoImagePath() {
        return videoImagePath;
    }

    public void setVideoImagePath(String videoImagePath) {
        this.videoImagePath = videoImagePath;
    }

    public FilterType getVideoFilterColor() {
        return videoFilterColor;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setVideoFilterColor(FilterType videoFilterColor) {
        this.videoFilterColor = videoFilterColor;
    }
}
