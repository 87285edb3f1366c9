/*
 * Holds a discount's name and amount as Strings and makes them Parcelable, so lists of them can
 * travel inside a Bundle or Intent.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A points discount applied to the basket: its name and amount.
 * BasketProductDetails and ShippingInfo parcel lists of these.
 */
public class SpoylpointsDiscountsInfo implements Parcelable {

    private String name;
    /**
     * amount is a String, so it is parcelled and shown as given, with no parsing.
     */
    private String amount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name must be written before amount, the order in which the Parcel constructor reads them
        // back.
        dest.writeString(this.name);
        dest.writeString(this.amount);
    }

    /**
     * Public no-arg constructor for building through the setters; the Parcel constructor is for
     * CREATOR.
     */
    public SpoylpointsDiscountsInfo() {
    }

    protected SpoylpointsDiscountsInfo(Parcel in) {
        this.name = in.readString();
        this.amount = in.readString();
    }

    public static final Parcelable.Creator<SpoylpointsDiscountsInfo> CREATOR = new Parcelable.Creator<SpoylpointsDiscountsInfo>() {
        @Override
        public SpoylpointsDiscountsInfo createFromParcel(Parcel source) {
            return new SpoylpointsDiscountsInfo(source);
        }

        @Override
        public SpoylpointsDiscountsInfo[] newArray(int size) {
            return new SpoylpointsDiscountsInfo[size];
        }
    };
}
