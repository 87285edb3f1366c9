// Stand-in for the CameraView library (not served): what the opened camera supports, as passed to CameraListener.onCameraOpened.
package com.calretec.cameraview;

public class CameraOptions {

    CameraOptions() {
    }
}
