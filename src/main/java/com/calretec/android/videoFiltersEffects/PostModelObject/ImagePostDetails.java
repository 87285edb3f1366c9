/*
 * Holds an image post's source path, filtered preview path and pixel size, and moves them through
 * a Parcel. getThumbnailWidthHeight renders the size as a small JSON string. writeToParcel and the
 * Parcel constructor must keep the same field order: the two strings, then width, then height.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ImagePostDetails implements Parcelable {
    String imagePostPath; // Image file path
    String imagePostPreviewPath; //Image file path like filter applied.

    public String getImagePostPath() {
        return imagePostPath;
    }

    public void setImagePostPath(String imagePostPath) {
        this.imagePostPath = imagePostPath;
    }

    public String getImagePostPreviewPath() {
        return imagePostPreviewPath;
    }

    public void setImagePostPreviewPath(String imagePostPreviewPath) {
        this.imagePostPreviewPath = imagePostPreviewPath;
    }

    public ImagePostDetails() {
    }

    /**
     * Both stay 0 until set, and a value of 0 or below makes getThumbnailWidthHeight return null.
     */
    int imageWidth;
    int imageHeight;

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    /**
     * Builds JSON only when both sides are positive, so 1080 by 1920 gives
     * {"width":1080,"height":1920}. Otherwise it returns null, and it also returns null after
     * logging if building the JSON fails.
     */
    public String getThumbnailWidthHeight() {
        if (imageWidth > 0 && imageHeight > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("width", imageWidth);
                jsonObject.put("height", imageHeight);

                return jsonObject.toString();
            } catch (JSONException e) {
                DebugLog.e("" + e);
            }
        }
        return null;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Either string may be null; writeString records that and readString returns null for it.
        dest.writeString(this.imagePostPath);
        dest.writeString(this.imagePostPreviewPath);
        dest.writeInt(this.imageWidth);
        dest.writeInt(this.imageHeight);
    }

    /**
     * Reads in exactly the writeToParcel order; swapping two reads would silently put values into
     * the wrong fields.
     */
    protected ImagePostDetails(Parcel in) {
        this.imagePostPath = in.readString();
        this.imagePostPreviewPath = in.readString();
        this.imageWidth = in.readInt();
        this.imageHeight = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ImagePostDetails> CREATOR = new Parcelable.Creator<ImagePostDetails>() {
        @Override
        public ImagePostDetails createFromParcel(Parcel source) {
            return new ImagePostDetails(source);
        }

        @Override
        public ImagePostDetails[] newArray(int size) {
            return new ImagePostDetails[size];
        }
    };
}
