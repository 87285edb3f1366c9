/*
 * Carries a landscape feature card or an image URL, with optional tracking info, for the feature
 * renderer. The card constructor rescales the card's size to the display width and stores it back
 * into the card for the renderer to use as pixels.
 */
package com.calretec.android.uiTypes.ecommLandscapeImageFeature;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommLandscapeImageFeatureViewModel implements ViewModel {
    String imageUrl;
    EcommChildCard ecommChildCard;
    CardTrackInfo cardTrackInfo;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    /**
     * Leaves the card null; the feature renderer reads the card without a check, so such a model
     * cannot be bound there.
     */
    public EcommLandscapeImageFeatureViewModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public EcommLandscapeImageFeatureViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;
        int displayWidth = DensityUtils.getDisplayWidth(Calretec.getContext());
        // Scale the card width relative to a 960px reference layout
        int width = ecommChildCard.getWidth()* displayWidth / EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        // Height keeps the aspect ratio using the width from before setWidth, and the card width
        // must be nonzero or integer division throws ArithmeticException; a 600x320 card scaled to
        // width 1080 gets height 320*1080/600 = 576.
        int height = ecommChildCard.getHeight() * width / ecommChildCard.getWidth();
        // The card is updated in place, so a second view model built from it would scale it again.
        ecommChildCard.setWidth(width);
        ecommChildCard.setHeight(height);
    }

    public EcommChildCard getEcommChildCard(){
        return ecommChildCard;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
