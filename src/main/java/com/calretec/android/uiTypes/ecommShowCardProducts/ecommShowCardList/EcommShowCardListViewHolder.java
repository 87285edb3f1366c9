/*
 * Caches the views of one card row (a nested horizontal list, a background image and a title),
 * looked up once from the inflated item so each bind can reuse them.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommShowCardListViewHolder extends CompositeViewHolder {

    public SimpleDraweeView card_bg_image;
    public CustomTextView textViewTitle;

    public EcommShowCardListViewHolder(@NonNull View itemView) {
        super(itemView);
        // recyclerView is inherited from CompositeViewHolder rather than declared here; the
        // renderer gives it a layout manager and snap helper on the first bind.
        recyclerView = itemView.findViewById(R.id.item_custom_recycler_view_show_list);
        card_bg_image = itemView.findViewById(R.id.card_bg_image);
        textViewTitle = itemView.findViewById(R.id.textViewTitle);
    }
}
