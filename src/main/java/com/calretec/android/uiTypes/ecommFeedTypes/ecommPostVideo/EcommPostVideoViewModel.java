/*
 * Wraps a FeedPost for the renderer adapter, together with an EcommChildCard sized as a square
 * from the display width, which the renderer uses to request the thumbnail and avatar images.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPostVideoViewModel implements ViewModel {

    FeedPost feedPost;
    EcommChildCard ecommChildCard;
    String imageUrl;
    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    CardTrackInfo cardTrackInfo;
    /**
     * When the new card already reports a width, the display width is scaled by it against
     * EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE. For example, a 1080 px display, a
     * card width of 180 and a base of 360 give 540. Otherwise the full display width is used.
     * Width and height are then set to the same value.
     */
    public EcommPostVideoViewModel(FeedPost post) {
        this.feedPost = post;
        ecommChildCard = new EcommChildCard();
        int width = DensityUtils.getDisplayWidth(Calretec.getContext());
        if(ecommChildCard.getWidth()!=0){
            width = (width *ecommChildCard.getWidth())/EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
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
