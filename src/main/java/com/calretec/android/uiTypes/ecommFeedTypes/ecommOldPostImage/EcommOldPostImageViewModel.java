/*
 * Wraps a FeedPost for an old-post image row. The constructor gives it a new EcommChildCard with a
 * square size derived from the display width, which the renderer passes to image loading. A
 * CardTrackInfo can be attached afterward through its setter.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommOldPostImage;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommOldPostImageViewModel implements com.calretec.renderrecyclerviewadapter.ViewModel {
    FeedPost feedPost;
    EcommChildCard ecommChildCard;
    CardTrackInfo cardTrackInfo;
    String imageUrl;
    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommOldPostImageViewModel(FeedPost feedPost) {
        this.feedPost = feedPost;
        ecommChildCard = new EcommChildCard();
        int availableWidth = DensityUtils.getDisplayWidth(Calretec.getContext());

        if(ecommChildCard.getWidth()!=0) {

            // Multiplying before dividing keeps integer precision; for example, a 1080 px display
            // and a card width half of BASE_SCREEN_WIDTH_REFERENCE give 540.
            availableWidth = (availableWidth*ecommChildCard.getWidth())/EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        }
        // Height is set equal to width so the card is square.
        ecommChildCard.setWidth(availableWidth);
        ecommChildCard.setHeight(availableWidth);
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
