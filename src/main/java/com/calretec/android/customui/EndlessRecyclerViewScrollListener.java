package com.calretec.android.customui;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the last visible item comes within visibleThreshold items of the
 * end. Pages count from 0 (the page already shown), so the first call asks for page 1. A request
 * counts as answered once the item count grows; a shrinking count starts over from page 0.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    private boolean loading = true;
    private final int startingPageIndex = 0;
    private LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // A grid row holds spanCount items, so the threshold is counted in rows.
        if (layoutManager instanceof GridLayoutManager) {
            visibleThreshold = visibleThreshold * ((GridLayoutManager) layoutManager).getSpanCount();
        }
    }

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager, int visibleThreshold) {
        this.mLayoutManager = layoutManager;
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        scrolled(dx, dy);
        firstItemVisibilityPercentage(getFirstItemVisibilityPercentage());

        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        int totalItemCount = mLayoutManager.getItemCount();

        if (totalItemCount < previousTotalItemCount) {
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Example with threshold 5: 40 items, last visible 35 gives 40 > 40 false; at 36 the
        // next page is asked for.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount - 1) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * How much of the first visible item is on screen, from 0 to 100, along the list's
     * orientation.
     */
    private int getFirstItemVisibilityPercentage() {
        int first = mLayoutManager.findFirstVisibleItemPosition();
        View firstView = first == RecyclerView.NO_POSITION ? null : mLayoutManager.findViewByPosition(first);
        if (firstView == null) {
            return 100;
        }
        if (mLayoutManager.getOrientation() == RecyclerView.HORIZONTAL) {
            int width = firstView.getWidth();
            return width == 0 ? 100 : Math.max(0, Math.min(100, firstView.getRight() * 100 / width));
        }
        int height = firstView.getHeight();
        return height == 0 ? 100 : Math.max(0, Math.min(100, firstView.getBottom() * 100 / height));
    }

    public void resetState() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public abstract void scrolled(int dx, int dy);

    public void firstItemVisibilityPercentage(int percent) {
    }
}
