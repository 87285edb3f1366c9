// Stand-in for the ExoPlayer library (not served): a download (or removal) of a plain media file.
package com.google.android.exoplayer2.offline;

import android.net.Uri;

public final class ProgressiveDownloadAction extends DownloadAction {

    private static final String TYPE = "progressive";
    private static final int VERSION = 0;

    public static final Deserializer DESERIALIZER = new Deserializer(TYPE, VERSION) {
        @Override
        protected DownloadAction createAction(Uri uri, boolean isRemoveAction, byte[] data) {
            return new ProgressiveDownloadAction(uri, isRemoveAction, data);
        }
    };

    public ProgressiveDownloadAction(Uri uri, boolean isRemoveAction, byte[] data) {
        super(TYPE, VERSION, uri, isRemoveAction, data);
    }
}
