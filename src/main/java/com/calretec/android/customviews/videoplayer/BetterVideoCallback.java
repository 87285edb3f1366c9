/*
 * Callbacks a player invokes on its listener; seven of the eight methods receive the reporting
 * player, while onBuffering receives only a percent value.
 */
package com.calretec.android.customviews.videoplayer;

/**
 * Playback events of an SpVideoPlayer.
 */
public interface BetterVideoCallback {

    void onStarted(SpVideoPlayer player);

    void onPaused(SpVideoPlayer player);

    void onPreparing(SpVideoPlayer player);

    void onPrepared(SpVideoPlayer player);

    void onBuffering(int percent);

    void onError(SpVideoPlayer player, Exception e);

    void onCompletion(SpVideoPlayer player);

    void onToggleControls(SpVideoPlayer player, boolean isShowing);
}
