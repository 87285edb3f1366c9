/*
 * Holds one quantity tier: a range and a discount as strings, minimum and maximum quantities, an
 * offer percentage, a price value and a pcOrSet string. As a Parcelable, its writeToParcel and
 * Parcel constructor handle the seven fields in the same order. Nothing checks that minQty is at
 * most maxQty or that the strings agree with the numbers.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class EcommMOQ implements Parcelable {
    String moqRange;
    String moqDiscount;
    int minQty;
    int maxQty;
    double offerPercentage;
    double priceValue;
    String pcOrSet;

    public String getMoqRange() {
        return moqRange;
    }

    public void setMoqRange(String moqRange) {
        this.moqRange = moqRange;
    }

    public String getMoqDiscount() {
        return moqDiscount;
    }

    public void setMoqDiscount(String moqDiscount) {
        this.moqDiscount = moqDiscount;
    }

    public int getMinQty() {
        return minQty;
    }

    public void setMinQty(int minQty) {
        this.minQty = minQty;
    }

    public int getMaxQty() {
        return maxQty;
    }

    public void setMaxQty(int maxQty) {
        this.maxQty = maxQty;
    }

    public double getOfferPercentage() {
        return offerPercentage;
    }

    public void setOfferPercentage(double offerPercentage) {
        this.offerPercentage = offerPercentage;
    }

    public double getPriceValue() {
        return priceValue;
    }

    public void setPriceValue(double priceValue) {
        this.priceValue = priceValue;
    }

    public String getPcOrSet() {
        return pcOrSet;
    }

    public void setPcOrSet(String pcOrSet) {
        this.pcOrSet = pcOrSet;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings, ints and doubles are read back by position, so the constructor must keep this
        // exact sequence. Changing a field's type here without changing the matching read shifts
        // every later value.
        dest.writeString(this.moqRange);
        dest.writeString(this.moqDiscount);
        dest.writeInt(this.minQty);
        dest.writeInt(this.maxQty);
        dest.writeDouble(this.offerPercentage);
        dest.writeDouble(this.priceValue);
        dest.writeString(this.pcOrSet);
    }

    /**
     * Lets callers build an empty tier and fill it through setters, alongside the Parcel
     * constructor. Numbers start at 0 and strings at null.
     */
    public EcommMOQ() {
    }

    protected EcommMOQ(Parcel in) {
        this.moqRange = in.readString();
        this.moqDiscount = in.readString();
        this.minQty = in.readInt();
        this.maxQty = in.readInt();
        this.offerPercentage = in.readDouble();
        this.priceValue = in.readDouble();
        this.pcOrSet = in.readString();
    }

    public static final Creator<EcommMOQ> CREATOR = new Creator<EcommMOQ>() {
        @Override
        public EcommMOQ createFromParcel(Parcel source) {
            return new EcommMOQ(source);
        }

        @Override
        public EcommMOQ[] newArray(int size) {
            return new EcommMOQ[size];
        }
    };
}
