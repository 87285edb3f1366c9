package com.calretec.android.posts.modelObjects;

/**
 * Event posted on RxEventBus when the user likes or bookmarks a post, so the feeds showing the
 * same post can update it.
 */
public class PostUpdate {

    private String postId;
    private boolean liked;
    private boolean bookmarked;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isBookmarked() {
        return bookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }
}
