/*
 * Caches the child views of one product card so a RecyclerView row can be rebound without repeated
 * lookups. The constructor resolves each field once through findViewById against the inflated row.
 * The renderer in the same package then reads and writes these package-private fields on every
 * bind. The offer layout is hidden here, and the binding code never shows it again, so it stays
 * gone.
 */
package com.calretec.android.uiTypes.ecommStoreProductsView;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommStoreProductsViewHolder extends RecyclerView.ViewHolder {


    /**
     * Used as the buy action; the renderer shows it for active products and hides it for inactive
     * ones.
     */
    CardView itemBuy;
    LinearLayout itemDelete;
    SimpleDraweeView itemProductImage;
    CustomTextView itemProductTitle;
    CustomTextView itemProductBrand;
    CustomTextView itemProductOp;
    CustomTextView itemProductCp;
    CustomTextView itemProductPercentage;
    CustomTextView itemProductQty;
    CustomTextView itemProductSizes;

    CustomTextView tvCart;
    CustomTextView tvSoldTag;
    CustomTextView textProdSize;
    CustomTextView textProdQuantity;

    /**
     * Overlay for inactive products; the renderer shows it and makes it clickable only when the
     * product is not active.
     */
    RelativeLayout inactiveView;

    LinearLayout offerLayout;
    ImageView shareButton;
    LinearLayout shadedLayout;
    CardView promoteLayout;
    FrameLayout totalShowLayout;
    ImageView gamifiedImageView;

    /**
     * Each cast assumes the view at that id in the inflated layout has the matching type. A
     * mismatch throws ClassCastException here, and an id absent from the layout leaves its field
     * null.
     */
    public EcommStoreProductsViewHolder(View view) {
        super(view);
        this.itemBuy = (CardView)view.findViewById(R.id.ll_moveto);
        this.itemDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        this.itemProductImage = (SimpleDraweeView) view.findViewById(R.id.item_cart_img_product);
        this.itemProductTitle = (CustomTextView) view.findViewById(R.id.item_cart_tv_prod_title);
        this.itemProductBrand = (CustomTextView)view.findViewById(R.id.item_cart_tv_prod_brand);
        this.itemProductOp =  (CustomTextView)view.findViewById(R.id.item_cart_tv_prod_op);
        this.itemProductCp =  (CustomTextView)view.findViewById(R.id.item_cart_tv_prod_cp);
        this.itemProductPercentage = (CustomTextView)view.findViewById(R.id.item_cart_tv_prod_offer_percentage);
        this.itemProductQty =   (CustomTextView)view.findViewById(R.id.item_cart_tv_prod_qty);
        this.itemProductSizes = (CustomTextView)view.findViewById(R.id.item_cart_tv_prod_size_value);

        this.tvCart =   (CustomTextView)view.findViewById(R.id.tv_cart_text);
        this.tvSoldTag = (CustomTextView)view.findViewById(R.id.listing_sold_label_tag);
        this.textProdSize =   (CustomTextView)view.findViewById(R.id.item_cart_tv_txt_prod_size);
        this.textProdQuantity = (CustomTextView)view.findViewById(R.id.item_cart_tv_txt_prod_qty);
        this.inactiveView        =  (RelativeLayout) view.findViewById(R.id.view_inactive);


        this.offerLayout=(LinearLayout)view.findViewById(R.id.cart_offer_layout);
        this.shareButton =(ImageView) view.findViewById(R.id.img_btn_selected);
        this.shadedLayout =(LinearLayout)  view.findViewById(R.id.show_prod_bg_layer);
        // Looked up by the same id as itemBuy, so both fields hold the first view found with that
        // id, and a visibility change made through either one affects that single view.
        this.promoteLayout=(CardView) view.findViewById(R.id.ll_moveto);
        this.totalShowLayout =(FrameLayout) view.findViewById(R.id.ecomm_store_show_product_layout);
        this.gamifiedImageView =(ImageView) view.findViewById(R.id.collection_gamified_applicable);


        offerLayout.setVisibility(View.GONE);
    }
}
