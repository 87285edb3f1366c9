/*
 * Holds one voucher discount and makes it Parcelable, with the voucher itself nested as its own
 * Parcelable. writeToParcel and the Parcel constructor use the same order: three strings, then the
 * voucher.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voucher discount applied to the basket: its name, description, amount and voucher.
 * BasketProductDetails and ShippingInfo parcel lists of these.
 */
public class VouchersDiscountsInfo implements Parcelable {

    private String name;
    private String description;
    private String amount;
    /**
     * voucher may be null; writeParcelable writes a null marker for it and readParcelable gives
     * null back.
     */
    private VoucherInfo voucher;

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public VoucherInfo getVoucher() {
        return voucher;
    }

    public void setVoucher(VoucherInfo voucher) {
        this.voucher = voucher;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.amount);
        // writeParcelable also records the object's class name, so the reader can rebuild it
        // through that class's CREATOR.
        dest.writeParcelable(this.voucher, flags);
    }

    public VouchersDiscountsInfo() {
    }

    protected VouchersDiscountsInfo(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.amount = in.readString();
        // VoucherInfo's class loader is passed so that the class name written above can be
        // resolved when the parcel is read.
        this.voucher = in.readParcelable(VoucherInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<VouchersDiscountsInfo> CREATOR = new Parcelable.Creator<VouchersDiscountsInfo>() {
        @Override
        public VouchersDiscountsInfo createFromParcel(Parcel source) {
            return new VouchersDiscountsInfo(source);
        }

        @Override
        public VouchersDiscountsInfo[] newArray(int size) {
            return new VouchersDiscountsInfo[size];
        }
    };
}
