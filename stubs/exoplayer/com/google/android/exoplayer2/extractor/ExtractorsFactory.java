// Stand-in for the ExoPlayer library (not served): names the container format of a media source.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
