/*
 * Player contract that takes a YouTubeEventListener and can be released.
 */
package com.calretec.android.customviews.video;

public interface YouTubeBaseFragment {
    void setYouTubeEventListener(YouTubeEventListener listener);
    void release();
}
