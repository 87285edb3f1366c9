/*
 * String constants naming player states, from not started through buffering, playing, paused,
 * cued, stopped and ended, plus NONE. The nested PlayerState annotation has source retention, so
 * it is dropped at compile time.
 */
package com.calretec.android.customviews.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PlayerStateList {
    public static final String PLAYING = "PLAYING";
    public static final String PAUSED = "PAUSED";
    public static final String BUFFERING = "BUFFERING";
    public static final String CUED = "CUED";
    public static final String ENDED = "ENDED";
    public static final String NOT_STARTED = "NOT_STARTED";
    public static final String NONE = "NONE";
    public static final String STOPPED = "STOPPED";

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayerState {
    }

}
