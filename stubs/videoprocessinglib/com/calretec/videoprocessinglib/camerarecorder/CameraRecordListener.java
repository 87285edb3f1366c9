// Stand-in for the video-processing library (not served): events of a camera recorder.
package com.calretec.videoprocessinglib.camerarecorder;

public interface CameraRecordListener {

    void onGetFlashSupport(boolean flashSupport);

    void onRecordComplete();

    void onRecordStart();

    void onError(Exception exception);

    void onCameraThreadFinish();
}
