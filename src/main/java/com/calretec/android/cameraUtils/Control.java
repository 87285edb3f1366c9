package com.calretec.android.cameraUtils;

import android.view.ViewGroup;

import com.calretec.cameraview.CameraView;

/**
 * A setting of the CameraView that a ControlView changes: its width or its height, as a layout value.
 */
public enum Control {

    WIDTH("Width"),
    HEIGHT("Height");

    /** The layout values a ControlView offers, and their names. */
    static final int[] VALUES = {ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT};
    static final String[] NAMES = {"WRAP_CONTENT", "MATCH_PARENT"};

    final String title;

    Control(String title) {
        this.title = title;
    }

    int currentValue(CameraView camera) {
        ViewGroup.LayoutParams params = camera.getLayoutParams();
        if (params == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        return this == WIDTH ? params.width : params.height;
    }

    public void applyValue(CameraView camera, Object value) {
        ViewGroup.LayoutParams params = camera.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (this == WIDTH) {
            params.width = (int) value;
        } else {
            params.height = (int) value;
        }
        camera.setLayoutParams(params);
    }
}
