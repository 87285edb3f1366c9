/*
 * Keeps the nested adapter's per-child view states for a vertical row: the constructor stores the
 * SparseArray from the holder adapter's getViewStates, and restore passes that same array to the
 * target holder's adapter once the base class has restored its part.
 */
package com.calretec.android.uiTypes.ecommListVertical;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommVerticalRecyclerViewStates extends CompositeViewState <EcommVerticalRecyclerViewHolder> {

    private final SparseArray<ViewState> mViewStates;

    public EcommVerticalRecyclerViewStates(@NonNull CompositeViewHolder holder) {
        super(holder);
        mViewStates = holder.adapter.getViewStates();
    }

    @Override
    public void restore(@NonNull ViewModel viewModel, @NonNull EcommVerticalRecyclerViewHolder holder) {
        super.restore(viewModel, holder);
        holder.adapter.setViewStates(mViewStates);
    }
}
