/*
 * Model for one video feed item that keeps the post, card tracking info and a child card, and
 * whose constructor gives that card a square size derived from the display width.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommPostYTVideoViewModel implements ViewModel {


    CardTrackInfo cardTrackInfo;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    FeedPost feedPost;
    EcommChildCard ecommChildCard;
    String imageUrl;

    public EcommPostYTVideoViewModel(FeedPost feedPost)
    {
        this.feedPost = feedPost;
        this.ecommChildCard = new EcommChildCard();
        int displayWidth = DensityUtils.getDisplayWidth(Calretec.getContext());
        int leftCrop = displayWidth ;
        // A zero card width leaves the full display width. Otherwise it scales: taking the
        // reference as 360 for the example, a 1080 px display and a width of 180 give 1080 * 180 /
        // 360 = 540, with the int multiplication done before the division, so any remainder is
        // dropped.
        if(ecommChildCard.getWidth()!=0)
        {
            leftCrop =  leftCrop * ecommChildCard.getWidth()/EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        }
        // Width and height both get leftCrop, so the card is square.
        ecommChildCard.setWidth(leftCrop);
        ecommChildCard.setHeight(leftCrop);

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
