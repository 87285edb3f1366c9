// Stand-in for the video-trimmer library (not served): the current trim output, stopping a trim, and reading one frame of a video.
package com.video.trim.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public final class VideoTrimmerUtil {

    private static final String TAG = "VideoTrimmerUtil";

    /** The file the running or last trim writes. */
    public static String outputName;

    private VideoTrimmerUtil() {
    }

    /** Trims here run to the end on the caller's thread, so there is no process left to stop. */
    public static void terminateTheProcess(Context context) {
    }

    /** The frame at timeMs, or null when it cannot be read. */
    public static Bitmap retrieveVideoFrameFromVideo(Context context, String videoPath, long timeMs) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            Log.e(TAG, "No frame in " + videoPath, e);
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
