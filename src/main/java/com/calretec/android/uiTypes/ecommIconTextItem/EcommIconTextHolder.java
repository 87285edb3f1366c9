/*
 * Caches the three views of an icon-and-text row, found once by id, so EcommIconTextRender can set
 * the title, icon and right-hand count on each bind.
 */
package com.calretec.android.uiTypes.ecommIconTextItem;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommIconTextHolder extends RecyclerView.ViewHolder {
    CustomTextView textview_i_t;
    ImageView imageview_i_t;
    CustomTextView rightSmallText;

    public EcommIconTextHolder(View itemView) {
        super(itemView);
        textview_i_t = (CustomTextView) itemView.findViewById(R.id.textview_i_t);
        imageview_i_t = (ImageView) itemView.findViewById(R.id.imageview_i_t);
        // The render puts a numeric count here or clears it.
        rightSmallText = (CustomTextView) itemView.findViewById(R.id.textview_i_t_s);

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
