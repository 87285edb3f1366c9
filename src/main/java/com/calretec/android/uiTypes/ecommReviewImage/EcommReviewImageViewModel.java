/*
 * Holds one image location for a review-image tile. A null value or one that StringUtils.isString
 * rejects makes the renderer show the add slot.
 */
package com.calretec.android.uiTypes.ecommReviewImage;

import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommReviewImageViewModel implements ViewModel {
    String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
}
