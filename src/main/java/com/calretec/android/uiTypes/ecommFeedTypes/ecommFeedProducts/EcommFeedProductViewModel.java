/*
 * Holds one feed product for the product renderer, together with a child card that is always
 * present, plus a store user id and card tracking info that callers set.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommFeedProducts;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommFeedProductViewModel implements ViewModel {

    EcommProduct ecommProduct;
    EcommChildCard ecommChildCard;
    String imageUrl;
    String storeUserId;
    CardTrackInfo cardTrackInfo;

    public String getStoreUserId() {
        return storeUserId;
    }

    public void setStoreUserId(String storeUserId) {
        this.storeUserId = storeUserId;
    }

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    /**
     * Creates a fresh card and sizes it square. If the card reports a non-zero width, that width
     * is scaled by display width over EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE. For
     * example, a width of half the reference on a 1080 px display gives 540. Otherwise the full
     * display width is used.
     */
    public EcommFeedProductViewModel(EcommProduct ecommProd){
        ecommProduct=ecommProd;
        ecommChildCard = new EcommChildCard();
        int width = DensityUtils.getDisplayWidth(Calretec.getContext());
        if(ecommChildCard.getWidth()!=0){
            width = (ecommChildCard.getWidth() * width)/EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        }
        ecommChildCard.setWidth(width);
        ecommChildCard.setHeight(width);

    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    public EcommProduct getEcommProduct() {
        return ecommProduct;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
