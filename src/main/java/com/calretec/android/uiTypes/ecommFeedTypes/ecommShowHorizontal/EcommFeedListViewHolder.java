/*
 * Holds the views of one horizontal feed row: it points the inherited recyclerView field at the
 * nested list in the row layout, and keeps the surrounding LinearLayout so the renderer can set
 * its background.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommShowHorizontal;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommFeedListViewHolder extends CompositeViewHolder {
	LinearLayout recyclerViewLayout;
	public EcommFeedListViewHolder(View itemView) {
		super(itemView);
		recyclerView = (RecyclerView) itemView.findViewById( R.id.item_feed_recycler_view_show_list );

		recyclerViewLayout = itemView.findViewById(R.id.item_feed_recycler_view_layout);
	}
}
