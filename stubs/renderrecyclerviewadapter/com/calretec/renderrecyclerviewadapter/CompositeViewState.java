// Stand-in for the renderer-adapter library (not served): keeps a nested list's scroll position while its row is recycled.
package com.calretec.renderrecyclerviewadapter;

import android.os.Parcelable;

import androidx.recyclerview.widget.RecyclerView;

public class CompositeViewState<VH extends CompositeViewHolder> implements ViewState {

    private final Parcelable mLayoutManagerState;

    public CompositeViewState(CompositeViewHolder holder) {
        RecyclerView.LayoutManager layoutManager = holder.recyclerView.getLayoutManager();
        mLayoutManagerState = layoutManager != null ? layoutManager.onSaveInstanceState() : null;
    }

    public void restore(ViewModel viewModel, VH holder) {
        RecyclerView.LayoutManager layoutManager = holder.recyclerView.getLayoutManager();
        if (layoutManager != null && mLayoutManagerState != null) {
            layoutManager.onRestoreInstanceState(mLayoutManagerState);
        }
    }
}
