// Stand-in for the video-processing library (not served): pickers, share intents, gallery export and video duration.
package com.calretec.videoprocessinglib.uilts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public final class MediaShareHelper {

    private static final String TAG = "MediaShareHelper";

    private MediaShareHelper() {
    }

    public static void launchGalleryImagesAndVideosForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")
                .putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchShareHelperForResult(Activity activity, String mimeType, int requestCode) {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType), requestCode);
    }

    /** A send intent for the text, with the stream attached when one is given. */
    public static Intent getShareIntent(String text, Uri stream, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType(mimeType).putExtra(Intent.EXTRA_TEXT, text);
        if (stream != null) {
            intent.putExtra(Intent.EXTRA_STREAM, stream).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return intent;
    }

    /** Asks the media scanner to add the file to the gallery; a null path adds nothing. */
    public static void exportMp4ToGallery(Context context, String filePath) {
        if (filePath == null) {
            return;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }

    /** In milliseconds; 0 when the file has no readable duration. */
    public static long getVideoDuration(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "No duration for " + videoPath, e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
