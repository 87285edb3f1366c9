/*
 * Wraps one EcommProduct for the product-tile renderer. It also carries two values the renderer
 * reads: whether the tile belongs to a video post, which turns on the "more" link, and the feed id
 * that link reports.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostProducts;

import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommPostProductViewModel implements ViewModel {
    EcommProduct ecommProduct;
    String imageUrl;
    String storeUserId;
    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }



    public EcommPostProductViewModel(EcommProduct ecommProduct) {
        this.ecommProduct = ecommProduct;
    }
    /**
     * The renderer reads this field directly within the package. It defaults to false, so the
     * "more" link stays hidden unless setVideoProduct(true) is called.
     */
    boolean isVideoProduct;

    String feedId;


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
