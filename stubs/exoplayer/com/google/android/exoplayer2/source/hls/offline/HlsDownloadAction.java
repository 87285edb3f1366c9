// Stand-in for the ExoPlayer library (not served): a HLS download (or removal) of the media at a URI.
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;

public final class HlsDownloadAction extends DownloadAction {

    private static final String TYPE = "hls";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, VERSION) {
        @Override
        protected DownloadAction createAction(Uri uri, boolean isRemoveAction, byte[] data) {
            return new HlsDownloadAction(uri, isRemoveAction, data);
        }
    };

    public HlsDownloadAction(Uri uri, boolean isRemoveAction, byte[] data) {
        super(TYPE, VERSION, uri, isRemoveAction, data);
    }
}
