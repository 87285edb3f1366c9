/*
 * Holds one size option, filled through setters on a default-constructed object or rebuilt from a
 * Parcel by CREATOR. writeToParcel and the Parcel constructor handle the same four fields in the
 * same order: int, string, int, string.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size option of a product: its id, attribute code, option id and label ("option").
 * SizeModel parcels it as a nested Parcelable.
 */
public class ProductSizeInfo implements Parcelable {

    private int id;
    private String code;
    /**
     * option_id has a setter but no getter here; it is still written to and read from the parcel,
     * so it survives a round trip.
     */
    private int option_id;
    private String option;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setOption_id(int option_id) {
        this.option_id = option_id;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; swapping two writes would
        // shift every later read and the fields would come back with the wrong values.
        dest.writeInt(this.id);
        dest.writeString(this.code);
        dest.writeInt(this.option_id);
        dest.writeString(this.option);
    }

    public ProductSizeInfo() {
    }

    protected ProductSizeInfo(Parcel in) {
        this.id = in.readInt();
        this.code = in.readString();
        this.option_id = in.readInt();
        this.option = in.readString();
    }

    public static final Parcelable.Creator<ProductSizeInfo> CREATOR = new Parcelable.Creator<ProductSizeInfo>() {
        @Override
        public ProductSizeInfo createFromParcel(Parcel source) {
            return new ProductSizeInfo(source);
        }

        @Override
        public ProductSizeInfo[] newArray(int size) {
            return new ProductSizeInfo[size];
        }
    };
}
