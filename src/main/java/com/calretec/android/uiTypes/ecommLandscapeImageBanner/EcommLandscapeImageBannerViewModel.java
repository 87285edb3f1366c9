/*
 * Wraps either an image URL or an ecommerce card, plus optional tracking info, for the banner
 * renderer. The card constructor rescales the card's width and height to the current display and
 * writes them back into the card, so the renderer uses them directly as pixel sizes.
 */
package com.calretec.android.uiTypes.ecommLandscapeImageBanner;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommLandscapeImageBannerViewModel implements ViewModel {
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
     * Leaves the card null, which the banner renderer's bindView handles by skipping all binding.
     */
    public EcommLandscapeImageBannerViewModel(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public EcommLandscapeImageBannerViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;
        // The display width is read once here from the application-wide context, so the stored
        // sizes do not follow later changes in screen width.
        int displayWidth = DensityUtils.getDisplayWidth(Calretec.getContext());
        int width = displayWidth;
        // Scale the card width relative to a 960px reference layout
        if (ecommChildCard.getWidth() != 0) {
            width = ecommChildCard.getWidth() * displayWidth / EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        }
        // Height keeps the aspect ratio using the original width, read before setWidth overwrites
        // it; a 480x270 card scaled to width 1080 gets height 270*1080/480 = 607, the .5 lost to
        // integer division. A zero width leaves the display width and the unscaled height.
        int height = ecommChildCard.getWidth() != 0
                ? ecommChildCard.getHeight() * width / ecommChildCard.getWidth()
                : ecommChildCard.getHeight();
        // The card is changed in place, so building a second view model from the same card would
        // scale it twice.
        ecommChildCard.setWidth(width);
        ecommChildCard.setHeight(height);
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
