package com.calretec.android.posts.videodetails.view;

/**
 * The playback state kept per list position while a player is released, and handed back to the
 * player when it is initialized again.
 */
public class PlaybackInfo {

    public PlaybackInfo() {
    }
}
