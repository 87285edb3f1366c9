/*
 * Carries one feed post to the image card renderer, with optional tracking info and an
 * EcommChildCard that records the size the image should take on screen. The constructor works out
 * that size once from the display width and sets width and height to the same value, so the card
 * is square.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostImage;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPostImageViewModel implements ViewModel {

    FeedPost feedPost;
    EcommChildCard ecommChildCard;
    CardTrackInfo cardTrackInfo;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }
    String imageUrl;

    public EcommPostImageViewModel(FeedPost feedPost) {
        this.feedPost = feedPost;
        this.ecommChildCard = new EcommChildCard();

        int width = DensityUtils.getDisplayWidth(Calretec.getContext());

        // A nonzero card width scales the display width by card width over
        // BASE_SCREEN_WIDTH_REFERENCE, multiplying first so integer division loses less; for
        // example, if the reference were 360 and the card width 180, a 1080 px display gives 1080
        // * 180 / 360 = 540.
        if (ecommChildCard.getWidth() != 0) {
            width = width * ecommChildCard.getWidth() / EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        }

        ecommChildCard.setWidth(width);
        ecommChildCard.setHeight(width);
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    public FeedPost getFeedPost() {
        return feedPost;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
