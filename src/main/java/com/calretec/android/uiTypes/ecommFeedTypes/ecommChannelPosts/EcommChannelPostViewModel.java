/*
 * Carries one channel post: either a plain image URL, or an EcommChildCard whose width and height
 * the constructor rescales in place to this display, plus tracking info set afterwards.
 * EcommChannelPostRender reads the card's width and height straight as pixel sizes, so it can only
 * bind models made from a card.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommChannelPosts;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommChannelPostViewModel implements ViewModel {

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    CardTrackInfo cardTrackInfo;

    public EcommChannelPostViewModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    String imageUrl;

    public EcommChannelPostViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;
        int screenWidthpixels = DensityUtils.getDisplayWidth(Calretec.getContext());
        // Card sizes are given for a 960px wide screen; scale them to this display
        int newWidth = ecommChildCard.getWidth() * screenWidthpixels / EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        // Height is derived from the new width to keep the card's ratio, reading the original
        // width because setWidth comes after. For example, a 300x450 card scaled to 337 wide gets
        // 337*450/300 = 505 (integer division). The card object itself is overwritten, so wrapping
        // the same card twice scales it twice, and an original width of zero makes this division
        // throw ArithmeticException.
        int newHeight = (newWidth * ecommChildCard.getHeight()) / ecommChildCard.getWidth();
        ecommChildCard.setWidth(newWidth);
        ecommChildCard.setHeight(newHeight);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    EcommChildCard ecommChildCard;


}
