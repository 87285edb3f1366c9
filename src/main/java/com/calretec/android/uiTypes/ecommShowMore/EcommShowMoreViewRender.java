/*
 * Renders the "show more" row. Each bind copies the model's text into the holder, shows or hides
 * the spinner and text depending on that text, and sends taps on the text to the Listener given at
 * construction. The adapter library drives it through createViewHolder and then bindView, and the
 * remaining overrides pass straight through to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommShowMore;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calretec.android.activities.R;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommShowMoreViewRender extends ViewRenderer<EcommShowMoreViewModel,EcommShowMoreViewHolder> {
    private final Listener mListener;
    public EcommShowMoreViewRender(@NonNull Context context, Listener listener) {
        super(EcommShowMoreViewModel.class, context);
        this.mListener =listener;
    }

    /**
     * Implemented by the screen that owns the list, which receives the bound model when the
     * load-more text is tapped.
     */
    public interface Listener {
        void onShowMoreClicked(EcommShowMoreViewModel viewModel);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommShowMoreViewModel viewModel, @NonNull EcommShowMoreViewHolder viewHolder, @Nullable List<Object> payloads, int position) {
        super.rebindView(viewModel, viewHolder, payloads, position);
    }

    @Override
    public void bindView(@NonNull final EcommShowMoreViewModel viewModel, @NonNull EcommShowMoreViewHolder viewHolder, int position) {
        viewHolder.loadMoreTextView.setText(viewModel.getLoadMoreText());
        // Text containing "END" or "-" hides both views. Any other text, including the default
        // "Loading more....", shows them. Both branches set visibility because holders are reused.
        if (viewModel.getLoadMoreText().contains("END") || viewModel.getLoadMoreText().contains("-")){
            viewHolder.progressView.setVisibility(View.GONE);
            viewHolder.loadMoreTextView.setVisibility(View.GONE);
        }else {
            viewHolder.progressView.setVisibility(View.VISIBLE);
            viewHolder.loadMoreTextView.setVisibility(View.VISIBLE);
        }
        // A listener is set again on each bind so that the callback gets the model currently bound
        // to this recycled holder, not an earlier one.
        viewHolder.loadMoreTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onShowMoreClicked(viewModel);
            }
        });
    }

    @NonNull
    @Override
    public EcommShowMoreViewHolder createViewHolder(@Nullable ViewGroup parent) {
        return new EcommShowMoreViewHolder(inflate(R.layout.progress_dialog_load_more,parent));
    }

    /**
     * The type, view-state and inflation overrides add nothing to ViewRenderer's own behavior.
     */
    @Override
    public Type getType() {
        return super.getType();
    }

    @NonNull
    @Override
    public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommShowMoreViewHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(@LayoutRes int resId, @Nullable ViewGroup parent, boolean attachToRootAndAttach) {
        return super.inflate(resId, parent, attachToRootAndAttach);
    }

    @Override
    protected View inflate(@LayoutRes int resId, @Nullable ViewGroup parent) {
        return super.inflate(resId, parent);
    }
}
