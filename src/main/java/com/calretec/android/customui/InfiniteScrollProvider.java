package com.calretec.android.customui;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls the listener each time a scroll comes to rest with the list at its very end (it cannot
 * scroll further down or right). A page that brings nothing is asked for again on the next scroll
 * to the end.
 */
public class InfiniteScrollProvider {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void attach(RecyclerView recyclerView, final OnLoadMoreListener onLoadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean movedForward;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dx > 0 || dy > 0) {
                    movedForward = true;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || !movedForward) {
                    return;
                }
                movedForward = false;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                boolean atEnd = layoutManager != null && layoutManager.canScrollHorizontally()
                        ? !recyclerView.canScrollHorizontally(1)
                        : !recyclerView.canScrollVertically(1);
                if (atEnd) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }
}
