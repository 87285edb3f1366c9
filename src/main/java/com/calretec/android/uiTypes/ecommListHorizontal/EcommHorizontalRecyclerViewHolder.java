/*
 * Finds the inner horizontal list, its wrapping layout, the title layout and the title text view
 * in the row layout once, when the holder is created.
 */
package com.calretec.android.uiTypes.ecommListHorizontal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommHorizontalRecyclerViewHolder extends CompositeViewHolder {
    LinearLayout recyclerViewLayout;
    RelativeLayout titleLayout;
    CustomTextView customTextViewTitle;

    public EcommHorizontalRecyclerViewHolder(View itemView) {
        super(itemView);
        // The inherited recyclerView field takes the inner list found in the row layout.
        recyclerView = (RecyclerView) itemView.findViewById(R.id.item_custom_recycler_view);
        recyclerViewLayout = (LinearLayout) itemView.findViewById(R.id.item_custom_recycler_view_layout);
        titleLayout = (RelativeLayout) itemView.findViewById(R.id.item_custom_recycler_view_title_layout);
        customTextViewTitle = (CustomTextView) itemView.findViewById(R.id.item_custom_recycler_view_title);

    }
}
