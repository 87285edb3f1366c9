// Stand-in for the renderer-adapter library (not served): a row holding a nested RecyclerView and its adapter.
package com.calretec.renderrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class CompositeViewHolder extends RecyclerView.ViewHolder {

    public RecyclerView recyclerView;
    public RendererRecyclerViewAdapter adapter;

    public CompositeViewHolder(View itemView) {
        super(itemView);
    }
}
