package com.calretec.android.widgets;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Even 4dp margin round every card of an ecomm feed, which makes 8dp between neighbouring cards.
 */
public class EcommItemDecoration extends RecyclerView.ItemDecoration {

    private static final int MARGIN_DP = 4;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int margin = Math.round(MARGIN_DP * view.getResources().getDisplayMetrics().density);
        outRect.set(margin, margin, margin, margin);
    }
}
