/*
 * Looks up the views of the shared image-card layout once per inflated row and hides all five text
 * views, so only the image is left for the renderer to fill.
 */
package com.calretec.android.uiTypes.ecommBanner;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

/**
 * Holds the views of a banner card; only the image is shown, all text views are hidden.
 */

public class EcommBannerHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView cardImage;

    CustomTextView customTextViewTitle;
    CustomTextView customTextViewSubTitle;

    CustomTextView customTextViewCostPrice;
    CustomTextView customTextViewOfferPrice;
    CustomTextView customTextViewOfferPercentage;


    CardView cardView;

    public EcommBannerHolder(View itemView) {
        super(itemView);

        // findViewById returns null when the inflated layout lacks an id, and the setVisibility
        // calls below would then throw NullPointerException.
        cardImage = (SimpleDraweeView) itemView.findViewById(R.id.custom_card_img);

        customTextViewTitle = (CustomTextView) itemView.findViewById(R.id.custom_card_title);
        customTextViewSubTitle = itemView.findViewById(R.id.custom_card_sub1);

        customTextViewCostPrice = (CustomTextView) itemView.findViewById(R.id.custom_card_sub2_1_title);
        customTextViewOfferPrice = (CustomTextView) itemView.findViewById(R.id.custom_card_sub2_2_title);
        customTextViewOfferPercentage = (CustomTextView) itemView.findViewById(R.id.custom_card_sub2_3_title);

        // GONE removes the text views from layout so they take no space; EcommBannerRender never
        // makes them visible again.
        customTextViewTitle.setVisibility(View.GONE);
        customTextViewSubTitle.setVisibility(View.GONE);
        customTextViewCostPrice.setVisibility(View.GONE);
        customTextViewOfferPrice.setVisibility(View.GONE);
        customTextViewOfferPercentage.setVisibility(View.GONE);
    }

    /**
     * Only forwards to the RecyclerView.ViewHolder description.
     */
    @Override
        public String toString() {
            return super.toString();
    }
}
