/*
 * Acts as a one-item RecyclerView adapter whose only row is a CustomLoadMoreView footer. Callers
 * set the listener and loading text first, because they are handed to the view only when its
 * holder is created, and then push load-more states, which are forwarded to the view on each bind.
 */
package com.calretec.android.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.util.CustomLoadMoreView;

public class SpBaseRecyclerLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int VIEW_TYPE_PROGRESSBAR = 0;
    private CustomLoadMoreView.LoadMoreStates loadMoreStates;
    private CustomLoadMoreView.LoadMoreClosetsListener listener;
    private String loadingText;

    public SpBaseRecyclerLoadMoreAdapter() {
    }

    public void SpBaseRecyclerLoadMoreAdapter(){
    }

    /**
     * Must be called before the RecyclerView creates its holder; later calls do not reach a view
     * that already exists.
     */
    public void setListenerAndText(CustomLoadMoreView.LoadMoreClosetsListener listener, String loadingText){
        this.listener = listener;
        this.loadingText = loadingText;
    }

    public CustomLoadMoreView.LoadMoreStates getLoadMoreStates() {
        return loadMoreStates;
    }

    /**
     * Refreshes only when the state actually changes; with a count of 1 the notified position is
     * always 0, the footer row.
     */
    public void setLoadMoreStates(CustomLoadMoreView.LoadMoreStates loadMoreStates) {
        if (this.loadMoreStates != loadMoreStates) {
            this.loadMoreStates = loadMoreStates;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case VIEW_TYPE_PROGRESSBAR:
                CustomLoadMoreView loadMoreView = new CustomLoadMoreView(parent.getContext());
                loadMoreView.setListener(listener,loadingText);
                vh = new ProgressViewHolder(loadMoreView);
                break;
        }

        return vh;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ProgressViewHolder) {
            ProgressViewHolder pvh = (ProgressViewHolder) holder;
            pvh.loadMoreView.updateProgressState(loadMoreStates);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_PROGRESSBAR;
    }


    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public CustomLoadMoreView loadMoreView;

        public ProgressViewHolder(CustomLoadMoreView v) {
            super(v);
            loadMoreView = v;
        }
    }
}
