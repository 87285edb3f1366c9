// Stand-in for the YouTube Android Player API (not served): the outcome of starting the YouTube service.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    SERVICE_MISSING
}
