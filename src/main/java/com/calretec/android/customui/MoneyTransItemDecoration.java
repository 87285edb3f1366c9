package com.calretec.android.customui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Separates the rows of the money transactions list: space after every row but the last, along the
 * list's orientation (LinearLayoutManager.HORIZONTAL or VERTICAL).
 */
public class MoneyTransItemDecoration extends RecyclerView.ItemDecoration {

    private int orientation;
    private int space;

    public MoneyTransItemDecoration(int orientation, int space) {
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        int gap = last ? 0 : space;
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            outRect.set(0, 0, gap, 0);
        } else {
            outRect.set(0, 0, 0, gap);
        }
    }
}
