/*
 * Holds the values used for gamified buying: the number of users required, pending and joined
 * counts, the joined users, referral details and a flag for whether a joined list is available. It
 * is a plain holder with no parceling; accessors store and return values unchanged, and nothing
 * here checks the counts against each other.
 */
package com.calretec.android.modelobjects.ecommObjects;

import com.calretec.android.modelobjects.resellObjects.ReferralDetails;
import com.calretec.android.modelobjects.resellObjects.UserInfo;

import java.util.ArrayList;

public class GamifiedBuyingDetails {
    private int noOfUsersRequired;
    /**
     * Starts at -1, unlike joinedCount's 0, so until setPendingCount runs a reader sees -1.
     */
    private int pendingCount = -1;
    private int joinedCount;
    /**
     * Stored and returned as the same reference, so changes made through the getter affect this
     * object.
     */
    private ArrayList<UserInfo> joinedUsersList;
    private ReferralDetails referralDetails;
    private boolean isAlreadyJoinedListAvailable;

    public int getNoOfUsersRequired() {
        return noOfUsersRequired;
    }

    public void setNoOfUsersRequired(int noOfUsersRequired) {
        this.noOfUsersRequired = noOfUsersRequired;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public void setPendingCount(int pendingCount) {
        this.pendingCount = pendingCount;
    }

    public int getJoinedCount() {
        return joinedCount;
    }

    public void setJoinedCount(int joinedCount) {
        this.joinedCount = joinedCount;
    }

    public ArrayList<UserInfo> getJoinedUsersList() {
        return joinedUsersList;
    }

    public void setJoinedUsersList(ArrayList<UserInfo> joinedUsersList) {
        this.joinedUsersList = joinedUsersList;
    }

    public ReferralDetails getReferralDetails() {
        return referralDetails;
    }

    public void setReferralDetails(ReferralDetails referralDetails) {
        this.referralDetails = referralDetails;
    }

    public boolean isAlreadyJoinedListAvailable() {
        return isAlreadyJoinedListAvailable;
    }

    public void setAlreadyJoinedListAvailable(boolean alreadyJoinedListAvailable) {
        isAlreadyJoinedListAvailable = alreadyJoinedListAvailable;
    }
}
