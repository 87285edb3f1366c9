/*
 * Shows one portrait feature card as a recycler item and reports taps to the caller.
 * createViewHolder inflates the item layout and sets the image's aspect ratio once. bindView sizes
 * the image to the card dimensions the view model has already scaled to the screen, loads the card
 * image through a Drawee controller and installs a click handler that passes the bound model to
 * the Listener. The source string given at construction decides whether the item spans the whole
 * grid row. The other overrides only delegate to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommPortraitImageFeature;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPortraitImageFeatureRender extends ViewRenderer<EcommPortraitImageFeatureViewModel, EcommPortraitImageFeatureHolder> {

    private final Listener mListener;
    /**
     * Compared against "Home_Feed" on every bind. The constructor replaces this default, so the
     * value passed in must not be null or bindView throws.
     */
    private String source = "";

    public EcommPortraitImageFeatureRender(Context context, Listener listener, String source) {
        super(EcommPortraitImageFeatureViewModel.class, context);
        mListener = listener;
        this.source=source;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommPortraitImageFeatureViewModel viewModel, EcommPortraitImageFeatureHolder holder, List<Object> payloads, int position) {
        super.rebindView(viewModel, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommPortraitImageFeatureViewModel model, EcommPortraitImageFeatureHolder holder, int position) {
        // Only the home feed gets full-span params. Any other source keeps the layout params the
        // item already has.
        if (source.equals("Home_Feed")) {
            // required to make single item width match parent in grid
            try {
                StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setFullSpan(true);
                holder.itemView.setLayoutParams(layoutParams);
            }
            catch (Exception e){
                // A failure here is only logged, so the card still gets its size, image and click
                // handler below.
                DebugLog.e(e+"");
            }
        }
        EcommChildCard ecommChildCard=model.getEcommChildCard();
        // These are the pixel sizes the view model computed from the screen width at construction,
        // not the card's original values.
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(ecommChildCard.getWidth(), ecommChildCard.getHeight());
        holder.cardImage.setLayoutParams(parms);
        // The cast requires the renderer's context to be an Activity; any other Context throws
        // ClassCastException here.
        DraweeController controller = Utility.setEcommImageUri(ecommChildCard.getImage(), null, ecommChildCard.getWidth() , ecommChildCard.getHeight(), holder.cardImage, (Activity) getContext());
        holder.cardImage.setController(controller);
        // Set again on every bind because holders are recycled across positions. The new listener
        // captures this model, so a tap reports the card currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onEcommPortraitFeatureItemClicked(model);
            }
        });


    }

    @Override
    public EcommPortraitImageFeatureHolder createViewHolder(ViewGroup parent) {
        View view = inflate(R.layout.ecomm_portrait_feature_item, parent);
        SimpleDraweeView cardImage=(SimpleDraweeView)  view.findViewById(R.id.ecomm_portrait_image_feature_card_img);
        // Applied to the freshly inflated view before the holder caches it, so it is set once per
        // holder rather than on every bind.
        cardImage.setAspectRatio(EcommComponentsDimensions.ECOMM_PORTRAIT_FEATURE_IMG_RATIO);
        return new EcommPortraitImageFeatureHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommPortraitImageFeatureHolder holder) {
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
     * Implemented by the screen that hosts the list. It receives the model that was bound when the
     * item was tapped.
     */
    public interface Listener {
        void onEcommPortraitFeatureItemClicked(EcommPortraitImageFeatureViewModel model);
    }
}
