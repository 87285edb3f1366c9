/*
 * Holds one title/description pair and parcels it. writeToParcel writes title then desc, and the
 * Parcel constructor reads them in that order. CREATOR lets Android and list-parcelling code
 * rebuild instances, and both strings may be null because writeString and readString carry null
 * through.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One title/description row of a product's details, e.g. "Fabric" / "Cotton". EcommProductDetails
 * parcels a list of these.
 */
public class EcommTitleDescription implements Parcelable {

    private String title;
    private String desc;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match the Parcel constructor: title first, desc second.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
    }

    public EcommTitleDescription() {
    }

    /**
     * Protected, so code outside the package builds instances from a parcel through CREATOR or a
     * subclass.
     */
    protected EcommTitleDescription(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
    }

    public static final Parcelable.Creator<EcommTitleDescription> CREATOR = new Parcelable.Creator<EcommTitleDescription>() {
        @Override
        public EcommTitleDescription createFromParcel(Parcel source) {
            return new EcommTitleDescription(source);
        }

        @Override
        public EcommTitleDescription[] newArray(int size) {
            // Returns an array of nulls for the caller to fill.
            return new EcommTitleDescription[size];
        }
    };
}
