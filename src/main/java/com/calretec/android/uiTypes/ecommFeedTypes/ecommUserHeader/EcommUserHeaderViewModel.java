/*
 * Holds the data for one user header row, and a FeedPost is always present: the first constructor
 * wraps a bare UserInfo and subtitle in a new FeedPost, while the second takes an existing post,
 * reads its user from it and leaves the subtitle null. getPostId reads its id from that post.
 */
package com.calretec.android.uiTypes.ecommFeedTypes.ecommUserHeader;

import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommUserHeaderViewModel implements ViewModel {
	private UserInfo userInfo;
	private String subTitle = null;
	private FeedPost feedPost = null;

	public EcommUserHeaderViewModel(UserInfo userInfo,String subTitle,String action){
		this.userInfo = userInfo;
		this.subTitle = subTitle;
		feedPost = new FeedPost();
		feedPost.setUserInfo(userInfo);
	}
	public EcommUserHeaderViewModel(FeedPost feedPost,String source){
		this.userInfo = feedPost.getUserInfo();
		this.feedPost = feedPost;
	}
	public String getSubTitle() {
		return subTitle;
	}

	public int getPostId(){
		return feedPost.getId();
	}

	public FeedPost getFeedPost() {
		return feedPost;
	}

	public UserInfo getUserInfo(){
		return userInfo;
	}
}
