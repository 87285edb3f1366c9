/*
 * Caches the views of one product tile in a post's product strip, looking each one up by id once
 * when the holder is created. The renderer in the same package can then toggle and fill these
 * fields on every bind without searching the layout again.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommPostProductHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView imageViewTopCat;
    CustomTextView textViewOp;
    ImageView removeIcon;
    /**
     * addProductCard and productCard are alternatives, and the renderer shows exactly one of them
     * for any non-null product, depending on whether its id is zero.
     */
    RelativeLayout addProductCard, productCard;
    ImageView productOverlay;
    RelativeLayout moreLayout;
    public EcommPostProductHolder(View itemView) {
        super(itemView);
        imageViewTopCat = (SimpleDraweeView) itemView.findViewById(R.id.post_image);
        textViewOp = (CustomTextView) itemView.findViewById(R.id.post_price);
        removeIcon = itemView.findViewById(R.id.img_del);
        addProductCard = itemView.findViewById(R.id.card_add_product);
        productCard = itemView.findViewById(R.id.card_product);
        productOverlay = itemView.findViewById(R.id.img_prod_overlay);
        moreLayout = itemView.findViewById(R.id.img_prod_more_layout);
    }
    @Override
    public String toString() {
        return super.toString();
    }
}
