/*
 * Holds the single image view of a landscape feature row, found by id once when the holder is
 * created; the feature renderer sets its size and image controller on each bind.
 */
package com.calretec.android.uiTypes.ecommLandscapeImageFeature;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommLandscapeImageFeatureHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView cardImage;

    public EcommLandscapeImageFeatureHolder(
            View itemView) {
        super(
                itemView);
        cardImage =itemView.findViewById(R.id.ecomm_landscape_image_feature_card_img);

    }

    @Override
    public String toString() {
        return super.toString();
    }
}
