/*
 * Caches the image and card views of one square list item, looked up once when the holder is
 * built, so binding does no view search.
 */
package com.calretec.android.uiTypes.ecommBigSquareViewList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommBigSquareViewListHolder  extends RecyclerView.ViewHolder {

    SimpleDraweeView simpleDraweeView;
    CardView cardView;

    public EcommBigSquareViewListHolder(@NonNull View itemView) {
        super(itemView);
        simpleDraweeView = itemView.findViewById(R.id.ecomm_square_card_img);
        cardView = itemView.findViewById(R.id.ecomm_square_card);
        // These clickable flags only hold until the first bind, because the renderer's bindView
        // resets both on every bind.
        simpleDraweeView.setClickable(true);
        cardView.setClickable(false);
    }
}
