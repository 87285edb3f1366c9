/*
 * Holds one comment as Gson reads it from the reply and lets it travel in a Parcel; after parsing,
 * only the like count can be changed, through setNoOfLikes.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One comment on a post ("comment"). createdOn is the date text, e.g. "2020-05-01T10:20:30Z".
 */
public class Comment implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("no_of_likes")
    @Expose
    private int noOfLikes;
    @SerializedName("is_liked")
    @Expose
    private boolean isLiked;

    public Comment() {
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public int getNoOfLikes() {
        return noOfLikes;
    }

    /**
     * Takes any int, negative included, and leaves the liked flag as it is, since that flag has no
     * setter.
     */
    public void setNoOfLikes(int noOfLikes) {
        this.noOfLikes = noOfLikes;
    }

    public boolean isLiked() {
        return isLiked;
    }

    /**
     * Fields come back in the order writeToParcel wrote them: three strings, one int, then one
     * byte for the flag, so both methods must change together.
     */
    protected Comment(Parcel in) {
        id = in.readString();
        text = in.readString();
        createdOn = in.readString();
        noOfLikes = in.readInt();
        isLiked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(text);
        dest.writeString(createdOn);
        dest.writeInt(noOfLikes);
        // The flag is stored as byte 1 or 0; on reading, any nonzero byte counts as true.
        dest.writeByte((byte) (isLiked ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<Comment> CREATOR = new Parcelable.Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
