/*
 * Binds a grid of store product cards in a RecyclerView, placing them ahead of whatever rows the
 * load-more base adapter adds. Each card shows title, brand, size or color, prices with a discount
 * label and a sold tag. The actions depend on the viewer: when the signed-in user's id equals
 * userId the card offers delete and promote, otherwise only share. Deletion goes through
 * removePopup, which records selectedItemForDelete, and then deleteDialog, which asks SpApiManager
 * to delete that product. When isShareEnable is set, tapping a card's overlay toggles its share
 * selection, which is tracked in sharedArrayList, capped by MAX_SELECTABLE_PRODUCTS and reported
 * to the hosting activity.
 */
package com.calretec.android.adapters;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.SpCollectionsFragment;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.SecureActionClickListener;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Positions below productsList.size() are product cards and positions at or past it belong to the
 * base class, so every position check compares against the product count first.
 */
public class SpCollectionAdapter extends SpBaseRecyclerLoadMoreAdapter {

    /**
     * Keeps the list reference passed to the constructor rather than a copy, so clearItems,
     * addItems and deleteItem also change the caller's list.
     */
    private List<Product> productsList = null;

    private Fragment fragment;
    /**
     * View type returned for every product position; a base-class view type that also equals 2
     * would be inflated here as a product card instead of being passed to the base adapter.
     */
    private int ITEM_WISHLIST = 2;
    /**
     * Starts as an empty array and is only handed out by getCartProduct; nothing in this class
     * adds entries to it.
     */
    private JSONArray cartProduct;
    private boolean isWishList;
    private String userId;
    /**
     * Prefix for every price string built in onBindViewHolder, resolved once from resources.
     */
    private String rupeeSymbol = null;
    /**
     * Written by the popup's item click in removePopup and read by deleteDialog's Yes handler, so
     * the dialog always acts on the last product picked from a popup.
     */
    private Product selectedItemForDelete;
    Drawable shareUnSelectedIcon;
    Drawable shareSelectedIcon;
    /**
     * Read on every bind, so changing it only affects cards that are bound again afterwards, for
     * example after a notifyDataSetChanged call.
     */
    public boolean isShareEnable;
    /**
     * Products currently chosen for sharing, in the order they were picked; its size drives the
     * count shown by the host activity.
     */
    ArrayList<Product> sharedArrayList = null;
    ScreenDimensions screenDimensions;
    int whiteColor;
    /**
     * Each card is half the screen wide and one and a half times as tall; on a 1080 px wide screen
     * cellWidth is 540, cellHeight is 810 and imageHeight is 526.
     */
    int cellHeight, cellWidth, imageHeight, imageWidth;
    /**
     * Overlay colors for share mode: blackAlpha shades a selected card and transparentColor leaves
     * an unselected one clear.
     */
    int blackAlpha;
    int transparentColor;


    /**
     * Default cap of four shared products; setMaximumSelectableProducts can change it at runtime.
     */
    int MAX_SELECTABLE_PRODUCTS = 4;

