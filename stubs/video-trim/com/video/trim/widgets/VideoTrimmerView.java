// Stand-in for the video-trimmer library (not served): a trimmer with no codec: its "Trim" button copies the whole video to a new file and reports it, its "Cancel" button cancels.
package com.video.trim.widgets;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.video.trim.interfaces.VideoTrimListener;
import com.video.trim.utils.BaseUtils;
import com.video.trim.utils.VideoTrimmerUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoTrimmerView extends FrameLayout {

    private VideoTrimListener listener;
    private Uri videoUri;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancel();
            }
        });
        Button trim = new Button(context);
        trim.setText("Trim");
        trim.setOnClickListener(v -> trim());
        buttons.addView(cancel);
        buttons.addView(trim);
        addView(buttons, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void setOnTrimVideoListener(VideoTrimListener listener) {
        this.listener = listener;
    }

    public void initVideoByURI(Uri videoUri) {
        this.videoUri = videoUri;
    }

    public void onDestroy() {
        listener = null;
    }

    private void trim() {
        if (listener == null || videoUri == null) {
            return;
        }
        Context context = BaseUtils.getContext();
        File folder = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File output = new File(folder, "trimmed_" + System.currentTimeMillis() + ".mp4");
        VideoTrimmerUtil.outputName = output.getAbsolutePath();
        listener.onStartTrim();
        String scheme = videoUri.getScheme();
        try (InputStream in = scheme == null || "file".equals(scheme) ? new FileInputStream(videoUri.getPath())
                : context.getContentResolver().openInputStream(videoUri);
             OutputStream out = new FileOutputStream(output)) {
            if (in == null) {
                throw new IOException("Cannot open " + videoUri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            listener.onCancel();
            return;
        }
        listener.onProgress(100);
        listener.onFinishTrim(output.getAbsolutePath());
    }
}
