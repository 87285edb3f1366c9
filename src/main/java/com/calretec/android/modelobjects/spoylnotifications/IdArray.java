/*
 * Holds up to five independent string ids (general, group, post, comment, user) for one deep-link
 * target; every field starts null and any combination may be set.
 */
package com.calretec.android.modelobjects.spoylnotifications;

public class IdArray {
	private String mGeneralId;
	private String mGroupId;
	private String mPostId;
	private String mCommentId;
	private String userId;
	
	public String getGeneralId() {
		return mGeneralId;
	}
	public void setGeneralId(String id) {
		this.mGeneralId = id;
	}
	public String getGroupId() {
		return mGroupId;
	}
	public void setGroupId(String groupId) {
		this.mGroupId = groupId;
	}
	public String getPostId() {
		return mPostId;
	}
	public void setPostId(String postId) {
		this.mPostId = postId;
	}
	public String getCommentId() {
		return mCommentId;
	}
	public void setCommentId(String commentId) {
		this.mCommentId = commentId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
