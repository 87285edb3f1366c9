package com.calretec.android.listeners;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages in more items as the list nears its end, and hides or shows controls depending on scroll
 * direction.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private int previousTotal = 0;
    /**
     * Starts true, so the first callback only records the initial item count. No page is requested
     * until the count grows past previousTotal.
     */
    private boolean loading = true;
    private int visibleThreshold = 2;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;


    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    public void setVisibleThreshold(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager
                .findFirstVisibleItemPosition();

        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if (firstVisiblePosition == 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }

        } else {
            showItemsCount(firstVisiblePosition);
            hideDistanceView();
            // Controls hide after more than 20 px of downward scroll while shown, and reappear
            // after more than 20 px upward. The counter resets on each switch.
            if (scrolledDistance > HIDE_THRESHOLD && controlsVisible) {
                onHide();
                controlsVisible = false;
                scrolledDistance = 0;
            } else if (scrolledDistance < -HIDE_THRESHOLD && !controlsVisible) {
                onShow();
                controlsVisible = true;
                scrolledDistance = 0;
            }
        }
        if (dy != 0) {
            showDistanceView();
        }

        // Distance is added only in the direction that can change state. For example, while shown,
        // dy = -5 adds nothing.
        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }


        // A load counts as finished only when the adapter reports more items than before. If a
        // page adds none, loading stays true and no further page is requested.
        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example with threshold 2: 30 items, 6 children, first visible 22 gives 24 <= 24, so page
        // 2 is requested.
        if (!loading
                && dy > 0
                && ((totalItemCount - visibleItemCount) <= (firstVisiblePosition
                + visibleThreshold))) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onHide();

    public abstract void onShow();

    public abstract void showItemsCount(int firstVisiblePosition);

    public abstract void showDistanceView();

    public abstract void hideDistanceView();

}
