/*
 * Holds the cashback offered on a basket: id, name, whole-number amount and message. It is
 * parcelled to pass between screens. writeToParcel writes a long, a string, an int and a string,
 * and the Parcel constructor reads that same sequence, so the two must change together.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cashback offered on the basket ("cashback_id", "cashback_name", "amount", "message").
 */
public class CashBack implements Parcelable {

    private long id;
    private String name;
    /**
     * An int, so the amount holds only whole units.
     */
    private int amount;
    private String message;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel stores raw values without field tags, so any change of order here must be
        // repeated in the Parcel constructor, or its reads return the wrong values.
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.amount);
        dest.writeString(this.message);
    }

    /**
     * Empty instance for code that fills it through setters; id and amount start at 0 and the
     * strings at null.
     */
    public CashBack() {
    }

    protected CashBack(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.amount = in.readInt();
        this.message = in.readString();
    }

    public static final Parcelable.Creator<CashBack> CREATOR = new Parcelable.Creator<CashBack>() {
        @Override
        public CashBack createFromParcel(Parcel source) {
            return new CashBack(source);
        }

        @Override
        public CashBack[] newArray(int size) {
            return new CashBack[size];
        }
    };
}
