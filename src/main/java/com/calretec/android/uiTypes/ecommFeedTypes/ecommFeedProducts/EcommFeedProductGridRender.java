/*
 * Binds product cells for a two-column feed grid. A model carries either an EcommProduct directly
 * or an EcommChildCard that may wrap one. bindView resolves whichever is present, loads its image,
 * then fills title, brand, prices and wishlist state into the EcommFeedProductHolder made by
 * createViewHolder. Cell size is computed once in the constructor from the screen width. Image
 * taps report the model to Listener, while wishlist taps first mark the product as added and then
 * report it; the context must be an Activity because bindView casts it.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommFeedProductGridRender extends ViewRenderer<EcommFeedProductViewModel, EcommFeedProductHolder> {

    /**
     * Both callbacks receive the bound view model rather than the resolved product.
     */
    public interface Listener {
        void onEcommFeedProductItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel);
        void onEcommFeedProductWishListItemClicked(EcommFeedProductViewModel ecommFeedProductViewModel);
    }

    Listener mListener;
    ScreenDimensions screenDimensions;
    int cellWidth ;
    int cellHeight ;
    /**
     * Field initializers run after super(...) has stored the context, so getContext() works here.
     * These drawables and colors are resolved once per renderer and shared by every cell it binds.
     */
    Drawable strikeDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.strikeline, null);
    int directCpColor = ResourcesCompat.getColor(getContext().getResources(), R.color.ecomm_prod_op, null);
    int strikeCpColor = ResourcesCompat.getColor(getContext().getResources(), R.color.ecomm_prod_cp, null);
    Drawable wishlistNormalDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.feed_like_ic, null);
    Drawable wishlistSelectedDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.wishlist_icon_feed_filled, null);

    public EcommFeedProductGridRender(Context context,  Listener listener){
        super(EcommFeedProductViewModel.class , context);
        mListener = listener;
        screenDimensions = new ScreenDimensions(context);
        // Two cells share the screen width minus 32dp of spacing, and the height is 1.5 times the
        // width, truncated. On a 1080px screen at density 3, 32dp is 96px, so each cell is
        // (1080-96)/2 = 492 wide and 492+246 = 738 tall. The size is computed only here, so a
        // later change in screen width takes effect only with a new renderer.
        cellWidth = (screenDimensions.getScreenWidthPixels()-ScreenDimensions.dipToPixels(context, 32.0F))/2;
        cellHeight = (int) (cellWidth + (cellWidth*0.5));
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(EcommFeedProductViewModel model, EcommFeedProductHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(final EcommFeedProductViewModel model, final EcommFeedProductHolder holder, int position) {
        final EcommChildCard ecommChildCard = model.getEcommChildCard();
        EcommProduct ecommProduct = model.getEcommProduct();
        // Every cell gets the same fixed size whatever its image, so the rows of the grid line up.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        holder.totalLayout.setLayoutParams(layoutParams);


        // A direct product wins. Otherwise the card's image is loaded and the card's own product,
        // which may be null, is used for the rest of the bind. Each bind rebuilds the hierarchy
        // with a red placeholder and fit-center scaling.
        if(model.getEcommProduct()!=null){
            DraweeController controller = Utility.setEcommImageUriWithoutResolutions(ecommProduct.getImage(), holder.imageViewProduct, ((Activity) getContext()));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            holder.imageViewProduct.setHierarchy(hierarchy);
            holder.imageViewProduct.setController(controller);
            holder.imageViewProduct.getTag();
        }else{
            DraweeController controller = Utility.setEcommImageUriWithoutResolutions(ecommChildCard.getImage(), holder.imageViewProduct, ((Activity) getContext()));
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                    .build();
            holder.imageViewProduct.setHierarchy(hierarchy);
            holder.imageViewProduct.setController(controller);
            holder.imageViewProduct.getTag();
            ecommProduct = ecommChildCard.getEcommProduct();
        }

        // Without a product only the image is bound. Text, prices, wishlist state and click
        // listeners left by the recycled holder are cleared.
        if(ecommProduct!=null){
            if(ecommProduct.getTitle()!=null){
                holder.textViewTitle.setText(ecommProduct.getTitle());
            }
            if(ecommProduct.getBrand()!=null && !ecommProduct.getBrand().isEmpty()){
                holder.textViewBrand.setText(ecommProduct.getBrand());
                holder.textViewBrand.setVisibility(View.VISIBLE);
            }else{
                holder.textViewBrand.setVisibility(View.GONE);
            }
            // With a non-empty product image, the controller set above is replaced by one sized to
            // half the display width, one of the two columns, and the view's max height. The white
            // background fills any space the fit-centered image leaves.
            if(ecommProduct.getImage()!=null && !ecommProduct.getImage().isEmpty()){
                int displayWidth = DisplayUtils.getScreenWidth((Activity) getContext());
                DraweeController controller = Utility.setEcommImageUri(ecommProduct.getImage(),null, displayWidth/2,holder.imageViewProduct.getMaxHeight(), holder.imageViewProduct, ((Activity)getContext()));
                holder.imageViewProduct.setController(controller);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                        .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(getContext().getResources(), R.color.place_holder_calretec_red, null)))
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .build();
                holder.imageViewProduct.setHierarchy(hierarchy);
                holder.imageViewProduct.setController(controller);
                holder.imageViewProduct.setBackgroundColor(Color.WHITE);
            }

            if(ecommProduct.getCostPrice()>0) {
                int cp = (int) ecommProduct.getCostPrice();
                holder.textViewCp.setText("\u20B9" +  cp);
            }
            // A discount is shown whenever the offer price differs from the cost price
            if(ecommProduct.getOfferPrice() != ecommProduct.getCostPrice()){
                holder.textViewPercentage.setVisibility(View.VISIBLE);
                if(ecommProduct.getCostPrice()>0) {
                    holder.textViewCp.setVisibility(View.VISIBLE);
                }else {
                    holder.textViewCp.setVisibility(View.GONE);
                }
                // Example: cost 999 and offer 799 show ₹799 beside ₹999 struck through, with the
                // percentage text taken from the product. Cost 0 and offer 499 still count as a
                // discount, but only the percentage and ₹499 appear because the cost view is
                // hidden.
                int op = (int) ecommProduct.getOfferPrice();
                holder.textViewOp.setText("\u20B9" +  op);
                holder.textViewPercentage.setText(ecommProduct.getPercentage());

                holder.textViewCp.setBackground(strikeDrawable);
                holder.textViewPercentage.setVisibility(View.VISIBLE);
                holder.textViewCp.setVisibility(ecommProduct.getCostPrice()>0 ? View.VISIBLE : View.GONE);
            }else{
                holder.textViewPercentage.setVisibility(View.GONE);
                holder.textViewCp.setVisibility(View.GONE);
                // Equal prices show one price taken from the cost price, for example ₹499 for
                // 499/499, with the strike and percentage hidden.
                int cp = (int) ecommProduct.getCostPrice();
                holder.textViewOp.setText("\u20B9" + cp);
            }

            // Three states: a product tapped in this session keeps its icon and overlay, filled if
            // it was added; a product that is added but not just clicked hides both; any other
            // product shows the empty icon. A product added by tapping therefore stays visibly
            // filled on later binds while its just-clicked flag stays set.
            if(ecommProduct.isJustClickedWishList()){
                holder.wishlistIcon.setVisibility(View.VISIBLE);
                holder.productOverlay.setVisibility(View.VISIBLE);
                if(ecommProduct.isProductAddedToWishList()){
                    holder.wishlistIcon.setImageDrawable(wishlistSelectedDrawable);
                } else {
                    holder.wishlistIcon.setImageDrawable(wishlistNormalDrawable);
                }
            }else if(ecommProduct.isProductAddedToWishList()){
                holder.wishlistIcon.setVisibility(View.GONE);
                holder.productOverlay.setVisibility(View.GONE);
            }else{
                holder.wishlistIcon.setImageDrawable(wishlistNormalDrawable);
                holder.wishlistIcon.setVisibility(View.VISIBLE);
                holder.productOverlay.setVisibility(View.VISIBLE);
            }

            // Reattached on every bind with this bind's model captured, so a recycled holder
            // reports the item it now shows.
            holder.imageViewProduct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.onEcommFeedProductItemClicked(model);
                }
            });

            // The tag is rewritten on every bind and read back inside the click, so the handler
            // acts on the model currently bound to this holder.
            holder.wishlistIcon.setTag(model);
            // The click goes through SecureActionClickListener, which is given the activity and
            // the "Home_Feed" label; secureClick holds the handling itself.
            holder.wishlistIcon.setOnClickListener(new SecureActionClickListener((Activity) getContext(), new SecureActionClickListener.SecuredClickListener() {
                @Override
                public void secureClick(View v) {
                    EcommFeedProductViewModel ecommFeedProductViewModel = (EcommFeedProductViewModel) holder.wishlistIcon.getTag();
                    // Same fallback as in bindView: the direct product first, otherwise the card's
                    // product; this branch is reached only when one existed at bind time.
                    EcommProduct tappedProduct = ecommFeedProductViewModel.getEcommProduct()!=null ? ecommFeedProductViewModel.getEcommProduct() : ecommFeedProductViewModel.getEcommChildCard().getEcommProduct();
                    // A tap only ever adds. It sets both flags, so the next bind takes the
                    // just-clicked branch, and it swaps to the filled icon at once. If the product
                    // is already added, nothing changes locally and only the listener handles the
                    // tap.
                    if(!tappedProduct.isProductAddedToWishList()){
                        tappedProduct.setJustClickedWishList(true);
                        tappedProduct.setProductAddedToWishList(true);
                        holder.wishlistIcon.setImageDrawable(wishlistSelectedDrawable);
                    }
                    mListener.onEcommFeedProductWishListItemClicked(ecommFeedProductViewModel);
                }
            }, "Home_Feed"));
        }else{
            holder.textViewTitle.setText("");
            holder.textViewBrand.setVisibility(View.GONE);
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

    /**
     * Only inflates the grid cell; its size and content are applied in bindView.
     */
    @Override
    public EcommFeedProductHolder createViewHolder(ViewGroup parent) {
        final View view = inflate(R.layout.feed_product_grid, parent);
        return new EcommFeedProductHolder(view);
    }

    /**
     * This and the remaining overrides only delegate to ViewRenderer.
     */
    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel vm, EcommFeedProductHolder holder) {
        return super.createViewState(vm, holder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToParent) {
        return super.inflate(layoutId, parent, attachToParent);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }
}
