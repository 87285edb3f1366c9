package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import android.view.View;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.ytwebplayer.player.YouTubePlayer;
import com.calretec.android.ytwebplayer.player.YouTubePlayerView;
import com.calretec.android.ytwebplayer.player.listeners.AbstractYouTubePlayerListener;

/**
 * Holder for a feed row that plays a YouTube video in the web player view. The player can be used
 * only after it reports ready. Until then, calls only record state.
 */
public class EcommPostWebVideoHolder extends VideoHolder {
    YouTubePlayerView youTubePlayerView;
    private YouTubePlayer youTubePlayer;
    private String currentVideoId;
    private int currentSeekTo;
    private boolean autoplay = false;

    public EcommPostWebVideoHolder(View itemView) {
        super(itemView);
        youTubePlayerView=(YouTubePlayerView)itemView.findViewById(R.id.youtube_player_view);
        youTubePlayerView.initialize(initializedYouTubePlayer -> initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
            @Override
            public void onReady() {
                // This is the only place the player reference is set. On ready it cues the last id
                // recorded by cueVideo, from the last recorded seek position.
                youTubePlayer = initializedYouTubePlayer;
                youTubePlayer.cueVideo(currentVideoId, currentSeekTo);
            }

        }), true);
    }

    /**
     * Stores the id and seekTo before the null check, so a player that becomes ready later still
     * cues it from that position.
     */
    void cueVideo(String currentVideoId, int seekTo) {

        this.currentVideoId = currentVideoId;
        this.currentSeekTo = seekTo;
        youTubePlayerView.setVideoId(currentVideoId);
        if (youTubePlayer == null) return;
        youTubePlayer.cueVideo(currentVideoId, seekTo);
    }

    @Override
    public View getVideoLayout() {
        return youTubePlayerView;
    }

    @Override
    public void playVideo() {

    }

    @Override
    public void stopVideo() {
        // Before the player is ready there is nothing to pause, so the call does nothing.
        if (youTubePlayer != null) {

            youTubePlayer.pause();
        }

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
