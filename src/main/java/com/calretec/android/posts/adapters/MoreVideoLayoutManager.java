/*
 * Lays out items in a single horizontal row and lets callers switch horizontal scrolling on and
 * off. Every constructor runs init, which forces horizontal orientation and caches the screen
 * width.
 */
package com.calretec.android.posts.adapters;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;

public class MoreVideoLayoutManager extends LinearLayoutManager {
    private int mFirstVisiblePosition = 0;
    private int mLastVisiblePosition = 0;
    private int screenWidth;

    private boolean allowScroll = true;

    public MoreVideoLayoutManager(Context context) {
        super(context);
        init();
    }

    public MoreVideoLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        init();
    }

    public MoreVideoLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        // This replaces any orientation passed to a constructor or set in XML, so constructing
        // with VERTICAL still gives a horizontal layout.
        setOrientation(LinearLayoutManager.HORIZONTAL);
        screenWidth = DisplayUtils.getScreenWidth();
    }


    @Override
    public boolean canScrollHorizontally() {
        // Logs the flag on every call; RecyclerView asks this during touch handling, so the line
        // repeats often.
        DebugLog.e("AllowScroll::" + allowScroll);
        return allowScroll;
    }

    /**
     * With false, horizontal drags stop scrolling the list until the flag is set back to true.
     */
    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }
}
