/*
 * Turns touches on a view into gesture callbacks. Each touch first stops the parent from
 * intercepting, then goes to a GestureDetector. The detector's inner listener sorts flings by
 * their dominant axis and tests them against distance and velocity thresholds. Double taps and
 * upward swipes are forwarded to the OnGestureListener given to the constructor; the other swipe
 * directions are only logged.
 */
package com.calretec.android.listeners;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

public class OnVideoViewpagerTouchListener implements View.OnTouchListener {


    /**
     * Built once in the constructor around the inner listener below, and it keeps the state of a
     * gesture between touch events.
     */
    private final GestureDetector gestureDetector;
    private LinearLayoutManager layoutManager;
    /**
     * Assigned in the constructor and called from the inner class for double taps and upward
     * swipes.
     */
    private OnGestureListener gestureListener=null;


    public OnVideoViewpagerTouchListener(Context ctx, LinearLayoutManager manager, OnGestureListener gestureListener){
        gestureDetector = new GestureDetector(ctx, new GestureListener());
        this.gestureListener=gestureListener;
        this.layoutManager=manager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("FLING: ", "TOUCH");
        // Requested on every event so that a scrolling parent cannot take over the gesture midway;
        // the detector then sees the whole down, move and up sequence.
        v.getParent().requestDisallowInterceptTouchEvent(true);
        // Returns the detector's verdict. Because onDown returns true, the first down is reported
        // as consumed and the view keeps receiving the rest of the gesture.
        return gestureDetector.onTouchEvent(event);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Both limits are in pixels. Distance is measured between the down and up events, and
         * velocity is the pixels-per-second value the detector passes to onFling.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("FLING: ", "DOWN");
            // Returning true claims the gesture; otherwise the down is not consumed and later
            // events of the gesture may not reach this listener.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            gestureListener.onDoubleTap();
            // The callback fires before the default handling, and the default result is returned
            // unchanged.
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("FLING: ", "1");
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger displacement picks the axis, and only that axis's thresholds are
                // tested. Example: diffX -150, diffY 40 and velocityX -800 is horizontal, passes
                // both limits and, being negative, becomes a left swipe. diffY -200 with velocityY
                // -500 is a swipe up, since screen y grows downward.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    Log.d("FLING: ", "SWIPE HORIZONTAL");
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                        result = true;
                    }
                } else if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                    Log.d("FLING: ", "SWIPE VERTICAL");
                    if (diffY > 0) {
                        onSwipeBottom();
                    } else {
                        onSwipeTop();
                    }
                    result = true;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // True only when a swipe passed both thresholds on its axis.
            return result;
        }

        private void onSwipeLeft(){
            Log.d("FLING: ", "SWIPE LEFT");
        }

        private void onSwipeRight(){
            Log.d("FLING: ", "SWIPE RIGHT");
        }

        private void onSwipeTop(){
            Log.d("FLING: ", "SWIPE UP");
            // The only swipe direction forwarded to the caller.
            gestureListener.onSwipeTop();
        }

        private void onSwipeBottom(){
            Log.d("FLING: ", "SWIPE DOWN");
        }
    }

    /**
     * Callbacks implemented by the owner of this touch listener.
     */
    public interface OnGestureListener{
        void onDoubleTap();
        void onSwipeTop();
    }

}
