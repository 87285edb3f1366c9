/*
 * Renders an item that holds its own two-column grid of child models. createAdapter and
 * createItemDecorations supply the nested adapter and its spacing decoration. bindView loads the
 * model's items into the adapter and installs the grid, and rebindView updates the items on
 * partial changes. A full bind replaces the whole list without diffing, while a rebind lets the
 * adapter diff old and new items through the DefaultDiffCallback set in createAdapter.
 */
package com.calretec.android.uiTypes.ecommFeaturedProductsMultipleList;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.android.widgets.EcommNestedAdapter;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.DefaultDiffCallback;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

public class EcommFeaturedProductsMultipleListViewRender extends CompositeViewRenderer<EcommFeaturedProductsMultipleListViewModel,EcommFeaturedProductsMultipleListViewHolder> {
    /**
     * This field is shared by the renderer and reassigned on every bind, so it only refers to the
     * grid of the most recently bound holder.
     */
    private GridLayoutManager gridLayoutManager;
    private static final String TAG = EcommFeaturedProductsMultipleListViewRender.class.getSimpleName();

    public EcommFeaturedProductsMultipleListViewRender(Context context) {
        super(EcommFeaturedProductsMultipleListViewModel.class, context);
    }

    @Override
    protected EcommFeaturedProductsMultipleListViewHolder createCompositeViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.ecomm_featured_products_multiple_list, parent);
        return new EcommFeaturedProductsMultipleListViewHolder(view);
    }

    @Override
    public void bindView(EcommFeaturedProductsMultipleListViewModel viewModel, EcommFeaturedProductsMultipleListViewHolder viewHolder, int position) {
        DebugLog.d("Custom RecyclerView: bindView " + viewModel.toString());
        // Diffing is turned off for a full bind, so a recycled inner adapter takes the new items
        // wholesale and notifyDataSetChanged redraws them all.
        viewHolder.adapter.disableDiffUtil();
        viewHolder.adapter.setItems(viewModel.getItems());
        viewHolder.adapter.notifyDataSetChanged();
        // The inner list does not scroll on its own, so vertical drags go to the outer list.
        viewHolder.recyclerView.setNestedScrollingEnabled(false);

        // A new two-column manager is built on each bind. Auto-measure lets the inner grid size
        // itself to its rows inside the parent.
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setAutoMeasureEnabled(true);
        viewHolder.recyclerView.setLayoutManager(gridLayoutManager);

    }


    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommFeaturedProductsMultipleListViewModel viewModel, EcommFeaturedProductsMultipleListViewHolder viewHolder, @NonNull List<Object> payloads, int position) {
        DebugLog.d("Custom RecyclerView: rebindView " + viewModel.toString() + ", payload: " + payloads.toString());
        // A rebind keeps the current layout manager and only re-enables diffing, so setItems
        // compares the new items with the old ones instead of taking them wholesale.
        viewHolder.adapter.enableDiffUtil();
        viewHolder.adapter.setItems(viewModel.getItems());
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    protected View inflate(int layoutId, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutId, @Nullable ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }

    @NonNull
    @Override
    protected RendererRecyclerViewAdapter createAdapter() {
        EcommNestedAdapter result = new EcommNestedAdapter();
        result.setDiffCallback(new DefaultDiffCallback<>());
        return result;
    }

    @NonNull
    @Override
    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        return Collections.singletonList(new EcommBetweenSpacesItemDecoration(0,0));
    }

}
