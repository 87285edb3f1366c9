package com.calretec.android.posts.videodetails.view;

/**
 * The playback state kept per list position while a player is released, and handed back to the
 * player when it is initialized again.
 */
public class PlaybackInfo {

    /** The window and the position in it (ms) to start from; a window below 0 starts at the beginning. */
    final int resumeWindow;
    final long resumePosition;

    public PlaybackInfo() {
        this(-1, 0);
    }

    PlaybackInfo(int resumeWindow, long resumePosition) {
        this.resumeWindow = resumeWindow;
        this.resumePosition = resumePosition;
    }
}
