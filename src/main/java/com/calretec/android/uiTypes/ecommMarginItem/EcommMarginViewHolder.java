/*
 * Keeps the spacer row's inner LinearLayout, found once by ID, so the render can resize it on
 * every bind.
 */
package com.calretec.android.uiTypes.ecommMarginItem;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;

public class EcommMarginViewHolder extends RecyclerView.ViewHolder {
    LinearLayout view;

    public EcommMarginViewHolder(View itemView) {
        super(itemView);
        view = (LinearLayout) itemView.findViewById(R.id.ecomm_margin_layout);
    }
}
