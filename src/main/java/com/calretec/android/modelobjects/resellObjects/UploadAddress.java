package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The address a product was uploaded from. Product only holds and parcels it; nothing reads a field of it.
 */
public class UploadAddress implements Parcelable {

    protected UploadAddress(Parcel in) {
    }

    public static final Creator<UploadAddress> CREATOR = new Creator<UploadAddress>() {
        @Override
        public UploadAddress createFromParcel(Parcel in) {
            return new UploadAddress(in);
        }

        @Override
        public UploadAddress[] newArray(int size) {
            return new UploadAddress[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
