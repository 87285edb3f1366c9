/*
 * Caches the views of one review-image tile so that EcommReviewImageRender can show, hide and fill
 * them on each bind. The tile has an image, a price label, a remove icon, an add-image card, the
 * product card, an overlay and a more layout. The fields are package-private so the renderer in
 * the same package reads them directly.
 */
package com.calretec.android.uiTypes.ecommReviewImage;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommReviewImageHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView imageViewTopCat;
    CustomTextView textViewOp;
    ImageView removeIcon;
    RelativeLayout addProductCard, productCard, moreLayout;
    ImageView productOverlay;


    public EcommReviewImageHolder(View convertView) {
        super(convertView);
        imageViewTopCat = (SimpleDraweeView) convertView.findViewById(R.id.post_image);
        textViewOp = (CustomTextView) convertView.findViewById(R.id.post_price);
        removeIcon = (ImageView) convertView.findViewById(R.id.img_del);
        addProductCard = (RelativeLayout) convertView.findViewById(R.id.card_add_product);
        productCard = (RelativeLayout) convertView.findViewById(R.id.card_product);
        productOverlay = (ImageView) convertView.findViewById(R.id.img_prod_overlay);
        moreLayout=(RelativeLayout) convertView.findViewById(R.id.img_prod_more_layout);
        // The price label starts hidden, and the renderer only ever hides it again.
        textViewOp.setVisibility(View.GONE);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
