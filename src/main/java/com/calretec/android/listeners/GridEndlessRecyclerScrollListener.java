package com.calretec.android.listeners;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid version of the endless listener. Unlike the linear one, loading starts false and
 * previousTotal is recorded when a page is requested.
 */
public abstract class GridEndlessRecyclerScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = EndlessRecyclerOnScrollListener.class.getSimpleName();

    private int previousTotal = 0;
    /**
     * Because this starts false, the first downward scroll near the end can request page 2 without
     * waiting for a count change.
     */
    private boolean loading = false;
    private int visibleThreshold = 6;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private static final int HIDE_THRESHOLD = 20;
    private int scrolledDistance = 0;
    private boolean controlsVisible = true;


    private int current_page = 1;
    private GridLayoutManager mGridLayoutManager;

    public GridEndlessRecyclerScrollListener(GridLayoutManager gridLayoutManager) {
        this.mGridLayoutManager = gridLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mGridLayoutManager.getItemCount();
        firstVisibleItem = mGridLayoutManager
                .findFirstVisibleItemPosition();


        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        if (firstVisiblePosition == 0) {
            if (!controlsVisible) {
                onShow();
                controlsVisible = true;
            }

        } else {
            hideDistanceView();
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

        if ((controlsVisible && dy > 0) || (!controlsVisible && dy < 0)) {
            scrolledDistance += dy;
        }


        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Example with threshold 6: 40 items, 12 children, first visible 22 gives 28 <= 28, so the
        // next page is requested.
        if (!loading
                && dy > 0
                && ((totalItemCount - visibleItemCount) <= (firstVisiblePosition
                + visibleThreshold))) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
            // Recording the count here means loading clears only once the adapter grows beyond its
            // size at request time.
            previousTotal = totalItemCount;
        }
    }

    public abstract void onLoadMore(int current_page);

    public abstract void onHide();

    public abstract void onShow();

    public abstract void showDistanceView();

    public abstract void hideDistanceView();


}
