/*
 * Saves and restores a horizontal feed row's state. The constructor keeps the SparseArray of view
 * states taken from the holder's nested adapter, and restore runs the base restore and then gives
 * that array to the new holder's adapter, so the nested items can get their saved states back.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal;

import android.util.SparseArray;

import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;
import com.calretec.renderrecyclerviewadapter.CompositeViewState;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

public class EcommFeedListViewStates extends CompositeViewState<EcommFeedListViewHolder> {

	private final SparseArray<ViewState> mViewStates;


	public EcommFeedListViewStates(CompositeViewHolder holder) {
		super(holder);
		mViewStates = holder.adapter.getViewStates();
	}

	@Override
	public void restore(ViewModel model, EcommFeedListViewHolder viewHolder) {
		super.restore(model, viewHolder);
		viewHolder.adapter.setViewStates(mViewStates);
	}

}
