/*
 * Finds the portrait feature image view once per inflated item and keeps it in a package-visible
 * field. The renderer in this package resizes and reloads it on each bind.
 */
package com.calretec.android.uiTypes.ecommPortraitImageFeature;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.activities.R;

public class EcommPortraitImageFeatureHolder extends RecyclerView.ViewHolder {

    SimpleDraweeView cardImage;

    @Override
    public String toString() {
        return super.toString();
    }

    public EcommPortraitImageFeatureHolder(View itemView) {
        super(itemView);
        // The cast needs the view with this id to be a SimpleDraweeView, or construction throws
        // ClassCastException.
        cardImage=(SimpleDraweeView)  itemView.findViewById(R.id.ecomm_portrait_image_feature_card_img);


    }
}
