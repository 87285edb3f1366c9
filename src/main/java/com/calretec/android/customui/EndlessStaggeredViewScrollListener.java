/*
 * Each scroll event drives a small paging state machine. onScrolled first passes dx and dy to
 * scrolled, then takes the furthest visible position over all columns and compares the adapter's
 * item count with the count seen last time. A drop in count resets paging, a rise ends the pending
 * load, and nearing the end asks for the next page through onLoadMore.
 */
package com.calretec.android.customui;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Endless paging for a staggered grid: asks for the next page when the furthest visible item of
 * any column comes within visibleThreshold items of the end. Pages count from 0, so the first
 * call asks for page 1.
 */
public abstract class EndlessStaggeredViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Counted per column; the constructor multiplies it by the span count, so 3 columns give 15
     * items.
     */
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true, so nothing is asked for until a count above previousTotalItemCount is seen;
     * after each onLoadMore it stays true until the item count grows.
     */
    private boolean loading = true;
    private final int startingPageIndex = 0;
    private StaggeredGridLayoutManager mLayoutManager;

    public EndlessStaggeredViewScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        scrolled(dx, dy);

        // With null the layout manager allocates the array, one entry per span; an entry of
        // RecyclerView.NO_POSITION (-1) is dropped by the max with 0.
        int[] lastVisibleItemPositions = mLayoutManager.findLastVisibleItemPositions(null);
        int lastVisibleItemPosition = 0;
        for (int position : lastVisibleItemPositions) {
            lastVisibleItemPosition = Math.max(lastVisibleItemPosition, position);
        }
        int totalItemCount = mLayoutManager.getItemCount();

        // A shrunk list starts paging again from page 0; an empty list also waits for items before
        // asking.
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
        // With 20 items and a threshold of 10 (5 times 2 columns), a last visible position of 10
        // gives 20 > 19, so the next page is asked for.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount - 1) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Until the item count grows, no further call comes.
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    public abstract void scrolled(int dx, int dy);
}
