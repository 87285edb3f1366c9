// Stand-in for the renderer-adapter library (not served): a RecyclerView adapter that binds each item through the renderer registered for its class, with DiffUtil updates, a load-more row and saved row states.
package com.calretec.renderrecyclerviewadapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Items live in one list, and while the load-more row is shown it counts as one extra last
 * position. A row's view type is the index of the first renderer whose type equals the item's
 * class; failing that, the first whose class is a supertype of it; with neither, it throws
 * IllegalStateException. Full replacements go through DiffUtil with the new item as change
 * payload, so changed rows reach rebindView. Row states are saved by position when a row is
 * recycled, restored on a later bind only for composite rows, and stay with the position rather
 * than the item.
 */
public class RendererRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<ViewModel> mItems = new ArrayList<>();
    private final List<ViewRenderer<?, ?>> mRenderers = new ArrayList<>();
    private final LoadMoreViewModel mLoadMoreViewModel = new LoadMoreViewModel();
    private SparseArray<ViewState> mViewStates = new SparseArray<>();
    private DefaultDiffCallback<?> mDiffCallback = new DefaultDiffCallback<>();
    private boolean mDiffUtilEnabled = true;
    private boolean mLoadMoreVisible;

    public RendererRecyclerViewAdapter() {
    }

    public void registerRenderer(ViewRenderer<?, ?> renderer) {
        mRenderers.add(renderer);
    }

    public void setDiffCallback(DefaultDiffCallback<?> diffCallback) {
        mDiffCallback = diffCallback;
    }

    public void enableDiffUtil() {
        mDiffUtilEnabled = true;
    }

    public void disableDiffUtil() {
        mDiffUtilEnabled = false;
    }

    /** Replaces all items; with DiffUtil on, only the changes are notified. */
    public void setItems(List<?> items) {
        List<ViewModel> newItems = toViewModels(items);
        hideLoadMore();
        List<ViewModel> oldItems = new ArrayList<>(mItems);
        mItems.clear();
        mItems.addAll(newItems);
        notifyChanges(oldItems);
    }

    /** Puts the items over the rows from position on, appending any beyond the end. */
    public void setItems(List<?> items, int position) {
        List<ViewModel> newItems = toViewModels(items);
        hideLoadMore();
        int replaced = 0;
        for (ViewModel item : newItems) {
            int index = position + replaced;
            if (index < mItems.size()) {
                mItems.set(index, item);
                replaced++;
            } else {
                mItems.add(item);
            }
        }
        notifyItemRangeChanged(position, replaced);
        if (replaced < newItems.size()) {
            notifyItemRangeInserted(position + replaced, newItems.size() - replaced);
        }
    }

    /** With replace, the items take the place of all rows; otherwise they are appended. */
    public void addItems(List<?> items, boolean replace) {
        addItems(items, replace ? 0 : mItems.size(), replace);
    }

    /** With replace, the items take the place of all rows; otherwise they are inserted at position. */
    public void addItems(List<?> items, int position, boolean replace) {
        List<ViewModel> newItems = toViewModels(items);
        hideLoadMore();
        if (replace) {
            List<ViewModel> oldItems = new ArrayList<>(mItems);
            mItems.clear();
            mItems.addAll(newItems);
            notifyChanges(oldItems);
        } else {
            int start = Math.min(position, mItems.size());
            mItems.addAll(start, newItems);
            notifyItemRangeInserted(start, newItems.size());
        }
    }

    public void addItem(ViewModel item) {
        hideLoadMore();
        mItems.add(item);
        notifyItemInserted(mItems.size() - 1);
    }

    /** The live list of items (without the load-more row); callers that change it notify the adapter themselves. */
    public ArrayList<ViewModel> getTotalmItems() {
        return mItems;
    }

    public ViewModel getItem(int position) {
        return mLoadMoreVisible && position == mItems.size() ? mLoadMoreViewModel : mItems.get(position);
    }

    public Type getType(int position) {
        return getItem(position).getClass();
    }

    @Override
    public int getItemCount() {
        return mItems.size() + (mLoadMoreVisible ? 1 : 0);
    }

    /** Shows the load-more row after the items until it is hidden or the next items arrive. */
    public void showLoadMoreOnce() {
        if (!mLoadMoreVisible) {
            mLoadMoreVisible = true;
            notifyItemInserted(mItems.size());
        }
    }

    public void hideLoadMore() {
        if (mLoadMoreVisible) {
            mLoadMoreVisible = false;
            notifyItemRemoved(mItems.size());
        }
    }

    /** A copy of the saved row states, by position. */
    public SparseArray<ViewState> getViewStates() {
        return mViewStates.clone();
    }

    public void setViewStates(SparseArray<ViewState> viewStates) {
        mViewStates = viewStates != null ? viewStates.clone() : new SparseArray<>();
    }

    public void clearViewStates() {
        mViewStates.clear();
    }

    @Override
    public int getItemViewType(int position) {
        Type type = getType(position);
        for (int i = 0; i < mRenderers.size(); i++) {
            if (mRenderers.get(i).getType().equals(type)) {
                return i;
            }
        }
        for (int i = 0; i < mRenderers.size(); i++) {
            Type rendererType = mRenderers.get(i).getType();
            if (rendererType instanceof Class && ((Class<?>) rendererType).isAssignableFrom((Class<?>) type)) {
                return i;
            }
        }
        throw new IllegalStateException("No renderer registered for " + type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mRenderers.get(viewType).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        ViewModel model = getItem(position);
        ViewRenderer renderer = mRenderers.get(holder.getItemViewType());
        if (payloads.isEmpty()) {
            renderer.bindView(model, holder, position);
        } else {
            renderer.rebindView(model, holder, payloads, position);
        }
        ViewState state = mViewStates.get(position);
        if (state instanceof CompositeViewState && holder instanceof CompositeViewHolder) {
            ((CompositeViewState) state).restore(model, (CompositeViewHolder) holder);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= mItems.size()) {
            return;
        }
        ViewRenderer renderer = mRenderers.get(holder.getItemViewType());
        ViewState state = renderer.createViewState(mItems.get(position), holder);
        if (state != null) {
            mViewStates.put(position, state);
        }
    }

    /** Every element must be a ViewModel. */
    private static List<ViewModel> toViewModels(List<?> items) {
        List<ViewModel> viewModels = new ArrayList<>(items.size());
        for (Object item : items) {
            viewModels.add((ViewModel) item);
        }
        return viewModels;
    }

    @SuppressWarnings("unchecked")
    private void notifyChanges(final List<ViewModel> oldItems) {
        if (!mDiffUtilEnabled || mDiffCallback == null) {
            notifyDataSetChanged();
            return;
        }
        final DefaultDiffCallback<ViewModel> callback = (DefaultDiffCallback<ViewModel>) mDiffCallback;
        final List<ViewModel> newItems = new ArrayList<>(mItems);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return callback.areItemsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return callback.areContentsTheSame(oldItems.get(oldPosition), newItems.get(newPosition));
            }

            /** A changed item is rebound in place (ViewRenderer.rebindView), with the new item as payload. */
            @Override
            public Object getChangePayload(int oldPosition, int newPosition) {
                return newItems.get(newPosition);
            }
        }).dispatchUpdatesTo(this);
    }
}
