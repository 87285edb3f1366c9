// Stand-in for the ExoPlayer library (not served): prepares a HLS download; the stand-in loads no manifests, so preparing fails.
package com.google.android.exoplayer2.source.hls.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.TrackKey;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

public final class HlsDownloadHelper extends DownloadHelper {

    private final Uri uri;

    /**
     * In this stub the manifest data source factory is dropped, whereas ExoPlayer's helper loads
     * the playlist through it while preparing.
     */
    public HlsDownloadHelper(Uri uri, DataSource.Factory manifestDataSourceFactory) {
        this.uri = uri;
    }

    @Override
    protected void prepareInternal() throws IOException {
        throw new IOException("HLS manifests are not loaded by this stand-in: " + uri);
    }

    @Override
    public int getPeriodCount() {
        return 0;
    }

    @Override
    public TrackGroupArray getTrackGroups(int periodIndex) {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public DownloadAction getDownloadAction(byte[] data, List<TrackKey> trackKeys) {
        return new HlsDownloadAction(uri, false, data);
    }
}
