/*
 * Holds the views of one landscape banner row, looked up once by id when the holder is created so
 * each bind can reuse them: the image, its title text and the frame that wraps them.
 */
package com.calretec.android.uiTypes.ecommLandscapeImageBanner;

import android.view.View;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommLandscapeImageBannerHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView cardImage;
    CustomTextView customTextView;
    FrameLayout frameLayout;
     CardView cardView;

    /**
     * Fields stay package-private so the renderer in the same package sets their content and
     * layout sizes directly on each bind.
     */
    public EcommLandscapeImageBannerHolder(View itemView) {
        super(itemView);
        cardImage = itemView.findViewById(R.id.ecomm_landscape_image_bannere_card_img);
        customTextView = itemView.findViewById(R.id.ecomm_landscape_image_bannere_card_img_title);
    frameLayout =itemView.findViewById(R.id.ecomm_landscape_layout);

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
