/*
 * Binds Product objects into grid cards for a RecyclerView driven by the ViewRenderer adapter
 * library. The constructor resolves colors, icons and the currency symbol once and sizes each cell
 * from the screen width, and createViewHolder inflates the card layout into an
 * EcommStoreProductsViewHolder. bindView then sets the size, text, visibility, image and click
 * handlers for one position, and forwards every user action to the Listener given at construction.
 * Share selection is toggled on the Product itself, so it survives rebinding, and setShareEnable
 * decides whether share controls appear on later binds.
 */
package com.calretec.android.uiTypes.ecommStoreProductsView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.res.ResourcesCompat;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.calretec.android.activities.R;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FrescoImageLoader;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommStoreProductsViewRender extends ViewRenderer<Product, EcommStoreProductsViewHolder> {

    /**
     * Every click handler calls this without a null check, so it must be non-null.
     */
    private final Listener mListener;
    boolean isItFromListOfProducts;
    /**
     * Computed once in the constructor, so every card gets the same cell width and height.
     */
    int cellWidth, cellHeight,imageHeight;
    ScreenDimensions screenDimensions;
    int imageWidth;
    /**
     * Read on each bind; true by default, so share controls show unless setShareEnable(false) is
     * called.
     */
    boolean isShareEnable = true;
    Drawable shareUnSelectedIcon    ;
    Drawable shareSelectedIcon   ;
    int transparentColor;
    /**
     * Tint for a card selected for sharing; transparentColor clears it again.
     */
    int blackAlpha ;
    private String rupeeSymbol = null;

    int strikeCpColor,directCpColor,whiteColor;
    Drawable strikeDrawable   ;



    /**
     * Each callback receives the Product and the adapter position captured when that card was
     * bound.
     */
    public interface Listener {
        void onItemBuyClicked(Product product, int position);
        void onItemDeleteClicked(Product product, int position);
        void  onProductItemClicked(Product product,int position);
        void onSelectionClicked(Product product,int position);
    }

    public EcommStoreProductsViewRender(Context context, Listener listener) {
        super(Product.class, context);
        this.mListener = listener;

        rupeeSymbol                 = getContext().getResources().getString(R.string.rupee_symbol);
        strikeDrawable              = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.strikeline, null);
        directCpColor               = ResourcesCompat.getColor(getContext().getResources(),R.color.ecomm_prod_op,null);
        strikeCpColor               = ResourcesCompat.getColor(getContext().getResources(),R.color.ecomm_prod_cp,null);
        blackAlpha                  = ResourcesCompat.getColor(getContext().getResources(),R.color.black_alpha_40,null);
        transparentColor            = ResourcesCompat.getColor(getContext().getResources(),R.color.transparent,null);
        shareUnSelectedIcon         =ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_unselected, null);
        shareSelectedIcon          = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_selected, null);
        screenDimensions            = new ScreenDimensions(context);
        // Two cards per row: a 1080 px wide screen gives cellWidth 540, cellHeight 540 + 270 =
        // 810, and imageHeight (int)(810 × 0.65) = 526.
        cellWidth  = screenDimensions.getScreenWidthPixels() / 2;
        cellHeight = (int) (cellWidth+ (cellWidth*0.50));
        imageHeight = (int)(cellHeight*0.65);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(Product model, final EcommStoreProductsViewHolder holder, List<Object> payloads, int modelPosition) {
        super.rebindView(model, holder, payloads, modelPosition);

    }

    @Override
    public void bindView(final Product model, final EcommStoreProductsViewHolder holder, final int position) {

       // Any exception is logged and ends binding early. The remaining views then keep whatever
       // the recycled holder last showed.
       try {


           // A fixed size keeps every grid cell identical whatever its content holds.
           FrameLayout.LayoutParams params =new FrameLayout.LayoutParams(cellWidth,cellHeight);
           holder.totalShowLayout.setLayoutParams(params);
           holder.itemProductImage.setAdjustViewBounds(true);
           // The quantity label and value are hidden on every bind.
           holder.itemProductQty.setVisibility(View.GONE);
           holder.textProdQuantity.setVisibility(View.GONE);
           holder.itemProductTitle.setText(model.getTitle());

           if(model.isActive()){
               holder.inactiveView.setVisibility(View.GONE);
               holder.inactiveView.setClickable(false);
               holder.itemBuy.setVisibility(View.VISIBLE);
           }else{
               holder.inactiveView.setVisibility(View.VISIBLE);
               holder.inactiveView.setClickable(true);
               holder.itemBuy.setVisibility(View.GONE);
           }

           // Unpublished products carry the sold tag.
           if (!model.isPublished()) {
               holder.tvSoldTag.setVisibility(View.VISIBLE);
           }else{
               holder.tvSoldTag.setVisibility(View.GONE);
           }
           holder.itemProductBrand.setVisibility(View.VISIBLE);
           holder.textProdSize.setVisibility(View.VISIBLE);
           holder.itemProductSizes.setVisibility(View.VISIBLE);
           holder.textProdSize.setText("Size:");
           holder.itemProductBrand.setText(model.getBrandName());
           holder.itemProductSizes.setText(model.getSize());
           // Keeping the Product in the view's tag lets the click handler read it back from the
           // clicked view.
           holder.itemBuy.setTag(model);

           holder.itemBuy.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // position is the value captured at bind time, not looked up again at click
                   // time.
                   mListener.onItemBuyClicked((Product) v.getTag(),position);
               }
           });
           holder.itemDelete.setTag(model);
           holder.itemDelete.setVisibility(View.GONE);
           holder.itemDelete.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                       mListener.onItemDeleteClicked((Product) v.getTag(),position);
               }
           });


           // Only the first image URL is used; without one, the image and its click are cleared.
           if (model.getImageUrls() != null && !model.getImageUrls().isEmpty()) {
               getContext().getResources().getDimension(R.dimen.cart_image_size);
               // The controller is built from the first URL, with getContext() cast to Activity; a
               // non-Activity context throws here and binding ends in the catch.
               DraweeController controller = Utility.setEcommImageUriWithoutResolutions(model.getImageUrls().get(0), holder.itemProductImage,(Activity)getContext());
               holder.itemProductImage.setController(controller);
               holder.itemProductImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
               // The image's tag holds the Product, which the click handler below passes to the
               // listener.
               holder.itemProductImage.setTag(model);
               if (holder.itemProductImage.getTag() == null || !holder.itemProductImage.getTag().equals(model.getImageUrls().get(0))) {
                   holder.itemProductImage.setTag(model);
                   FrescoImageLoader.bindCommonPic(holder.itemProductImage, model.getImageUrls().get(0),cellWidth,cellHeight);
               }
               holder.itemProductImage.setOnClickListener(new SpSingleClickListener(){
                   @Override
                   public void onSingleClick(View v) {
                       Product  parcelable= (Product) v.getTag();
                       mListener.onProductItemClicked(parcelable,position);
                   }
               });


           } else {
               // Clearing the controller, tag and listener keeps a recycled holder from showing or
               // opening the previous product.
               holder.itemProductImage.setController(null);
               holder.itemProductImage.setTag(null);
               holder.itemProductImage.setOnClickListener(null);
           }

           // Only the first stock entry decides the prices shown.
           boolean hasStockInfo = model.getStockInfo() != null && !model.getStockInfo().isEmpty();
           // The discount is the drop from cost to offer as a truncated percentage: cost 1000 and
           // offer 750 give (250 / 1000) × 100 = 25, shown as "(25% off)". Without stock info it
           // is 0.
           int percentage=hasStockInfo ? (int)((((model.getStockInfo().get(0).getCostPrice()-(model.getStockInfo().get(0)).getOfferPrice()))/(model.getStockInfo().get(0)).getCostPrice())*100) : 0;
           // A positive discount shows both prices and the percentage. Zero or negative, as when
           // the offer equals or exceeds the cost, falls through to the single-price branch.
           if(percentage>0){
               holder.itemProductCp.setVisibility(View.VISIBLE);
               holder.itemProductPercentage.setVisibility(View.VISIBLE);
               holder.itemProductCp.setText(rupeeSymbol + String.valueOf((int)model.getStockInfo().get(0).getCostPrice()).trim());
               holder.itemProductOp.setText(rupeeSymbol + String.valueOf((int)model.getStockInfo().get(0).getOfferPrice()).trim());
               holder.itemProductPercentage.setText("("+percentage+"% off)");
           }
           else{
               holder.itemProductCp.setVisibility(View.GONE);
               holder.itemProductPercentage.setVisibility(View.GONE);
               // The single price shown is the cost price, or empty text when there is no stock
               // info.
               holder.itemProductOp.setText(hasStockInfo ? rupeeSymbol + String.valueOf((int)model.getStockInfo().get(0).getCostPrice()).trim() : "");
           }

           if(model.isGamifiedBuyingAllowed())
           {
               holder.gamifiedImageView.setVisibility(View.VISIBLE);

           }else
           {
               holder.gamifiedImageView.setVisibility(View.GONE);

           }

           if(isShareEnable) {
               // The overlay's click handler reads the Product back from this tag.
               holder.shareButton.setTag(model);
               holder.shareButton.setVisibility(View.VISIBLE);
               holder.shadedLayout.setVisibility(View.VISIBLE);
               if (model.isSelectedForShare()) {
                   holder.shadedLayout.setBackgroundColor(blackAlpha);
                   holder.shareButton.setImageDrawable(shareSelectedIcon);

               } else {
                   holder.shadedLayout.setBackgroundColor(transparentColor);
                   holder.shareButton.setImageDrawable(shareUnSelectedIcon);
               }

               // Toggles selection on the Product itself and updates the icon and tint at once, so
               // the state holds when the card is later rebound.
               holder.shadedLayout.setOnClickListener(new View.OnClickListener(){
                   @Override
                   public void onClick(View v) {
                       Product  model=(Product) holder.shareButton.getTag();
                       if(model.isSelectedForShare()) {
                           holder.shareButton.setImageDrawable(shareUnSelectedIcon);
                           holder.shadedLayout.setBackgroundColor(transparentColor);
                           model.setSelectedForShare(false);
                       }
                       else{
                           holder.shareButton.setImageDrawable(shareSelectedIcon);
                           holder.shadedLayout.setBackgroundColor(blackAlpha);
                           model.setSelectedForShare(true);
                       }

                       // The listener is notified after the model changes, so it sees the new
                       // selection state.
                       mListener.onSelectionClicked(model,position);
                   }
               });

           }
           else {
               holder.shareButton.setVisibility(View.GONE);
               holder.shadedLayout.setVisibility(View.GONE);
           }
           holder.promoteLayout.setVisibility(View.GONE);

       }catch (Exception e)
       {
           DebugLog.e(e+"");

       }
    }

    @Override
    public EcommStoreProductsViewHolder createViewHolder(ViewGroup parent) {
        // Each card inflates item_collection; the holder's constructor looks up its ids in that
        // layout.
        return new EcommStoreProductsViewHolder(inflate(R.layout.item_collection,parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel model, EcommStoreProductsViewHolder viewHolder) {
        return super.createViewState(model, viewHolder);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent, boolean attachToRoot) {
        return super.inflate(layoutId, parent, attachToRoot);
    }

    @Override
    protected View inflate(int layoutId, ViewGroup parent) {
        return super.inflate(layoutId, parent);
    }

    /**
     * Takes effect the next time each card is bound; cards already on screen keep their current
     * share controls until then.
     */
    public void setShareEnable(boolean shareEnable) {
        isShareEnable = shareEnable;
    }
}
