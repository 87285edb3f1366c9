// Stand-in for the video-processing library (not served): a recorder with no camera, GL or codec: start() writes a small MP4 file at the path given; events reach the listener on the main looper.
package com.calretec.videoprocessinglib.camerarecorder;

import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;

public class GPUCameraRecorder {

    /** An MP4 "ftyp" box: the start of an MP4 file with no media in it. */
    private static final byte[] EMPTY_MP4 = {
            0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CameraRecordListener listener;
    private final LensFacing lensFacing;
    private boolean started;

    GPUCameraRecorder(CameraRecordListener listener, LensFacing lensFacing) {
        this.listener = listener;
        this.lensFacing = lensFacing;
        post(() -> listener.onGetFlashSupport(isFlashSupport()));
    }

    /** The stand-in camera has no flash. */
    public boolean isFlashSupport() {
        return false;
    }

    public void switchFlashMode() {
    }

    public void changeManualFocusPoint(float eventX, float eventY, int viewWidth, int viewHeight) {
    }

    public boolean isStarted() {
        return started;
    }

    public void start(String filePath, boolean mute) {
        if (started) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(EMPTY_MP4);
        } catch (IOException e) {
            post(() -> listener.onError(e));
            return;
        }
        started = true;
        post(() -> listener.onRecordStart());
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        post(() -> listener.onRecordComplete());
    }

    public void release() {
        stop();
        post(() -> listener.onCameraThreadFinish());
    }

    private void post(Runnable event) {
        if (listener != null) {
            handler.post(event);
        }
    }
}
