/*
 * Shows wishlist or cart products as RecyclerView rows and lets the user delete a product, open
 * its detail page, or move it to the basket. Rows for the product list come first; any positions
 * after it are handed to the base adapter. Tapping a row's move button either posts the product
 * straight to the basket or, for loose products, opens a size-picker dialog whose done button
 * posts the chosen size instead. The delete and move paths store the tapped product in
 * selectedItemForDelete and build cartProduct, and the host activity reads these back through the
 * getters. All network calls pass the host activity as the callback.
 */
package com.calretec.android.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.SizeModel;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.EcommCommonDialog;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Recycler adapter for wishlist and cart rows, which uses the base class's extra rows after the
 * product list and a size dialog built once per adapter.
 */
public class SpWishListCustomAdapterNew extends SpBaseRecyclerLoadMoreAdapter {

    /**
     * Backing list. The adapter adds to it, clears it and removes from it in place, so a list
     * passed to the three-argument constructor is changed for its caller too.
     */
    private List<Product> productsList = null;
    /**
     * View type returned for every position inside productsList, and checked in onCreateViewHolder
     * to inflate a product row.
     */
    private int ITEM_WISHLIST = 3030;
    private String rupeeSymbol = null;
    private Activity activity;
    private boolean isWishList;
    /**
     * Last product tapped for delete or move-to-cart. The size dialog's done button and isPromoted
     * read it, so it must be set before createRadioButtons runs.
     */
    private Product selectedItemForDelete;
    /**
     * Wishlist-removal payload for the product last sent to the basket, exposed through
     * getCartProduct.
     */
    private JSONArray cartProduct;
    EcommCommonDialog ecommCommonDialog;

    Dialog sizesDialogView;
    RadioGroup sizes_layout;
    View dialogView;
    /**
     * sizeSelected becomes true only when a size radio button is checked, and the done button
     * resets it. cartFlag must be true for the done button to post to the basket.
     */
    boolean wishListFlag, cartFlag, sizeSelected;
    /**
     * createRadioButtons sets standaloneFlag to false, and while it is false the done button looks
     * up the checked size's id.
     */
    boolean standaloneFlag, isPromoted;

    @Override
    public int getItemViewType(int position) {
        if(position >= productsList.size()) {
            return super.getItemViewType(position);
        }
        return ITEM_WISHLIST;
    }

