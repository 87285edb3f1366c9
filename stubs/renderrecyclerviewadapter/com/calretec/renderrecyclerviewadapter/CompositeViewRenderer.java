// Stand-in for the renderer-adapter library (not served): renders an item that holds a nested list, through a nested adapter with its own renderers.
package com.calretec.renderrecyclerviewadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class CompositeViewRenderer<M extends CompositeViewModel, VH extends CompositeViewHolder> extends ViewRenderer<M, VH> {

    private final List<ViewRenderer<?, ?>> mRenderers = new ArrayList<>();

    public CompositeViewRenderer(Class<M> type, Context context) {
        super(type, context);
    }

    /** Registered on the nested adapter of every row made later. */
    public CompositeViewRenderer<M, VH> registerRenderer(ViewRenderer<?, ?> renderer) {
        mRenderers.add(renderer);
        return this;
    }

    @Override
    public VH createViewHolder(ViewGroup parent) {
        VH holder = createCompositeViewHolder(parent);
        holder.adapter = createAdapter();
        for (ViewRenderer<?, ?> renderer : mRenderers) {
            holder.adapter.registerRenderer(renderer);
        }
        holder.recyclerView.setLayoutManager(createLayoutManager());
        for (RecyclerView.ItemDecoration decoration : createItemDecorations()) {
            holder.recyclerView.addItemDecoration(decoration);
        }
        holder.recyclerView.setAdapter(holder.adapter);
        return holder;
    }

    protected abstract VH createCompositeViewHolder(ViewGroup parent);

    protected RendererRecyclerViewAdapter createAdapter() {
        return new RendererRecyclerViewAdapter();
    }

    /** A horizontal list by default. */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    protected List<? extends RecyclerView.ItemDecoration> createItemDecorations() {
        return Collections.emptyList();
    }
}
