/*
 * Extends ExoPlayer's player listener with a video-size callback and supplies an empty base
 * implementation. A listener class can then extend DefaultEventListener and override only the
 * events it reacts to.
 */
package com.calretec.android.posts.videodetails.view;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;

/**
 * Listener types for the player events that ExoPlayerViewHelper passes on.
 */
public interface Playable {

    interface EventListener extends Player.EventListener {

        /**
         * Reports the decoded video's size: the rotation the renderer has not applied, and the
         * pixel width-to-height ratio.
         */
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Ignores every event; override the ones of interest.
     */
    class DefaultEventListener implements EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        }
    }
}
