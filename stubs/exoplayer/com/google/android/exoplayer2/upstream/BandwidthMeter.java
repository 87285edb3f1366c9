// Stand-in for the ExoPlayer library (not served): estimates bandwidth from transfers.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
