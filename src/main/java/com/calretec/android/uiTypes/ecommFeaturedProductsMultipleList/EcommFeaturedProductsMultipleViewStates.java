/*
 * Pairs the base composite state of a nested list item with the view states of its inner items.
 * The constructor snapshots the inner adapter's states when this state is created. restore applies
 * the base state first, then gives the snapshot back to the inner adapter of the holder being
 * bound.
 */
package com.calretec.android.uiTypes.ecommFeaturedProductsMultipleList;

import android.util.SparseArray;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommFeaturedProductsMultipleViewStates extends CompositeViewState<EcommFeaturedProductsMultipleListViewHolder> {

  private final SparseArray<ViewState> mViewStates;

  public EcommFeaturedProductsMultipleViewStates(CompositeViewHolder holder) {
    super(holder);
    //Save inner items ViewStates for later restore
    mViewStates = holder.adapter.getViewStates();
  }

  @Override
  public void restore(ViewModel viewModel, EcommFeaturedProductsMultipleListViewHolder viewHolder) {
    //Restore Parents adapter
    super.restore(viewModel, viewHolder);
    //Restore inner items ViewStates
    viewHolder.adapter.setViewStates(mViewStates);
  }
}
