// Stand-in for SiliCompressor (not served): there is no codec, so "compressing" a video copies it into the destination folder and returns the copy's path.
package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

public class SiliCompressor {

    private static final String TAG = "SiliCompressor";

    private final Context context;

    private SiliCompressor(Context context) {
        this.context = context;
    }

    public static SiliCompressor with(Context context) {
        return new SiliCompressor(context);
    }

    /** Returns null when the file cannot be copied. */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight)
            throws URISyntaxException {
        File source = new File(videoFilePath.startsWith("file:") ? new java.net.URI(videoFilePath).getPath() : videoFilePath);
        File dir = new File(destinationDir);
        dir.mkdirs();
        File target = new File(dir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Log.e(TAG, "Video copy failed", e);
            return null;
        }
        return target.getAbsolutePath();
    }
}
