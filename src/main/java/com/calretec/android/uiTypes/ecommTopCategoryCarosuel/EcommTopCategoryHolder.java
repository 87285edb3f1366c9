/*
 * Holds the views of one top-category carousel item, looked up once from the inflated item layout.
 * EcommTopCategoryRender sizes and fills cardImage and puts the click on the whole item view; the
 * title and card views are only looked up.
 */
package com.calretec.android.uiTypes.ecommTopCategoryCarosuel;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommTopCategoryHolder extends RecyclerView.ViewHolder {

  SimpleDraweeView cardImage;
  CustomTextView customTextViewTitle;
  CardView cardView;

  public EcommTopCategoryHolder(View itemView) {
    super(itemView);

    //Initialize the views
    cardImage = itemView.findViewById(R.id.ecomm_top_banner_custom_card_img);
    customTextViewTitle = itemView.findViewById(R.id.ecomm_top_banner_custom_card_title);
    cardView = itemView.findViewById(R.id.ecomm_top_banner_custom_card);
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
