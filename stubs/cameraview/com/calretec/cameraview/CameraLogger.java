// Stand-in for the CameraView library (not served): the library's log level.
package com.calretec.cameraview;

public final class CameraLogger {

    private static int level;

    private CameraLogger() {
    }

    public static void setLogLevel(int logLevel) {
        level = logLevel;
    }
}
