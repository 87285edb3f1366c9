/*
 * Holds the single text view of a post's text row, looked up by id once so the renderer can set
 * its text, tag and line limit on each bind.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommPostTextHolder extends RecyclerView.ViewHolder {
    CustomTextView titleTextView;
    public EcommPostTextHolder(View itemView) {
        super(itemView);
        titleTextView = (CustomTextView) itemView.findViewById(R.id.item_post_content_text);

    }
    @Override
    public String toString() {
        return super.toString();
    }
}
