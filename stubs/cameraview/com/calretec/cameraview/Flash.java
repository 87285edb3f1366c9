// Stand-in for the CameraView library (not served): the flash modes.
package com.calretec.cameraview;

public enum Flash {
    OFF,
    AUTO,
    TORCH
}
