package com.calretec.android.listeners;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;

/**
 * Endless listener for a horizontal list. Pages load only on rightward scrolling, with a threshold
 * of one item.
 */
public abstract class MoreVideosRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    public static String TAG = MoreVideosRecyclerOnScrollListener.class.getSimpleName();

    private int previousTotal = 0;
    /**
     * Starts true, so the first callback only records the item count before any page can be
     * requested.
     */
    private boolean loading = true;
    private int visibleThreshold = 1;
    int firstVisibleItem, visibleItemCount, totalItemCount;
    private int current_page = 1;
    private LinearLayoutManager mLinearLayoutManager;
    boolean isProfileShowed = false;
    private int screenWidth = DisplayUtils.getScreenWidth();

    public MoreVideosRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager) {
        this.mLinearLayoutManager = linearLayoutManager;
    }


    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        DebugLog.e("swipe dx::"+dx+" dy::"+dy);
        visibleItemCount = recyclerView.getChildCount();
        totalItemCount = mLinearLayoutManager.getItemCount();
        firstVisibleItem = mLinearLayoutManager
                .findFirstVisibleItemPosition();

        int firstVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

        // Tracks the first visible position. After clearProfileValues it is -1, which is never a
        // valid position, so the next scroll always replaces it.
        if (currentItemPosition != firstVisiblePosition) {
            currentItemPosition = firstVisiblePosition;
        }

        if (loading) {
            if (totalItemCount > previousTotal) {
                loading = false;
                previousTotal = totalItemCount;
            }
        }
        // Only dx > 0 counts. Example: 10 items, 2 children, first visible 7 gives 8 <= 8, so the
        // next page is requested.
        if (!loading
                && dx > 0
                && ((totalItemCount - visibleItemCount) <= (firstVisiblePosition
                + visibleThreshold))) {
            current_page++;
            onLoadMore(current_page);
            loading = true;
        }
    }

    /**
     * Holds -1 after clearProfileValues; otherwise it holds the first visible position seen on the
     * last scroll.
     */
    int currentItemPosition;

    /**
     * Resets the tracked position and the profile flag.
     */
    public void clearProfileValues() {
        currentItemPosition = -1;
        isProfileShowed = false;
    }


    public abstract void onLoadMore(int current_page);

    public abstract void onScroll();


    private void changeHeightAccordingToScroll(RecyclerView recyclerView, int dx) {
        for (int i = 0; i < mLinearLayoutManager.getItemCount(); i++) {
            View singleView = recyclerView.getChildAt(i);
            if (singleView == null) {
                return;
            }

            if (mLinearLayoutManager.getItemCount() == 1) {
                float distance = getRightOfView(singleView);
                singleView.setPivotX(singleView.getWidth());
                singleView.setPivotY(singleView.getHeight() * 0.5f);
                singleView.setRotation(0);
            } else if (i == 0) {

                forLeftViewAnimation(singleView);
            } else {

                forRightViewAnimation(singleView);
            }
            DebugLog.v("VIEW:itemcount" + i);
        }
    }

    private float getLeftOfView(View singleView) {
        return Math.abs(singleView.getLeft());
    }

    private float getRightOfView(View singleView) {
        return Math.abs(singleView.getRight());
    }

    private float getValueForRotation(float distance) {
        return (distance / screenWidth) * 90;
    }

    private void forLeftViewAnimation(View singleView) {
        float distance = getRightOfView(singleView);
        float pivotX = ((singleView.getWidth() * 0.5f) - distance);
        DebugLog.v("VIEW:LEFT: distance" + distance + " pivtox:" + pivotX + " pivoty:" + (singleView.getHeight() * 0.5f) + " rotation:-" + getValueForRotation(distance));

        singleView.setPivotX(singleView.getWidth() * 0.5f);
        singleView.setPivotY(singleView.getHeight() * 0.5f);
        singleView.setRotationY(getValueForRotation(distance));


    }

    private void forRightViewAnimation(View singleView) {
        float distance = getLeftOfView(singleView);
        float pivotX = distance;
        DebugLog.v("VIEW:RIGHT: distance" + distance + " pivtox:" + pivotX + " pivoty:" + (singleView.getHeight() * 0.5f) + " rotation:" + getValueForRotation(distance));

        singleView.setPivotX(singleView.getWidth() * 0.5f);
        singleView.setPivotY(singleView.getHeight() * 0.5f);
        singleView.setRotationY(-getValueForRotation(distance));

    }

    public abstract void onShowProfile(int currentItemPosition);
}
