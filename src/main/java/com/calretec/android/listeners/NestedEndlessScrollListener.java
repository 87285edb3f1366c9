package com.calretec.android.listeners;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Endless loading driven by the pixel distance between the scroll view's content bottom and its
 * visible bottom, not by item positions.
 */
public abstract class NestedEndlessScrollListener implements NestedScrollView.OnScrollChangeListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private int startingPageIndex = 0;
    private RecyclerView.LayoutManager mLayoutManager;

    private int visibleThresholdDistance = 10;

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: last child bottom 2000, scrollY 1200, height 790 gives 10, which meets the
        // threshold.
        int distanceFromBottom = (v.getChildAt(v.getChildCount() - 1).getBottom())
                - (v.getScrollY() + v.getHeight());

        int totalItemCount = mLayoutManager.getItemCount();
        // A shrinking count means the list was reset, so paging restarts at startingPageIndex. An
        // empty list then waits for data before loading again.
        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        // There is no direction check, so any scroll change near the bottom, upward included, can
        // request a page.
        if (!loading && (distanceFromBottom <= visibleThresholdDistance)) {
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public NestedEndlessScrollListener(RecyclerView.LayoutManager linearLayoutManager) {
        this.mLayoutManager = linearLayoutManager;
    }


    public abstract void onLoadMore(int current_page);

}
