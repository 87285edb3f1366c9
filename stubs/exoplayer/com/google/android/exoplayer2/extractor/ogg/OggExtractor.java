// Stand-in for the ExoPlayer library (not served): the Ogg container choice for ExtractorMediaSource.
package com.google.android.exoplayer2.extractor.ogg;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;

public final class OggExtractor {

    public static final ExtractorsFactory FACTORY = new ExtractorsFactory() {
    };

    private OggExtractor() {
    }
}
