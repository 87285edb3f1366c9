package com.calretec.android.listeners;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calretec.android.posts.adapters.MoreVideoLayoutManager;
import com.calretec.android.util.DebugLog;

/**
 * Turns gestures into swipe and tap callbacks. It also toggles scrolling on a
 * MoreVideoLayoutManager: horizontal drags allow it, vertical drags block it.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;
    private OnGestureListener gestureListener = null;
    private LinearLayoutManager layoutManager;

    public OnSwipeTouchListener(Context context, LinearLayoutManager layoutManager, OnGestureListener onGestureListener) {
        gestureDetector = new GestureDetector(context, new GestureListener());
        this.gestureListener = onGestureListener;
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.d("FLING: ", "TOUCH");
        return gestureDetector.onTouchEvent(event);
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("FLING: ", "DOWN");
            // Must return true, or the detector never sees the rest of the gesture and no fling,
            // scroll or tap is reported.
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            OnSwipeTouchListener.this.gestureListener.onSingleTap();
            return super.onSingleTapConfirmed(e);
        }


        @Override
        public boolean onDoubleTap(MotionEvent e) {
            OnSwipeTouchListener.this.gestureListener.onDoubleTap();
            return super.onDoubleTap(e);
        }


        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("FLING: ", "1");
            boolean result = false;
            // Any exception while reading the events is logged, and the fling is reported as not
            // handled.
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The dominant axis decides. A tie (|dx| == |dy|) counts as vertical.
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    Log.d("FLING: ", "SWIPE HORIZONTAL");
                    // Both the distance (over 100 px) and the velocity (over 100 px/s) must pass.
                    // Example: 150 px at 80 px/s is no swipe and returns false.
                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffX > 0) {
                            Log.d("FLING: ", "SWIPE RIGHT");
                            OnSwipeTouchListener.this.gestureListener.onSwipeRight();
                        } else {
                            Log.d("FLING: ", "SWIPE LEFT");
                            OnSwipeTouchListener.this.gestureListener.onSwipeLeft();
                        }
                        result = true;
                    }
                } else {
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        Log.d("FLING: ", "SWIPE VERTICAL");
                        // Positive diffY means the finger moved down; negative means up.
                        if (diffY > 0) {
                            Log.d("FLING: ", "SWIPE DOWN");
                            OnSwipeTouchListener.this.gestureListener.onSwipeDown();
                        } else {
                            Log.d("FLING: ", "SWIPE UP");
                            OnSwipeTouchListener.this.gestureListener.onSwipeTop();
                        }
                        // Re-enables scrolling after a vertical fling, since vertical drags in
                        // onScroll disable it.
                        setRecyclerScrolling(true);
                        result = true;
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        /**
         * Each drag step compares total movement from the down event, not the step delta. Example:
         * dx 30 and dy 10 is horizontal, so scrolling is allowed.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            DebugLog.d("Scroll:X:"+distanceX+" Y:"+distanceY);
            DebugLog.d("Scroll:Motion:fromX"+e1.getX()+" toX"+e2.getX()+" fromY:"+e1.getY()+" toY"+e2.getY());
            boolean result;
            try {
                // Returns true whenever no exception occurs, so every scroll event counts as
                // consumed.
                result = true;
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                if (Math.abs(diffX) > Math.abs(diffY)) {
                    Log.d("SCROLL: ", "SWIPE HORIZONTAL");
                    setRecyclerScrolling(true);
                } else {
                    Log.d("SCROLL: ", "SWIPE VERTICAL");
                    setRecyclerScrolling(false);
                }

            } catch (Exception exception) {
                exception.printStackTrace();
                result=false;
            }
            return result;
        }
    }

    /**
     * Has an effect only for a MoreVideoLayoutManager; any other layout manager is left unchanged.
     */
    private void setRecyclerScrolling(boolean b) {
        if(layoutManager instanceof MoreVideoLayoutManager){
            ((MoreVideoLayoutManager) layoutManager).setAllowScroll(b);
        }

    }

    public interface OnGestureListener {

        void onSwipeRight();
        void onSwipeLeft();
        void onSwipeTop();
        void onSwipeDown();
        void onDoubleTap();
        void onSingleTap();

    }
}
