// Stand-in for the ExoPlayer library (not served): the timeline type passed to Player.EventListener.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
