/*
 * Offsets each cell from its place in the grid: the layout params give the column index and the
 * width in spans, and a first-row test decides the top gap. The horizontal gap is split so every
 * column gives up the same width. Rows below the first get verticalSpacing above them.
 */
package com.calretec.android.customui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Grid spacing between cells only: horizontalSpacing between columns and verticalSpacing between
 * rows, nothing at the outer edges. Full-width cells get no side gaps.
 */
public class GridNoEdgesSpacingDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    public GridNoEdgesSpacingDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // These defaults serve any other layout manager: one span, so every cell counts as full
        // width, and only position 0 counts as the first row.
        int spanCount = 1;
        int spanIndex = 0;
        int spanSize = 1;
        boolean firstRow = position < 1;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            spanCount = gridLayoutManager.getSpanCount();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = params.getSpanIndex();
            spanSize = params.getSpanSize();
            // A span group is one grid row, so every cell in row 0 loses its top gap even when
            // span sizes differ; a view with no adapter position is never in the first row.
            firstRow = position != RecyclerView.NO_POSITION
                    && gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount) == 0;
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
            StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            spanIndex = params.getSpanIndex();
            spanSize = params.isFullSpan() ? spanCount : 1;
            // Staggered columns have no row index, so the first spanCount positions count as the
            // top row.
            firstRow = position != RecyclerView.NO_POSITION && position < spanCount;
        }
        if (spanIndex < 0 || spanSize >= spanCount) {
            outRect.left = 0;
            outRect.right = 0;
        } else {
            // For 2 columns and 4px: the left column keeps 0 and 2, the right one 2 and 0.
            outRect.left = spanIndex * horizontalSpacing / spanCount;
            // For 3 columns and 6px, a span-1 cell at index 1 gets left 2 and right 6 - 12 / 3 =
            // 2, and a span-2 cell at index 0 gets left 0 and right 6 - 12 / 3 = 2.
            outRect.right = horizontalSpacing - (spanIndex + spanSize) * horizontalSpacing / spanCount;
        }
        // Gaps go only above cells, so the list gets none at its top or bottom.
        outRect.top = firstRow ? 0 : verticalSpacing;
        outRect.bottom = 0;
    }
}
