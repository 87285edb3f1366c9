/*
 * Gson-mapped bundle of a post, its author, and its product, hashtag and comment lists, which can
 * also be passed through an Android Parcel. The lists start null, so a key missing from the JSON
 * leaves them null. Parceling uses the untyped writeList/readList, and the Parcel constructor
 * always allocates fresh ArrayLists, so after a round trip a list that was null comes back empty.
 * The constructor must read the five values in the order writeToParcel writes them.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calretec.android.modelobjects.SpHashTagObj;

import java.util.ArrayList;
import java.util.List;

public class PostDetails implements Parcelable {
    @Expose
    @SerializedName("post")
    private Post post;

    @Expose
    @SerializedName("author")
    private CommentUser author;

    /**
     * Explicitly null rather than empty, so callers must check for null before iterating a freshly
     * parsed object.
     */
    @Expose
    @SerializedName("products")
    private List<FeedProduct> products = null;
    @Expose
    @SerializedName("hashtags")
    private List<SpHashTagObj> hashtags = null;
    @Expose
    @SerializedName("comments")
    private List<Comment> comments = null;

    public PostDetails() {
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public CommentUser getAuthor() {
        return author;
    }

    public void setAuthor(CommentUser author) {
        this.author = author;
    }

    public List<FeedProduct> getProducts() {
        return products;
    }

    public void setProducts(List<FeedProduct> products) {
        this.products = products;
    }

    public List<SpHashTagObj> getHashtags() {
        return hashtags;
    }

    public void setHashtags(List<SpHashTagObj> hashtags) {
        this.hashtags = hashtags;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Reads post and author first, then the three lists, which mirrors writeToParcel.
     */
    protected PostDetails(Parcel in) {
        this.post = in.readParcelable(Post.class.getClassLoader());
        this.author = in.readParcelable(CommentUser.class.getClassLoader());

        // Example: a null products list is written as a count of -1, readList then adds nothing,
        // and products ends up an empty ArrayList instead of null.
        this.products = new ArrayList<FeedProduct>();
        in.readList(this.products, FeedProduct.class.getClassLoader());
        this.hashtags = new ArrayList<SpHashTagObj>();
        in.readList(this.hashtags, SpHashTagObj.class.getClassLoader());

        this.comments = new ArrayList<Comment>();
        in.readList(this.comments, Comment.class.getClassLoader());

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.post, flags);
        dest.writeParcelable(this.author, flags);
        // writeList writes each element with writeValue, so every element has to be a type Parcel
        // can write, such as a Parcelable; other types throw at write time.
        dest.writeList(this.products);
        dest.writeList(this.hashtags);
        dest.writeList(this.comments);
    }


    public static final Creator<PostDetails> CREATOR = new Creator<PostDetails>() {
        @Override
        public PostDetails createFromParcel(Parcel source) {
            return new PostDetails(source);
        }

        @Override
        public PostDetails[] newArray(int size) {
            return new PostDetails[size];
        }
    };
}
