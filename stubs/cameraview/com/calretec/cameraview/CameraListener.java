// Stand-in for the CameraView library (not served): camera events; override the ones needed.
package com.calretec.cameraview;

public abstract class CameraListener {

    public void onCameraOpened(CameraOptions options) {
    }

    public void onPictureTaken(byte[] jpeg) {
    }
}
