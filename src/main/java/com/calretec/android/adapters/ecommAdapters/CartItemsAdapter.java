/*
 * Renders each basket line of a shopping cart as a row showing the image, title, brand, size,
 * quantity and price, plus sold, inactive, international and non-returnable markers, and turns
 * taps on the row into server requests. onBindViewHolder fills a CartViewHolder from the
 * BasketProductDetails at that position. It also attaches listeners that send delete,
 * move-to-wishlist and quantity changes through SpApiManager, and the replies go to the
 * SpVolleyCallback given at construction. Sending a request leaves the list untouched;
 * updateCartProduct swaps in a changed line by id and rebinds every row. The product behind the
 * last wishlist or delete tap is kept for getSelectedProduct. The click handlers cast the context
 * to SpCartActivity and BaseActivity, so it must be such an activity.
 */
package com.calretec.android.adapters.ecommAdapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.BasketProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

public class CartItemsAdapter extends RecyclerView.Adapter<CartItemsAdapter.CartViewHolder> {

    /**
     * Cast to SpCartActivity and BaseActivity inside the click handlers, so any other kind of
     * Context fails with ClassCastException on the first tap rather than at construction.
     */
    Context context = null;
    /**
     * Held by reference, not copied: updateCartProduct writes into the caller's list, and changes
     * made outside appear only after a notify call.
     */
    ArrayList<BasketProductDetails> basketProductsList = null;
    /**
     * Receives the responses of every request sent from a row; the product image tap also casts it
     * to SpCartActivity to open the detail screen.
     */
    SpVolleyCallback spVolleyCallback = null;
    /**
     * Pixel size from the cart_image_size dimension, truncated to int; it is used as both the
     * width and the height in the Fresco resize options, so decoded bitmaps stay near thumbnail
     * size.
     */
    int imageSize = 0;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    ShippingInfo shippingInfo;
    int redColor, greenColor;
    Drawable offerSuccessIcon, offerAlertIcon;

    /**
     * Product of the last wishlist or delete tap, read back through getSelectedProduct; null until
     * the first such tap.
     */
    Product selectedProduct;


