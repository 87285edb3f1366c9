/*
 * Sets each item's offsets from its adapter position: a leading gap and, for the last item only, a
 * trailing edge gap. Both values are given in dp and converted to pixels with the display density.
 */
package com.calretec.android.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing for the ecomm lists, in dp: betweenSpace between neighbouring items along the list, and
 * edgeSpace before the first item and after the last.
 */
public class EcommBetweenSpacesItemDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpace;
    private int betweenSpace;

    public EcommBetweenSpacesItemDecoration(int edgeSpace, int betweenSpace) {
        this.edgeSpace = edgeSpace;
        this.betweenSpace = betweenSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        float density = view.getResources().getDisplayMetrics().density;
        int position = parent.getChildAdapterPosition(view);
        // Example at density 2 with edge 16 and between 8: the first item gets 32px before it,
        // later items 16px, and the last item also 32px after it. A single item gets edge space on
        // both sides.
        int start = Math.round((position == 0 ? edgeSpace : betweenSpace) * density);
        // Compares against the state's item count, so the last-item check follows the data being
        // laid out.
        int end = position == state.getItemCount() - 1 ? Math.round(edgeSpace * density) : 0;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // Any other kind of layout manager falls to the vertical case, so offsets go on top and
        // bottom.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == RecyclerView.HORIZONTAL;
        if (horizontal) {
            // The gap is applied on the left and right sides along a horizontal list, never top or
            // bottom.
            outRect.set(start, 0, end, 0);
        } else {
            outRect.set(0, start, 0, end);
        }
    }
}
