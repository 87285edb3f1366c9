// Stand-in for the ExoPlayer library (not served): hears about data transfers; the stand-in sources report none.
package com.google.android.exoplayer2.upstream;

public interface TransferListener {
}
