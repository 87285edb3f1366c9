/*
 * Holds one feed post for a video list item together with per-item state that can change after
 * construction: a seek position, a post position, a pause flag and card tracking info, each behind
 * a plain getter and setter. The constructor stores the post as given and gives each instance its
 * own new child card; the post, child card and image url have getters but no setters.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostVideo;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.util.DensityUtils;
import com.calretec.android.util.Calretec;
import com.calretec.renderrecyclerviewadapter.ViewModel;
import com.calretec.android.uiTypes.ecommUtiles.EcommComponentsDimensions;

public class EcommCalretecVideoViewModel implements ViewModel {

    public int getSeekTo() {
        return seekTo;
    }

    public void setSeekTo(int seekTo) {
        this.seekTo = seekTo;
    }

    /**
     * A plain int, so it reads 0 until setSeekTo is called.
     */
    private int seekTo;

    public int getPostPosition() {
        return postPosition;
    }

    public void setPostPosition(int postPosition) {
        this.postPosition = postPosition;
    }

    private int postPosition;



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
    /**
     * Starts false and is changed through setPauseVideo.
     */
    boolean pauseVideo;

    public EcommCalretecVideoViewModel(FeedPost feedPost)
    {
        // The post is kept as given, null included; nothing here checks it.
        this.feedPost = feedPost;
        this.ecommChildCard = new EcommChildCard();
        int displayWidth = DensityUtils.getDisplayWidth(Calretec.getContext());
        int leftCrop = displayWidth ;
        if(ecommChildCard.getWidth()!=0)
        {
            leftCrop =  leftCrop * ecommChildCard.getWidth()/EcommComponentsDimensions.BASE_SCREEN_WIDTH_REFERENCE;
        }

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

    public boolean isPauseVideo() {
        return pauseVideo;
    }

    public void setPauseVideo(boolean pauseVideo) {
        this.pauseVideo = pauseVideo;
    }
}
