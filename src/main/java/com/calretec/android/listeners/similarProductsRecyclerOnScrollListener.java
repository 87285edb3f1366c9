/*
 * Abstract scroll listener that tells its subclass which scroll arrows to show and tracks paging
 * state. On each scroll it reads item counts from the layout manager. It then picks the left
 * arrow, the right arrow or both from the first and last visible positions. It also advances a
 * page counter when the end of the loaded items comes near.
 */
package com.calretec.android.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class similarProductsRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = similarProductsRecyclerOnScrollListener.class.getSimpleName();
    int visibleItemCount;
    int totalItemCount;
    int firstVisibleItem;
    /**
     * Item count when loading last finished; loading clears only once the count grows past it.
     */
    private int previousTotal = 0;
    private boolean loading = true;
    /**
     * How many items before the end count as being near the end.
     */
    private int visibleThreshold = 2;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;
    private int current_page = 1;
    private static final int HIDE_THRESHOLD = 20;
    private LinearLayoutManager mLinearLayoutManager;

    public similarProductsRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Number of child views the RecyclerView currently has laid out.
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        int firstItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        int lastItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

        // The position 0 check wins even when the last item is also visible, so a list that fits
        // entirely still shows the right arrow.
        if (firstItemPosition == 0){
            onShowRightArrow();
        }else if (lastItemPosition == totalItemCount - 1){
            onShowLeftArrow();
        }else{
            onShowBothArrows();
        }

        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }

        // A load counts as done when the layout manager reports more items than at the previous
        // completion.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }

        // Example: total 10, 3 visible and first position 5 gives 10 - 3 = 7 <= 5 + 2. The page
        // counter then advances, and loading stays on until the total grows.
        if (!loading && dy > 0 && (totalItemCount - visibleItemCount) <= (firstItemPosition + visibleThreshold)) {
            current_page++;
            loading = true;
        }
    }

    public abstract void onShowLeftArrow();
    public abstract void onShowRightArrow();
    public abstract void onShowBothArrows();
}
