/*
 * Holds the views of one card-grid section. These are the nested list, assigned to the inherited
 * recyclerView field, a background image and a title. EcommShowCardGridViewRender fills the nested
 * list through the inherited adapter on every bind.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowCardGridList;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommShowCardGridViewHolder extends CompositeViewHolder {
    public SimpleDraweeView card_bg_image;
    public CustomTextView textViewTitle;

    public EcommShowCardGridViewHolder(@NonNull View itemView) {
        super(itemView);
        this.recyclerView = itemView.findViewById(R.id.item_custom_recycler_view_show_list);
        this.card_bg_image = itemView.findViewById(R.id.card_bg_image);
        this.textViewTitle = itemView.findViewById(R.id.textViewTitle);
    }
}
