/*
 * Pairs an integer progress value with the path of a filter-applied video and passes both through
 * a Parcel, the int first and then the string, an order the Parcel constructor repeats.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoFilterPreparationObj implements Parcelable {
    /**
     * Defaults to 0 until set; nothing in this class limits its range.
     */
    int progressValue;
    String filterAppliedVideoPath;

    public int getProgressValue() {
        return progressValue;
    }

    public void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
    }

    public String getFilterAppliedVideoPath() {
        return filterAppliedVideoPath;
    }

    public void setFilterAppliedVideoPath(String filterAppliedVideoPath) {
        this.filterAppliedVideoPath = filterAppliedVideoPath;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.progressValue);
        // A null path is written as a null string and comes back as null.
        dest.writeString(this.filterAppliedVideoPath);

    }

    public VideoFilterPreparationObj() {
    }

    protected VideoFilterPreparationObj(Parcel in) {
        // Reads the int before the string, matching writeToParcel; reversing them would misread
        // the data.
        this.progressValue = in.readInt();
        this.filterAppliedVideoPath = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoFilterPreparationObj> CREATOR = new Parcelable.Creator<VideoFilterPreparationObj>() {
        @Override
        public VideoFilterPreparationObj createFromParcel(Parcel source) {
            return new VideoFilterPreparationObj(source);
        }

        @Override
        public VideoFilterPreparationObj[] newArray(int size) {
            return new VideoFilterPreparationObj[size];
        }
    };
}
