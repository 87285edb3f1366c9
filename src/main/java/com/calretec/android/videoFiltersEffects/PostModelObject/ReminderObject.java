/*
 * Holds a selectable reminder entry made of a title, a selected flag and a drawable resource id,
 * and carries them through a Parcel in the order title, flag, id.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import android.os.Parcel;
import android.os.Parcelable;

public class ReminderObject implements Parcelable {
    String title;
    boolean isSelected;
    /**
     * An Android drawable resource id kept as an int; it is 0 until set.
     */
    int drawableResourceId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getDrawableResourceId() {
        return drawableResourceId;
    }

    public void setDrawableResourceId(int drawableResourceId) {
        this.drawableResourceId = drawableResourceId;
    }

    public ReminderObject() {
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        // The flag travels as a byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.drawableResourceId);
    }

    protected ReminderObject(Parcel in) {
        this.title = in.readString();
        // Any nonzero byte reads back as true, matching the 1 written for a selected entry.
        this.isSelected = in.readByte() != 0;
        this.drawableResourceId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReminderObject> CREATOR = new Parcelable.Creator<ReminderObject>() {
        @Override
        public ReminderObject createFromParcel(Parcel source) {
            return new ReminderObject(source);
        }

        @Override
        public ReminderObject[] newArray(int size) {
            return new ReminderObject[size];
        }
    };
}
