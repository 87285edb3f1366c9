/*
 * A FrameLayout whose constructors and touch-listener setter pass straight to the superclass.
 */
package com.calretec.android.videoFiltersEffects.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PortraitFrameLayout extends FrameLayout {

    public PortraitFrameLayout(Context context) {
        super(context);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Stores the same width and height that FrameLayout just measured, so the view keeps
            // exactly the size from the parent's measurement.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }
}
