/*
 * Bundles the data for one post entry: author info, text, image, attached products, timestamps,
 * like state, display flags, an embedded Post with its author and hashtags, a list position and a
 * video URL, and carries all of it through an Android Parcel. Most fields are filled through plain
 * setters; the two exceptions are that setting the like count also recomputes its display string,
 * and that setting hashtags copies the given list. A Parcel is read by position, so writeToParcel
 * and the Parcel constructor must handle the fields in exactly the same order and with matching
 * types. The framework calls CREATOR to rebuild an instance from that stream.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.modelobjects.SpHashTagObj;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class FeedPost implements Parcelable {

    /**
     * The int id and the String postId are separate fields that are stored and parceled
     * independently, and neither is derived from the other.
     */
    int id;
    String  postId;
    UserInfo userInfo;
    String postText;
    String postImage;

    ArrayList<EcommProduct> productsList;
    // for time stamp last updates
    String dateUpdated;
    String dateCreated;
    /**
     * Kept as a long next to the two String date fields, and parceled with writeLong/readLong.
     */
    long dateLastUpdated;

    // like info n in recently Liked Users

    boolean isPostLiked;
    int postLikesCount;
    /**
     * Holds the display form of postLikesCount; setPostLikesCount rewrites it. Fields in this
     * block are package-private, so code in the same package can assign postLikesCount directly
     * and leave this string stale.
     */
    String postLikesCountStr;
    ArrayList<UserInfo> recentlyLikesUsersList;

    boolean isPromoted;
    boolean isPinned;
    boolean isTimeStampRequired;

    /**
     * These three are private, so unlike the package-private fields above they change only through
     * their setters or the Parcel constructor.
     */
    private Post post;
    private ArrayList<SpHashTagObj> hashtags;
    private CommentUser author;

    int postPosition;
    boolean isUpdatedPost;

    // for video player
    String videoUrl;


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isUpdatedPost() {
        return isUpdatedPost;
    }

    public void setUpdatedPost(boolean updatedPost) {
        isUpdatedPost = updatedPost;
    }

    public int getPostPosition() {
        return postPosition;
    }

    public void setPostPosition(int postPosition) {
        this.postPosition = postPosition;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it change this object. It
     * is null until a setter or the Parcel constructor assigns it.
     */
    public ArrayList<SpHashTagObj> getHashtags() {
        return hashtags;
    }


    /**
     * Copies into a fresh list, so later changes to the caller's list do not reach this object. A
     * null argument throws NullPointerException from addAll.
     */
    public void setHashtags(ArrayList<SpHashTagObj> hashtags) {
        this.hashtags = new ArrayList<>();
        this.hashtags.addAll(hashtags);
    }

    /**
     * Accepts any List for callers without an ArrayList; an ArrayList argument binds to the more
     * specific overload above. Both overloads leave the same copied contents.
     */
    public void setHashtags(List<SpHashTagObj> hashtags) {
        this.hashtags = new ArrayList<>();
        this.hashtags.addAll(hashtags);
    }

    public CommentUser getAuthor() {
        return author;
    }

    public void setAuthor(CommentUser author) {
        this.author = author;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public String getPostText() {
        return postText;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public String getPostImage() {
        return postImage;
    }

    public void setPostImage(String postImage) {
        this.postImage = postImage;
    }

    public ArrayList<EcommProduct> getProductsList() {
        return productsList;
    }

    /**
     * Stores the caller's list by reference, unlike setHashtags, so the caller and this object
     * share one list.
     */
    public void setProductsList(ArrayList<EcommProduct> productsList) {
        this.productsList = productsList;
    }


    public String getDateUpdated() {
        return dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public long getDateLastUpdated() {
        return dateLastUpdated;
    }

    public void setDateLastUpdated(long dateLastUpdated) {
        this.dateLastUpdated = dateLastUpdated;
    }

    public boolean isPostLiked() {
        return isPostLiked;
    }

    public void setPostLiked(boolean postLiked) {
        isPostLiked = postLiked;
    }

    public int getPostLikesCount() {
        return postLikesCount;
    }

    /**
     * Keeps the number and its string in step: setPostLikesCount(1500) stores 1500 and replaces
     * postLikesCountStr with whatever Utility.getRounnOffValue(1500) returns.
     */
    public void setPostLikesCount(int postLikesCount) {
        this.postLikesCount = postLikesCount;
        postLikesCountStr = Utility.getRounnOffValue(postLikesCount);
    }

    public String getPostLikesCountStr() {
        return postLikesCountStr;
    }

    /**
     * Overwrites only the string and leaves postLikesCount unchanged, so a call here after
     * setPostLikesCount can make the two disagree.
     */
    public void setPostLikesCountStr(String postLikesCountStr) {
        this.postLikesCountStr = postLikesCountStr;
    }


    public ArrayList<UserInfo> getRecentlyLikesUsersList() {
        return recentlyLikesUsersList;
    }

    public void setRecentlyLikesUsersList(ArrayList<UserInfo> recentlyLikesUsersList) {
        this.recentlyLikesUsersList = recentlyLikesUsersList;
    }


    public boolean isPromoted() {
        return isPromoted;
    }

    public void setPromoted(boolean promoted) {
        isPromoted = promoted;
    }

    public boolean isPinned() {
        return isPinned;
    }

    public void setPinned(boolean pinned) {
        isPinned = pinned;
    }

    public boolean isTimeStampRequired() {
        return isTimeStampRequired;
    }

    public void setTimeStampRequired(boolean timeStampRequired) {
        isTimeStampRequired = timeStampRequired;
    }


    /**
     * Leaves every reference null, the numbers 0 and the flags false until setters run.
     */
    public FeedPost() {
    }


    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field below is written in a fixed slot. A new field must be added at the same
        // position here and in the Parcel constructor, or each later read gets the wrong data.
        dest.writeInt(this.id);
        dest.writeString(this.postId);
        // writeParcelable records the class as well as the contents, so a null userInfo is written
        // as null and read back as null.
        dest.writeParcelable(this.userInfo, flags);
        dest.writeString(this.postText);
        dest.writeString(this.postImage);
        // A null list is written as a count of -1, and createTypedArrayList turns that back into
        // null, so null and empty lists stay distinct after a round trip.
        dest.writeTypedList(this.productsList);
        dest.writeString(this.dateUpdated);
        dest.writeString(this.dateCreated);
        dest.writeLong(this.dateLastUpdated);
        // Each boolean takes one byte (1 or 0); the constructor reads it back as true for any
        // non-zero byte.
        dest.writeByte(this.isPostLiked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.postLikesCount);
        // The display string is parceled as it stands rather than rebuilt from the count on the
        // receiving side.
        dest.writeString(this.postLikesCountStr);
        dest.writeTypedList(this.recentlyLikesUsersList);
        dest.writeByte(this.isPromoted ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPinned ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTimeStampRequired ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.post, flags);
        dest.writeTypedList(this.hashtags);


        dest.writeParcelable(this.author, flags);
        dest.writeInt(this.postPosition);
        dest.writeByte(this.isUpdatedPost ? (byte) 1 : (byte) 0);
        dest.writeString(this.videoUrl);
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. It is called only through
     * CREATOR.
     */
    protected FeedPost(Parcel in) {
        this.id = in.readInt();
        this.postId = in.readString();
        // A class loader is passed so the Parcel can resolve the concrete Parcelable class named
        // in the stream.
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        this.postText = in.readString();
        this.postImage = in.readString();
        this.productsList = in.createTypedArrayList(EcommProduct.CREATOR);
        this.dateUpdated = in.readString();
        this.dateCreated = in.readString();
        this.dateLastUpdated = in.readLong();
        this.isPostLiked = in.readByte() != 0;
        // Assigns the field directly instead of calling setPostLikesCount, so postLikesCountStr
        // comes from the parcel and is not recomputed.
        this.postLikesCount = in.readInt();
        this.postLikesCountStr = in.readString();
        this.recentlyLikesUsersList = in.createTypedArrayList(UserInfo.CREATOR);
        this.isPromoted = in.readByte() != 0;
        this.isPinned = in.readByte() != 0;
        this.isTimeStampRequired = in.readByte() != 0;
        this.post = in.readParcelable(Post.class.getClassLoader());
        this.hashtags = in.createTypedArrayList(SpHashTagObj.CREATOR);

        this.author = in.readParcelable(CommentUser.class.getClassLoader());
        this.postPosition = in.readInt();
        this.isUpdatedPost = in.readByte() != 0;
        this.videoUrl = in.readString();
    }

    /**
     * The framework finds this field by the name CREATOR to rebuild instances and arrays.
     */
    public static final Creator<FeedPost> CREATOR = new Creator<FeedPost>() {
        @Override
        public FeedPost createFromParcel(Parcel source) {
            return new FeedPost(source);
        }

        @Override
        public FeedPost[] newArray(int size) {
            return new FeedPost[size];
        }
    };
}
