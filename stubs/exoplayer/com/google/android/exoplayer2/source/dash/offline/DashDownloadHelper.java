// Stand-in for the ExoPlayer library (not served): prepares a DASH download; the stand-in loads no manifests, so preparing fails.
package com.google.android.exoplayer2.source.dash.offline;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloadAction;
import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.offline.TrackKey;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.List;

public final class DashDownloadHelper extends DownloadHelper {

    private final Uri uri;

    public DashDownloadHelper(Uri uri, DataSource.Factory manifestDataSourceFactory) {
        this.uri = uri;
    }

    @Override
    protected void prepareInternal() throws IOException {
        throw new IOException("DASH manifests are not loaded by this stand-in: " + uri);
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
        // In this stub the track keys are ignored, whereas ExoPlayer's helper puts them in the
        // action to choose which tracks are downloaded.
        return new DashDownloadAction(uri, false, data);
    }
}
