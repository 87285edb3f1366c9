/*
 * Carries a brand's id, names and an "is my brand" flag, and is Parcelable so it can be passed
 * between Android components. The Parcel constructor reads the five fields in the same order
 * writeToParcel writes them, and CREATOR calls that constructor when unparcelling.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class BrandInfo implements Parcelable {

    private String brand;
    private long brand_id;
    private String brand_name;
    private String brand_designer;
    /**
     * Starts false when created by the no-argument constructor. When unparcelled, it takes the
     * value read from the Parcel.
     */
    private boolean isMyBrand = false;

    public boolean isMyBrand() {
        return isMyBrand;
    }

    /**
     * Named setIsMyBrand, while the getter is isMyBrand.
     */
    public void setIsMyBrand(boolean isMyBrand) {
        this.isMyBrand = isMyBrand;
    }

    public BrandInfo() {

    }

    /**
     * The read order must match writeToParcel: brand, id, name, designer, then the flag byte,
     * where any nonzero value means true.
     */
    protected BrandInfo(Parcel in) {
        brand = in.readString();
        brand_id = in.readLong();
        brand_name = in.readString();
        brand_designer = in.readString();
        isMyBrand = in.readByte() != 0;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(long brand_id) {
        this.brand_id = brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getBrand_designer() {
        return brand_designer;
    }

    public void setBrand_designer(String brand_designer) {
        this.brand_designer = brand_designer;
    }

    /**
     * A change to the fields must also change the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(brand);
        dest.writeLong(brand_id);
        dest.writeString(brand_name);
        dest.writeString(brand_designer);
        dest.writeByte(isMyBrand ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BrandInfo> CREATOR = new Creator<BrandInfo>() {
        @Override
        public BrandInfo createFromParcel(Parcel in) {
            return new BrandInfo(in);
        }

        @Override
        public BrandInfo[] newArray(int size) {
            return new BrandInfo[size];
        }
    };
}
