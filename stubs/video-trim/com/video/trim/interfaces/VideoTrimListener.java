// Stand-in for the video-trimmer library (not served): events of one trim.
package com.video.trim.interfaces;

public interface VideoTrimListener {

    void onStartTrim();

    void onProgress(int percent);

    void onFinishTrim(String url);

    void onCancel();
}