    public CartItemsAdapter(Context context, ArrayList<BasketProductDetails> basketProductsList, ShippingInfo shippingInfo, SpVolleyCallback spVolleyCallback) {

        this.context = context;
        this.basketProductsList = basketProductsList;
        this.spVolleyCallback = spVolleyCallback;
        this.shippingInfo = shippingInfo;

        imageSize = (int) context.getResources().getDimension(R.dimen.cart_image_size);
        redColor = ResourcesCompat.getColor(context.getResources(), R.color.calretec_red, null);
        greenColor = ResourcesCompat.getColor(context.getResources(), R.color.ecomm_prod_percentage, null);
        offerSuccessIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.cart_discount, null);
        offerAlertIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.offer_alert_icon, null);
    }

    /**
     * Set to the line whose increment button was last tapped; stays null until then.
     */
    BasketProductDetails selectedBasketProdDetails;

    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cart_new_view, viewGroup, false);
        return new CartViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CartViewHolder holder, final int position) {

        // Precondition: position is inside the list and the line carries a non-null product;
        // listeners below take their item from view tags or ids rather than from these locals.
        final BasketProductDetails basketProductDetails = basketProductsList.get(position);
        final Product product = basketProductsList.get(position).getProduct();

        // A non-null URL list must hold at least one entry, because only the first URL is used and
        // an empty list throws IndexOutOfBoundsException.
        if (product.getImageUrls() != null) {
            Uri url = Uri.parse(product.getImageUrls().get(0));

            if (url != null) {
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(url)
                        .setResizeOptions(new ResizeOptions(imageSize, imageSize))
                        .build();
                // Passing the recycled row's current controller lets Fresco reuse it instead of
                // starting from scratch on every bind.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(holder.productImg.getController())
                        .build();
                // A new hierarchy is built on each bind, so the placeholder gets a fresh random
                // MATERIAL colour every time the row is rebound.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources())
                        .setPlaceholderImage(new ColorDrawable(mColorGenerator.getRandomColor()))
                        .build();
                holder.productImg.setHierarchy(hierarchy);
                holder.productImg.setController(controller);
                holder.productImg.setBackgroundColor(Color.WHITE);
                holder.productImg.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            }
        } else {
            // Clearing the controller keeps a recycled row from showing the previous line's image
            // when this line has no URL list.
            holder.productImg.setController(null);
        }

        // The item travels in the tag so the listener opens the line bound at click time, even
        // after the holder has been reused.
        holder.productImg.setTag(basketProductDetails);
        holder.productImg.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                BasketProductDetails basketProductDetails1 = (BasketProductDetails) view.getTag();
                // The detail screen gets the product's parent id and its first image URL, or null
                // when the product has no URL list.
                EcommProductDetailActivity.newActivity((SpCartActivity)spVolleyCallback, basketProductDetails1.getProduct().getParentId(), basketProductDetails1.getProduct().getImageUrls() != null ? basketProductDetails1.getProduct().getImageUrls().get(0) : null);
            }
        });


        holder.prodTitle.setText(product.getTitle());

        // The sold tag is hidden only when the product is both for sale and published; for
        // example, a product that is for sale but unpublished still shows it.
        if (product.getIsForSale() && product.isPublished()) {
            holder.tvSoldTag.setVisibility(View.GONE);
        } else {
            holder.tvSoldTag.setVisibility(View.VISIBLE);
        }

        // A null or empty brand name shows N/A instead.
        if (product.getBrandName() != null && product.getBrandName().length() > 0) {
            holder.prodBrand.setText(product.getBrandName());
        } else {
            holder.prodBrand.setText("N/A");
        }
        holder.prodBrand.setVisibility(View.VISIBLE);
        holder.textProdSize.setVisibility(View.VISIBLE);
        holder.prodSize.setVisibility(View.VISIBLE);

        // LOOSE products show just the first size entry. Other types show the set sizes. Both show
        // " N/A" when there are none.
        if (product.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE) {
            if (product.getSizeModelList() != null && product.getSizeModelList().size() > 0) {
                holder.textProdSize.setText("Size: ");
                holder.prodSize.setText(basketProductDetails.getProduct().getSizeModelList().get(0).getSizeinfo().getOption());
            } else {
                holder.textProdSize.setText("Size: ");
                holder.prodSize.setText(" N/A");
            }
        } else {
            holder.textProdSize.setText("Set: ");
            if (product.getSizesForSet() != null && !product.getSizesForSet().isEmpty()) {
                holder.prodSize.setText(product.getSizesForSet());
            } else {
                holder.prodSize.setText(" N/A");
            }
        }

        // An inactive product gets a clickable overlay and loses its wishlist button; both are
        // reset on every bind because rows are recycled.
        if (product.isActive()) {
            holder.inactveView.setVisibility(View.GONE);
            holder.inactveView.setClickable(false);
            holder.wishListImg.setVisibility(View.VISIBLE);
        } else {
            holder.inactveView.setVisibility(View.VISIBLE);
            holder.inactveView.setClickable(true);
            holder.wishListImg.setVisibility(View.GONE);
        }


        // The view ids carry the bound position for the click handlers below.
        holder.deleteImg.setId(position);
        // Setting these ids replaces the layout ids ll_delete and ll_moveto, so findViewById with
        // those ids no longer finds these views. The ids keep the position of the last bind, so
        // they match the list only while every change is followed by a rebind.
        holder.wishListImg.setId(position);
        holder.wishListImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the basket line id on the activity and shows its progress dialog before
                // the request. The like request carries the signed-in user's id from the Calretec
                // application and the product's parent id as text, and the tap is then logged as a
                // wishlist event with source Prd_det.
                BasketProductDetails deletProdDeatils = basketProductsList.get(holder.wishListImg.getId());
                selectedProduct = basketProductsList.get(holder.wishListImg.getId()).getProduct();
                ((SpCartActivity) context).deleteWishListItemId = deletProdDeatils.getId();
                ((SpCartActivity) context).showProgressDialog(true);
                SpApiManager.getInstance(context).likeProducts(
                        ((Calretec) ((SpCartActivity) context).getApplication()).getUser_2().getId(),
                        deletProdDeatils.getProduct(),
                        spVolleyCallback, deletProdDeatils.getProduct().getParentId() + "");
                CalretecEventTracking.getInstance(context).sendWishlistButtonEvent(context, selectedProduct.getId(), "Prd_det");
            }
        });

        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both ids were set to the same position, so this reads the same line as the
                // delete lookup below; the delete request itself sends only the basket line id.
                selectedProduct = basketProductsList.get(holder.wishListImg.getId()).getProduct();
                ((SpCartActivity) context).showProgressDialog(true);
                BasketProductDetails deletProdDeatils = basketProductsList.get(holder.deleteImg.getId());
                SpApiManager.getInstance(context).deleteCartItem(deletProdDeatils.getId(), spVolleyCallback);

            }
        });
        // Quantity is held as a String; it is shown as is and parsed only by the increment and
        // decrement handlers.
        holder.prodQuantity.setText(basketProductsList.get(position).getQuantity());


        // The percentage and offer views are hidden on every bind, so recycled rows never keep
        // them.
        holder.prodPercentage.setVisibility(View.GONE);
        holder.offerLayout.setVisibility(View.GONE);

        // Prices arrive as Strings, so a null or non-numeric value throws while binding. Only the
        // pre-discount price is shown: "1299.50" rounds to 1299.5 and displays as the rupee symbol
        // followed by 1299.5, because double-to-text drops trailing zeros.
        double parseOp = round(Double.parseDouble(basketProductDetails.getPriceExclTaxExclDiscounts()), 2);
        double parseCp = round(Double.parseDouble(basketProductDetails.getPriceExclTax()), 2);

        holder.prodCp.setVisibility(View.GONE);

        holder.prodOp.setText(context.getResources().getString(R.string.rupee_symbol) + parseOp);


        holder.incrementBtn.setTag(basketProductDetails);
        holder.incrementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BasketProductDetails tempBasketProdDetails = (BasketProductDetails) view.getTag();
                selectedBasketProdDetails = tempBasketProdDetails;

                // Worked case: quantity "3" with net stock 3 becomes 4, which exceeds the stock,
                // so a toast reads Maximum stock available 3 and no request is sent. With net
                // stock of 0 or less nothing happens at all. No new quantity is written locally;
                // only the add request goes out.
                int quantity = Integer.parseInt(tempBasketProdDetails.getQuantity());
                quantity++;

                if (tempBasketProdDetails.getProduct().getNetStockAvailable() > 0) {
                    int availableStock = tempBasketProdDetails.getProduct().getNetStockAvailable();
                    if (quantity > availableStock) {
                        ((BaseActivity) context).showToast("Maximum stock available " + availableStock);
                    } else {
                        ((SpCartActivity) context).showProgressDialog();
                        SpApiManager.getInstance(context).productAddQuantityToBasket(tempBasketProdDetails.getId(), spVolleyCallback);
                    }
                }

            }
        });

        holder.decrementBtn.setTag(basketProductsList.get(position));
        holder.decrementBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A null quantity leaves decrementQty at 1, so the request is sent. Otherwise the
                // request goes out only if the quantity would stay at least 1: "2" sends it, while
                // "1" does nothing and leaves removal to the delete button.
                BasketProductDetails decProdDetails = (BasketProductDetails) view.getTag();
                int decrementQty = 1;

                if (decProdDetails.getQuantity() != null) {
                    decrementQty = Integer.parseInt(decProdDetails.getQuantity());
                    decrementQty--;
                }

                if (decrementQty >= 1) {
                    ((SpCartActivity) context).showProgressDialog();
                    SpApiManager.getInstance(context).productRemoveQuantityToBasket(decProdDetails.getId(), spVolleyCallback);
                }

            }
        });


        // International sourcing shows its text; otherwise the layout is hidden so a recycled row
        // does not keep it.
        if (product.getSourcing() != null && product.getSourcing().isIs_international()) {
            holder.sourcingLayout.setVisibility(View.VISIBLE);
            holder.sourcingText.setText(product.getSourcing().getSourcingText());
        } else {
            holder.sourcingLayout.setVisibility(View.GONE);
        }

        if (product.getSourcing() != null && product.getSourcing().isIs_international()) {
            holder.sourcingLayout.setVisibility(View.VISIBLE);
            holder.sourcingText.setText(product.getSourcing().getSourcingText());
        } else {
            holder.sourcingLayout.setVisibility(View.GONE);
        }


        // The non-returnable note is shown when the line's return flag is false.
        if (!basketProductDetails.isReturnAccepted()) {
            holder.nonReturnableLayout.setVisibility(View.VISIBLE);
        } else {
            holder.nonReturnableLayout.setVisibility(View.GONE);
        }




    }

    @Override
    public int getItemCount() {
        // Reads the live size of the shared list, so the count follows any change the caller makes
        // to it.
        return basketProductsList.size();
    }

    /**
     * Every row view is looked up once, when the holder is created; each cast must match the view
     * type in item_cart_new_view, or creation throws ClassCastException.
     */
    public class CartViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView productImg;
        CustomTextView prodTitle, prodBrand, prodSize, prodQuantity;
        CustomTextView prodOp, prodCp, prodPercentage, tvCart, textProdSize, tvSoldTag;
        LinearLayout deleteImg, wishListImg;
        RelativeLayout inactveView;
        LinearLayout offerLayout;
        CustomTextView offerLayoutText;
        ImageView cartOfferIcon;
         LinearLayout sourcingLayout;
        CustomTextView sourcingText;
        android.widget.Spinner sizesSpinner;
        Button incrementBtn,decrementBtn;
        LinearLayout nonReturnableLayout;

        public CartViewHolder(View v) {
            super(v);
            productImg = (SimpleDraweeView) v.findViewById(R.id.item_cart_img_product);
            deleteImg = (LinearLayout) v.findViewById(R.id.ll_delete);
            wishListImg = (LinearLayout) v.findViewById(R.id.ll_moveto);
            prodTitle = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_title);
            prodBrand = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_brand);
            prodSize = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_size_value);
            prodQuantity = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_qty);
            prodOp = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_op);
            prodCp = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_cp);
            prodPercentage = (CustomTextView) v.findViewById(R.id.item_cart_tv_prod_offer_percentage);
            tvCart = (CustomTextView) v.findViewById(R.id.tv_cart_text);
            textProdSize = (CustomTextView) v.findViewById(R.id.item_cart_tv_txt_prod_size);
            tvSoldTag = (CustomTextView) v.findViewById(R.id.listing_sold_label_tag);
            inactveView = (RelativeLayout) v.findViewById(R.id.view_inactive);
            offerLayout = (LinearLayout) v.findViewById(R.id.cart_offer_layout);
            offerLayoutText = (CustomTextView) v.findViewById(R.id.cart_offer_layout_text);
            cartOfferIcon = (ImageView) v.findViewById(R.id.cart_offer_icon);
            sourcingLayout = (LinearLayout) v.findViewById(R.id.prod_details_international);
            sourcingText = (CustomTextView) v.findViewById(R.id.cv_sourcing_text);
            sizesSpinner = (android.widget.Spinner) v.findViewById(R.id.item_cart_spinner_prod_size);

            incrementBtn = (Button)v.findViewById(R.id.item_cart_btn_prod_increment);
            decrementBtn = (Button)v.findViewById(R.id.item_cart_btn_prod_decrement);

            nonReturnableLayout = (LinearLayout)v.findViewById(R.id.ll_non_return);
        }
    }


    /**
     * Rounds the exact binary value of the double, not its decimal text. So 2.675, which is stored
     * just below that value, becomes 2.67, while 0.125, which is exact, becomes 0.13 under
     * HALF_UP. A negative places value throws IllegalArgumentException.
     */
    public static double round(double value, int places) {
        if (places < 0) throw new IllegalArgumentException();
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(places, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }


    /**
     * Replaces the first line whose id matches the update's id, ignoring case; if none matches,
     * the list is left unchanged. Either way every row is rebound, which also refreshes the
     * positions stored in the view ids. A null id on the update throws.
     */
    public void updateCartProduct(BasketProductDetails updatedBasketProductDetails){

        // Replace the matching item, keeping its existing return flag.
        for (int i=0; i<basketProductsList.size();i++){
            BasketProductDetails tempBasketProductDetails = basketProductsList.get(i);
            if (updatedBasketProductDetails.getId().equalsIgnoreCase(tempBasketProductDetails.getId())){
                updatedBasketProductDetails.setReturnAccepted(tempBasketProductDetails.isReturnAccepted());
                basketProductsList.set(i, updatedBasketProductDetails);
                break;
            }
        }
        notifyDataSetChanged();
    }

    public Product getSelectedProduct() {
        return selectedProduct;
    }

    public interface UpdateIncrementOrDecrementValues{
        void  onIncrementStatus(boolean status);
        void onDecrementStatus(boolean status);
    }
}
