package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The partner a product comes through. Product only holds and parcels it; nothing reads a field of it.
 */
public class Partner implements Parcelable {

    protected Partner(Parcel in) {
    }

    public static final Creator<Partner> CREATOR = new Creator<Partner>() {
        @Override
        public Partner createFromParcel(Parcel in) {
            return new Partner(in);
        }

        @Override
        public Partner[] newArray(int size) {
            return new Partner[size];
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
