// Stand-in for the ExoPlayer library (not served): the format of one track, as far as callers read it.
package com.google.android.exoplayer2;

public final class Format {

    public final int bitrate;

    public Format(int bitrate) {
        this.bitrate = bitrate;
    }
}
