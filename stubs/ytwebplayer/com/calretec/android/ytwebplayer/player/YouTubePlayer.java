// Stand-in for the maker's YouTube web player library (not served): a player that reports ready and plays nothing;
// a cued video is only remembered.
package com.calretec.android.ytwebplayer.player;

import com.calretec.android.ytwebplayer.player.listeners.AbstractYouTubePlayerListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class YouTubePlayer {

    private final List<AbstractYouTubePlayerListener> listeners = new CopyOnWriteArrayList<>();
    private String videoId;
    private float startSeconds;

    YouTubePlayer() {
    }

    public void addListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
    }

    void ready() {
        for (AbstractYouTubePlayerListener listener : listeners) {
            listener.onReady();
        }
    }

    public void cueVideo(String videoId, float startSeconds) {
        this.videoId = videoId;
        this.startSeconds = startSeconds;
    }

    public void pause() {
    }
}
