/*
 * Parcelable holder for an influencer review status and a message. The status travels through the
 * parcel as its enum ordinal, with -1 standing for null.
 */
package com.calretec.android.modelobjects;

import android.os.Parcel;
import android.os.Parcelable;

public class InfluencerObject implements Parcelable {
    public  enum  INFLUENCER_STATUS{
        NONE,REVIEW,APPROVED,REJECTED;
    }
    /**
     * Defaults to NONE; null is allowed and survives parceling.
     */
    INFLUENCER_STATUS influencerStatus= INFLUENCER_STATUS.NONE;
    String  message=null;

    public InfluencerObject(){

    }
    /**
     * Reads the fields in the same order writeToParcel writes them: the status int, then the
     * message.
     */
    protected InfluencerObject(Parcel in) {
        int tmpInfluencerStatus = in.readInt();
        // Maps the ordinal back through values(), so reordering the enum constants would change
        // which status an already written parcel decodes to. Example: APPROVED is written as 2 and
        // read back as values()[2].
        influencerStatus = tmpInfluencerStatus == -1 ? null : INFLUENCER_STATUS.values()[tmpInfluencerStatus];
        message = in.readString();
    }

    public static final Creator<InfluencerObject> CREATOR = new Creator<InfluencerObject>() {
        @Override
        public InfluencerObject createFromParcel(Parcel in) {
            return new InfluencerObject(in);
        }

        @Override
        public InfluencerObject[] newArray(int size) {
            return new InfluencerObject[size];
        }
    };

    public INFLUENCER_STATUS getInfluencerStatus() {
        return influencerStatus;
    }

    public void setInfluencerStatus(INFLUENCER_STATUS influencerStatus) {
        this.influencerStatus = influencerStatus;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The -1 sentinel keeps null apart from every valid ordinal, since ordinals start at 0.
        parcel.writeInt(influencerStatus == null ? -1 : influencerStatus.ordinal());
        parcel.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
