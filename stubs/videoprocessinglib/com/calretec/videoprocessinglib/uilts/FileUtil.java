// Stand-in for the video-processing library (not served): the library's folder, file paths behind picked URIs, and text files.
package com.calretec.videoprocessinglib.uilts;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;

public final class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
    }

    public static String getPath() {
        File folder = new File(ImageUtil.storagePath);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The file behind a file: URI, or a media content: URI's data column; null otherwise. */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0) {
                        return cursor.getString(column);
                    }
                }
            }
        }
        return null;
    }

    public static void saveTextContent(String text, String fileName) {
        try (FileWriter writer = new FileWriter(fileName)) {
            writer.write(text != null ? text : "");
        } catch (IOException e) {
            Log.e(TAG, "Saving " + fileName + " failed", e);
        }
    }
}
