/*
 * Saves and restores the nested list of a card-grid section. The constructor captures the inner
 * adapter's per-item view states from the holder being saved. restore runs the base class restore
 * first, then hands the captured array to the adapter of the holder the section is rebound to.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommShowCardGridViewStates extends CompositeViewState<EcommShowCardGridViewHolder> {
    private final SparseArray<ViewState> mViewStates;

    public EcommShowCardGridViewStates(@NonNull CompositeViewHolder holder) {
        super(holder);
        mViewStates = holder.adapter.getViewStates();
    }

    @Override
    public void restore(@NonNull ViewModel model, @NonNull EcommShowCardGridViewHolder holder) {
        super.restore(model, holder);
        // Applied after super.restore, so the inner items get their saved states once the base
        // class has restored its own.
        holder.adapter.setViewStates(mViewStates);
    }
}
