/*
 * Carries one EcommProduct plus what the video-product renderer needs to know about its feed:
 * whether the item belongs to a video and that feed's id. Only the product is set by the
 * constructor; the other fields start as null or false.
 */
package com.calretec.android.uiTypes.ecommVideoProducts;

import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommVideoProductViewModel implements ViewModel {
    EcommProduct ecommProduct;

    String imageUrl;

    String storeUserId;

    String feedId;

    /**
     * Read by the renderer to decide whether to show the more-products button, whose tap passes
     * feedId on.
     */
    boolean isVideoProduct;

    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }

    public EcommVideoProductViewModel(EcommProduct ecommProduct) {
        this.ecommProduct = ecommProduct;
    }

    public EcommProduct getEcommProduct() {
        return ecommProduct;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isVideoProduct() {
        return isVideoProduct;
    }

    public void setVideoProduct(boolean videoProduct) {
        isVideoProduct = videoProduct;
    }

    public String getFeedId() {
        return feedId;
    }

    public void setFeedId(String feedId) {
        this.feedId = feedId;
    }
}
