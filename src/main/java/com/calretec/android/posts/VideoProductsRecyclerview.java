/*
 * RecyclerView that, on each touch-down, asks its parent chain not to intercept the gesture, so
 * moves that start on this list stay with it. It still returns the default interception result.
 */
package com.calretec.android.posts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class VideoProductsRecyclerview extends RecyclerView {

    public VideoProductsRecyclerview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoProductsRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoProductsRecyclerview(Context context) {
        super(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final boolean v = super.onInterceptTouchEvent(e);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The request lasts for the current gesture only; the parent clears it on the next
                // down event.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return v;
    }

}
