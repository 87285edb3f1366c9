/*
 * Keeps a user's referral data: their own referral string, friend and product referral counts,
 * points and pending points, and used and visible flags. It is Parcelable so it can pass between
 * components, and toString renders part of it as JSON text.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.util.DebugLog;

import org.json.JSONObject;

public class ReferralInfo implements Parcelable {
    private String my_referral;
    private int friend_referral;
    private int product_referral;
    private int points;
    private boolean is_used;
    private boolean is_visible;
    private int pendingPoints;

    public int getPendingPoints() {
        return pendingPoints;
    }

    public void setPendingPoints(int pendingPoints) {
        this.pendingPoints = pendingPoints;
    }

    public boolean is_visible() {
        return is_visible;
    }

    public void setIs_visible(boolean is_visible) {
        this.is_visible = is_visible;
    }

    public String getMy_referral() {
        return my_referral;
    }

    public void setMy_referral(String my_referral) {
        this.my_referral = my_referral;
    }

    public int getFriend_referral() {
        return friend_referral;
    }

    public void setFriend_referral(int friend_referral) {
        this.friend_referral = friend_referral;
    }

    public int getProduct_referral() {
        return product_referral;
    }

    public void setProduct_referral(int product_referral) {
        this.product_referral = product_referral;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * my_referral, the three counts, is_used, is_visible and pendingPoints are parcelled, in this
     * order, which the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.my_referral);
        dest.writeInt(this.friend_referral);
        dest.writeInt(this.product_referral);
        dest.writeInt(this.points);
        dest.writeByte(this.is_used ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_visible ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pendingPoints);
    }

    public ReferralInfo() {
    }

    /**
     * Reads the fields in the order given on writeToParcel; both flags come back true for any
     * non-zero byte.
     */
    protected ReferralInfo(Parcel in) {
        this.my_referral = in.readString();
        this.friend_referral = in.readInt();
        this.product_referral = in.readInt();
        this.points = in.readInt();
        this.is_used = in.readByte() != 0;
        this.is_visible = in.readByte() != 0;
        this.pendingPoints = in.readInt();
    }

    public static final Creator<ReferralInfo> CREATOR = new Creator<ReferralInfo>() {
        @Override
        public ReferralInfo createFromParcel(Parcel source) {
            return new ReferralInfo(source);
        }

        @Override
        public ReferralInfo[] newArray(int size) {
            return new ReferralInfo[size];
        }
    };

    public boolean is_used() {
        return is_used;
    }

    public void setIs_used(boolean is_used) {
        this.is_used = is_used;
    }

    /**
     * Only my_referral, points, is_visible and is_used go into the JSON; friend_referral,
     * product_referral and pendingPoints are left out. For example, my_referral "AB12", points 40,
     * visible and not used gives
     * {"my_referral":"AB12","points":40,"is_visible":true,"is_used":false}, key order aside.
     */
    @Override
    public String toString() {
        JSONObject refJson = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null my_referral is simply
            // absent from the output rather than written as null.
            refJson.put("my_referral", my_referral);
            refJson.put("points", points);
            refJson.put("is_visible", is_visible);
            refJson.put("is_used", is_used);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }


        return refJson.toString();
    }
}
