/*
 * Adds a fixed gap, in pixels as passed to the constructor, to the right of every item in a
 * RecyclerView.
 */
package com.calretec.android.customui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RightOffsetDecoration extends RecyclerView.ItemDecoration {

    private int rightOffset;

    public RightOffsetDecoration(int rightOffset) {
        this.rightOffset = rightOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Replaces whatever the superclass set, so the other three sides are always zero.
        outRect.set(0, 0, rightOffset, 0);
    }
}
