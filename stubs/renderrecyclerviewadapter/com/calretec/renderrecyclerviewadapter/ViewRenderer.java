// Stand-in for the renderer-adapter library (not served): creates and binds the rows of one item class.
package com.calretec.renderrecyclerviewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.List;

public abstract class ViewRenderer<M extends ViewModel, VH extends RecyclerView.ViewHolder> {

    private final Class<M> mType;
    private final Context mContext;

    public ViewRenderer(Class<M> type, Context context) {
        mType = type;
        mContext = context;
    }

    public abstract void bindView(M model, VH holder, int position);

    /** A partial update; by default the row is bound again. */
    public void rebindView(M model, VH holder, List<Object> payloads, int position) {
        bindView(model, holder, position);
    }

    public abstract VH createViewHolder(ViewGroup parent);

    /** The state to keep while the row is recycled; none by default. */
    public ViewState createViewState(ViewModel model, VH holder) {
        return null;
    }

    public Type getType() {
        return mType;
    }

    protected Context getContext() {
        return mContext;
    }

    protected View inflate(int layout, ViewGroup parent, boolean attachToRoot) {
        return LayoutInflater.from(getContext()).inflate(layout, parent, attachToRoot);
    }

    protected View inflate(int layout, ViewGroup parent) {
        return inflate(layout, parent, false);
    }
}
