/*
 * Wraps either an image URL or an EcommChildCard for a portrait banner, with tracking info that
 * can be set afterwards. The card constructor rescales the card to the current display width and
 * writes the new size back into that same card, which the render then reads.
 */
package com.calretec.android.uiTypes.ecommPortraitImageBanner;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPortraitImageBannerViewModel implements ViewModel {

    String imageUrl;
    CardTrackInfo cardTrackInfo;
    EcommChildCard ecommChildCard;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommPortraitImageBannerViewModel(String aImageUrl){
        this.imageUrl = aImageUrl;
    }

    public EcommPortraitImageBannerViewModel(EcommChildCard aEcommChildCard){
        this.ecommChildCard =aEcommChildCard;
        int width = DensityUtils.getDisplayWidth(Calretec.getContext());
        // scale the card from a 960-wide reference layout to the display width
        int newWidth = aEcommChildCard.getWidth() * width / EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        // Height keeps the card's aspect ratio: a 300×450 card whose width scales to 600 gets a
        // height of 450 × 600 / 300 = 900; integer division truncates, and a zero card width fails
        // here.
        int newHeight = aEcommChildCard.getHeight() * newWidth / aEcommChildCard.getWidth();

        ecommChildCard.setWidth(newWidth);
        ecommChildCard.setHeight(newHeight);
    }

    public String getImageUrl(){
        return imageUrl;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }
}
