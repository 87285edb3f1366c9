/*
 * Serializable list item carrying one video URL, from which EcommWebVideoViewRender extracts the
 * YouTube id it cues.
 */
package com.calretec.android.uiTypes.ecommVideoBanner;

import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.io.Serializable;

public class EcommWebVideoViewModel implements ViewModel, Serializable {
    String videoUrl;
    public EcommWebVideoViewModel(String url) {
        videoUrl = url;
    }
    public String getVideoUrl() {
        return videoUrl;
    }
}
