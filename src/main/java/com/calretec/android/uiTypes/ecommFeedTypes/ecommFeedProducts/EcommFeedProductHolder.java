/*
 * Caches the views of one product grid cell so each bind reuses them instead of searching the
 * layout again. The fields are package-private and are assigned only in the constructor.
 * EcommFeedProductGridRender, in the same package, inflates the cell, builds this holder and sets
 * text, images, visibility and click listeners on these fields.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommFeedProductHolder extends RecyclerView.ViewHolder{

    SimpleDraweeView imageViewProduct;
    ImageView wishlistIcon;
    CustomTextView textViewTitle;
    CustomTextView textViewBrand;
    CustomTextView textViewCp;
    CustomTextView textViewOp;
    CustomTextView textViewPercentage;
    LinearLayout feedProductMoreLayout;
    ImageView productOverlay;
    RelativeLayout totalLayout;

    /**
     * Each cast assumes the layout's view has that type, or construction throws
     * ClassCastException; an id missing from the layout leaves its field null.
     */
    public EcommFeedProductHolder(View itemView) {
        super(itemView);
        imageViewProduct = (SimpleDraweeView) itemView.findViewById(R.id.feed_prod_img);
        textViewTitle = (CustomTextView) itemView.findViewById(R.id.feed_product_title);
        textViewBrand = (CustomTextView) itemView.findViewById(R.id.feed_product_brand);
        textViewCp = (CustomTextView) itemView.findViewById(R.id.feed_product_cp);
        textViewOp = (CustomTextView) itemView.findViewById(R.id.feed_product_op);
        textViewPercentage = (CustomTextView) itemView.findViewById(R.id.feed_product_percentage);
        wishlistIcon = (ImageView) itemView.findViewById(R.id.feed_prod_like_img);
        feedProductMoreLayout = (LinearLayout) itemView.findViewById(R.id.show_feed_products_show_more_layout);
        productOverlay = (ImageView) itemView.findViewById(R.id.feed_prod_overlay);
        totalLayout = (RelativeLayout) itemView.findViewById(R.id.ecomm_show_grid_product_layout);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
