/*
 * Saves a card row's nested item states so a rebound row can get them back: the constructor keeps
 * the map returned by the nested adapter, and restore runs the base restore before handing that
 * same map to the new holder's adapter.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList;

import android.util.SparseArray;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommShowCardListViewStates extends CompositeViewState<EcommShowCardListViewHolder> {

    private final SparseArray<ViewState> mViewStates;

    public EcommShowCardListViewStates(CompositeViewHolder viewHolder) {
        super(viewHolder);
        mViewStates = viewHolder.adapter.getViewStates();
    }

    @Override
    public void restore(ViewModel viewModel, EcommShowCardListViewHolder viewHolder) {
        super.restore(viewModel, viewHolder);
        viewHolder.adapter.setViewStates(mViewStates);
    }
}
