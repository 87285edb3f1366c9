package com.calretec.android.videocache

import com.google.android.exoplayer2.upstream.cache.CacheEvictor

/**
 * Eviction policy for the download cache: keeps at most maxBytes, dropping the least recently
 * used content first.
 */
class LeastRecentlyUsedCacheEvictor(val maxBytes: Long) : CacheEvictor
