/*
 * Holds a video post's file path, cover picture path, list of segment paths, mute flag, filter
 * type and thumbnail size, and carries them through a Parcel. getThumbnailWidthHeight renders the
 * thumbnail size as a JSON string, or returns null. The filter type travels as a generic value,
 * not as a typed field.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.util.DebugLog;
import com.calretec.android.videoFiltersEffects.utils.FilterType;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPostDetails implements Parcelable {
    String videoFilePath;
    String videoCoverPicPath;
    /**
     * May stay null; the Parcel round trip keeps a null list as null rather than making it empty.
     */
    ArrayList<String> videoSegmentsPath;
    boolean isSoundMute;
    FilterType videoFilterType;
    /**
     * Both start at 0, and either one at 0 or below makes getThumbnailWidthHeight return null.
     */
    int thumbnailWidth;
    int thumbnailHeight;

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public FilterType getVideoFilterType() {
        return videoFilterType;
    }

    public void setVideoFilterType(FilterType videoFilterType) {
        this.videoFilterType = videoFilterType;
    }

    public String getVideoCoverPicPath() {
        return videoCoverPicPath;
    }

    public void setVideoCoverPicPath(String videoCoverPicPath) {
        this.videoCoverPicPath = videoCoverPicPath;
    }

    public ArrayList<String> getVideoSegmentsPath() {
        return videoSegmentsPath;
    }

    public void setVideoSegmentsPath(ArrayList<String> videoSegmentsPath) {
        this.videoSegmentsPath = videoSegmentsPath;
    }

    public int getThumbnailWidth() {
        return thumbnailWidth;
    }

    public void setThumbnailWidth(int thumbnailWidth) {
        this.thumbnailWidth = thumbnailWidth;
    }

    public int getThumbnailHeight() {
        return thumbnailHeight;
    }

    public void setThumbnailHeight(int thumbnailHeight) {
        this.thumbnailHeight = thumbnailHeight;
    }

    public boolean isSoundMute() {
        return isSoundMute;
    }

    public void setSoundMute(boolean isSoundMute) {
        this.isSoundMute = isSoundMute;
    }


    /**
     * Builds JSON only when both sides are positive, so 720 by 1280 gives
     * {"width":720,"height":1280}. Otherwise it returns null, and it also returns null after
     * logging if building the JSON fails.
     */
    public String getThumbnailWidthHeight() {
        if (thumbnailWidth > 0 && thumbnailHeight > 0) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("width", thumbnailWidth);
                jsonObject.put("height", thumbnailHeight);

                return jsonObject.toString();
            } catch (JSONException e) {
                DebugLog.e("" + e);
            }
        }
        return null;
    }

    public VideoPostDetails() {
    }


    /**
     * The order must match the Parcel constructor: the two paths, the segment list, width, height,
     * the mute byte, then the filter type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.videoFilePath);
        dest.writeString(this.videoCoverPicPath);
        dest.writeStringList(this.videoSegmentsPath);
        dest.writeInt(this.thumbnailWidth);
        dest.writeInt(this.thumbnailHeight);
        // The mute flag is written as a byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isSoundMute ? (byte) 1 : (byte) 0);
        // writeValue tags the value with its kind so readValue can rebuild it, and a null filter
        // type comes back as null.
        dest.writeValue(this.videoFilterType);
    }

    protected VideoPostDetails(Parcel in) {
        this.videoFilePath = in.readString();
        this.videoCoverPicPath = in.readString();
        // Returns null when a null list was written.
        this.videoSegmentsPath = in.createStringArrayList();
        this.thumbnailWidth = in.readInt();
        this.thumbnailHeight = in.readInt();
        this.isSoundMute = in.readByte() != 0;
        // The FilterType class loader is passed so readValue can resolve that type when reading it
        // back; the cast assumes the written value was a FilterType or null.
        this.videoFilterType = (FilterType) in.readValue(FilterType.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VideoPostDetails> CREATOR = new Parcelable.Creator<VideoPostDetails>() {
        @Override
        public VideoPostDetails createFromParcel(Parcel source) {
            return new VideoPostDetails(source);
        }

        @Override
        public VideoPostDetails[] newArray(int size) {
            return new VideoPostDetails[size];
        }
    };
}
