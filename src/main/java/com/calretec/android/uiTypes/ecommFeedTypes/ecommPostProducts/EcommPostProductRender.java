/*
 * Fills one product tile of a post, either as an "add product" placeholder or as a real product
 * card, and forwards taps to a Listener supplied by the host. bindView reads the EcommProduct from
 * the view model, loads its image through Fresco at half the screen width, and shows the offer
 * price. The source string given at construction decides whether the tile shows a remove control,
 * when creating a post, or a "more" link for video products. The context must be an Activity,
 * because bindView casts it.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommPostProductRender extends ViewRenderer<EcommPostProductViewModel, EcommPostProductHolder> {

    Listener mListener;
    /**
     * Compared with "create_post" on every bind, so it must not be null: equals is called on it
     * directly.
     */
    String source = "";

    public EcommPostProductRender(Context context, Listener listener, String source ) {

        super(EcommPostProductViewModel.class, context);
        this.mListener = listener;
        this.source = source;

    }
    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommPostProductViewModel model, EcommPostProductHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(EcommPostProductViewModel model, EcommPostProductHolder holder, int position) {
        // With a null product no visibility is changed, so the tile keeps the state it was last
        // bound with, and only the two click listeners at the end are set.
        if (model.getEcommProduct() != null) {
            EcommProduct ecommProduct = model.getEcommProduct();
            // An id of zero marks the placeholder entry, so only the add card is shown and the
            // price is hidden.
            if (ecommProduct.getId() == 0) {
                holder.productCard.setVisibility(View.GONE);
                holder.addProductCard.setVisibility(View.VISIBLE);
                holder.textViewOp.setVisibility(View.GONE);

            } else {
                holder.productCard.setVisibility(View.VISIBLE);
                holder.addProductCard.setVisibility(View.GONE);
                holder.textViewOp.setVisibility(View.VISIBLE);
                 if (ecommProduct.getImage() != null && !ecommProduct.getImage().isEmpty()) {
                        // The request is sized to half the screen width and the view's maximum
                        // height. The cast throws if the context is not an Activity.
                        int screenWidth = DisplayUtils.getScreenWidth((Activity) getContext());
                     DraweeController draweeController = Utility.setEcommImageUri(ecommProduct.getImage(), null, screenWidth / 2, holder.imageViewTopCat.getMaxHeight(), holder.imageViewTopCat, (Activity) getContext());
                       // A new hierarchy is built on each bind. It shows the
                       // place_holder_calretec_red colour until the image arrives, then stretches
                       // the image to fill the view with FIT_XY, ignoring its aspect ratio.
                       final GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                            .setPlaceholderImage(new ColorDrawable(
                                    ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null )))
                            .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                            .build();
                    holder.imageViewTopCat.setHierarchy(hierarchy);
                    holder.imageViewTopCat.setController(draweeController);
                    holder.imageViewTopCat.setBackgroundColor(Color.WHITE);

                } else {
                    // Clearing the controller stops a reused view from showing the previous
                    // product's image.
                    holder.imageViewTopCat.setController(null);
                }
                 // Zero means there is no offer price. Otherwise the cast truncates rather than
                 // rounds, so 499.99 is shown as "₹499".
                 if (ecommProduct.getOfferPrice() != 0.0) {
                     holder.textViewOp.setVisibility(View.VISIBLE);
                    holder.textViewOp.setText("\u20B9" + (int) ecommProduct.getOfferPrice());
                }else{ holder.textViewOp.setVisibility(View.GONE); }

                 // In the create-post screen each tile gets a delete control. The position is
                 // captured when the tile is bound, so the listener receives the index from the
                 // last bind.
                 if(source.equals("create_post")){
                     holder.removeIcon.setVisibility(View.VISIBLE);
                     holder.productOverlay.setVisibility(View.VISIBLE);
                     holder.removeIcon.setOnClickListener(new SpSingleClickListener() {
                         @Override
                         public void onSingleClick(View view) {
                             mListener.onProductDeleted(model, position);
                         }
                     });
                 }else{
                     holder.removeIcon.setVisibility(View.GONE);
                     holder.productOverlay.setVisibility(View.GONE);
                     // Outside post creation, only video products show the "more" layout, and its
                     // tap reports the feed id rather than the product.
                     if(model.isVideoProduct){
                         holder.moreLayout.setVisibility(View.VISIBLE);
                         holder.moreLayout.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {
                                 mListener.onMoreProductClicked(model.getFeedId());
                             }
                         });
                     }else{
                         holder.moreLayout.setVisibility(View.GONE);

                     }
                 }
            }
        }
        // These two listeners are attached on every bind, whatever the product state.
        holder.imageViewTopCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onProductItemClicked(model, position);
            }
        });
        holder.addProductCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onAddProductClicked();
            }
        });
    }

    @Override
    public EcommPostProductHolder createViewHolder(ViewGroup parent) {
        // The holder looks up its views by id in the post_model_tag layout inflated here.
        View view = inflate(R.layout.post_model_tag, parent);
        return new EcommPostProductHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel viewModel, EcommPostProductHolder holder) {
        return super.createViewState(viewModel, holder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutId, parent, attachToParent);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }


    /**
     * Item taps and deletes pass the bound model and its position, add taps pass nothing, and
     * "more" taps pass only the feed id.
     */
    public interface Listener {
        public void onProductItemClicked(EcommPostProductViewModel ecommProductViewModel, int position);
        public void onAddProductClicked();
        public void onProductDeleted(EcommPostProductViewModel ecommProductViewModel, int position);
        public void onMoreProductClicked(String feedId);
    }



}
