/*
 * Holds one FeedPost for the text-row renderer and copies its post text once at construction. The
 * post must not be null, and titleText keeps the value read at that time.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommPostText;

import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommPostTextViewModel implements ViewModel {

    // Business Object
    private FeedPost feedPost;
    private String titleText;

    public EcommPostTextViewModel(FeedPost feedPost) {
        this.titleText = feedPost.getPostText();
        this.feedPost = feedPost;
    }
    public FeedPost getFeedPost() {
        return feedPost;
    }

    public String getTitleText() {
        return titleText;
    }

}
