/*
 * Callbacks that signal video playback paused or started.
 */
package com.calretec.android.listeners;

public interface YouTubeVideoStatusCallbacks {
    public abstract void onPauseVideo();
    public abstract void onStartVideo();
}
