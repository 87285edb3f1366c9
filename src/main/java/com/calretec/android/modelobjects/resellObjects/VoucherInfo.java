/*
 * Holds a voucher's code, name, start date and end date as plain strings, and carries them through
 * an Android Parcel.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class VoucherInfo implements Parcelable {
    private String vocCode,vocName,vocStartDate,vocEndDate;

    public String getVocCode() {
        return vocCode;
    }

    public void setVocCode(String vocCode) {
        this.vocCode = vocCode;
    }

    public String getVocName() {
        return vocName;
    }

    public void setVocName(String vocName) {
        this.vocName = vocName;
    }

    public String getVocStartDate() {
        return vocStartDate;
    }

    public void setVocStartDate(String vocStartDate) {
        this.vocStartDate = vocStartDate;
    }

    public String getVocEndDate() {
        return vocEndDate;
    }

    public void setVocEndDate(String vocEndDate) {
        this.vocEndDate = vocEndDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these four strings in the same order they are written here.
        // Null values pass through writeString and come back as null.
        dest.writeString(this.vocCode);
        dest.writeString(this.vocName);
        dest.writeString(this.vocStartDate);
        dest.writeString(this.vocEndDate);
    }

    public VoucherInfo() {
    }

    protected VoucherInfo(Parcel in) {
        this.vocCode = in.readString();
        this.vocName = in.readString();
        this.vocStartDate = in.readString();
        this.vocEndDate = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild a voucher, which reads the fields back in the
     * order writeToParcel wrote them.
     */
    public static final Creator<VoucherInfo> CREATOR = new Creator<VoucherInfo>() {
        @Override
        public VoucherInfo createFromParcel(Parcel source) {
            return new VoucherInfo(source);
        }

        @Override
        public VoucherInfo[] newArray(int size) {
            return new VoucherInfo[size];
        }
    };
}
