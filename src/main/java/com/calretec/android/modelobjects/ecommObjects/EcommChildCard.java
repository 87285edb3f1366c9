/*
 * Describes one child card: ids that link it to a parent card, titles, a JSON request string,
 * size, display position, image and video strings, a target screen, and an optional product and
 * user. compareTo sorts cards by position. As a Parcelable, its writeToParcel and Parcel
 * constructor handle all thirteen fields in the same order, including nested EcommProduct and
 * UserInfo Parcelables and the target screen enum stored as an int.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.modelobjects.resellObjects.UserInfo;

public class EcommChildCard implements Comparable<EcommChildCard>,Parcelable {
    private int id;
    private int parentId;
    private String title;
    private String subTitle;
    private String jsonRequest;
    private int width;
    private int height;
    private int position;
    private String image;
    private String videoUrl;
    /**
     * Uses the enum declared in EcommParentCard. When parceled it is stored by ordinal, so it
     * depends on that enum's constant order.
     */
    private EcommParentCard.ECOMM_TARGET_SCREEN ecommTargetScreen;
    private EcommProduct ecommProduct;
    private UserInfo    userInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getJsonRequest() {
        return jsonRequest;
    }

    public void setJsonRequest(String jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public EcommParentCard.ECOMM_TARGET_SCREEN getEcommTargetScreen() {
        return ecommTargetScreen;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void setEcommTargetScreen(EcommParentCard.ECOMM_TARGET_SCREEN ecommTargetScreen) {
        this.ecommTargetScreen = ecommTargetScreen;
    }

    public EcommProduct getEcommProduct() {
        return ecommProduct;
    }

    public void setEcommProduct(EcommProduct ecommProduct) {
        this.ecommProduct = ecommProduct;
    }

    @Override
    public int compareTo(EcommChildCard o) {
        // Sorts ascending by position: a card at 2 compared with one at 5 gives -3 and sorts
        // first, and equal positions give 0.
        return this.getPosition() - o.getPosition();
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public EcommChildCard() {

    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // parentId is written before id, the reverse of declaration order, and the Parcel
        // constructor reads them back in this same order.
        dest.writeInt(this.parentId);
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.subTitle);
        dest.writeString(this.jsonRequest);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.position);
        dest.writeString(this.image);
        // Each nested object is written with its own writeToParcel. A null value is allowed and is
        // read back as null.
        dest.writeParcelable(this.ecommProduct, flags);
        dest.writeParcelable(this.userInfo, flags);
        // A null target screen is written as -1, otherwise its ordinal is written; for example
        // INVITE_FRIEND is written as 2.
        dest.writeInt(this.ecommTargetScreen == null ? -1 : this.ecommTargetScreen.ordinal());
        dest.writeString(this.videoUrl);
    }

    protected EcommChildCard(Parcel in) {
        this.parentId = in.readInt();
        this.id = in.readInt();
        this.title = in.readString();
        this.subTitle = in.readString();
        this.jsonRequest = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.position = in.readInt();
        this.image = in.readString();
        // The class loaders let readParcelable find the nested EcommProduct and UserInfo classes.
        this.ecommProduct = in.readParcelable(EcommProduct.class.getClassLoader());
        this.userInfo = in.readParcelable(UserInfo.class.getClassLoader());
        int tmpEcommTargetScreen = in.readInt();
        // Maps the int back by indexing values(), so -1 restores null and 2 restores
        // INVITE_FRIEND. This relies on the enum having the same constant order as when the value
        // was written.
        this.ecommTargetScreen = tmpEcommTargetScreen == -1 ? null : EcommParentCard.ECOMM_TARGET_SCREEN.values()[tmpEcommTargetScreen];
        this.videoUrl = in.readString();
    }

    public static final Creator<EcommChildCard> CREATOR = new Creator<EcommChildCard>() {
        @Override
        public EcommChildCard createFromParcel(Parcel source) {
            return new EcommChildCard(source);
        }

        @Override
        public EcommChildCard[] newArray(int size) {
            return new EcommChildCard[size];
        }
    };
}
