/*
 * Holds a float discount figure and two integer point counts, total and applied, and lets Android
 * pass them between components as a Parcelable by writing and reading the three values in one
 * fixed order.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class CalretecPoints implements Parcelable {
    private float discountPoints;
    private int totalCalretecPoints;
    private int appliedCalretecPoints;

    public int getAppliedCalretecPoints() {
        return appliedCalretecPoints;
    }

    public void setAppliedCalretecPoints(int appliedCalretecPoints) {
        this.appliedCalretecPoints = appliedCalretecPoints;
    }

    public float getDiscountPoints() {
        return discountPoints;
    }

    public void setDiscountPoints(float discountPoints) {
        this.discountPoints = discountPoints;
    }

    public int getTotalCalretecPoints() {
        return totalCalretecPoints;
    }

    public void setTotalCalretecPoints(int totalCalretecPoints) {
        this.totalCalretecPoints = totalCalretecPoints;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes float, int, int in this order; the Parcel constructor reads them back by position, so
     * a new field must be added at the same position in both places.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.discountPoints);
        dest.writeInt(this.totalCalretecPoints);
        dest.writeInt(this.appliedCalretecPoints);
    }

    public CalretecPoints() {
    }

    /**
     * Rebuilds an instance by reading the same three values in the order writeToParcel wrote them;
     * CREATOR.createFromParcel calls it.
     */
    protected CalretecPoints(Parcel in) {
        this.discountPoints = in.readFloat();
        this.totalCalretecPoints = in.readInt();
        this.appliedCalretecPoints = in.readInt();
    }

    /**
     * Android finds this static field by name when unparcelling; newArray supplies typed arrays
     * when an array of these is read.
     */
    public static final Parcelable.Creator<CalretecPoints> CREATOR = new Parcelable.Creator<CalretecPoints>() {
        @Override
        public CalretecPoints createFromParcel(Parcel source) {
            return new CalretecPoints(source);
        }

        @Override
        public CalretecPoints[] newArray(int size) {
            return new CalretecPoints[size];
        }
    };
}
