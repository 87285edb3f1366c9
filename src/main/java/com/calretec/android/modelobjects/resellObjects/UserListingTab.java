/*
 * Holds one tab's id, title, url, request text and count. It is filled by setters or by the
 * title-only constructor, and is carried across Parcels through CREATOR. writeToParcel and the
 * Parcel constructor use the same order: int, string, string, string, int.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tab of a user's profile listings ("id", "title", "url", "json_request", "count").
 * UserInfo parcels a list of these.
 */
public class UserListingTab implements Parcelable {

    private int id;
    private String title;
    private String url;
    /**
     * jsonRequest is kept as a raw String; it is parcelled as it stands and never parsed here.
     */
    private String jsonRequest;
    private int count;

    public UserListingTab() {
    }

    /**
     * Builds a tab from its title alone; id and count stay 0 and the other strings stay null.
     */
    public UserListingTab(String title) {
        this.title = title;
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

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJsonRequest(String jsonRequest) {
        this.jsonRequest = jsonRequest;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor; title, url and jsonRequest are all
        // strings, so swapping them would not fail but would mix them up.
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.jsonRequest);
        dest.writeInt(this.count);
    }

    protected UserListingTab(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.url = in.readString();
        this.jsonRequest = in.readString();
        this.count = in.readInt();
    }

    public static final Parcelable.Creator<UserListingTab> CREATOR = new Parcelable.Creator<UserListingTab>() {
        @Override
        public UserListingTab createFromParcel(Parcel source) {
            return new UserListingTab(source);
        }

        @Override
        public UserListingTab[] newArray(int size) {
            return new UserListingTab[size];
        }
    };
}
