/*
 * Holds the views of one header row, looked up once by id when the holder is built, so
 * EcommHeaderTitleRender can set the title, more-text and background on each bind without
 * searching the layout again.
 */
package com.calretec.android.uiTypes.ecommHeaderTitle;

import android.view.View;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;
import com.calretec.android.customviews.CustomTextView;

public class EcommHeaderTitleHolder extends RecyclerView.ViewHolder {
    ConstraintLayout ecomm_header_item_layout;
    FrameLayout bgImageLayout;
    CustomTextView titleTextView;
    CustomTextView moreTextView;
    SimpleDraweeView bgImage;

    public EcommHeaderTitleHolder(View itemView) {
        super(itemView);
        ecomm_header_item_layout = (ConstraintLayout) itemView.findViewById(R.id.ecomm_header_item_layout);
        bgImageLayout = (FrameLayout) itemView.findViewById(R.id.ecomm_header_image_layout);
        titleTextView = (CustomTextView) itemView.findViewById(R.id.ecomm_header_title);
        moreTextView = (CustomTextView) itemView.findViewById(R.id.ecomm_header_more);
        // The render shows, hides and colours bgImageLayout rather than bgImage, so hiding the
        // frame also removes the image area.
        bgImage = (SimpleDraweeView) itemView.findViewById(R.id.ecomm_header_image);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
