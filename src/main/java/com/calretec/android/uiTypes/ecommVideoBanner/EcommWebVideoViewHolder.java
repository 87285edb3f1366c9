/*
 * Wraps a web-based YouTubePlayerView item and cues the video id that was bound last, whether the
 * bind comes before or after the player is ready. The constructor starts player initialisation.
 * cueVideo records the id and cues it at once if the player already exists. The onReady listener
 * stores the player and cues the recorded id.
 */
package com.calretec.android.uiTypes.ecommVideoBanner;

import android.view.View;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.video.VideoHolder;
import com.calretec.android.ytwebplayer.player.YouTubePlayer;
import com.calretec.android.ytwebplayer.player.YouTubePlayerView;
import com.calretec.android.ytwebplayer.player.listeners.AbstractYouTubePlayerListener;

public class EcommWebVideoViewHolder extends VideoHolder {

        YouTubePlayerView youTubePlayerView;
        private String currentVideoId;
        /**
         * Null until onReady fires; stopVideo and cueVideo check it, so early calls are ignored or
         * deferred to onReady.
         */
        private YouTubePlayer youTubePlayer;

        public EcommWebVideoViewHolder(View view) {
        super(view);
            youTubePlayerView = view.findViewById(R.id.youtube_player_view);
            youTubePlayerView = (YouTubePlayerView) view;

            youTubePlayerView.initialize(initializedYouTubePlayer ->
                    initializedYouTubePlayer.addListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady() {
                            youTubePlayer = initializedYouTubePlayer;
                            youTubePlayer.cueVideo(currentVideoId, 0);
                        }
                    }), true);
    }

    @Override
    public View getVideoLayout() {
            return youTubePlayerView;
    }

    @Override
    public void playVideo() {}

    @Override
    public void stopVideo() {
        if (youTubePlayer != null)
            youTubePlayer.pause();
        }

    void cueVideo(String videoId) {
        currentVideoId = videoId;
        youTubePlayerView.setVideoId(videoId);
        if (youTubePlayer == null) return;
        youTubePlayer.cueVideo(currentVideoId, 0);
    }
}
