/*
 * Saves and restores the per-item view states of a horizontal list row's inner list across
 * recycling.
 */
package com.calretec.android.uiTypes.ecommListHorizontal;

import android.util.SparseArray;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommHorizontalRecyclerViewStates extends CompositeViewState<EcommHorizontalRecyclerViewHolder> {
    private final SparseArray<ViewState> mViewStates;

    public EcommHorizontalRecyclerViewStates(CompositeViewHolder viewHolder) {
        super(viewHolder);
        // The states are taken from the inner adapter when this object is created, so it keeps
        // whatever states the child rows had at save time.
        mViewStates = viewHolder.adapter.getViewStates();
    }

    @Override
    public void restore(ViewModel model, EcommHorizontalRecyclerViewHolder viewHolder) {
        super.restore(model, viewHolder);
        viewHolder.adapter.setViewStates(mViewStates);
    }
}
