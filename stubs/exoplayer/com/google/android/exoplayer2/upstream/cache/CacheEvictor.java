// Stand-in for the ExoPlayer library (not served): the eviction policy a SimpleCache is built with; the stand-in cache holds no data to evict.
package com.google.android.exoplayer2.upstream.cache;

public interface CacheEvictor {
}
