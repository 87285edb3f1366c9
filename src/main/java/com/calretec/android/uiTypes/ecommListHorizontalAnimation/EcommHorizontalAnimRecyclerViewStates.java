/*
 * Saves and restores the nested list state of a horizontal row: the constructor keeps the
 * SparseArray returned by the holder adapter's getViewStates, and restore hands that same array to
 * the target holder's adapter once the base class has restored its own part.
 */
package com.calretec.android.uiTypes.ecommListHorizontalAnimation;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommHorizontalAnimRecyclerViewStates extends CompositeViewState <EcommHorizontalAnimRecyclerViewHolder> {

    private final SparseArray<ViewState> mViewStates;

    public EcommHorizontalAnimRecyclerViewStates(@NonNull CompositeViewHolder holder) {
        super(holder);
        mViewStates = holder.adapter.getViewStates();
    }

    @Override
    public void restore(@NonNull ViewModel viewModel, @NonNull EcommHorizontalAnimRecyclerViewHolder holder) {
        super.restore(viewModel, holder);
        holder.adapter.setViewStates(mViewStates);
    }
}
