/*
 * Pairs a comment with its author, which Gson fills from the "comment" and "author" keys of one
 * JSON object; the class has no Parcel support.
 */
package com.calretec.android.posts.modelObjects;

import com.google.gson.annotations.SerializedName;

public class PostComment {
    @SerializedName("comment")
    private Comment commentData;

    @SerializedName("author")
    private CommentUser commentUser;

    public Comment getCommentData() {
        return commentData;
    }

    public void setCommentData(Comment commentData) {
        this.commentData = commentData;
    }

    public CommentUser getCommentUser() {
        return commentUser;
    }

    public void setCommentUser(CommentUser commentUser) {
        this.commentUser = commentUser;
    }
}
