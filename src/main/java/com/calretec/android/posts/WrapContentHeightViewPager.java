package com.calretec.android.posts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose height follows its first child rather than filling the parent, unless the height
 * spec is exact.
 */
public class WrapContentHeightViewPager extends ViewPager {

    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The super call settles the width first. The child is then measured with the pager's own
        // specs so its measured height is current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first attached child counts, and it need not be the page on screen.
        View child = getChildAt(0);
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, child);
        // With no child and a non-exact spec, the height is 0.
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @param view The first child, whose measured height is used when the
     *             height is not exact.
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);

        if (specMode == View.MeasureSpec.EXACTLY) {
            // We were told how big to be
            result = specSize;
        } else {
            // Use the measured height of the first child
            if (view != null) {
                result = view.getMeasuredHeight();
            }
            // Respect AT_MOST value if that was what is called for by
            // measureSpec
            if (specMode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
