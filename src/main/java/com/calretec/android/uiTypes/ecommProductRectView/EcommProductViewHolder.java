/*
 * Looks up a product card's image, title, subtitle and three price-related text views once per
 * inflated item. It keeps them in package-visible fields that the product renderer in this package
 * fills on bind, so rows avoid repeated findViewById calls.
 */
package com.calretec.android.uiTypes.ecommProductRectView;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommProductViewHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView cardImage;
    CardView cardView;
    CustomTextView  customTextViewTitle;
    CustomTextView customTextViewSubTitle;
    CustomTextView customTextViewCostPrice;
    CustomTextView customTextViewOfferPrice;
    CustomTextView customTextViewOfferPercentage;

    public EcommProductViewHolder(View itemView) {
        super(itemView);
        // Each cast needs the view with that id to be of the cast type, or construction throws
        // ClassCastException. An id missing from the layout leaves its field null.
        cardImage=(SimpleDraweeView)  itemView.findViewById(R.id.custom_card_img);
        customTextViewTitle=(CustomTextView)itemView.findViewById(R.id.custom_card_title);
        customTextViewSubTitle=(CustomTextView)itemView.findViewById(R.id.custom_card_sub1);
        customTextViewCostPrice=(CustomTextView)itemView.findViewById(R.id.custom_card_sub2_1_title);
        customTextViewOfferPrice=(CustomTextView)itemView.findViewById(R.id.custom_card_sub2_2_title);
        customTextViewOfferPercentage=(CustomTextView)itemView.findViewById(R.id.custom_card_sub2_3_title);

    }
}
