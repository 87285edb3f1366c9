/*
 * Maps one post's JSON object to fields through Gson, using the @SerializedName keys, and copies
 * the same fields through an Android Parcel. Gson writes the private fields directly by
 * reflection. writeToParcel and the Parcel constructor use a fixed order of their own that differs
 * from the declaration order, so those two methods have to match each other, not the field list.
 * Primitive fields fall back to 0 or false when their key is missing from the JSON, while the
 * boxed isLiked and the object fields stay null.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Post implements Parcelable {


    @SerializedName("additional_app_props")
    @Expose
    private AdditionalAppProps additionalAppProps;


    /**
     * Declared first but parceled second to last, after additionalAppProps.
     */
    @Expose
    @SerializedName("is_product_post")
    private boolean isProductPost;


    public boolean isProductPost()
    {
        return isProductPost;
    }

    public void setProductPost(boolean productPost)
    {
        isProductPost = productPost;
    }



    public AdditionalAppProps getAdditionalAppProps() {
        return additionalAppProps;
    }

    public void setAdditionalAppProps(AdditionalAppProps additionalAppProps)
    {
        this.additionalAppProps = additionalAppProps;
    }

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("text")
    @Expose
    private String text;

    @SerializedName("created_on")
    @Expose
    private long createdOn;

    @SerializedName("media_type")
    @Expose
    private String mediaType;
    @SerializedName("download_url")
    @Expose
    private String downloadLink;
    @SerializedName("media_link")
    @Expose
    private String mediaLink;
    @SerializedName("no_of_likes")
    @Expose
    private int noOfLikes;
    @SerializedName("no_of_views")
    @Expose
    private int noOfViews;
    /**
     * Boxed, so a missing or null JSON value stays null instead of becoming false.
     */
    @SerializedName("is_liked")
    @Expose
    private Boolean isLiked;
    @SerializedName("date_created")
    @Expose
    private String dateCreated;
    @SerializedName("no_of_comments")
    @Expose
    private int noOfComments;
    @SerializedName("thumbnail_img")
    @Expose
    private String thumbnailImg;
    /**
     * The purchase count and earnings are kept as Strings exactly as received and are not parsed.
     */
    @SerializedName("no_of_purchase")
    @Expose
    private String noOfPurchase;
    @SerializedName("total_earning")
    @Expose
    private String totalEarning;
    @SerializedName("is_bookmarked")
    @Expose
    private boolean isBookmarked;

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public int getNoOfComments() {
        return noOfComments;
    }

    public void setNoOfComments(int noOfComments) {
        this.noOfComments = noOfComments;
    }

    public String getThumbnailImg() {
        return thumbnailImg;
    }

    public void setThumbnailImg(String thumbnailImg) {
        this.thumbnailImg = thumbnailImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(long createdOn) {
        this.createdOn = createdOn;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaLink() {
        return mediaLink;
    }

    public void setMediaLink(String mediaLink) {
        this.mediaLink = mediaLink;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    public void setNoOfLikes(int noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public int getNoOfViews() {
        return noOfViews;
    }

    public void setNoOfViews(int noOfViews) {
        this.noOfViews = noOfViews;
    }

    /**
     * May return null. Unboxing the result into a boolean then throws NullPointerException.
     */
    public Boolean getIsLiked() {
        return isLiked;
    }

    public void setIsLiked(Boolean isLiked) {
        this.isLiked = isLiked;
    }

    public boolean isBookmarked() {
        return isBookmarked;
    }

    public void setBookmarked(boolean bookmarked) {
        isBookmarked = bookmarked;
    }

    public String getNoOfPurchase() {
        return noOfPurchase;
    }

    public void setNoOfPurchase(String noOfPurchase) {
        this.noOfPurchase = noOfPurchase;
    }

    public String getTotalEarning() {
        return totalEarning;
    }

    public void setTotalEarning(String totalEarning) {
        this.totalEarning = totalEarning;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public void setDownloadLink(String downloadLink) {
        this.downloadLink = downloadLink;
    }


    public Post() {
    }


    /**
     * The read order must match writeToParcel exactly. additionalAppProps and isProductPost are
     * declared first but come late in the stream, and moving either one shifts every later value.
     */
    protected Post(Parcel in) {
        id = in.readString();
        text = in.readString();
        createdOn = in.readLong();
        mediaType = in.readString();
        mediaLink = in.readString();
        noOfLikes = in.readInt();
        noOfViews = in.readInt();
        // readValue reads the type tag written by writeValue, so a null isLiked comes back as null
        // instead of false.
        isLiked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        dateCreated = in.readString();
        noOfComments = in.readInt();
        thumbnailImg = in.readString();
        noOfPurchase = in.readString();
        totalEarning = in.readString();
        // Restores the boolean from the single byte written for it, treating any non-zero value as
        // true.
        isBookmarked = in.readByte() != 0;
        additionalAppProps = in.readParcelable(AdditionalAppProps.class.getClassLoader());
        isProductPost = in.readByte() != 0;
        downloadLink = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeLong(createdOn);
        dest.writeString(mediaType);
        dest.writeString(mediaLink);
        dest.writeInt(noOfLikes);
        dest.writeInt(noOfViews);
        // writeValue is used instead of writeByte because the boxed Boolean can be null.
        dest.writeValue(isLiked);
        dest.writeString(dateCreated);
        dest.writeInt(noOfComments);
        dest.writeString(thumbnailImg);
        dest.writeString(noOfPurchase);
        dest.writeString(totalEarning);
        dest.writeByte((byte) (isBookmarked ? 0x01 : 0x00));
        // A null additionalAppProps is written as null and read back as null.
        dest.writeParcelable(additionalAppProps, flags);
        dest.writeByte((byte) (isProductPost ? 0x01 : 0x00));
        dest.writeString(downloadLink);
    }

    /**
     * The framework looks up CREATOR reflectively, so the code has no direct callers of it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Post> CREATOR = new Parcelable.Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };


}
