/*
 * Shows a product card as a recycler item. createViewHolder inflates the custom image card layout.
 * bindView writes the model's title, loads its image through a Drawee controller and routes taps
 * to the Listener along with the bound model. The remaining overrides only delegate to
 * ViewRenderer, and the holder's price and subtitle views are not written here.
 */
package com.calretec.android.uiTypes.ecommProductRectView;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommProductViewRender extends ViewRenderer<EcommProductViewModel, EcommProductViewHolder> {

    private final Listener mListener;

    public EcommProductViewRender(Context context, Listener listener) {
        super(EcommProductViewModel.class, context);
        mListener = listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommProductViewModel viewModel, EcommProductViewHolder holder, List<Object> payloads, int position) {
        super.rebindView(viewModel, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommProductViewModel EcommProductViewModel, EcommProductViewHolder holder, int position) {
        holder.customTextViewTitle.setText(EcommProductViewModel.getTextTitle());
        // Passes a fixed 200 to Utility.setImageUri along with the URL and image view. The cast
        // requires the renderer's context to be an Activity, or ClassCastException is thrown.
        DraweeController controller = Utility.setImageUri(EcommProductViewModel.getImageUrl(), null, 200, holder.cardImage, (Activity) getContext());
        holder.cardImage.setController(controller);
        // Replaced on every bind so that a recycled holder reports the model it now shows, not one
        // from an earlier position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onProductItemClicked(EcommProductViewModel);
            }
        });


    }

    @Override
    public EcommProductViewHolder createViewHolder(ViewGroup parent) {

        View view = inflate(R.layout.custom_image_card_view, parent);
        return new EcommProductViewHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommProductViewHolder holder) {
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
     * Implemented by the hosting screen. It receives the model of the tapped product card.
     */
    public interface Listener {
        void onProductItemClicked(EcommProductViewModel model);
    }
}
