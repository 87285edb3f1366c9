/*
 * Adds no behaviour of its own, since both constructors pass straight to ViewPager's, so it acts
 * as a plain ViewPager.
 */
package com.calretec.android.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager of the product image carousel.
 */
public class CustomSmoothViewPager extends ViewPager {

    public CustomSmoothViewPager(Context context) {
        super(context);
    }

    public CustomSmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
