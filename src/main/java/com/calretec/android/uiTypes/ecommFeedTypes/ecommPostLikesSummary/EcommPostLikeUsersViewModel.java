/*
 * Holds what one likes-summary row needs: a list of likers, the total like count and the post id,
 * plus optional tracking info.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostLikesSummary;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.util.ArrayList;

public class EcommPostLikeUsersViewModel implements ViewModel {

    CardTrackInfo cardTrackInfo;
              /**
               * Stored as passed, not copied, so changes to the caller's list show up on the next
               * bind; a null or empty list leaves the rendered row unfilled.
               */
              ArrayList<UserInfo> usersList;
             /**
              * The full count, including the listed users; the renderer subtracts the ones it
              * names.
              */
             int totalLikesCount;
           String postId;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommPostLikeUsersViewModel(ArrayList<UserInfo> feedUsersList, int totalLikesCount, String postId){
        this.usersList = feedUsersList;
        this.totalLikesCount = totalLikesCount;
        this.postId = postId;
    }

    public ArrayList<UserInfo> getFeedUsersList() {
        return usersList;
    }

    public int getTotalLikesCount() {
        return totalLikesCount;
    }

    public String getPostId() {
        return postId;
    }
}
