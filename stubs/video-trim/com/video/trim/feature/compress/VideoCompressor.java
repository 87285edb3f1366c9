// Stand-in for the video-trimmer library (not served): there is no codec, so joining videos appends the segment files' bytes into the output (no remuxing) and reports on the main looper.
package com.video.trim.feature.compress;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.video.trim.interfaces.VideoCompressListener;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public final class VideoCompressor {

    private VideoCompressor() {
    }

    public static void concatenateVideos(Context context, List<String> inputPaths, String outputPath, boolean mute,
                                         VideoCompressListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        try (OutputStream out = new FileOutputStream(outputPath)) {
            byte[] buffer = new byte[8192];
            for (String inputPath : inputPaths) {
                try (InputStream in = new FileInputStream(inputPath)) {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            handler.post(() -> listener.onFailure(e.getMessage()));
            return;
        }
        handler.post(() -> listener.onSuccess(outputPath));
    }
}
