// Stand-in for the ExoPlayer library (not served): media that a player is prepared with.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
