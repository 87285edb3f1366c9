package com.calretec.android.customui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid spacing with a gap at the outer edges as well as between cells. Every cell gives up the
 * same width, so the columns stay equal.
 */
public class GridEqualEdgesSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int edgeSpacing;

    public GridEqualEdgesSpacingDecoration(int spacing, int edgeSpacing) {
        this.spacing = spacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        }
        int column = position % spanCount;
        int row = position / spanCount;
        int lastRow = (state.getItemCount() - 1) / spanCount;
        // The row's total gap (two edges plus the inner gaps) is split evenly over its cells. For
        // 4 columns, edge 10 and spacing 4: 32 / 4 = 8 per cell, lefts 10, 6, 2, -2.
        int perCell = (2 * edgeSpacing + (spanCount - 1) * spacing) / spanCount;
        outRect.left = edgeSpacing + column * (spacing - perCell);
        outRect.right = perCell - outRect.left;
        outRect.top = row == 0 ? edgeSpacing : spacing;
        outRect.bottom = row == lastRow ? edgeSpacing : 0;
    }
}
