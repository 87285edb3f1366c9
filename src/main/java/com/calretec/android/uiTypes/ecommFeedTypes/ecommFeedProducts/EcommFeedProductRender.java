/*
 * Binds one product tile in a feed list. createViewHolder inflates the feed_product layout into an
 * EcommFeedProductHolder, and bindView fills it from an EcommFeedProductViewModel. bindView takes
 * the product either from the model or from the model's child card, loads the image through
 * Fresco, then sets title, brand, prices and the wishlist icon and overlay. Taps on the image and
 * on the wishlist icon go to the Listener given at construction. The wishlist tap also updates the
 * product's flags in place. Views are set in both directions wherever the code branches, because
 * holders are recycled between rows.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommFeedProductRender extends ViewRenderer<EcommFeedProductViewModel, EcommFeedProductHolder> {

    /**
     * Callbacks for the host. Both receive the bound model, so the host can read either the
     * product or the child card from it.
     */
    public interface Listener {

        void onEcommFeedProductItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel);

        void onEcommFeedProductWishListItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel);
    }
    /**
     * The click handlers call this without a null check, so the listener passed to the constructor
     * must be non-null for taps to work.
     */
    Listener mListener;
    /**
     * Field initializers run after the superclass constructor has stored the context, so
     * getContext() can already resolve resources here. The drawables are loaded once per renderer
     * and shared by every holder it binds.
     */
    Drawable strikeDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.strikeline, null);
    int directCpColor = ResourcesCompat.getColor(getContext().getResources(),R.color.ecomm_prod_op,null);
    int strikeCpColor = ResourcesCompat.getColor(getContext().getResources(),R.color.ecomm_prod_cp,null);
    /**
     * Outline and filled wishlist icons. bindView and the wishlist click handler swap between them
     * according to the product's wishlist flags.
     */
    Drawable wishlistNormalDrawable = ResourcesCompat.getDrawable(
            getContext().getResources(), R.drawable.feed_like_ic, null);
    Drawable wishlistSelectedDrawable = ResourcesCompat.getDrawable(
            getContext().getResources(), R.drawable.wishlist_icon_feed_filled, null);

    public EcommFeedProductRender(Context context, Listener listener) {
        super(EcommFeedProductViewModel.class, context);
        mListener = listener;
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommFeedProductViewModel ecommFeedProductViewModel, EcommFeedProductHolder ecommFeedProductHolder, List<Object> payloads, int position) {
        super.rebindView(ecommFeedProductViewModel, ecommFeedProductHolder, payloads, position);
    }

    @Override
    public EcommFeedProductHolder createViewHolder(ViewGroup parent) {
        View view = super.inflate(R.layout.feed_product, parent);
        return new EcommFeedProductHolder(view);
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel model, EcommFeedProductHolder holder) {
        return super.createViewState(model, holder);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutRes, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutRes, ViewGroup parent) {
        return super.inflate(layoutRes, parent);
    }

    @Override
    public void bindView(EcommFeedProductViewModel model, EcommFeedProductHolder holder, int position) {
        // The model carries either a product or, when that is null, a child card whose image and
        // product are used instead. The view model's constructor always creates a card, so the
        // fallback branch can read it.
        EcommChildCard ecommChildCard = model.getEcommChildCard();
        EcommProduct ecommProduct = model.getEcommProduct();
        if(model.getEcommProduct()!=null){
            // First image pass: load the image without size hints and install a hierarchy with a
            // coloured placeholder and fit-centre scaling. getContext() must be an Activity for
            // these casts to succeed.
            DraweeController draweeController = Utility.setEcommImageUriWithoutResolutions(
                    ecommProduct.getImage(),holder.imageViewProduct,
                    (Activity) getContext());
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            holder.imageViewProduct.setHierarchy(hierarchy);
            holder.imageViewProduct.setController(draweeController);
            holder.imageViewProduct.getTag();
        }else{

            // Same image setup as above, but taken from the card's image, for models built without
            // a product.
            DraweeController draweeController = Utility.setEcommImageUriWithoutResolutions(
                    ecommChildCard.getImage(),holder.imageViewProduct,
                    (Activity) getContext());
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            holder.imageViewProduct.setHierarchy(hierarchy);
            holder.imageViewProduct.setController(draweeController);
            holder.imageViewProduct.getTag();
            // From here on the card's product drives the binding. If it is null, the text, prices,
            // wishlist and click listeners left by the recycled holder are cleared.
            ecommProduct = ecommChildCard.getEcommProduct();
        }


        if(ecommProduct!=null){
            if(ecommProduct.getTitle()!=null){
                holder.textViewTitle.setText(ecommProduct.getTitle());
            }
            // Brand is hidden when it is null or empty, so a recycled holder does not show a
            // previous row's brand.
            if( ecommProduct.getBrand()!=null&&!ecommProduct.getBrand().isEmpty()){
                holder.textViewBrand.setText(ecommProduct.getBrand());
                holder.textViewBrand.setVisibility(View.VISIBLE);
            }else{
                holder.textViewBrand.setVisibility(View.GONE);
            }

            // The extra layout appears only when the product has a non-empty clicks JSON string.
            if(ecommProduct.getClicksJsonString()!=null&&ecommProduct.getClicksJsonString().length()!=0){
                holder.feedProductMoreLayout.setVisibility(View.VISIBLE);
            }else{
                holder.feedProductMoreLayout.setVisibility(View.GONE);
            }

            // Second image pass: when the product itself has an image, a request sized to half the
            // screen width and the view's max height replaces the first controller, e.g. 540 px
            // wide on a 1080 px screen. A white background is set behind it.
            if(ecommProduct.getImage()!=null&&!ecommProduct.getImage().isEmpty()){
                int actualDisplayWidth = DisplayUtils.getScreenWidth((Activity) getContext());
                DraweeController draweeController = Utility.setEcommImageUri(ecommProduct.getImage(),
                        null, actualDisplayWidth/2, holder.imageViewProduct.getMaxHeight(),holder.imageViewProduct,
                        (Activity) getContext());
                holder.imageViewProduct.setController(draweeController);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                        .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .build();
                holder.imageViewProduct.setHierarchy(hierarchy);
                holder.imageViewProduct.setController(draweeController);
                holder.imageViewProduct.setBackgroundColor(Color.WHITE);


            }

            // The int cast truncates prices to whole numbers, e.g. 799.9 shows as 799, and each
            // price is prefixed with the currency sign.
            if(ecommProduct.getCostPrice()>0){
                holder.textViewCp.setText("\u20b9"+(int)ecommProduct.getCostPrice());
            }
            // When the offer price differs from the cost price, the tile shows the offer price,
            // the percentage, and the cost price on the strike-through background. The cost price
            // appears only when it is above zero. Example: cost 999 and offer 799 give 799 as the
            // main price with 999 struck out.
            if(ecommProduct.getOfferPrice()!=ecommProduct.getCostPrice()){
                holder.textViewPercentage.setVisibility(View.VISIBLE);
                if(ecommProduct.getCostPrice()>0){
                    holder.textViewCp.setVisibility(View.VISIBLE);
                }else{
                    holder.textViewCp.setVisibility(View.GONE);
                }
                holder.textViewOp.setText("\u20b9"+(int)ecommProduct.getOfferPrice());
                holder.textViewPercentage.setText(ecommProduct.getPercentage());
                holder.textViewCp.setBackground(strikeDrawable);
                holder.textViewPercentage.setVisibility(View.VISIBLE);
                holder.textViewCp.setVisibility(ecommProduct.getCostPrice()>0 ? View.VISIBLE : View.GONE);
            }
            else{
                // Equal prices: only the cost price is shown, in the main price view, and the
                // struck-out and percentage views are hidden.
                holder.textViewPercentage.setVisibility(View.GONE);
                holder.textViewCp.setVisibility(View.GONE);
                holder.textViewOp.setText("\u20b9"+(int)ecommProduct.getCostPrice());
            }


            // There are three wishlist states. Just clicked shows the icon and overlay, with the
            // filled icon if the product was added. Added earlier but not just clicked hides both.
            // Not added shows the outline icon with the overlay.
            if (ecommProduct.isJustClickedWishList()) {
                holder.wishlistIcon.setVisibility(View.VISIBLE);
                holder.productOverlay.setVisibility(View.VISIBLE);

                if (ecommProduct.isProductAddedToWishList()) {
                    holder.wishlistIcon.setImageDrawable(wishlistSelectedDrawable);
                } else {
                    holder.wishlistIcon.setImageDrawable(wishlistNormalDrawable);
                }

            } else if (ecommProduct.isProductAddedToWishList()) {
                holder.wishlistIcon.setVisibility(View.GONE);
                holder.productOverlay.setVisibility(View.GONE);
            } else {
                holder.wishlistIcon.setImageDrawable(wishlistNormalDrawable);
                holder.wishlistIcon.setVisibility(View.VISIBLE);
                holder.productOverlay.setVisibility(View.VISIBLE);
            }

            // The anonymous listeners capture this bind's model, so every bind replaces them.
            holder.imageViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEcommFeedProductItemClicked(model);
                }
            });

            // The tag lets the wishlist handler read the model bound at click time from the view
            // itself.
            holder.wishlistIcon.setTag(model);

            holder.wishlistIcon.setOnClickListener(new SecureActionClickListener(
                    (Activity) getContext(), new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    EcommFeedProductViewModel ecommFeedProductViewModel = (EcommFeedProductViewModel)
                            holder.wishlistIcon.getTag();
                    // Resolves the product the same way bindView does, preferring the model's own
                    // product over the card's.
                    EcommProduct clickedProduct = ecommFeedProductViewModel.getEcommProduct() != null
                            ? ecommFeedProductViewModel.getEcommProduct()
                            : ecommFeedProductViewModel.getEcommChildCard().getEcommProduct();
                    // Only a first add flips both flags and fills the icon at once. The listener
                    // below is called on every click, including for a product already added.
                    if (!clickedProduct.isProductAddedToWishList()) {
                        clickedProduct.setJustClickedWishList(true);
                        clickedProduct.setProductAddedToWishList(true);
                        holder.wishlistIcon.setImageDrawable(wishlistSelectedDrawable);
                    }
                    mListener.onEcommFeedProductWishListItemClicked(ecommFeedProductViewModel);

                }
            }, "Home_Feed"));

        }else{
            // No product at all: blank the text, hide the price, wishlist and overlay views, and
            // drop the listeners and tag. This keeps a recycled holder from firing clicks for an
            // earlier row's model.
            holder.textViewTitle.setText("");
            holder.textViewBrand.setVisibility(View.GONE);
            holder.feedProductMoreLayout.setVisibility(View.GONE);
            holder.textViewCp.setVisibility(View.GONE);
            holder.textViewPercentage.setVisibility(View.GONE);
            holder.textViewOp.setText("");
            holder.wishlistIcon.setVisibility(View.GONE);
            holder.productOverlay.setVisibility(View.GONE);
            holder.imageViewProduct.setOnClickListener(null);
            holder.wishlistIcon.setOnClickListener(null);
            holder.wishlistIcon.setTag(null);
        }

    }
}
