/*
 * Caches the card and text view of an empty-state item, so the renderer can show or hide the
 * message without searching the view tree on each bind.
 */
package com.calretec.android.uiTypes.ecommEmptyItem;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommEmptyViewHolder extends RecyclerView.ViewHolder {
 CardView cardViewEmpty;
 CustomTextView empty_text_view;
 public EcommEmptyViewHolder(View itemView) {
  super(itemView);
  cardViewEmpty = itemView.findViewById(R.id.cardViewEmpty);
  empty_text_view = itemView.findViewById(R.id.empty_text_view);
 }
}
