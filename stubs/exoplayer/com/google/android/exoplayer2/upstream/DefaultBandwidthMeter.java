// Stand-in for the ExoPlayer library (not served): the default bandwidth meter, passed to data source factories as their transfer listener.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {
}
