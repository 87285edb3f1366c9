/*
 * Shows one review as a recycler item by inflating item_review and handing the model's ReviewObj
 * to the review comment view in the holder. The data is applied in rebindView, after the base
 * class handling, and bindView adds nothing of its own. The other overrides delegate to
 * ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommReview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calretec.android.activities.R;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommReviewRender extends ViewRenderer<EcommReviewViewModel, EcommReviewHolder> {
    Listener mListener;
    String source="";
    public EcommReviewRender(Context context, Listener listener) {
        super(EcommReviewViewModel.class, context);
        mListener = listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommReviewViewModel viewModel, EcommReviewHolder holder, List<Object> payloads, int position) {
        super.rebindView(viewModel, holder, payloads, position);
        // Passes the ReviewObj exactly as it is stored on the model. If setReviewObj was never
        // called, the view receives null.
        holder.calretecReviewCommentView.setReviewData(viewModel.getReviewObj());
    }

    @Override
    public void bindView(final EcommReviewViewModel model, EcommReviewHolder holder, int position) {
    }

    @Override
    public EcommReviewHolder createViewHolder(ViewGroup parent) {
        // item_review must contain a CalretecReviewCommentView with id review, because the holder
        // casts that view when it is constructed.
        View view = inflate(R.layout.item_review, parent);
        return new EcommReviewHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommReviewHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutRes, parent, attachToParent);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    /**
     * Callback for image taps in a review. It takes the model and its adapter position.
     */
    public interface Listener {
        void onImageItemClicked(EcommReviewViewModel model, int position);
    }
}
