/*
 * Adds nothing to SwipeRefreshLayout; both constructors pass straight through, the two-argument
 * one serving inflation from XML.
 */
package com.calretec.android.customui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container of the home feed.
 */
public class HomeCustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public HomeCustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public HomeCustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
