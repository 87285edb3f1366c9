/*
 * Keeps two adapters apart: setAdapter always records the real adapter, but passes it to
 * RecyclerView only when no shimmer is showing. showShimmerAdapter installs the placeholder rows
 * through super, and hideShimmerAdapter installs whatever was recorded last, which is null if
 * setAdapter was never called.
 */
package com.calretec.android.shimmering;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that can stand a few shimmering grey rows in for its content while that loads.
 * An adapter set during the shimmer is kept and shown by hideShimmerAdapter().
 */
public class ShimmerRecyclerView extends RecyclerView {

    private static final int PLACEHOLDER_COUNT = 5;
    private static final int PLACEHOLDER_SIZE_DP = 56;

    private Adapter actualAdapter;
    private boolean shimmering;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShimmerAdapter() {
        shimmering = true;
        // Calling super directly keeps the placeholder adapter out of actualAdapter.
        super.setAdapter(new PlaceholderAdapter());
    }

    public void hideShimmerAdapter() {
        shimmering = false;
        super.setAdapter(actualAdapter);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        actualAdapter = adapter;
        if (!shimmering) {
            super.setAdapter(adapter);
        }
    }

    /**
     * Only a LinearLayoutManager (or a subclass) set to horizontal counts; every other layout
     * manager gets vertical placeholders.
     */
    private boolean isHorizontal() {
        return getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).getOrientation() == HORIZONTAL;
    }

    private class PlaceholderAdapter extends Adapter<ViewHolder> {

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Boxes are 56dp with a margin of one eighth of that. At density 3.0 that is 168 px
            // with 21 px margins.
            int size = Math.round(PLACEHOLDER_SIZE_DP * parent.getResources().getDisplayMetrics().density);
            int margin = size / 8;
            ShimmerLayout shimmerLayout = new ShimmerLayout(parent.getContext());
            View box = new View(parent.getContext());
            box.setBackgroundColor(Color.LTGRAY);
            // Horizontal lists get square boxes; vertical lists get full-width rows of that
            // height.
            shimmerLayout.addView(box, new ViewGroup.LayoutParams(isHorizontal() ? size : ViewGroup.LayoutParams.MATCH_PARENT, size));
            LayoutParams params = new LayoutParams(isHorizontal() ? size : ViewGroup.LayoutParams.MATCH_PARENT, size);
            params.setMargins(margin, margin, margin, margin);
            shimmerLayout.setLayoutParams(params);
            // Each placeholder starts shimmering as soon as it is created; ShimmerLayout pauses it
            // on detach and resumes it on attach.
            shimmerLayout.startShimmerAnimation();
            // The anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new ViewHolder(shimmerLayout) {
            };
        }

        /**
         * Placeholders carry no data, so binding does nothing.
         */
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return PLACEHOLDER_COUNT;
        }
    }
}
