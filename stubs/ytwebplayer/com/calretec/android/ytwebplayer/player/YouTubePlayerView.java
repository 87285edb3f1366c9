// Stand-in for the maker's YouTube web player library (not served): a player view with no web view; it reports its
// player ready and plays nothing.
package com.calretec.android.ytwebplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.LifecycleObserver;

import com.calretec.android.ytwebplayer.player.listeners.YouTubePlayerInitListener;

/** Observes its screen's lifecycle, as the players' screens register it; with nothing playing it has nothing to do. */
public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final YouTubePlayer player = new YouTubePlayer();
    private final PlayerUIController playerUIController = new PlayerUIController();
    private String videoId;
    private String postId;
    private int position;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hands the player to the listener and then reports it ready, both on the main looper. */
    public void initialize(final YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initListener.onInitSuccess(player);
            player.ready();
        });
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPostId(String postId, int position) {
        this.postId = postId;
        this.position = position;
    }

    public PlayerUIController getPlayerUIController() {
        return playerUIController;
    }
}
