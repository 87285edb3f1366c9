package com.calretec.android.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the image picker. On the camera pages it swipes anywhere. On the gallery page the top
 * imageViewHeight pixels hold the crop view, whose drags pan the image, so a swipe there does not
 * change the page.
 */
public class ImagePickerViewPager extends ViewPager {

    public boolean isScrollableFromCameraView = true;
    public int imageViewHeight;

    /**
     * Whether the current gesture began below the crop view; decided on its down event.
     */
    private boolean gestureMayPage = true;

    public ImagePickerViewPager(Context context) {
        super(context);
    }

    public ImagePickerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mayPage(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            gestureMayPage = isScrollableFromCameraView || event.getY() > imageViewHeight;
        }
        return gestureMayPage;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mayPage(event) && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mayPage(event) && super.onTouchEvent(event);
    }
}
