/*
 * Turns banner view models into clickable image cards for the render-based adapter.
 * createViewHolder inflates the image card layout into an EcommBannerHolder, and bindView loads an
 * image into that holder and wires a click that hands the bound model to the Listener. The
 * getType, createViewState, inflate, getContext and rebindView overrides only forward to
 * ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommBanner;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

/**
 * <p>Renders a banner image card and reports clicks on it to the {@link Listener}.</p>
 */

public class EcommBannerRender extends ViewRenderer<EcommBannerViewModel, EcommBannerHolder> {

    /**
     * Set once in the constructor and used by every click; it is not checked, so a null listener
     * fails only when a banner is tapped.
     */
    private final Listener mListener;

    public EcommBannerRender(Context context ,Listener listener) {
        // Passes the model class this renderer handles, together with the context, to
        // ViewRenderer.
        super(EcommBannerViewModel.class,context);

        mListener = listener;

    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommBannerHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutResId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutResId, ViewGroup parent) {
        return super.inflate(layoutResId, parent);
    }

    @NonNull
    @Override
    public EcommBannerHolder createViewHolder(@NonNull ViewGroup parent) {
        // The two-argument inflate is used, and the result is handed straight to the holder, which
        // hides the card's text views.
        final View heroCardView = inflate(R.layout.custom_image_card_view, parent);
        return new EcommBannerHolder(heroCardView);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void bindView(@NonNull final EcommBannerViewModel viewModel, @NonNull EcommBannerHolder viewHolder, int index) {
        // The same fixed URL is loaded for every banner, whatever the model holds, with 200 as the
        // size argument. The context must be an Activity or the cast throws ClassCastException.
        DraweeController draweeController = Utility.setImageUri(
                "https://media-cdn.example/media/images/products/2017/12/product_151369251158.jpg",
                                        null,
                                        200,
                                        viewHolder.cardImage,
                                        (Activity)getContext());
        viewHolder.cardImage.setController(draweeController);

        // A new listener on each bind replaces the old one, so a recycled holder reports the model
        // it is currently bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EcommBannerRender.this.mListener.onBannerItemClicked(viewModel);
            }
        });
    }

    @Override
    public void rebindView(@NonNull EcommBannerViewModel viewModel, @NonNull EcommBannerHolder viewHolder, @NonNull List<Object> payloads, int position) {
        super.rebindView(viewModel,viewHolder,payloads,position);
    }

    /**
     * Receives the bound model of the tapped banner.
     */
    public interface Listener {
        void onBannerItemClicked(EcommBannerViewModel imageCard);
    }
}
