/*
 * Renders one product as a grid cell half the screen wide, showing title, brand, size, price with
 * discount, overlays for inactive or unpublished products and an optional share-selection shade.
 * Cell sizes are computed once in the constructor from the screen width and reused by every bind.
 * Each click handler gets the product from a view tag or from what was captured at bind time and
 * passes it, with the position captured at bind time, to Listener; the share toggle also flips the
 * product's share flag itself. setShareEnable decides whether rows bound after the call show the
 * share controls.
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
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FrescoImageLoader;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;
import com.calretec.renderrecyclerviewadapter.ViewState;

import java.lang.reflect.Type;
import java.util.List;

public class EcommStoreProductsGridViewRender extends ViewRenderer<Product, EcommStoreProductsViewHolder> {

    /**
     * Receives image, buy, delete and share-selection clicks.
     */
    private final Listener mListener;
    boolean isItFromListOfProducts;
    /**
     * Defaults to true, so the share controls show unless setShareEnable(false) is called before
     * binding.
     */
    boolean isShareEnable = true;
    Drawable strikeDrawable;
    /**
     * blackAlpha shades a cell selected for sharing, and transparentColor clears that shade.
     */
    int strikeCpColor, directCpColor, transparentColor, blackAlpha, whiteColor;
    Drawable shareUnSelectedIcon, shareSelectedIcon;
    /**
     * Prefix for every price shown; it is read from string resources in the constructor.
     */
    private String rupeeSymbol = null;
    ScreenDimensions screenDimensions;
    int imageWidth,cellWidth,cellHeight,imageHeight;

    public EcommStoreProductsGridViewRender(Context context, Listener listener) {

        super(Product.class, context);
        mListener = listener;
        rupeeSymbol = getContext().getResources().getString(R.string.rupee_symbol);
        strikeDrawable = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.strikeline, null);
        directCpColor = ResourcesCompat.getColor(getContext().getResources(), R.color.ecomm_prod_op, null);
        strikeCpColor = ResourcesCompat.getColor(getContext().getResources(), R.color.ecomm_prod_cp, null);
        blackAlpha = ResourcesCompat.getColor(getContext().getResources(), R.color.black_alpha_40, null);
        transparentColor = ResourcesCompat.getColor(getContext().getResources(), R.color.transparent, null);
        shareUnSelectedIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_unselected, null);
        shareSelectedIcon = ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.share_selected, null);
        screenDimensions = new ScreenDimensions(context);
        // Two cells fit across the screen: on a screen 1080 pixels wide, cellWidth is 540,
        // cellHeight is 540 + 270 = 810, and imageHeight is (int) 526.5 = 526.
        cellWidth = screenDimensions.getScreenWidthPixels()/2;
        cellHeight = (int) (cellWidth + (cellWidth * 0.50));
        imageHeight = (int) (cellHeight * 0.65);
    }

    @Override
    protected Context getContext() {
        return super.getContext();
    }

    @Override
    public void rebindView(Product model, EcommStoreProductsViewHolder holder, List<Object> payloads, int position) {
        super.rebindView(model, holder, payloads, position);
    }

    @Override
    public void bindView(Product model, EcommStoreProductsViewHolder holder, int position) {

        // Any exception during binding is only logged, so a failure leaves the cell with whatever
        // was set before it.
        try {
            // Every cell gets the same fixed size from the constructor, whatever its content.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            holder.totalShowLayout.setLayoutParams(layoutParams);
            holder.itemProductImage.setAdjustViewBounds(true);

            // Both quantity views are hidden in this grid.
            holder.itemProductQty.setVisibility(View.GONE);
            holder.textProdQuantity.setVisibility(View.GONE);
            holder.itemProductTitle.setText(model.getTitle());
            // An inactive product shows a clickable cover and hides the buy button, so touches
            // land on the cover; an active product hides the cover and makes it non-clickable.
            if (model.isActive()) {
                holder.inactiveView.setVisibility(View.GONE);
                holder.inactiveView.setClickable(false);
                holder.itemBuy.setVisibility(View.VISIBLE);
            } else {
                holder.inactiveView.setVisibility(View.VISIBLE);
                holder.inactiveView.setClickable(true);
                holder.itemBuy.setVisibility(View.GONE);
            }
            // Products that are not published show the sold tag.
            if (!model.isPublished()) {
                holder.tvSoldTag.setVisibility(View.VISIBLE);
            } else {
                holder.tvSoldTag.setVisibility(View.GONE);
            }
            holder.itemProductBrand.setVisibility(View.VISIBLE);
            holder.textProdSize.setVisibility(View.VISIBLE);
            holder.itemProductSizes.setVisibility(View.VISIBLE);
            holder.textProdSize.setText("Size:");
            holder.itemProductBrand.setText(model.getBrandName());
            holder.itemProductSizes.setText(model.getSize());
            // The product is stored on the button and read back on click, together with the
            // position captured at this bind.
            holder.itemBuy.setTag(model);
            holder.itemBuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product model = (Product) v.getTag();
                    mListener.onItemBuyClicked(model, position);
                }
            });
            // The delete button is hidden in this grid, though its handler is still wired to
            // onItemDeleteClicked.
            holder.itemDelete.setTag(model);
            holder.itemDelete.setVisibility(View.GONE);
            holder.itemDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Product model = (Product) v.getTag();
                    mListener.onItemDeleteClicked(model, position);
                }
            });
            // Only the first image URL is used; without one, the image and its click are cleared.
            if (model.getImageUrls() != null && !model.getImageUrls().isEmpty()) {
                getContext().getResources().getDimension(R.dimen.cart_image_size);

                // Utility builds the controller from the first URL and casts the context to
                // Activity, so this renderer needs an Activity context.
                DraweeController controller = Utility.setEcommImageUriWithoutResolutions(model.getImageUrls().get(0), holder.itemProductImage, (Activity) getContext());

                holder.itemProductImage.setController(controller);
                holder.itemProductImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                holder.itemProductImage.setTag(model);
                Object item = holder.itemProductImage.getTag();
                // Load the image unless the tag already holds this URL.
                if (item == null || !item.equals(model.getImageUrls().get(0))) {
                    holder.itemProductImage.setTag(model.getImageUrls().get(0));
                    // bindCommonPic is given the full cell width and height as the image size.
                    FrescoImageLoader.bindCommonPic(holder.itemProductImage, model.getImageUrls().get(0), cellWidth, cellHeight);
                }

                // A single-click listener forwards the product and position captured at this bind
                // to onProductItemClicked.
                holder.itemProductImage.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        mListener.onProductItemClicked(model, position);
                    }
                });
            } else {
                // Clearing the controller, tag and listener stops a recycled cell from showing or
                // opening the image of the product it showed before.
                holder.itemProductImage.setController(null);
                holder.itemProductImage.setTag(null);
                holder.itemProductImage.setOnClickListener(null);
            }
            // The discount comes from the first stock entry: (cost − offer) / cost × 100, cast to
            // int; with no stock entries it is 0.
            int percentage = model.getStockInfo().isEmpty() ? 0 : (int) ((model.getStockInfo().get(0).getCostPrice() - model.getStockInfo().get(0).getOfferPrice()) / model.getStockInfo().get(0).getCostPrice() * 100);

            // A positive discount shows the cost price beside the offer price with "(N% off)";
            // each price is cast to int before display, which drops any fraction.
            if (percentage > 0) {
                holder.itemProductCp.setVisibility(View.VISIBLE);
                holder.itemProductPercentage.setVisibility(View.VISIBLE);
                holder.itemProductCp.setText(rupeeSymbol + String.valueOf((int) model.getStockInfo().get(0).getCostPrice()).trim());
                holder.itemProductOp.setText(rupeeSymbol + String.valueOf((int) model.getStockInfo().get(0).getOfferPrice()).trim());
                holder.itemProductPercentage.setText("(" + percentage + "% off)");
            } else {
                // Without a discount, only one price is shown and it is the cost price; it is
                // empty when there is no stock entry.
                holder.itemProductCp.setVisibility(View.GONE);
                holder.itemProductPercentage.setVisibility(View.GONE);
                holder.itemProductOp.setText(model.getStockInfo().isEmpty() ? "" : rupeeSymbol + String.valueOf((int) model.getStockInfo().get(0).getCostPrice()).trim());
            }
            if (isShareEnable) {
                holder.shareButton.setTag(model);
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shadedLayout.setVisibility(View.VISIBLE);

                // The shade and the icon are set from the product's flag on every bind, so a
                // recycled cell shows this product's selection and not that of the product it
                // showed before.
                if (model.isSelectedForShare()) {
                    holder.shadedLayout.setBackgroundColor(blackAlpha);
                    holder.shareButton.setImageDrawable(shareSelectedIcon);
                } else {
                    holder.shadedLayout.setBackgroundColor(transparentColor);
                    holder.shareButton.setImageDrawable(shareUnSelectedIcon);
                }
                // A tap reads the product from the share button's tag, flips its flag, updates the
                // shade and the icon together, and then calls onSelectionClicked.
                holder.shadedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Product product = (Product) holder.shareButton.getTag();
                        if (product.isSelectedForShare()) {
                            holder.shareButton.setImageDrawable(shareUnSelectedIcon);
                            holder.shadedLayout.setBackgroundColor(transparentColor);
                            product.setSelectedForShare(false);
                        } else {
                            holder.shareButton.setImageDrawable(shareSelectedIcon);
                            holder.shadedLayout.setBackgroundColor(blackAlpha);
                            product.setSelectedForShare(true);
                        }
                        mListener.onSelectionClicked(product, position);
                    }
                });

            } else {
                holder.shareButton.setVisibility(View.GONE);
                holder.shadedLayout.setVisibility(View.GONE);
            }

            // The promote layout is hidden in this grid.
            holder.promoteLayout.setVisibility(View.GONE);
        } catch (Exception e){
            DebugLog.e(e+"");
        }
    }

    @Override
    public EcommStoreProductsViewHolder createViewHolder(ViewGroup parent) {
        // Each cell inflates item_collection.
        return new EcommStoreProductsViewHolder(inflate(R.layout.item_collection, parent));
    }

    @Override
    public Type getType() {
        return super.getType();
    }

    @Override
    public ViewState createViewState(ViewModel model, EcommStoreProductsViewHolder view) {
        return super.createViewState(model, view);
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
     * Click callbacks; each gets the product and the adapter position captured when the cell was
     * bound.
     */
    public interface Listener {
        void onProductItemClicked(Product model, int position);

        void onItemBuyClicked(Product model, int position);

        void onSelectionClicked(Product model, int position);

        void onItemDeleteClicked(Product model, int position);
    }

    /**
     * Takes effect at the next bind; rows already on screen keep their current share controls
     * until they are rebound.
     */
    public void setShareEnable(boolean shareEnable) {
        this.isShareEnable = shareEnable;
    }
}
