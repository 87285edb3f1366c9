/*
 * Looks up the views of the ecomm_feed_title layout once per holder, so EcommFeedTitleRender can
 * bind them without repeated findViewById calls.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedTitle;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommFeedTitleHolder extends RecyclerView.ViewHolder{

    /**
     * Package-private, so the renderer in this package sets text, visibility and listeners
     * directly. bigTitleText is the larger title shown in place of titleText.
     */
    ImageView shopImage;
    CustomTextView titleText;
    CustomTextView subTitleText;
    CustomTextView seeMoreText;
    CustomTextView bigTitleText;

    public EcommFeedTitleHolder(View itemView) {
        super(itemView);
        shopImage=itemView.findViewById(R.id.ecomm_feed_title_image);
        titleText=itemView.findViewById(R.id.ecomm_feed_title);
        subTitleText=itemView.findViewById(R.id.ecomm_feed_sub_title);
        seeMoreText=itemView.findViewById(R.id.ecomm_feed_see_more);
        bigTitleText = itemView.findViewById(R.id.ecomm_feed_product_title);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
