package com.calretec.android.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the same margin, in pixels, around every item: horizontal on the left and right, vertical
 * on the top and bottom.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalMargin;
    private final int verticalMargin;

    public MarginItemDecoration(int horizontalMargin, int verticalMargin) {
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = horizontalMargin;
        outRect.right = horizontalMargin;
        outRect.top = verticalMargin;
        outRect.bottom = verticalMargin;
    }
}
