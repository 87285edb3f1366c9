/*
 * Holds parent card, child card and click details: the parent's id, position, type and title, the
 * child's id and position, a click position, a click count and a target screen name. As a
 * Parcelable it can be passed between Android components. writeToParcel and the Parcel constructor
 * handle the nine fields in the same order: parent fields first, then child fields, then click
 * fields, then the target screen. No setter checks its value.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class CardTrackInfo implements Parcelable {
    private int parentCardId;
    private int parentCardPosition;
    private String parentCardType;
    private String parentCardTitle;

    public int getParentCardId() {
        return parentCardId;
    }

    public void setParentCardId(int parentCardId) {
        this.parentCardId = parentCardId;
    }

    public int getParentCardPosition() {
        return parentCardPosition;
    }

    public void setParentCardPosition(int parentCardPosition) {
        this.parentCardPosition = parentCardPosition;
    }

    public String getParentCardType() {
        return parentCardType;
    }

    public void setParentCardType(String parentCardType) {
        this.parentCardType = parentCardType;
    }

    public String getParentCardTitle() {
        return parentCardTitle;
    }

    public void setParentCardTitle(String parentCardTitle) {
        this.parentCardTitle = parentCardTitle;
    }

    public int getChildCardId() {
        return childCardId;
    }

    public void setChildCardId(int childCardId) {
        this.childCardId = childCardId;
    }

    public int getChildCardPosition() {
        return childCardPosition;
    }

    public void setChildCardPosition(int childCardPosition) {
        this.childCardPosition = childCardPosition;
    }

    public int getClickPosition() {
        return clickPosition;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    /**
     * These fields are declared after the accessors above. They still travel in the Parcel between
     * the parent fields and targetScreen.
     */
    private int childCardId;
    private int childCardPosition;
    private int clickPosition;
    private int clickCount;
    private String targetScreen;

    public String getTargetScreen() {
        return targetScreen;
    }

    public void setTargetScreen(String targetScreen) {
        this.targetScreen = targetScreen;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. The Parcel constructor reads ints and strings back by
        // position, so a new field must be added at the same place in both methods.
        dest.writeInt(this.parentCardId);
        dest.writeInt(this.parentCardPosition);
        dest.writeString(this.parentCardType);
        dest.writeString(this.parentCardTitle);
        dest.writeInt(this.childCardId);
        dest.writeInt(this.childCardPosition);
        dest.writeInt(this.clickPosition);
        dest.writeInt(this.clickCount);
        dest.writeString(this.targetScreen);
    }

    /**
     * Leaves every int at 0 and every String null; writeString and readString carry null strings
     * through the Parcel.
     */
    public CardTrackInfo() {
    }

    protected CardTrackInfo(Parcel in) {
        this.parentCardId = in.readInt();
        this.parentCardPosition = in.readInt();
        this.parentCardType = in.readString();
        this.parentCardTitle = in.readString();
        this.childCardId = in.readInt();
        this.childCardPosition = in.readInt();
        this.clickPosition = in.readInt();
        this.clickCount = in.readInt();
        this.targetScreen = in.readString();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays from a Parcel, and it hands
     * each one to the Parcel constructor.
     */
    public static final Parcelable.Creator<CardTrackInfo> CREATOR = new Parcelable.Creator<CardTrackInfo>() {
        @Override
        public CardTrackInfo createFromParcel(Parcel source) {
            return new CardTrackInfo(source);
        }

        @Override
        public CardTrackInfo[] newArray(int size) {
            return new CardTrackInfo[size];
        }
    };
}
