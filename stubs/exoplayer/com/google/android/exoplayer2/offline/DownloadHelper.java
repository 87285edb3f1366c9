// Stand-in for the ExoPlayer library (not served): prepares a download off the caller's stack and reports back on the caller's looper.
package com.google.android.exoplayer2.offline;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.TrackGroupArray;

import java.io.IOException;
import java.util.List;

public abstract class DownloadHelper {

    public interface Callback {
        void onPrepared(DownloadHelper helper);

        void onPrepareError(DownloadHelper helper, IOException e);
    }

    public void prepare(final Callback callback) {
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        new Handler(looper).post(() -> {
            try {
                // In this stub prepareInternal runs on the callback looper itself, whereas
                // ExoPlayer runs it on a separate thread and only posts the callback.
                prepareInternal();
            } catch (IOException e) {
                callback.onPrepareError(this, e);
                return;
            }
            callback.onPrepared(this);
        });
    }

    protected abstract void prepareInternal() throws IOException;

    public abstract int getPeriodCount();

    public abstract TrackGroupArray getTrackGroups(int periodIndex);

    public abstract DownloadAction getDownloadAction(byte[] data, List<TrackKey> trackKeys);
}
