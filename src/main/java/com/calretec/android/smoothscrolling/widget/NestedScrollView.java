/*
 * Extends the AndroidX nested scroll view so that several scroll-change listeners can be
 * registered at once. addOnScrollListener creates the list on first use and appends to it. Each
 * later onScrollChanged call runs the framework handling first and then calls each listener in the
 * order it was added.
 */
package com.calretec.android.smoothscrolling.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * NestedScrollView that forwards scroll changes to any number of listeners.
 */
public class NestedScrollView extends androidx.core.widget.NestedScrollView {


    /**
     * Null until the first listener is added. Duplicates are kept, so a listener added twice is
     * called twice per scroll.
     */
    protected List<OnScrollChangeListener> mOnScrollListeners;

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // No listener has been added yet, so nothing is forwarded.
        if (mOnScrollListeners != null) {
            int size = mOnScrollListeners.size();
            for (int i = 0; i < size; i++) {
                mOnScrollListeners.get(i).onScrollChange(this,l, t, oldl, oldt);
            }
        }
    }

    public void addOnScrollListener(OnScrollChangeListener listener) {
        if (mOnScrollListeners == null) {
            mOnScrollListeners = new ArrayList<>();
        }
        mOnScrollListeners.add(listener);
    }


}
