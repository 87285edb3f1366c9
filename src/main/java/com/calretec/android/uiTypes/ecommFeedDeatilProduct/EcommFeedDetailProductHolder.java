/*
 * Holds the views of one product item in a feed detail list, found once when the holder is built:
 * an image, a price text, two action buttons, two containers, an overlay and an extra icon. The
 * fields are public, so code in any package can bind data and listeners to them, and toString only
 * delegates to the superclass.
 */
package com.calretec.android.uiTypes.ecommFeedDeatilProduct;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommFeedDetailProductHolder extends RecyclerView.ViewHolder{

    public SimpleDraweeView imageViewTopCat;
    public CustomTextView textViewOp;
    public CustomTextView buyButton;
    public CustomTextView gotoCartButton;
    public RelativeLayout productCard;
    public ImageView productOverlay;
    public RelativeLayout moreLayout;

    public  ImageView gamifiedIcon;

    /**
     * Each lookup casts to the field's type, so the item layout must use matching view classes for
     * these ids or construction throws ClassCastException.
     */
    public EcommFeedDetailProductHolder(View itemView) {
        super(itemView);
        imageViewTopCat=(SimpleDraweeView)itemView.findViewById(R.id.post_image);
        textViewOp = (CustomTextView)itemView.findViewById(R.id.post_price);
        buyButton = (CustomTextView)itemView.findViewById(R.id.buy_button);
        gotoCartButton = (CustomTextView)itemView.findViewById(R.id.cart_button);
        productCard = (RelativeLayout)itemView.findViewById(R.id.card_product);
        productOverlay = (ImageView)itemView.findViewById(R.id.img_prod_overlay);
        moreLayout = (RelativeLayout) itemView.findViewById(R.id.img_prod_more_layout);
        gamifiedIcon=(ImageView)itemView.findViewById(R.id.post_image_gamified_ic);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
