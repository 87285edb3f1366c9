/*
 * Binds an EcommHorizontalRecyclerViewModel into a holder that wraps a nested horizontal
 * RecyclerView, a background layout and an optional title bar. The create hooks supply the nested
 * list's parts: an EcommNestedAdapter with a DefaultDiffCallback, a horizontal LinearLayoutManager
 * and one spacing decoration. bindView does a full bind. It resets the nested items, then applies
 * colors, padding, height and title. rebindView only pushes the new items through the adapter's
 * diffing. The source string is fixed at construction and decides whether rows get full-span
 * staggered-grid layout params.
 */
package com.calretec.android.uiTypes.ecommListHorizontal;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calretec.android.activities.R;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.widgets.EcommBetweenSpacesItemDecoration;
import com.calretec.android.widgets.EcommNestedAdapter;
import com.calretec.renderrecyclerviewadapter.CompositeViewRenderer;
import com.calretec.renderrecyclerviewadapter.DefaultDiffCallback;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.util.Collections;
import java.util.List;

/**
 * Renders a titled horizontal row of cards (categories, banners, features, channel posts).
 */
public class EcommHorizontalRecyclerViewRender extends CompositeViewRenderer<EcommHorizontalRecyclerViewModel, EcommHorizontalRecyclerViewHolder> {

    /**
     * Feed this renderer is used in; only the value "Home_Feed" changes behavior.
     */
    private final String source;

    public EcommHorizontalRecyclerViewRender(Context context, String source) {
        super(EcommHorizontalRecyclerViewModel.class, context);
        this.source = source;
    }

    @Override
    public void bindView(@NonNull EcommHorizontalRecyclerViewModel model, @NonNull EcommHorizontalRecyclerViewHolder holder, int position) {
        DebugLog.d("Custom RecyclerView: bindView " + model.toString());
        // In the staggered home feed the row spans both columns.
        if ("Home_Feed".equals(source)) {
            StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setFullSpan(true);
            holder.itemView.setLayoutParams(lp);
        }
        // A full bind replaces the nested list wholesale, so diffing is switched off and the whole
        // nested list is redrawn instead of animating changes against the holder's previous row.
        holder.adapter.disableDiffUtil();
        holder.adapter.setItems(model.getItems());
        holder.adapter.notifyDataSetChanged();

        // The model's color string must be one Color.parseColor accepts, or this throws during
        // binding.
        int bgColor = Color.parseColor(model.getRecyclerViewBgColor());
        holder.recyclerView.setBackgroundColor(bgColor);
        holder.recyclerViewLayout.setBackgroundColor(bgColor);
        // Padding values are dp from the model, converted to pixels for the current screen
        // density.
        holder.recyclerViewLayout.setPadding(DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingLeft()),
                DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingTop()),
                DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingRight()),
                DensityUtils.dip2px(getContext(), model.getRecyclerViewPaddingBottom()));
        // A height of 0 keeps the row at its content height.
        if (model.getRecyclerViewLayoutHeight() > 0) {
            // The height is set in pixels: a model height of 120 becomes dip2px(120) pixels on
            // this device.
            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            params.height = DensityUtils.dip2px(getContext(), model.getRecyclerViewLayoutHeight());
            holder.recyclerView.setLayoutParams(params);
        } else {
            // Resetting to wrap content is needed because holders are recycled, so a fixed height
            // from an earlier row would otherwise stick.
            ViewGroup.LayoutParams params = holder.recyclerView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.recyclerView.setLayoutParams(params);
        }

        // A null or empty title hides the whole title layout; GONE also removes its space.
        if (model.getListTitle() != null && !model.getListTitle().isEmpty()) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.customTextViewTitle.setText(model.getListTitle());
            // Without a title color the text keeps whatever color it had, which for a recycled
            // holder may be the previous row's.
            if (model.getTitleColor() != null) {
                holder.customTextViewTitle.setTextColor(Color.parseColor(model.getTitleColor()));
            }
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected EcommHorizontalRecyclerViewHolder createCompositeViewHolder(ViewGroup parent) {
        return new EcommHorizontalRecyclerViewHolder(inflate(R.layout.item_custom_recycler_view, parent));
    }

    @Override
    public void rebindView(@NonNull EcommHorizontalRecyclerViewModel model, @NonNull EcommHorizontalRecyclerViewHolder holder, @NonNull List<Object> payloads, int position) {
        DebugLog.d("Custom RecyclerView: rebindView " + model.toString() + ", payload: " + payloads.toString());
        // A partial rebind leaves layout and styling as they are and lets the diff callback update
        // only the changed nested items.
        holder.adapter.enableDiffUtil();
        holder.adapter.setItems(model.getItems());
    }

    @Override
    protected RendererRecyclerViewAdapter createAdapter() {
        EcommNestedAdapter adapter = new EcommNestedAdapter();
        // DefaultDiffCallback is what enableDiffUtil relies on when rebindView swaps the item
        // list.
        adapter.setDiffCallback(new DefaultDiffCallback<>());
        return adapter;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        return Collections.singletonList(new EcommBetweenSpacesItemDecoration(0, 8));
    }

    @Override
    public ViewState createViewState(@NonNull ViewModel model, @NonNull EcommHorizontalRecyclerViewHolder holder) {
        // Keeps the nested row's item states, so the scroll position comes back on rebind.
        return new EcommHorizontalRecyclerViewStates(holder);
    }
}
