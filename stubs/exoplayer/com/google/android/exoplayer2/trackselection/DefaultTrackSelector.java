// Stand-in for the ExoPlayer library (not served): the track selector a player is built with; the stand-in player decodes no tracks.
package com.google.android.exoplayer2.trackselection;

public final class DefaultTrackSelector {
}
