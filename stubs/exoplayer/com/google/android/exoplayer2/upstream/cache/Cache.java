// Stand-in for the ExoPlayer library (not served): a media cache.
package com.google.android.exoplayer2.upstream.cache;

public interface Cache {
}
