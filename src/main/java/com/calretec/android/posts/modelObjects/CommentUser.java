/*
 * Holds a post or comment author as Gson parses it, plus one flag that lives only on the device,
 * and moves all of it through a Parcel. Every field has a setter, so screens can change the follow
 * state in place. The parcel constructor and writeToParcel must list the fields in one shared
 * order.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The author of a post or comment ("author"). justFollowing is set on the device when the user
 * has just followed this author; it is not in the reply.
 */
public class CommentUser implements Parcelable {

    /**
     * Numeric id, kept apart from the string uid below; each comes from its own key in the reply.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("uid")
    @Expose
    private String uId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("profile_pic")
    @Expose
    private String profilePic;
    @SerializedName("is_influencer")
    @Expose
    private boolean isInfluencer;
    @SerializedName("is_following")
    @Expose
    private boolean isFollowing;
    private boolean isJustFollowing;

    public CommentUser() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUId() {
        return uId;
    }

    public void setUId(String uId) {
        this.uId = uId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public boolean getIsInfluencer() {
        return isInfluencer;
    }

    public void setIsInfluencer(boolean isInfluencer) {
        this.isInfluencer = isInfluencer;
    }

    public boolean isFollowing() {
        return isFollowing;
    }

    public void setFollowing(boolean following) {
        isFollowing = following;
    }

    public boolean isJustFollowing() {
        return isJustFollowing;
    }

    public void setJustFollowing(boolean justFollowing) {
        isJustFollowing = justFollowing;
    }

    /**
     * Reads one int, four strings, then three flag bytes, mirroring writeToParcel; a field added
     * to one method must go at the same place in the other, or every later field shifts.
     */
    protected CommentUser(Parcel in) {
        id = in.readInt();
        uId = in.readString();
        name = in.readString();
        fullName = in.readString();
        profilePic = in.readString();
        isInfluencer = in.readByte() != 0;
        isFollowing = in.readByte() != 0;
        isJustFollowing = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(uId);
        dest.writeString(name);
        dest.writeString(fullName);
        dest.writeString(profilePic);
        // Each flag goes as byte 1 or 0, and the parcel constructor treats any nonzero byte as
        // true.
        dest.writeByte((byte) (isInfluencer ? 0x01 : 0x00));
        dest.writeByte((byte) (isFollowing ? 0x01 : 0x00));
        dest.writeByte((byte) (isJustFollowing ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<CommentUser> CREATOR = new Parcelable.Creator<CommentUser>() {
        @Override
        public CommentUser createFromParcel(Parcel in) {
            return new CommentUser(in);
        }

        @Override
        public CommentUser[] newArray(int size) {
            return new CommentUser[size];
        }
    };
}
