/*
 * Registers itself as its own OnTouchListener in the constructor, so a later outside
 * setOnTouchListener call replaces this forwarding. Each ACTION_DOWN is passed, together with the
 * view's current width and height, to an optional TouchListener. It returns false, leaving the
 * event to the view's own touch handling.
 */
package com.calretec.android.videoFiltersEffects.utils;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * GLSurfaceView that forwards touch-down events to a listener.
 */
public class SampleCameraGLView extends GLSurfaceView implements View.OnTouchListener {

    public interface TouchListener {
        void onTouch(MotionEvent event, int width, int height);
    }
    public SampleCameraGLView(final Context context) {
        this(context, null);
    }

    public SampleCameraGLView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouch(event, v.getWidth(), v.getHeight());
                }
                break;
        }
        return false;
    }

    /**
     * Null until setTouchListener is called, and onTouch checks it before each call.
     */
    private TouchListener touchListener;
    public void setTouchListener(final TouchListener touchListener) {
        this.touchListener = touchListener;
    }
}
