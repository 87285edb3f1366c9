// Stand-in for the renderer-adapter library (not served): shows the load-more row from the given layout, across all columns of a staggered grid.
package com.calretec.renderrecyclerviewadapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class LoadMoreViewRenderer extends ViewRenderer<LoadMoreViewModel, RecyclerView.ViewHolder> {

    private final int mLayout;

    public LoadMoreViewRenderer(int layout, Context context) {
        super(LoadMoreViewModel.class, context);
        mLayout = layout;
    }

    @Override
    public void bindView(LoadMoreViewModel model, RecyclerView.ViewHolder holder, int position) {
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflate(mLayout, parent)) {
        };
    }
}
