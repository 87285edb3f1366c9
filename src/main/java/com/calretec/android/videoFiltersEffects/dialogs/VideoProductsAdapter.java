/*
 * Shows a grid of products, each cell half the screen wide, and lets the user mark up to twenty of
 * them for tagging in a video post. The adapter holds the caller's product list by reference and
 * binds each product into a recycled holder: it sizes the cell, loads the image through Fresco,
 * and draws the price, the discount and the selection shade. Tapping the shaded layer flips the
 * product's selected flag, moves the running tag count, records the product in the selected list
 * by id, and reports the change through the listener. addOrRemoveProduct copies a selected flag
 * from outside into the matching row and redraws.
 */
package com.calretec.android.videoFiltersEffects.dialogs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.ecommObjects.EcommBaseProduct;
import com.calretec.android.util.FrescoImageLoader;
import com.calretec.android.util.ScreenDimensions;
import com.calretec.android.util.Utility;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;

import java.util.ArrayList;

public class VideoProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;

    /**
     * Products shown, in display order. This is the same list object the caller passed, so
     * clearWholeList and addItems change it in place.
     */
    ArrayList<EcommBasePostProduct> ecommBaseProductArrayList;
    /**
     * Products the user has tapped for tagging, matched by id. An entry stays after it is
     * unselected, with its selected flag set to false, so readers must check isSelected rather
     * than count the list.
     */
    ArrayList<EcommBasePostProduct> selectedEcommBaseProductArrayList;

    private String rupeeSymbol = null;
    Drawable strikeDrawable;
    int directCpColor, strikeCpColor, blackAlpha, transparentColor;
    Drawable shareUnSelectedIcon,shareSelectedIcon;

    ScreenDimensions screenDimensions;
    int cellWidth, cellHeight;
    int imageHeight, imageWidth;
    /**
     * Running count of tagged products, seeded by the caller and moved up or down by each tap. A
     * new selection is refused once it reaches 20.
     */
    int totalProductsTagged;
    int whiteColor;
    boolean isItFromListOfProducts;
    /**
     * Starts true and decides whether cells show the selection shade, the share icon and the price
     * labels.
     */
    boolean isShareEnable = true;
    boolean isPresent;
    /**
     * Called after each tap that changes a selection: true when a product is selected, false when
     * an unselected product is found in the selected list.
     */
    public interface OnItemSelectOrUnSelectListener {
        void isItemAdded(boolean isItemAdded);
    }

    OnItemSelectOrUnSelectListener selectOrUnSelectListener;

    public VideoProductsAdapter(Context context, ArrayList<EcommBasePostProduct> brandProductArrayList, ArrayList<EcommBasePostProduct> selectedProducts, int totalProductsTagged, OnItemSelectOrUnSelectListener selectOrUnSelectListener) {
        this.context = context;
        this.totalProductsTagged=totalProductsTagged;
        this.ecommBaseProductArrayList = brandProductArrayList;
        this.selectedEcommBaseProductArrayList = selectedProducts;
        // A null selection list is replaced with an empty one, so the tap handler can loop over it
        // and add to it without checks.
        if(selectedEcommBaseProductArrayList == null)
            selectedEcommBaseProductArrayList = new ArrayList<>();
        // Text, colors and icons are read once here and reused for every bound row.
        rupeeSymbol = context.getResources().getString(R.string.rupee_symbol);
        strikeDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.strikeline, null);
        directCpColor = ResourcesCompat.getColor(context.getResources(), R.color.ecomm_prod_op, null);
        strikeCpColor = ResourcesCompat.getColor(context.getResources(), R.color.ecomm_prod_cp, null);
        blackAlpha = ResourcesCompat.getColor(context.getResources(), R.color.black_alpha_40,null);
        transparentColor = ResourcesCompat.getColor(context.getResources(), R.color.transparent,null);
        shareUnSelectedIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.share_unselected,null);
        shareSelectedIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.share_selected,null);
        screenDimensions = new ScreenDimensions(context);
        // Cells take half the screen width, giving two columns, and are 1.5 times as tall as they
        // are wide; on a 1080-pixel screen a cell is 540 by 810.
        cellWidth = screenDimensions.getScreenWidthPixels()/2;
        cellHeight = (int) (cellWidth+(cellWidth * 0.50));
        // imageHeight is 65% of the cell height: 810 * 0.65 is 526.5, and the int cast makes it
        // 526.
        imageHeight = (int) (cellHeight * 0.65);
        this.selectOrUnSelectListener = selectOrUnSelectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_collection, parent, false);
            return new VideoProductHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The fixed cell size is applied on every bind, because a recycled holder may come
            // from any row.
            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellWidth, cellHeight);
            VideoProductHolder holder1 = ((VideoProductHolder) holder);
            holder1.totalShowLayout.setLayoutParams(layoutParams);
            // The list holds EcommBasePostProduct objects, which the tap handler relies on when it
            // casts the tag back.
            final EcommBaseProduct brandProduct = ecommBaseProductArrayList.get(position);
            holder1.itemProductImage.setAdjustViewBounds(true);

            // The quantity views are hidden and the brand and size views are shown on every bind,
            // so a recycled cell always ends in the same state.
            holder1.itemProductQty.setVisibility(View.GONE);
            holder1.textProdQuantity.setVisibility(View.GONE);
            holder1.itemProductTitle.setText(brandProduct.getTitle());

            holder1.itemProductBrand.setVisibility(View.VISIBLE);
            holder1.textProdSize.setVisibility(View.VISIBLE);
            holder1.itemProductSizes.setVisibility(View.VISIBLE);

            holder1.itemDelete.setTag(brandProduct);
            holder1.itemDelete.setVisibility(View.GONE);
            holder1.itemDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
            });

            if (brandProduct.getImg() != null) {
                float size = context.getResources().getDimension(R.dimen.cart_image_size);
                // The cast requires the adapter's context to be an Activity. The controller is set
                // first, and FrescoImageLoader binds the image again below at cell size.
                DraweeController draweeController = Utility.setEcommImageUriWithoutResolutions(brandProduct.getImg(), holder1.itemProductImage, (Activity) context);
                holder1.itemProductImage.setController(draweeController);
                holder1.itemProductImage.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                holder1.itemProductImage.setTag(brandProduct);
                Object obj = holder1.itemProductImage.getTag();
                if (obj == null || !obj.equals(brandProduct.getImg())) {
                    holder1.itemProductImage.setTag(brandProduct);
                    FrescoImageLoader.bindCommonPic(holder1.itemProductImage, brandProduct.getImg(), cellWidth, cellHeight);
                }

                holder1.itemProductImage.setOnClickListener(new SpSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        EcommBaseProduct product = (EcommBaseProduct) view.getTag();
                    }
                });
            }

        // The gamified badge follows the product's flag on every bind, so a recycled cell does not
        // keep the badge of its previous row.
        if(brandProduct.getGamifiedBuyingAllowed()){
                holder1.gamifiedImageView.setVisibility(View.VISIBLE);
            }else
                holder1.gamifiedImageView.setVisibility(View.GONE);

            if(isShareEnable) {
                // The product is stored on the share button so the tap handler reads whichever
                // product this holder shows at tap time, not the one shown when a listener was
                // first set.
                holder1.shareButton.setTag(brandProduct);

                holder1.shareButton.setVisibility(View.VISIBLE);
                holder1.shadedLayout.setVisibility(View.VISIBLE);

                // Selected products get a 40% black shade and the selected icon; all others get a
                // clear layer and the unselected icon.
                if (brandProduct.isSelected()) {
                    holder1.shadedLayout.setBackgroundColor(blackAlpha);
                    holder1.shareButton.setImageDrawable(shareSelectedIcon);
                } else {
                    holder1.shadedLayout.setBackgroundColor(transparentColor);
                    holder1.shareButton.setImageDrawable(shareUnSelectedIcon);
                }
                // A tap on a selected product unselects it and lowers the count. A tap on an
                // unselected product selects it only while fewer than 20 are tagged; otherwise a
                // toast is shown, which requires the context to be a BaseActivity.
                holder1.shadedLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EcommBasePostProduct productObj = (EcommBasePostProduct) holder1.shareButton.getTag();
                        if (productObj.isSelected()) {
                            totalProductsTagged--;
                            holder1.shareButton.setImageDrawable(shareUnSelectedIcon);
                            holder1.shadedLayout.setBackgroundColor(transparentColor);
                            productObj.setSelected(false);

                            // Ids are compared as text, ignoring case. The matching entry is
                            // replaced by the same product, now unselected, rather than removed
                            // from the list.
                            for (int i = 0; i < selectedEcommBaseProductArrayList.size(); i++) {
                                EcommBasePostProduct ecommBasePostProduct = selectedEcommBaseProductArrayList.get(i);
                                if (String.valueOf(ecommBasePostProduct.getId()).equalsIgnoreCase(String.valueOf(productObj.getId()))) {
                                    selectedEcommBaseProductArrayList.set(i, productObj);
                                    selectOrUnSelectListener.isItemAdded(false);
                                    break;
                                }
                            }
                        } else  if(totalProductsTagged < 20 ){
                            totalProductsTagged++;
                            holder1.shareButton.setImageDrawable(shareSelectedIcon);
                            holder1.shadedLayout.setBackgroundColor(blackAlpha);
                            productObj.setSelected(true);

                            // isPresent is reset before the search so the result of an earlier tap
                            // does not carry over.
                            isPresent = false;
                            for (int i = 0; i < selectedEcommBaseProductArrayList.size(); i++) {
                                EcommBasePostProduct ecommBasePostProduct = selectedEcommBaseProductArrayList.get(i);
                                if (String.valueOf(ecommBasePostProduct.getId()).equalsIgnoreCase(String.valueOf(productObj.getId()))) {
                                    selectedEcommBaseProductArrayList.set(i, productObj);
                                    selectOrUnSelectListener.isItemAdded(true);
                                    isPresent = true;
                                    break;
                                }
                            }
                            // A product not yet in the list is appended. Either way, the listener
                            // hears true exactly once.
                            if(!isPresent) {
                                selectedEcommBaseProductArrayList.add(productObj);
                                selectOrUnSelectListener.isItemAdded(true);
                            }
                        }else{
                            ((BaseActivity)context).showToast("Maximum products tagged 20");
                        }
                    }
                });




                // The original price label shows only when the cost price and the price differ as
                // strings, so "100" and "100.0" count as different.
                if (brandProduct.getCostPrice().equalsIgnoreCase(brandProduct.getPrice())) {
                    holder1.itemProductCp.setVisibility(View.GONE);
                }else{
                    holder1.itemProductCp.setVisibility(View.VISIBLE);
                }

                // Prices are parsed as doubles and cut to whole numbers, so 499.99 shows as 499; a
                // value that is not a number throws NumberFormatException.
                holder1.itemProductOp.setText("" + (int) Double.parseDouble(brandProduct.getPrice()));
                holder1.itemProductCp.setText("" + (int) Double.parseDouble(brandProduct.getCostPrice()));

            } else {
                holder1.shareButton.setVisibility(View.GONE);
                holder1.shadedLayout.setVisibility(View.GONE);
            }


        // The discount is (cost - price) / cost, truncated to a whole percent. A cost of 1000 and
        // a price of 750 give 250 / 1000 = 0.25, shown as (25% off); a cost of 999 and a price of
        // 666 give 33.
        if (!brandProduct.getCostPrice().equalsIgnoreCase(brandProduct.getPrice())) {
                holder1.itemProductPercentage.setVisibility(View.VISIBLE);
                double percentageValue = Double.parseDouble(brandProduct.getCostPrice()) - Double.parseDouble(brandProduct.getPrice());
                double finalPercentageTenor = percentageValue / Double.parseDouble(brandProduct.getCostPrice());
                int percentage = (int) (finalPercentageTenor * 100);
                holder1.itemProductPercentage.setText("(" + percentage + "% off)");
            }else {
                holder1.itemProductPercentage.setVisibility(View.GONE);
            }



            // The promote card is hidden for every row.
            holder1.promoteLayout.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        // The row count comes straight from the product list, which must therefore not be null.
        return ecommBaseProductArrayList.size();
    }

    /**
     * Empties the caller's product list and redraws every row.
     */
    public void clearWholeList(){
        ecommBaseProductArrayList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends the new products to the end of the list and redraws all rows, not just the new ones.
     */
    public void addItems(ArrayList<EcommBasePostProduct> arrayList){
        ecommBaseProductArrayList.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, and it may hold products whose selected flag is now
     * false.
     */
    public ArrayList<EcommBasePostProduct> getSelectedArrayList(){
        return selectedEcommBaseProductArrayList;
    }

    /**
     * Finds the first row whose id equals the given product's id, copies its selected flag and
     * redraws. The tag counter and the selected list are left unchanged here, and a null list, an
     * empty list or no match changes nothing.
     */
    public void addOrRemoveProduct(EcommBasePostProduct ecommBaseProduct0){
        if(ecommBaseProductArrayList!=null && ecommBaseProductArrayList.size()>0){
            for(int i=0;i<ecommBaseProductArrayList.size();i++){
                EcommBasePostProduct ecommBaseProduct1 = ecommBaseProductArrayList.get(i);
                // Unlike the tap handler, this compares ids with equals, so a row with a null id
                // throws.
                if(ecommBaseProduct1.getId().equals(ecommBaseProduct0.getId())){
                    ecommBaseProduct1.setSelected(ecommBaseProduct0.isSelected());
                    ecommBaseProductArrayList.set(i,ecommBaseProduct1);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    /**
     * Holds the views of one item_collection cell, looked up once so that binding does not search
     * the view tree again.
     */
    public class VideoProductHolder extends RecyclerView.ViewHolder {
        CardView itemBuy, promoteLayout;
        LinearLayout itemDelete, offerLayout, shadedLayout;
        ImageView shareButton,gamifiedImageView;
        SimpleDraweeView itemProductImage;
        FrameLayout totalShowLayout;
        CustomTextView itemProductTitle, itemProductBrand, itemProductOp, itemProductCp, itemProductPercentage
                , itemProductQty,itemProductSizes, tvCart, tvSoldTag, textProdSize, textProdQuantity;
        RelativeLayout inactiveView;

        public VideoProductHolder(View itemView) {
            super(itemView);
            itemBuy = (CardView) itemView.findViewById(R.id.ll_moveto);
            itemDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            itemProductImage = (SimpleDraweeView) itemView.findViewById(R.id.item_cart_img_product);
            itemProductTitle = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_title);
            itemProductBrand = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_brand);
            itemProductOp = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_op);
            itemProductCp = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_cp);
            itemProductPercentage = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_offer_percentage);
            itemProductQty = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_qty);
            itemProductSizes = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_prod_size_value);
            tvCart = (CustomTextView) itemView.findViewById(R.id.tv_cart_text);
            tvSoldTag = (CustomTextView) itemView.findViewById(R.id.listing_sold_label_tag);
            textProdSize = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_txt_prod_size);
            textProdQuantity = (CustomTextView) itemView.findViewById(R.id.item_cart_tv_txt_prod_qty);
            inactiveView = (RelativeLayout) itemView.findViewById(R.id.view_inactive);
            offerLayout = (LinearLayout) itemView.findViewById(R.id.cart_offer_layout);
            shareButton = (ImageView) itemView.findViewById(R.id.img_btn_selected);
            shadedLayout = (LinearLayout) itemView.findViewById(R.id.show_prod_bg_layer);
            promoteLayout = (CardView) itemView.findViewById(R.id.ll_moveto);
            totalShowLayout = (FrameLayout) itemView.findViewById(R.id.ecomm_store_show_product_layout);
            gamifiedImageView = (ImageView) itemView.findViewById(R.id.collection_gamified_applicable);
            // The offer layout is hidden once, when the holder is created, and no bind shows it
            // again.
            offerLayout.setVisibility(View.GONE);
        }

    }



}
