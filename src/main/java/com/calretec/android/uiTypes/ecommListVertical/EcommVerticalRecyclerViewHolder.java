/*
 * Holds the views of one vertical list row: the nested RecyclerView that the composite base
 * drives, the LinearLayout around it, and a title area made of a RelativeLayout and a
 * CustomTextView. All four are looked up by id in the inflated view, which the renderer inflates
 * from item_custom_recycler_view, so that layout must contain these ids.
 */
package com.calretec.android.uiTypes.ecommListVertical;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommVerticalRecyclerViewHolder extends CompositeViewHolder{

    LinearLayout recyclerViewLayout;
    RelativeLayout titleLayout;
    CustomTextView customTextViewTitle;

    public EcommVerticalRecyclerViewHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_custom_recycler_view);
        recyclerViewLayout = (LinearLayout) view.findViewById(R.id.item_custom_recycler_view_layout);
        titleLayout = (RelativeLayout) view.findViewById(R.id.item_custom_recycler_view_title_layout);
        customTextViewTitle = (CustomTextView) view.findViewById(R.id.item_custom_recycler_view_title);
    }
}
