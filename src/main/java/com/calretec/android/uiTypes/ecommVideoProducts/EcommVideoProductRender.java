/*
 * Binds EcommVideoProductViewModel items to cells of a render-based RecyclerView adapter and turns
 * taps into Listener callbacks. createViewHolder inflates the cell and wraps it in an
 * EcommVideoProductHolder, then bindView fills it from the model's EcommProduct: an id of 0 hides
 * the card, otherwise the image, price, overlay and more-products button are set. The source
 * string given at construction chooses between the post-creation overlay and the more-products
 * button. The remaining overrides only forward to ViewRenderer.
 */
package com.calretec.android.uiTypes.ecommVideoProducts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommVideoProductRender extends ViewRenderer<EcommVideoProductViewModel, EcommVideoProductHolder> {
    /**
     * Compared with equals on every bind, so the constructor must be given a non-null value.
     */
    String source = "";
    Listener mListener;

    /**
     * Callbacks the host implements; bindView fires onProductItemClicked and onMoreProductClicked.
     */
    public interface Listener {
        void onProductItemClicked(EcommVideoProductViewModel ecommVideoProductViewModel, int position);
        void onProductDeleted(EcommVideoProductViewModel ecommVideoProductViewModel, int position);
        void onMoreProductClicked(String feedId);
        void onAddProductClicked();
    }

    public EcommVideoProductRender(@NonNull Context context,@NonNull Listener mListener, String source) {
        super(EcommVideoProductViewModel.class, context);
        this.mListener = mListener;
        this.source = source;
    }

    /**
     * This and the other pass-through overrides below add nothing to ViewRenderer's behaviour.
     */
    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(@NonNull EcommVideoProductViewModel viewModel, @NonNull EcommVideoProductHolder holder, @NonNull List<Object> payloads, int position) {
        super.rebindView(viewModel, holder, payloads, position);
    }

    @Override
    public void bindView(@NonNull EcommVideoProductViewModel model, @NonNull EcommVideoProductHolder holder, int position) {

        // A model with a null product skips all view setup and only gets the image click listener
        // below.
        if (model.getEcommProduct() != null) {
            EcommProduct ecommProduct = model.getEcommProduct();
            // An id of 0 hides the card and price; the overlay and more-layout visibility are not
            // touched in that case.
            if (ecommProduct.getId()==0){
                holder.productCard.setVisibility(View.GONE);
                holder.textViewOp.setVisibility(View.GONE);
            }else {
                holder.productCard.setVisibility(View.VISIBLE);
                holder.textViewOp.setVisibility(View.VISIBLE);

                if (ecommProduct.getImage() != null && !ecommProduct.getImage().isEmpty()){
                    // Requests the image at half the screen width, e.g. 540 px on a 1080 px
                    // screen, with the view's max height as the height bound; the context must be
                    // an Activity or the cast fails.
                    int with = DisplayUtils.getScreenWidth((Activity) getContext())/2;
                    DraweeController draweeController = Utility.setEcommImageUri(ecommProduct.getImage(),null,with,holder.imageViewTopCat.getMaxHeight(),holder.imageViewTopCat,(Activity) getContext());
                    // A fresh hierarchy per bind gives a red placeholder colour while loading and
                    // stretches the image to fill the view exactly, ignoring its aspect ratio.
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                            .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(),R.color.place_holder_calretec_red,null)))
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    holder.imageViewTopCat.setHierarchy(hierarchy);
                    holder.imageViewTopCat.setController(draweeController);
                    holder.imageViewTopCat.setBackgroundColor(Color.WHITE);
                }else {
                    // Clearing the controller keeps a recycled cell from showing the previous
                    // product's image.
                    holder.imageViewTopCat.setController(null);
                }
                // A zero offer price hides the label even though it was made visible just above.
                if (ecommProduct.getOfferPrice() != 0) {
                    holder.textViewOp.setVisibility(View.VISIBLE);
                    // The cast drops any fractional part, so 499.9 shows as ₹499.
                    holder.textViewOp.setText("₹" + (int) ecommProduct.getOfferPrice());
                }else {
                    holder.textViewOp.setVisibility(View.GONE);
                }
                // The match is exact and case-sensitive; only "create_post" shows the overlay, and
                // that branch leaves the more-layout as it was.
                if (source.equals("create_post")){
                    holder.productOverlay.setVisibility(View.VISIBLE);
                }else {
                    holder.productOverlay.setVisibility(View.GONE);
                    if (model.isVideoProduct()){
                        holder.moreLayout.setVisibility(View.VISIBLE);
                        // The feed id is read from the model when tapped, not when bound.
                        holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mListener.onMoreProductClicked(model.getFeedId());
                            }
                        });
                    }else {
                        holder.moreLayout.setVisibility(View.GONE);
                    }

                }
            }
        }

        // Set on every bind so a recycled holder reports this model and the position given to this
        // bind, not an earlier one's.
        holder.imageViewTopCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onProductItemClicked(model,position);
            }
        });
    }

    @NonNull
    @Override
    public EcommVideoProductHolder createViewHolder(@Nullable  ViewGroup parent) {
        // The holder looks up its views in this layout, so the two must agree on ids.
        View view = inflate(R.layout.view_video_product, parent);
        return new EcommVideoProductHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Nullable
    @Override
    public ViewState createViewState(@NonNull ViewModel viewModel, @NonNull EcommVideoProductHolder viewHolder) {
        return super.createViewState(viewModel, viewHolder);
    }

    @NonNull
    @Override
    protected View inflate(int layoutRes, @Nullable ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @NonNull
    @Override
    protected View inflate(int layoutRes, @Nullable ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }
}
