package com.calretec.android.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Passes single tap, double tap and long press on a view to an OnTouchListener callback.
 */
public class OnGestureListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private OnTouchListener gestureListener = null;

    public OnGestureListener(Context context, OnTouchListener onGestureListener) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.gestureListener = onGestureListener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every touch goes to the detector; its return value decides whether the view keeps
        // receiving the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the gesture stream coming. Without it, no taps or long
            // presses would be reported.
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // A confirmed single tap arrives only after the double-tap timeout, so a double tap
            // never also reports a single tap.
            OnGestureListener.this.gestureListener.onSingleTap();
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            OnGestureListener.this.gestureListener.onDoubleTap();
            return super.onDoubleTap(e);
        }

        @Override
        public void onLongPress(MotionEvent event) {
            OnGestureListener.this.gestureListener.onLongPress(event.getX(), event.getY());
            super.onLongPress(event);
        }


    }

    public interface OnTouchListener {
        void onDoubleTap();
        void onSingleTap();
        void onLongPress(float x, float y);
    }
}
