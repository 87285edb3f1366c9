package com.calretec.android.posts.videodetails.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A list row (or screen) that can play one video. A Container asks each attached player whether it
 * wants to play, lets its PlayerSelector pick among them, then initializes and plays the picked
 * ones and pauses the rest.
 */
public interface ToroPlayer {

    @NonNull
    View getPlayerView();

    /**
     * The playback state to keep for this player's position when it is paused or released.
     */
    @NonNull
    PlaybackInfo getCurrentPlaybackInfo();

    /**
     * Prepares playback, starting from the given state. The container is null when the player is
     * driven outside a list.
     */
    void initialize(@Nullable Container container, @NonNull PlaybackInfo playbackInfo);

    void play();

    void pause();

    boolean isPlaying();

    void release();

    boolean wantsToPlay();

    /**
     * The position of this player among the others, usually its adapter position.
     */
    int getPlayerOrder();

    /**
     * Playback events in the terms a row shows them: buffering, playing, paused, completed.
     */
    interface EventListener {

        void onBuffering();

        void onPlaying();

        void onPaused();

        void onCompleted();
    }
}
