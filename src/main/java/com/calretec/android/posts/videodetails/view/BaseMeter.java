package com.calretec.android.posts.videodetails.view;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A bandwidth meter that is also the transfer listener of the data sources it measures.
 */
public class BaseMeter<T extends BandwidthMeter, S extends TransferListener> implements BandwidthMeter, TransferListener {
}
