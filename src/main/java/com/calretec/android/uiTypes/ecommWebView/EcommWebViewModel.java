/*
 * Holds a web banner card for a list and, at construction, resizes the card to the display width
 * while keeping its aspect ratio, so renderers read ready-to-use pixel sizes. Both constructors
 * change the EcommChildCard in place, so a card passed in is altered for the caller too.
 */
package com.calretec.android.uiTypes.ecommWebView;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommWebViewModel implements ViewModel {
    String imageUrl;
    int imageHeight;
    EcommChildCard ecommChildCard;
    CardTrackInfo cardTrackInfo;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommWebViewModel(String imageUrl,int imageHeight){
        this.imageUrl = imageUrl;
        this.imageHeight = imageHeight;
        // The new card's starting width and height come from whatever EcommChildCard's no-argument
        // constructor sets, and are rescaled just below.
        ecommChildCard = new EcommChildCard();

        int newWidth = DensityUtils.getDisplayWidth(Calretec.getContext());
        int newHeight = (ecommChildCard.getHeight()*newWidth)/ecommChildCard.getWidth();

        ecommChildCard.setWidth(newWidth);
        ecommChildCard.setHeight(newHeight);

    }

    public EcommWebViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;

        // scale the card to the display width, keeping its aspect ratio
        int newWidth = DensityUtils.getDisplayWidth(Calretec.getContext());
        // Multiplying before dividing keeps precision: a 600×300 card on a 1080 px display becomes
        // 300×1080/600 = 540 high; the result is truncated, and the stored width must be non-zero.
        int newHeight = (ecommChildCard.getHeight()*newWidth)/ecommChildCard.getWidth();

        ecommChildCard.setWidth(newWidth);
        ecommChildCard.setHeight(newHeight);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }
}
