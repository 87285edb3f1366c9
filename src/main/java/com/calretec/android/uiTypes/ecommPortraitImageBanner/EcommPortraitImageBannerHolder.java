/*
 * Caches the banner's image view, found once by ID when the row view is created, so the render can
 * size it and set its image controller on each bind.
 */
package com.calretec.android.uiTypes.ecommPortraitImageBanner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommPortraitImageBannerHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView cardImage;

    public EcommPortraitImageBannerHolder(View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(R.id.ecomm_portrait_image_bannere_card_img);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