    @Override
    public int getItemCount() {
        return productsList.size() + super.getItemCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_WISHLIST){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_new, parent, false);
            return new CartItemViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(productsList != null && productsList.size() > 0) {
            if (holder instanceof CartItemViewHolder) {
                try {
                    Product product = productsList.get(position);
                    CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) holder;

                    // The quantity field and its label are hidden on every row.
                    cartItemViewHolder.itemProductQty.setVisibility(View.GONE);
                    cartItemViewHolder.textProdQuantity.setVisibility(View.GONE);
                    cartItemViewHolder.itemProductTitle.setText(product.getTitle());
                    // Inactive products get a clickable overlay and no move button. Active ones
                    // hide the overlay and show the button.
                    if(product.isActive()){
                        cartItemViewHolder.inactiveView.setVisibility(View.GONE);
                        cartItemViewHolder.inactiveView.setClickable(false);
                        cartItemViewHolder.itemBuy.setVisibility(View.VISIBLE);
                    }else {
                        cartItemViewHolder.inactiveView.setVisibility(View.VISIBLE);
                        cartItemViewHolder.inactiveView.setClickable(true);
                        cartItemViewHolder.itemBuy.setVisibility(View.GONE);


                    }

                    if (!product.isPublished()){
                        cartItemViewHolder.tvSoldTag.setVisibility(View.VISIBLE);
                    }
                    else {
                        cartItemViewHolder.tvSoldTag.setVisibility(View.GONE);
                    }
                    cartItemViewHolder.textProdBrand.setVisibility(View.VISIBLE);
                    cartItemViewHolder.itemProductBrand.setVisibility(View.VISIBLE);
                    cartItemViewHolder.textProdSize.setVisibility(View.VISIBLE);
                    cartItemViewHolder.itemProductSizes.setVisibility(View.VISIBLE);

                    // The wishlist shows the product's color under the second label, while the
                    // cart shows its size. The brand is shown in both.
                    if (isWishList) {
                        cartItemViewHolder.itemProductBrand.setText(product.getBrandName());
                        cartItemViewHolder.textProdSize.setText("Color:");
                        cartItemViewHolder.itemProductSizes.setText(product.getColor());
                    } else {
                        cartItemViewHolder.textProdSize.setText("Size:");
                        cartItemViewHolder.itemProductBrand.setText(product.getBrandName());
                        cartItemViewHolder.itemProductSizes.setText(product.getSize());
                    }

                    // Only the first stock entry is used for prices. The discount is truncated
                    // toward zero, so a cost of 1000 and offer of 667 gives 33.3, shown as 33. A
                    // zero cost price makes this NaN or negative infinity, and either casts to 0
                    // or below, so the plain-price branch runs.
                    double percentage = ((product.getStockInfo().get(0).getCostPrice() - product.getStockInfo().get(0).getOfferPrice()) / product.getStockInfo().get(0).getCostPrice()) * 100;
                    int offerPercentage = (int) percentage;
                    // Both a positive discount and a positive offer price are needed to show cost,
                    // offer and percentage. For example, cost 1000 and offer 750 give "(25% off)".
                    // Otherwise only the cost price appears in the offer-price field.
                    if (offerPercentage > 0 && product.getStockInfo().get(0).getOfferPrice() > 0) {
                        cartItemViewHolder.itemProductCp.setVisibility(View.VISIBLE);
                        cartItemViewHolder.itemProductPercentage.setVisibility(View.VISIBLE);
                        // Prices are rounded up to whole units before display, so 999.4 shows as
                        // 1000.
                        cartItemViewHolder.itemProductCp.setText(rupeeSymbol + String.valueOf((int) Math.ceil (product.getStockInfo().get(0).getCostPrice()) ).trim());
                        cartItemViewHolder.itemProductOp.setText(rupeeSymbol + String.valueOf((int) Math.ceil (product.getStockInfo().get(0).getOfferPrice())).trim());
                        cartItemViewHolder.itemProductPercentage.setText("(" + offerPercentage + "% off)");
                    } else {
                        cartItemViewHolder.itemProductCp.setVisibility(View.GONE);
                        cartItemViewHolder.itemProductPercentage.setVisibility(View.GONE);
                        cartItemViewHolder.itemProductOp.setText(rupeeSymbol + String.valueOf((int) Math.ceil (product.getStockInfo().get(0).getCostPrice())).trim());
                    }
                    cartItemViewHolder.tvCart.setText("Move to Cart");
                    // The product goes into the view's tag so the click listener reads the product
                    // bound at click time, not the one captured when the listener was made.
                    cartItemViewHolder.itemBuy.setTag(product);

                    if (product.isGamifiedBuyingAllowed()) {
                        cartItemViewHolder.gamifiedImageView.setVisibility(View.VISIBLE);
                    } else {
                        cartItemViewHolder.gamifiedImageView.setVisibility(View.GONE);
                    }

                    cartItemViewHolder.itemBuy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Product product = (Product) v.getTag();
                            // Zero or negative net stock, or an unpublished product, shows a toast
                            // and an error dialog and sends nothing.
                            if (((int) product.getStockInfo().get(0).getNetAvailableStock() <= 0) || ((int) product.getStockInfo().get(0).getNetAvailableStock() == 0) || !product.isPublished()) {
                                ((BaseActivity) activity).showToast("Product Unavailable");
                                ecommCommonDialog.setDialogWithText("Error", "Sorry product is not available");
                                ecommCommonDialog.show();
                            } else {
                                // Moving to the basket happens only when the host is the wishlist
                                // activity and the user has an id. Otherwise the tap does nothing.
                                if (activity instanceof SpWishListActivity) {
                                    if (((Calretec) activity.getApplication()).getUser_2().getId() != null) {
                                        try {
                                            selectedItemForDelete = (product);
                                            // The wishlist-removal payload is built before the
                                            // basket call so the activity can read it back through
                                            // getCartProduct.
                                            cartProduct = deleteLikedJsonObject(selectedItemForDelete);
                                            // Loose products need a size first. The dialog is
                                            // shown and the basket call moves to the dialog's done
                                            // button, which requires cartFlag to be true.
                                            if(product.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE)
                                            {
                                                cartFlag = true;
                                                //start animation
                                                createRadioButtons();
                                                setAnimation();
                                            }else {
                                                JSONArray cartJsonArray = new JSONArray();
                                                JSONObject cartJsonObject = new JSONObject();
                                                // Basket entries point at the product endpoint plus
                                                // the product id and a trailing slash, with quantity
                                                // "1" sent as a string.
                                                cartJsonObject.put("url", (SpRequestUrls.getInstance(activity).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS)+product.getId()+"/"));
                                                cartJsonObject.put("quantity", "1");
                                                cartJsonArray.put(cartJsonObject);
                                                cartProduct = deleteLikedJsonObject(selectedItemForDelete);

                                                ((SpWishListActivity) activity).showProgressDialog();

                                                // The wishlist activity is the callback for the
                                                // basket response.
                                                SpApiManager.getInstance(activity).productAddToBasket(cartJsonArray, ((SpWishListActivity) activity));

                                                try {
                                                    UserInfo spUser = ((Calretec) ((BaseActivity) activity).getApplication()).getUser_2();
                                                    // Tracking failures are ignored so they cannot stop
                                                    // the move.
                                                    CalretecEventTracking.getInstance(activity).sendCartButtonEvent(activity, product.getId(), false, "Wishlist", spUser.getUserID());
                                                } catch (Exception e) {
                                                }
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    });
                    cartItemViewHolder.itemDelete.setTag(product);
                    cartItemViewHolder.itemDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the holder's current position rather than the one from
                            // binding, so the right product is removed even after earlier rows
                            // were deleted. NO_POSITION means the row is no longer in the adapter.
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // Kept so the activity can tell which product to drop from the list
                            // once the delete call returns.
                            selectedItemForDelete = productsList.get(adapterPosition);
                            try {
                                ((BaseActivity) activity).showProgressDialog();
                                // The same delete request is sent for both hosts, and only the
                                // callback type differs. For any other host, the progress dialog
                                // is shown and no request is sent.
                                if (activity instanceof SpWishListActivity) {
                                    SpApiManager.getInstance(activity.getApplicationContext()).deleteLikedProducts(deleteLikedJsonObject(selectedItemForDelete), ((SpWishListActivity) activity));
                                } else if (activity instanceof SpCartActivity) {
                                    SpApiManager.getInstance(activity.getApplicationContext()).deleteLikedProducts(deleteLikedJsonObject(selectedItemForDelete), ((SpCartActivity) activity));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    List<String> imageUrls = product.getImageUrls();
                    // Only the first image URL is used. An empty list throws here, and the outer
                    // catch logs it, leaving the image without a controller or click listener.
                    if (imageUrls != null) {
                        DraweeController draweeController = null;
                        // The dimension resource gives the largest size the image loader is asked
                        // to decode.
                        int maxSize = (int) activity.getResources().getDimension(R.dimen.cart_image_size);
                        draweeController = Utility.setImageUri(imageUrls.get(0), null, maxSize, cartItemViewHolder.itemProductImage, activity);
                        cartItemViewHolder.itemProductImage.setController(draweeController);
                        cartItemViewHolder.itemProductImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                        cartItemViewHolder.itemProductImage.setTag(product);
                        cartItemViewHolder.itemProductImage.setOnClickListener(new SpSingleClickListener() {
                            @Override
                            public void onSingleClick(View v) {
                                Product tag = (Product) v.getTag();
                                // Opens the detail page for the parent product, passing the first
                                // image URL.
                                EcommProductDetailActivity.newActivity(activity, tag.getParentId(), tag.getImageUrls().get(0));

                                try {
                                    UserInfo spUser = ((Calretec) FacebookSdk.getApplicationContext()).getUser_2();
                                    // Reports the offer price when it is positive and the cost
                                    // price otherwise. Failures, including a missing user, are
                                    // ignored.
                                    CalretecEventTracking.getInstance(activity).sendProductDetailViewEvent(activity, tag.getParentId(),"Wishlist", "Others", -1, "", -1, tag.getStockInfo().get(0).getOfferPrice()>0?tag.getStockInfo().get(0).getOfferPrice():tag.getStockInfo().get(0).getCostPrice(), spUser.getUserID());
                                }catch (Exception e){}
                            }
                        });
                    }
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            } else {
                // Rows that are not product rows are bound by the base class.
                super.onBindViewHolder(holder, position);
            }
        }
    }

    public SpWishListCustomAdapterNew(Activity activity, boolean isWishList) {
        // Starts with a new, empty and mutable list, filled later through addItems.
        this(activity, new ArrayList<Product>(), isWishList);

    }


    /**
     * The given list is kept, not copied. The size dialog is built here once and reused for every
     * loose product.
     */
    public SpWishListCustomAdapterNew(Activity activity, List<Product> products, boolean isWishList) {
        this.activity = activity;
        cartProduct = new JSONArray();
        this.productsList=products;
        this.isWishList = isWishList;
        this.rupeeSymbol = activity.getResources().getString(R.string.rupee_symbol);
        ecommCommonDialog=new EcommCommonDialog(activity);
        setSizeDialog();
    }

    /**
     * Empties the backing list in place and redraws everything.
     */
    public void clearItems(){
        productsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends in order with no duplicate check, then redraws every row.
     */
    public void addItems(List<Product> list){
        for(Product product : list){
            productsList.add(product);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns true at the first product whose id matches the item's id by ==, and false for an
     * empty list.
     */
    private boolean containsProduct(List<Product> list, Product item){
        for(Product product : list){
            if(product.getId() == item.getId()){
                return true;
            }
        }
        return false;
    }

    /**
     * Removes the first element equal to the product. A null argument removes nothing but still
     * triggers a full redraw.
     */
    public void deleteItem(Product product){
        if(product != null)
            productsList.remove(product);
        notifyDataSetChanged();
    }

    public List<Product> getProductsList() {
        return productsList;
    }

    /**
     * Returns the same product as getSelectedItemForDelete.
     */
    public Product getWishListPrductsList() {
        return selectedItemForDelete;
    }

    /**
     * Builds a one-element array, [{"item": wishlist id as text}], used both to delete a wishlist
     * entry and as the cartProduct payload. If put fails, the array still holds the empty object.
     */
    public JSONArray deleteLikedJsonObject(Product product){

        JSONArray deleteLikedJsonArray = new JSONArray();
        JSONObject deleteLikedJsonObject = new JSONObject();

        try {
            deleteLikedJsonObject.put("item", String.valueOf(product.getProductWishListId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        deleteLikedJsonArray.put(deleteLikedJsonObject);
        return deleteLikedJsonArray;
    }

    public JSONArray getCartProduct() {
        return cartProduct;
    }

    public Product getSelectedItemForDelete() {
        return selectedItemForDelete;
    }


    /**
     * Builds the size-picker dialog once: a no-title light theme with a transparent window
     * background, holding the popup layout. Tapping the dimmed area dismisses it, and the done
     * button posts the chosen size.
     */
    private void setSizeDialog() {

        sizesDialogView = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        sizesDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(R.layout.sizes_selection_popup, null);
        sizes_layout = (RadioGroup) dialogView.findViewById(R.id.sizes_texts_layout);
        sizesDialogView.setCancelable(true);
        View alpha_view = dialogView.findViewById(R.id.alpha_view);
        alpha_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing also resets the prompt to black, undoing the red it turns when done
                // is pressed with no size.
                sizesDialogView.dismiss();

                TextView selectSize = (TextView) dialogView.findViewById(R.id.tv_selectSize);
                selectSize.setTextColor(Color.BLACK);
            }
        });
        dialogView.findViewById(R.id.tv_selectSize_help).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        dialogView.findViewById(R.id.bt_edit_done).setOnClickListener(new SecureActionClickListener(activity, new SecureActionClickListener.SecuredClickListener() {
            @Override
            public void secureClick(View v) {
                // Done with no size checked shows "Select Size" and turns the prompt red. With a
                // size checked, sizeSelected is cleared so the next dialog starts unselected.
                if (sizeSelected) {
                    sizeSelected = false;

                    // Stays 0 if no size entry matches the checked button's index.
                    int sizeId = 0;

                    if (!standaloneFlag) {

                        int checkedId = sizes_layout.getCheckedRadioButtonId();
                        View sizeRadioButton = sizes_layout.findViewById(checkedId);
                        int sizeRadioButtonIndex = sizes_layout.indexOfChild(sizeRadioButton);
                        // The checked button's child index counts only the getSizeModelList
                        // entries with size info, in list order, as createRadioButtons adds them.
                        // sizeId becomes the id of the chosen size entry, and that id
                        // replaces the product id in the basket URL.
                        for (SizeModel sizeModel : selectedItemForDelete.getSizeModelList()) {
                            if (sizeModel.getSizeinfo() != null && sizeRadioButtonIndex-- == 0) {
                                sizeId = sizeModel.getId();
                                break;
                            }
                        }
                    }

                    if (!wishListFlag) {

                        // The basket call runs only when cartFlag is set and the user has an id.
                        // The dialog is dismissed in every case on this branch.
                        if (cartFlag) {

                            JSONObject cartJsonObject = new JSONObject();

                            Calretec application = (Calretec) activity.getApplication();
                            UserInfo user = application.getUser_2();
                            if (user.getUserID() != null) {
                                try {

                                    cartProduct = deleteLikedJsonObject(selectedItemForDelete);

                                    JSONArray cartEcomm2JsonArray = new JSONArray();
                                    JSONObject cartEcomm2JsonObject = new JSONObject();
                                    // The chosen size's id replaces the product id used for
                                    // non-loose products.
                                    cartEcomm2JsonObject.put("url", (SpRequestUrls.getInstance(activity).getRequestUrl(SpRequestTypes.ECOMM_PRODUCTS)+sizeId+"/"));
                                    cartEcomm2JsonObject.put("quantity", "1");
                                    // ref_user is added only for a promoted product whose stored
                                    // promoter id is not empty.
                                    if(isPromoted() && ! SpSharedPreferences.getInstance(activity).getString("promotedUserId").isEmpty())  {
                                        cartEcomm2JsonObject.put("ref_user",SpSharedPreferences.getInstance(activity).getString("promotedUserId"));
                                    }
                                    cartEcomm2JsonArray.put(cartEcomm2JsonObject);

                                    ((SpWishListActivity) activity).showProgressDialog();
                                    // Same basket callback as the direct move path.
                                    SpApiManager.getInstance(activity).productAddToBasket(cartEcomm2JsonArray, ((SpWishListActivity) activity));


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }finally {
                                    SpSharedPreferences.getInstance(activity).put("promotedUserId", "");
                                    SpSharedPreferences.getInstance(activity).put("promotedProductId", "");
                                }

                            }
                        }
                        sizesDialogView.dismiss();
                        TextView selectSizeNew = (TextView) dialogView.findViewById(R.id.tv_selectSize);
                        selectSizeNew.setTextColor(Color.BLACK);

                    } else {
                        sizesDialogView.dismiss();
                        TextView selectSizeNew = (TextView) dialogView.findViewById(R.id.tv_selectSize);
                        selectSizeNew.setTextColor(Color.BLACK);

                    }
                } else {
                    ((SpWishListActivity) activity).showToast("Select Size");
                    TextView selectSize = (TextView) dialogView.findViewById(R.id.tv_selectSize);
                    selectSize.setTextColor(Color.RED);
                }
            }
        }));

        sizesDialogView.setContentView(dialogView);
    }

    /**
     * Loads a fade for the dimmed background and a slide-up for the white panel. setFillAfter
     * keeps their end state so the panel stays in place. It is called right after
     * createRadioButtons has shown the dialog.
     */
    public void setAnimation() {

        Animation startAnimationAlpha = AnimationUtils.loadAnimation(activity, R.anim.alpha_anim);
        startAnimationAlpha.setFillAfter(true);
        Animation startAnimationSlide = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
        startAnimationSlide.setFillAfter(true);
        dialogView.findViewById(R.id.white_layout).setAnimation(startAnimationSlide);
        dialogView.findViewById(R.id.alpha_view).setAnimation(startAnimationAlpha);
    }

    /**
     * Rebuilds one radio button per size of selectedItemForDelete and shows the dialog. Clearing
     * the group, the check and sizeSelected first keeps a choice from an earlier product from
     * being submitted.
     */
    public void createRadioButtons() {

        sizes_layout.removeAllViews();
        sizes_layout.clearCheck();
        sizeSelected = false;

        try {
            standaloneFlag = false;
            try {
                dialogView.findViewById(R.id.tv_selectSize_help).setVisibility(View.GONE);
            } catch (Exception e) {
                DebugLog.e("" + e);
            }

            // The dialog is shown before the buttons are built, so it stays open even if building
            // them stops with an exception.
            sizesDialogView.show();

            ArrayList<SizeModel> sizeModelList = selectedItemForDelete.getSizeModelList();
            // The array is sized to every size entry, but only those with size info are packed in
            // from the front, so trailing slots stay null. With entries A, none, C it holds [A, C,
            // null].
            String[] sizeArray = new String[sizeModelList.size()];
            int count = 0;

            for (SizeModel sizes : sizeModelList) {
                if (sizes.getSizeinfo() != null) {
                    sizeArray[count++] = sizes.getSizeinfo().getOption();
                }

            }

            List<String> sizesList = new ArrayList<>();

            ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setText("Select size: ");

            // A null slot makes the equals call below throw, and the catch at the end stops the
            // loop, so buttons exist only for the packed entries. In the A, none, C example,
            // buttons A and C are added.
            for (int i = 0; i < sizeArray.length; i++) {

                final RadioButton button = new RadioButton(activity);
                RadioGroup.LayoutParams widthHeight = new RadioGroup.LayoutParams((int) activity.getResources().getDimension(R.dimen.select_size_width_height),
                        (int) activity.getResources().getDimension(R.dimen.select_size_width_height));
                widthHeight.setMargins(30, 0, 0, 0);
                // The id equals the child index, so the done button's indexOfChild lookup gives
                // the same position in the packed size order.
                button.setId(i);
                button.setMinimumWidth(100);
                button.setMinimumHeight(80);
                button.setTextSize(16);
                // "STANDARD" is shown as "SD", but the tag keeps the full name for the "Selected
                // size:" label.
                if (sizeArray[i].equals("STANDARD")){
                    button.setText("SD");
                    button.setTag("STANDARD");
                }
                else {
                    button.setText("" + sizeArray[i]);
                    button.setTag(sizeArray[i]);
                }
                button.setTextColor(Color.BLACK);
                button.setButtonDrawable(new StateListDrawable());
                button.setGravity(Gravity.CENTER);
                button.setLayoutParams(widthHeight);
                // Texts of up to three characters get 35 px side padding and longer ones get 15,
                // so "XL" gets 35 and "FREE" gets 15.
                if (button.getText().length() <= 3) {
                    button.setPadding(35, 0, 35, 0);
                } else {
                    button.setPadding(15, 0, 15, 0);
                }
                button.setBackgroundResource(R.drawable.sizes_selector);

                button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // Checking a button records that a size is chosen and shows its tag in the
                        // prompt. The radio group unchecks the previous button, which returns it
                        // to the plain circle.
                        if (isChecked) {
                            sizeSelected = true;
                            button.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.size_selected, null));
                            button.setBackgroundResource(R.drawable.circle_shape_selected);
                            ((TextView) dialogView.findViewById(R.id.tv_selectSize)).setText("Selected size: " + button.getTag().toString());
                        } else {
                            button.setTextColor(Color.BLACK);
                            button.setBackgroundResource(R.drawable.circle_shape);
                        }
                    }
                });
                sizes_layout.addView(button);
            }
        } catch (IndexOutOfBoundsException | NullPointerException e) {
        }
    }

    /**
     * True only when the stored promoted product id equals this product's id as text, a user
     * exists, and that user's id is not the stored promoter id. For example, stored product "42",
     * product 42 and a different user give true.
     */
    private boolean isPromoted() {
        return SpSharedPreferences.getInstance(activity).getString("promotedProductId").equals( selectedItemForDelete.getId()+"") && ((Calretec) activity.getApplication()).getUser_2()!=null && ! (((Calretec) (activity.getApplication())).getUser_2().getId().equals(SpSharedPreferences.getInstance(activity).getString("promotedUserId")));

   }
    /**
     * Looks up the row's views once at creation. The offer layout is hidden here and never shown
     * again by the adapter.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemBuy;
        private LinearLayout itemDelete;
        private SimpleDraweeView itemProductImage;
        private CustomTextView itemProductTitle;
        private CustomTextView itemProductBrand;
        private CustomTextView itemProductOp;
        private CustomTextView itemProductCp;
        private CustomTextView itemProductPercentage;
        private CustomTextView itemProductQty;
        private CustomTextView itemProductSizes;
        private CustomTextView tvCart;
        private CustomTextView tvSoldTag;
        private CustomTextView textProdBrand;
        private CustomTextView textProdSize;
        private CustomTextView textProdQuantity;
        private RelativeLayout inactiveView;
        private LinearLayout offerLayout;
        private ImageView gamifiedImageView;

        public CartItemViewHolder(View view) {
            super(view);
            itemBuy = (LinearLayout) view.findViewById(R.id.ll_moveto);
            itemDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
            itemProductImage = (SimpleDraweeView) view.findViewById(R.id.item_cart_img_product);
            itemProductTitle = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_title);
            itemProductBrand = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_brand);
            itemProductOp = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_op);
            itemProductCp = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_cp);
            itemProductPercentage = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_offer_percentage);
            itemProductQty = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_qty);
            itemProductSizes = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_size_value);
            tvCart = (CustomTextView) view.findViewById(R.id.tv_cart_text);
            tvSoldTag = (CustomTextView) view.findViewById(R.id.listing_sold_label_tag);
            textProdBrand = (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_brand);
            textProdSize = (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_size);
            textProdQuantity = (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_qty);
            inactiveView = (RelativeLayout) view.findViewById(R.id.view_inactive);
            offerLayout = (LinearLayout) view.findViewById(R.id.cart_offer_layout);
            gamifiedImageView = (ImageView) view.findViewById(R.id.item_cart_img_gamified);
            // Every row starts with the offer layout hidden, whatever the layout file sets.
            offerLayout.setVisibility(View.GONE);

        }
    }
}
