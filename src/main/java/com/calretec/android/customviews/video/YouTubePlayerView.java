// Stand-in for the inline YouTube player view (a video player): it plays nothing and fetches no
// thumbnail. It keeps the video id it is given and reports ready, play and stop to its listener.
package com.calretec.android.customviews.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerView extends FrameLayout {

    private String videoId;
    private YouTubeEventListener listener;
    private boolean playing;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setThumbnail(String videoId) {
        this.videoId = videoId;
    }

    public void initPlayer(String apiKey, String videoId, String webViewUrl, int playerType,
                           YouTubeEventListener listener, Fragment fragment, ImageLoader imageLoader) {
        this.videoId = videoId;
        this.listener = listener;
        playing = false;
        if (listener != null) {
            listener.onReady();
        }
    }

    /**
     * Does nothing without a video id or while already playing.
     */
    public void playVideo() {
        if (videoId == null || videoId.isEmpty() || playing) {
            return;
        }
        playing = true;
        if (listener != null) {
            listener.onPlay(0);
        }
    }

    public void stopVideo() {
        if (!playing) {
            return;
        }
        playing = false;
        if (listener != null) {
            listener.onStop(0, 0);
        }
    }
}
