// Stand-in for the video-trimmer library (not served): the outcome of joining videos.
package com.video.trim.interfaces;

public interface VideoCompressListener {

    void onSuccess(String message);

    void onFailure(String message);
}
