/*
 * Holds the views of one video-product list cell, looked up once when the holder is created so
 * that each later bind can reuse them without searching the view tree again.
 */
package com.calretec.android.uiTypes.ecommVideoProducts;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommVideoProductHolder  extends RecyclerView.ViewHolder{

    SimpleDraweeView imageViewTopCat;
    CustomTextView textViewOp;

    RelativeLayout productCard;

    ImageView productOverlay;
    RelativeLayout moreLayout;

    /**
     * Each lookup returns null if the inflated layout lacks that id, so the layout passed in must
     * contain all five ids that the renderer touches.
     */
    public EcommVideoProductHolder(@NonNull View itemView) {
        super(itemView);
        imageViewTopCat = itemView.findViewById(R.id.post_image);
        textViewOp = itemView.findViewById(R.id.post_price);

        productCard = itemView.findViewById(R.id.card_product);
        productOverlay = itemView.findViewById(R.id.img_prod_overlay);
        moreLayout = itemView.findViewById(R.id.img_prod_more_layout);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
