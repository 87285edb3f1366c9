/*
 * Turns the shutter button's gestures into CameraActions calls. The click listener takes photos,
 * and the long-click listener starts recording and sets recording. While recording is set,
 * onTouchEvent turns finger moves into zoom values and ends the recording when the finger lifts or
 * the gesture is cancelled. No call is made until setCameraActions supplies a target.
 */
package com.calretec.android.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Camera shutter button: a tap captures a photo, a long press records video until the finger is
 * lifted. While recording, sliding the finger up reports a zoom value from 0 (at the button) to 1
 * (at the top of the screen).
 */
public class CaptureFloatingActionButton extends FloatingActionButton {

    public interface CameraActions {
        void startVideoRecord();

        void stopVideoRecord();

        void capturePhoto();

        void zoomValue(float value);
    }

    private CameraActions cameraActions;
    private boolean recording;

    public CaptureFloatingActionButton(Context context) {
        this(context, null);
    }

    public CaptureFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cameraActions != null) {
                    cameraActions.capturePhoto();
                }
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false with no target leaves the press unhandled, so recording never
                // starts.
                if (cameraActions == null) {
                    return false;
                }
                recording = true;
                cameraActions.startVideoRecord();
                // Returning true marks the long press as handled, so the click that would follow
                // does not also take a photo.
                return true;
            }
        });
    }

    public void setCameraActions(CameraActions cameraActions) {
        this.cameraActions = cameraActions;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recording) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    int[] location = new int[2];
                    getLocationOnScreen(location);
                    float buttonTop = location[1];
                    // Example: a button top at 1500 px and a finger at raw Y 750 give (1500 - 750)
                    // / 1500 = 0.5; a top at or above the screen edge would divide by zero or
                    // less, so it gives 0.
                    float value = buttonTop <= 0 ? 0f : (buttonTop - event.getRawY()) / buttonTop;
                    // A finger below the button's top gives a negative value, which is clamped to
                    // 0.
                    cameraActions.zoomValue(Math.max(0f, Math.min(1f, value)));
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    recording = false;
                    cameraActions.stopVideoRecord();
                    break;
            }
        }
        // The event always reaches the superclass, which is what detects the click and the long
        // press.
        return super.onTouchEvent(event);
    }
}
