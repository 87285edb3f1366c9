/*
 * Holds a nested list item and points the inherited recyclerView field at the inner RecyclerView
 * of the layout, which the renderer fills and configures on bind.
 */
package com.calretec.android.uiTypes.ecommFeaturedProductsMultipleList;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommFeaturedProductsMultipleListViewHolder extends CompositeViewHolder {

   public EcommFeaturedProductsMultipleListViewHolder(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.item_custom_recycler_view_f_p_multiple_list);
    }

}
