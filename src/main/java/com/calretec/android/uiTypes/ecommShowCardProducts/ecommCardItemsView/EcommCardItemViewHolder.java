/*
 * Caches the single image view of an item card so EcommCardItemViewRender can size it and set its
 * controller on each bind.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommCardItemsView;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommCardItemViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView cardImage;

    public EcommCardItemViewHolder(@NonNull View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(R.id.ecomm_portrait_image_bannere_card_img);
    }
}
