/*
 * Wraps one EcommProduct for a feed detail list. The product is supplied at construction and has
 * no setter. Feed id, store user id and the video flag are filled in later through setters and
 * stay null or false until then.
 */
package com.calretec.android.uiTypes.ecommFeedDeatilProduct;

import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommFeedDetailProductViewModel implements ViewModel {

    /**
     * These fields are package-private, so same-package code may also read or write them directly.
     */
    String imageUrl;
    boolean isVideoProduct;
    String feedId;
    String storeUserId;

    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }

    public EcommProduct getEcommProduct() {
        return ecommProduct;
    }

    EcommProduct ecommProduct;

    public EcommFeedDetailProductViewModel(EcommProduct ecommProduct) {
        this.ecommProduct = ecommProduct;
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
