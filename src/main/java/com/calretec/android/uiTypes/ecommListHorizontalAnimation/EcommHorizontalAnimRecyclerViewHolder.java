/*
 * Row holder for the auto-scrolling horizontal list: it looks up the nested RecyclerView that the
 * composite base drives and the LinearLayout around it, whose background and padding the renderer
 * sets.
 */
package com.calretec.android.uiTypes.ecommListHorizontalAnimation;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.renderrecyclerviewadapter.CompositeViewHolder;

public class EcommHorizontalAnimRecyclerViewHolder extends CompositeViewHolder{

    LinearLayout recyclerViewLayout;

    public EcommHorizontalAnimRecyclerViewHolder(View view) {
        super(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.item_custom_recycler_view);
        recyclerViewLayout = (LinearLayout) view.findViewById(R.id.item_custom_recycler_view_layout);
    }
}
