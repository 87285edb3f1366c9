/*
 * Carries four optional media dimensions that Gson fills from the reply's JSON keys and that pass
 * between Android components as a Parcel. The parcel constructor reads the fields back in the same
 * order writeToParcel writes them, and CREATOR is the static field Android uses to rebuild an
 * instance from a Parcel.
 */
package com.calretec.android.posts.modelObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Media sizes of a post ("additional_app_props"). Boxed, so a size the reply leaves out stays
 * null.
 */
public class AdditionalAppProps implements Parcelable {

    @SerializedName("width")
    @Expose
    private Integer width;
    @SerializedName("height")
    @Expose
    private Integer height;
    @SerializedName("original_width")
    @Expose
    private Integer originalWidth;
    @SerializedName("original_height")
    @Expose
    private Integer originalHeight;

    public AdditionalAppProps() {
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getOriginalWidth() {
        return originalWidth;
    }

    public void setOriginalWidth(Integer originalWidth) {
        this.originalWidth = originalWidth;
    }

    public Integer getOriginalHeight() {
        return originalHeight;
    }

    public void setOriginalHeight(Integer originalHeight) {
        this.originalHeight = originalHeight;
    }

    /**
     * Reads width, height, originalWidth and originalHeight in exactly the order writeToParcel
     * writes them; swapping a pair here but not there would, say, put the original width into
     * height.
     */
    protected AdditionalAppProps(Parcel in) {
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        originalWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        originalHeight = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null size survives the round trip as
        // null, where unboxing it for writeInt would throw a NullPointerException.
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeValue(originalWidth);
        dest.writeValue(originalHeight);
    }

    public static final Parcelable.Creator<AdditionalAppProps> CREATOR = new Parcelable.Creator<AdditionalAppProps>() {
        @Override
        public AdditionalAppProps createFromParcel(Parcel in) {
            return new AdditionalAppProps(in);
        }

        @Override
        public AdditionalAppProps[] newArray(int size) {
            return new AdditionalAppProps[size];
        }
    };
}
