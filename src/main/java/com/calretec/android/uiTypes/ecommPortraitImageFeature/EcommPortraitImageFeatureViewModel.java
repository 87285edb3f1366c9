/*
 * Carries the data for one portrait feature item: either a bare image URL or an EcommChildCard
 * whose size is rescaled to the device width at construction. Tracking info can be attached
 * afterwards through the setter.
 */
package com.calretec.android.uiTypes.ecommPortraitImageFeature;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPortraitImageFeatureViewModel implements ViewModel {



    String imageUrl;
    CardTrackInfo cardTrackInfo;
    EcommChildCard ecommChildCard;
    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommPortraitImageFeatureViewModel(String imageUrl) {
        this.imageUrl = imageUrl;

    }

    public EcommPortraitImageFeatureViewModel(EcommChildCard ecommChildCard) {
        this.ecommChildCard=ecommChildCard;
        int screenWidthPx = DensityUtils.getDisplayWidth(Calretec.getContext());
        // scale card sizes given for a 960px-wide layout to the screen width, keeping the aspect ratio
        int width = screenWidthPx *ecommChildCard.getWidth() /EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        // Uses the card's original width, because the setters below have not run yet, to keep its
        // aspect ratio. For example, a 480x720 card whose width scales to 540 gets 540*720/480 =
        // 810. Integer division truncates, and a card width of 0 throws ArithmeticException.
        int height=width*ecommChildCard.getHeight()/ecommChildCard.getWidth();
        // Writes the scaled size back into the passed card, which the renderer later reads.
        // Building a second model from the same card would scale it again.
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
