/*
 * Callbacks for player lifecycle and playback events. onInitializationFailure reports the id of
 * the video that failed.
 */
package com.calretec.android.customviews.video;

public interface YouTubeEventListener {
    void onNativeNotSupported();
    void onReady();
    void onPlay(int position);
    void onPause(int position);
    void onBuffering(int position,boolean buff);
    void onStop(int position,int duration);
    void onCued();
    void onSeekTo(int position,int duration);
    void onInitializationFailure(String videoId);
}
