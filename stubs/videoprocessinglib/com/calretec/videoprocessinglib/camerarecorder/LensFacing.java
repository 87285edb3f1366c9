// Stand-in for the video-processing library (not served): which camera lens records.
package com.calretec.videoprocessinglib.camerarecorder;

public enum LensFacing {
    FRONT,
    BACK
}