    /**
     * Reads colors, drawables and strings through fragment.getResources(), so the fragment must
     * already be attached when the adapter is built, otherwise the resource lookup throws.
     */
    public SpCollectionAdapter(Fragment fragment, List<Product> list, boolean isWishList, String userId) {
        this.fragment = fragment;
        this.cartProduct = new JSONArray();
        this.productsList = list;
        this.isWishList = isWishList;
        this.userId = userId;
        rupeeSymbol = this.fragment.getResources().getString(R.string.rupee_symbol);
        this.sharedArrayList = new ArrayList<>();
        blackAlpha = ResourcesCompat.getColor(fragment.getResources(), R.color.black_alpha_40, null);
        transparentColor = ResourcesCompat.getColor(fragment.getResources(), R.color.transparent, null);
        shareUnSelectedIcon = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.share_unselected, null);
        shareSelectedIcon = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.share_selected, null);
        screenDimensions = new ScreenDimensions(fragment.getContext());
        // Width comes from the full screen width, not from the RecyclerView, so the two-column
        // layout assumes the list spans the whole screen.
        cellWidth = screenDimensions.getScreenWidthPixels() / 2;
        cellHeight = (int) (cellWidth + cellWidth * 0.50);
        imageHeight = (int) (cellHeight * 0.65);
        isShareEnable = false;

    }

    /**
     * Starts with a fresh mutable list so later addItems and clearItems calls have a list to
     * modify.
     */
    public SpCollectionAdapter(Fragment fragment, boolean isWishList, String userId) {
        this(fragment, new ArrayList<>(), isWishList, userId);
    }

    @Override
    public int getItemViewType(int pos) {
        // The product type is returned for positions inside the product list; everything after it,
        // such as the load-more footer, is resolved by the base class.
        if (pos >= productsList.size()) {
            return super.getItemViewType(pos);
        } else {
            return ITEM_WISHLIST;
        }
    }

    @Override
    public int getItemCount() {
        // Total count is the products plus the extra rows the base adapter reports; getItemsSize
        // gives the products alone.
        return productsList.size() + super.getItemCount();
    }

    public int getItemsSize() {
        return productsList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the product type inflates item_collection; any other type is built by the base
        // adapter.
        if (viewType == ITEM_WISHLIST) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
            return new CartItemViewHolder(view);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Product holders are bound here and any other holder goes to the base class; the layout
        // params and every visibility are set again on each bind because holders are recycled.
        if (productsList != null) {
            if (holder instanceof CartItemViewHolder) {
                try {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
                    ((CartItemViewHolder) holder).totalShowLayout.setLayoutParams(layoutParams);

                    // Safe to index directly because a CartItemViewHolder is only created for
                    // positions below productsList.size().
                    final Product product = productsList.get(position);
                    ((CartItemViewHolder) holder).itemProductQty.setVisibility(View.GONE);
                    ((CartItemViewHolder) holder).textProdQuantity.setVisibility(View.GONE);

                    ((CartItemViewHolder) holder).itemProductTitle.setText(product.getTitle());
                    ((CartItemViewHolder) holder).itemProductBrand.setText(product.getBrandName());


                    // The sold tag appears when the product is either unpublished or inactive;
                    // only a product that is both published and active hides it.
                    if (product.isPublished() && product.isActive()) {
                        ((CartItemViewHolder) holder).tvSoldTag.setVisibility(View.GONE);
                    } else {
                        ((CartItemViewHolder) holder).tvSoldTag.setVisibility(View.VISIBLE);

                    }
                    ((CartItemViewHolder) holder).itemProductBrand.setVisibility(View.VISIBLE);
                    ((CartItemViewHolder) holder).textProdSize.setVisibility(View.VISIBLE);
                    ((CartItemViewHolder) holder).itemProductSizes.setVisibility(View.VISIBLE);

                    // Wishlist mode labels the second line as the product color, while store mode
                    // shows the size.
                    if (isWishList) {
                        ((CartItemViewHolder) holder).itemProductBrand.setText(product.getBrandName());
                        ((CartItemViewHolder) holder).textProdSize.setText("Color:");
                        ((CartItemViewHolder) holder).itemProductSizes.setText(product.getColor());
                    } else {
                        ((CartItemViewHolder) holder).textProdSize.setText("Size:");
                        ((CartItemViewHolder) holder).itemProductBrand.setText(product.getBrandName());
                        ((CartItemViewHolder) holder).itemProductSizes.setText(product.getSize());

                    }

                    ((CartItemViewHolder) holder).itemDelete.setTag(product);
                    // The store owner can delete and promote; others can only share
                    if (((Calretec) fragment.getActivity().getApplication()).getUser_2() != null && userId.equals(((Calretec) fragment.getActivity().getApplication()).getUser_2().getId())) {
                        ((CartItemViewHolder) holder).itemDelete.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).itemBuy.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).tvCart.setText("Promote");

                    } else {
                        ((CartItemViewHolder) holder).itemDelete.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).itemBuy.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).tvCart.setText("Share");
                    }

                    ((CartItemViewHolder) holder).itemBuy.setTag(product);
                    ((CartItemViewHolder) holder).itemBuy.setOnClickListener(new SecureActionClickListener(fragment.getActivity(), new SecureActionClickListener.SecuredClickListener() {
                        @Override
                        public void secureClick(View view) {

                            final Product p = (Product) view.getTag();

                            ((CartItemViewHolder) holder).tvCart.getText().toString().trim().equalsIgnoreCase("promote");
                            // The action is picked from the label that was set at bind time
                            // ("Promote" for the store owner, "Share" for everyone else), so
                            // renaming that label text also changes which branch runs.
                            if (((CartItemViewHolder) holder).tvCart.getText().toString().trim().equalsIgnoreCase("promote")) {
                                shareProduct(true, p);
                            } else {
                                shareProduct(false, p);
                            }

                        }
                    }));

                    ((CartItemViewHolder) holder).itemDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reads the holder's current position instead of the bound one because
                            // earlier rows may have been removed since binding; NO_POSITION means
                            // the holder is no longer tied to an item, so the popup is skipped.
                            int adapterPosition = holder.getAdapterPosition();
                            if (adapterPosition != RecyclerView.NO_POSITION) {
                                removePopup(view, adapterPosition);
                            }
                        }
                    });

                    // Only the first image URL is shown. Products without images get a cleared
                    // image and no click handler.
                    if (product.getImageUrls() != null && !product.getImageUrls().isEmpty()) {
                        // The decode size comes from a fixed dimension resource rather than from
                        // cellWidth, so it does not grow with the screen.
                        int prodSquareSize = (int) fragment.getResources().getDimension(R.dimen.cart_image_size);
                        DraweeController controller = Utility.setImageUri(product.getImageUrls().get(0), null, prodSquareSize, ((CartItemViewHolder) holder).itemProductImage, fragment.getActivity());
                        ((CartItemViewHolder) holder).itemProductImage.setController(controller);
                        ((CartItemViewHolder) holder).itemProductImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                        ((CartItemViewHolder) holder).itemProductImage.setTag(product);
                        ((CartItemViewHolder) holder).itemProductImage.setOnClickListener(new SpSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {
                                final Product p = (Product) view.getTag();
                                // Casts the fragment to SpCollectionsFragment to get the store
                                // user id, so image clicks require the adapter to be hosted by
                                // that fragment type or the cast throws.
                                EcommProductDetailActivity.newActivityWithKickback(fragment.getActivity(), p.getId(), p.getImageUrls().get(0), ((SpCollectionsFragment) fragment).getStoreUserId());
                                // Tracking runs after the detail activity has already been
                                // launched, and any failure here, such as an empty stock list or
                                // no signed-in user, is swallowed so it cannot undo the
                                // navigation.
                                try {

                                    UserInfo userInfo = ((Calretec) fragment.getActivity().getApplicationContext()).getUser_2();
                                    if (((Calretec) fragment.getActivity().getApplication()).getUser_2() != null && userId.equals(((Calretec) fragment.getActivity().getApplication()).getUser_2().getId())) {
                                        // The reported price is the first stock entry's offer
                                        // price when it is positive, otherwise its cost price;
                                        // owner and visitor views are told apart by the event
                                        // labels.
                                        CalretecEventTracking.getInstance(fragment.getActivity()).sendProductDetailViewEvent(fragment.getActivity(), p.getParentId(), "My_Listings", "My_Store", -1, "", -1, (p.getStockInfo().get(0).getOfferPrice() > 0 ? p.getStockInfo().get(0).getOfferPrice() : p.getStockInfo().get(0).getCostPrice()), userInfo.getUserID());
                                    } else {
                                        CalretecEventTracking.getInstance(fragment.getActivity()).sendProductDetailViewEvent(fragment.getActivity(), p.getParentId(), "Seller_Listings", "Others_Store", -1, "", -1, (p.getStockInfo().get(0).getOfferPrice() > 0 ? p.getStockInfo().get(0).getOfferPrice() : p.getStockInfo().get(0).getCostPrice()), userInfo.getUserID());

                                    }
                                } catch (Exception e1) {

                                }

                            }
                        });
                    } else {
                        ((CartItemViewHolder) holder).itemProductImage.setController(null);
                        ((CartItemViewHolder) holder).itemProductImage.setOnClickListener(null);
                    }

                    // Without stock info both price labels are hidden and the offer price text is
                    // emptied, so a recycled card does not keep the previous product's price.
                    if (product.getStockInfo() != null && !product.getStockInfo().isEmpty()) {
                    // Discount of the offer price relative to the cost price, in percent
                    int percentage = (int) (((product.getStockInfo().get(0).getCostPrice() - product.getStockInfo().get(0).getOfferPrice()) / (product.getStockInfo().get(0).getCostPrice())) * 100);

                    // The int cast truncates toward zero, so a discount below one percent, or an
                    // offer price at or above the cost price, counts as no discount and only the
                    // cost price is shown.
                    if (percentage > 0) {
                        ((CartItemViewHolder) holder).itemProductCp.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).itemProductPercentage.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).itemProductCp.setText(rupeeSymbol + String.valueOf((int) product.getStockInfo().get(0).getCostPrice()).trim());
                        ((CartItemViewHolder) holder).itemProductOp.setText(rupeeSymbol + String.valueOf((int) product.getStockInfo().get(0).getOfferPrice()).trim());
                        ((CartItemViewHolder) holder).itemProductPercentage.setText("(" + percentage + "% off)");
                    } else {
                        ((CartItemViewHolder) holder).itemProductCp.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).itemProductPercentage.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).itemProductOp.setText(rupeeSymbol + String.valueOf((int) product.getStockInfo().get(0).getCostPrice()).trim());
                    }
                    } else {
                        ((CartItemViewHolder) holder).itemProductCp.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).itemProductPercentage.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).itemProductOp.setText("");
                    }
                    // In share mode every card gets the overlay and the tick icon; outside it both
                    // are hidden so recycled cards drop any earlier selection look.
                    if (this.isShareEnable) {
                        ((CartItemViewHolder) holder).shareButton.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).shadedLayout.setVisibility(View.VISIBLE);
                        // Restores the look from the product's own flag, so a selection survives
                        // scrolling and rebinding.
                        if (product.isSelectedForShare()) {
                            ((CartItemViewHolder) holder).shadedLayout.setBackgroundColor(blackAlpha);
                            ((CartItemViewHolder) holder).shareButton.setImageDrawable(shareSelectedIcon);
                        } else {
                            ((CartItemViewHolder) holder).shadedLayout.setBackgroundColor(transparentColor);
                            ((CartItemViewHolder) holder).shareButton.setImageDrawable(shareUnSelectedIcon);
                        }


                        ((CartItemViewHolder) holder).shadedLayout.setTag(product);
                        ((CartItemViewHolder) holder).shadedLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Takes the product from the overlay's tag, which each bind
                                // resets, so a recycled holder acts on the product it currently
                                // shows.
                                Product p = (Product) ((CartItemViewHolder) holder).shadedLayout.getTag();
                                // The flag and the look are flipped before shareButtonClicked
                                // runs, because that method reads the new flag and may revert it
                                // when the cap is reached.
                                if (p.isSelectedForShare()) {
                                    ((CartItemViewHolder) holder).shareButton.setImageDrawable(shareUnSelectedIcon);
                                    ((CartItemViewHolder) holder).shadedLayout.setBackgroundColor(transparentColor);
                                    p.setSelectedForShare(false);

                                } else {
                                    ((CartItemViewHolder) holder).shareButton.setImageDrawable(shareSelectedIcon);
                                    ((CartItemViewHolder) holder).shadedLayout.setBackgroundColor(blackAlpha);
                                    p.setSelectedForShare(true);
                                }
                                shareButtonClicked(p);
                            }
                        });


                    } else {
                        ((CartItemViewHolder) holder).shareButton.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).shadedLayout.setVisibility(View.GONE);

                    }

                    // Runs after the owner check, so for gamified products it overrides the
                    // earlier visibility and hides the action button for every viewer.
                    if (product.isGamifiedBuyingAllowed()) {
                        ((CartItemViewHolder) holder).itemBuy.setVisibility(View.GONE);
                        ((CartItemViewHolder) holder).gamifiedImage.setVisibility(View.VISIBLE);
                    } else {
                        ((CartItemViewHolder) holder).itemBuy.setVisibility(View.VISIBLE);
                        ((CartItemViewHolder) holder).gamifiedImage.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    // Any exception while binding is logged and swallowed, leaving that card
                    // partly bound rather than crashing the list.
                    DebugLog.e("" + e);
                }

            } else {
                // Footer and other base-class rows are bound by the parent adapter.
                super.onBindViewHolder(holder, position);
            }

        }

    }


    /**
     * Empties the shared list reference in place and redraws everything, including the base-class
     * rows.
     */
    public void clearItems() {
        this.productsList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends without checking for duplicates and redraws the whole list rather than notifying
     * only the inserted range.
     */
    public void addItems(List<Product> list) {
        this.productsList.addAll(list);
        notifyDataSetChanged();
    }

    private boolean containsProduct(List<Product> productArrayList, Product newProd) {
        boolean contains = false;
        for (Product product : productArrayList) {
            if (product.getId() == newProd.getId()) {
                contains = true;
                break;
            }
        }
        return contains;

    }

    /**
     * Removes by equals; a null or absent product leaves the list unchanged, but a full redraw is
     * still requested.
     */
    public void deleteItem(Product product) {
        if (product != null) this.productsList.remove(product);
        notifyDataSetChanged();
    }

    public List<Product> getProductsList() {
        return productsList;
    }

    /**
     * Returns the same field as getSelectedItemForDelete.
     */
    public Product getWishListPrductsList() {
        return selectedItemForDelete;
    }

    /**
     * Builds a one-element array of the form [{"item": "<wishlist id>"}], with the id converted to
     * a string.
     */
    public JSONArray deleteLikedJsonObject(Product product) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("item", String.valueOf(product.getProductWishListId()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray;
    }

    public JSONArray getCartProduct() {
        return cartProduct;
    }

    public Product getSelectedItemForDelete() {
        return selectedItemForDelete;
    }

    /**
     * Must run after selectedItemForDelete is set, which removePopup does just before calling it;
     * setCancelable(false) means the user has to answer Yes or No.
     */
    private void deleteDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), R.style.CustomAlertDialogStyle);
        builder.setTitle("Delete");
        builder.setMessage("Are you sure ?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        try {

                            ((SpCollectionsFragment) fragment).showProgressDialog();
                            // On Yes the dialog closes first, then the fragment's progress dialog
                            // is shown and the delete event is tracked before the request is sent.
                            CalretecEventTracking.getInstance(fragment.getActivity()).sendCustomEvent(fragment.getActivity(), "Store Delete Event");

                            // Sends the product id as a string and passes the fragment to the API
                            // call; this method does not remove the product from productsList
                            // itself.
                            SpApiManager.getInstance(fragment.getActivity().getApplicationContext()).deleteStoreProduct(selectedItemForDelete.getId() + "", (SpCollectionsFragment) fragment);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.create().show();
    }


    /**
     * Looks up every card view once at creation so that binding only sets values and visibility.
     */
    public static class CartItemViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView itemProductTitle, tvSoldTag;
        private CustomTextView itemProductBrand;
        private CustomTextView itemProductCp;
        private CustomTextView itemProductOp;
        private CustomTextView itemProductPercentage;
        private CustomTextView itemProductQty;
        private CustomTextView itemProductSizes;
        private SimpleDraweeView itemProductImage;
        private RelativeLayout inactiveView;
        private LinearLayout itemDelete;
        private CardView itemBuy;
        private LinearLayout offerLayout;
        private CustomTextView tvCart;
        private CustomTextView textProdSize;
        private CustomTextView textProdQuantity;
        ImageView shareButton;
        LinearLayout shadedLayout;
        ImageView gamifiedImage;
        FrameLayout totalShowLayout;

        public CartItemViewHolder(View view) {
            super(view);
            itemBuy = (CardView) view.findViewById(R.id.ll_moveto);
            itemDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
            itemProductImage = (SimpleDraweeView) view.findViewById(R.id.item_cart_img_product);
            itemProductTitle = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_title);
            itemProductBrand = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_brand);
            itemProductOp = (CustomTextView) view
                    .findViewById(R.id.item_cart_tv_prod_op);
            itemProductCp = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_cp);
            itemProductPercentage = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_offer_percentage);
            itemProductQty = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_qty);
            itemProductSizes = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_size_value);
            tvCart = (CustomTextView) view.findViewById(R.id.tv_cart_text);
            tvSoldTag = (CustomTextView) view.findViewById(R.id.listing_sold_label_tag);
            textProdSize = (CustomTextView) view.findViewById(R.id.item_cart_tv_txt_prod_size);
            textProdQuantity = (CustomTextView) view
                    .findViewById(R.id.item_cart_tv_txt_prod_qty);
            inactiveView = (RelativeLayout) view.findViewById(R.id.view_inactive);
            offerLayout = (LinearLayout) view.findViewById(R.id.cart_offer_layout);
            totalShowLayout = (FrameLayout) view.findViewById(R.id.ecomm_store_show_product_layout);
            shareButton = (ImageView) view.findViewById(R.id.img_btn_selected);
            shadedLayout = (LinearLayout) view.findViewById(R.id.show_prod_bg_layer);
            // The offer layout is hidden once when the holder is created and is not shown again
            // anywhere in this adapter.
            offerLayout.setVisibility(View.GONE);

            gamifiedImage = (ImageView) view.findViewById(R.id.collection_gamified_applicable);
        }
    }

    /**
     * Shows a one-entry "Remove" menu anchored to the card's delete button; itemPosition is the
     * adapter position captured when the button was tapped.
     */
    private void removePopup(View anchor, final int itemPosition) {
        ArrayList<String> popUpContents = new ArrayList<>();
        popUpContents.add("Remove");

        final ListPopupWindow pop = new ListPopupWindow(fragment.getActivity());

        ArrayAdapter<String> arrayadapter = new ArrayAdapter<>(fragment.getActivity(), android.R.layout.simple_list_item_1, popUpContents);
        // Shifts the popup up by 100 pixels relative to its anchor.
        pop.setVerticalOffset(-100);
        pop.setAdapter(arrayadapter);
        pop.setAnchorView(anchor);
        pop.setModal(true);
        // Sizes the popup to the widest measured entry, so the menu is as wide as the "Remove"
        // label.
        pop.setContentWidth(DisplayUtils.measureContentWidth(fragment.getActivity(), arrayadapter));
        pop.setHeight(ListPopupWindow.WRAP_CONTENT);

        pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                pop.dismiss();
                // Resolves the product at the position captured when the popup was opened, then
                // hands off to the confirmation dialog.
                selectedItemForDelete = productsList.get(itemPosition);
                deleteDialog();
            }
        });

        pop.show();
    }

    /**
     * Promote tracks a promote event and opens SpShareActivity in promote mode; the plain share
     * path tracks a share event and shows the share bottom sheet over the host activity.
     */
    private void shareProduct(boolean isPromote, Product p) {
        if (isPromote) {
            CalretecEventTracking.getInstance(fragment.getActivity()).sendStorePromoteEvent(fragment.getActivity(), p.getId());
            SpShareActivity.newActivity(fragment.getActivity(), p, SpShareActivity.Purpose.PROMOTE);
        } else {
            CalretecEventTracking.getInstance(fragment.getActivity()).sendStoreShareEvent(fragment.getActivity(), p.getId());
            ShareBottomDialog shareBottomDialog = ShareBottomDialog.Companion.newInstance(p);
            // The "SHARE" tag identifies the bottom sheet in the activity's fragment manager.
            shareBottomDialog.show(fragment.getActivity().getSupportFragmentManager(),"SHARE");
        }

    }

    /**
     * Called after a card's flag has been toggled; it records the change in sharedArrayList and
     * reports it to the host activity when that activity is SpProfileStoreNewActivity.
     */
    private void shareButtonClicked(Product product) {
        if (product != null) {
            if (sharedArrayList == null) {
                sharedArrayList = new ArrayList<>();
            }

            if (product.isSelectedForShare()) {
                // A selection is added to the list only when the host is
                // SpProfileStoreNewActivity; with any other host the product stays flagged but is
                // not counted.
                if (fragment.getActivity() instanceof SpProfileStoreNewActivity) {
                    (((SpProfileStoreNewActivity) fragment.getActivity())).changeStatusOfShare(true);

                    // With a cap of 4 and four products already chosen, a fifth tap shows the
                    // limit toast, keeps the count at 4, clears that product's flag and redraws so
                    // its card turns back to unselected.
                    if (sharedArrayList.size() < MAX_SELECTABLE_PRODUCTS) {
                        sharedArrayList.add(product);
                        (((SpProfileStoreNewActivity) fragment.getActivity())).updateShareText(sharedArrayList.size());
                    } else {
                        ((SpProfileStoreNewActivity) fragment.getActivity()).showToast("Maximum only " + MAX_SELECTABLE_PRODUCTS + " items can be shared");
                        (((SpProfileStoreNewActivity) fragment.getActivity())).updateShareText(MAX_SELECTABLE_PRODUCTS);
                        product.setSelectedForShare(false);
                        notifyDataSetChanged();

                    }
                }

            } else {
                // Removal uses equals and does nothing if the product was never added, such as one
                // rejected at the cap.
                sharedArrayList.remove(product);
                if (fragment.getActivity() instanceof SpProfileStoreNewActivity) {
                    (((SpProfileStoreNewActivity) fragment.getActivity())).updateShareText(sharedArrayList.size());
                    // When the last selection is removed the host is told that share mode has no
                    // selections; otherwise it stays active.
                    if (sharedArrayList.size() <= 0) {
                        (((SpProfileStoreNewActivity) fragment.getActivity())).changeStatusOfShare(false);
                    } else {
                        (((SpProfileStoreNewActivity) fragment.getActivity())).changeStatusOfShare(true);

                    }
                }

            }

        }

    }

    private void changeTheListSelectableForShare(boolean isShareEnabledSelected, Product product) {
        if (!sharedArrayList.isEmpty()) {
            if (product != null) {
                if (isShareEnabledSelected) {
                    product.setSelectedForShare(true);
                    notifyDataSetChanged();
                } else {
                    if (sharedArrayList != null) {
                        if (!sharedArrayList.isEmpty()) {
                            sharedArrayList = null;
                            try {
                                for (int i = 0; i < getProductsList().size(); i++) {
                                    Product p = getProductsList().get(i);
                                    p.setSelectedForShare(false);
                                    getProductsList().set(i, p);
                                }
                                notifyDataSetChanged();
                            } catch (Exception e) {
                                DebugLog.e("" + e);
                            }
                            sharedArrayList = null;
                        } else {
                            sharedArrayList = null;
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the live list, so changes a caller makes to it also change the adapter's selection
     * count.
     */
    public ArrayList<Product> getSharedArrayList() {
        return sharedArrayList;
    }

    /**
     * Empties the selection list but leaves each product's isSelectedForShare flag as it is, so
     * cards still render as selected until those flags are reset.
     */
    public void clearSharedArrayList() {
        if (sharedArrayList != null) {
            sharedArrayList.clear();
        }
    }

    /**
     * Lowering the cap below the current selection count keeps the existing selections and only
     * blocks new ones.
     */
    public void setMaximumSelectableProducts(int max) {
        this.MAX_SELECTABLE_PRODUCTS = max;
    }
}
