/*
 * Holds one user review: an id, the reviewing UserInfo, the text, a points count, a rating value,
 * a date string and a list of review image view models. Each accessor reads or replaces a field
 * directly with no checks. Fields left unset keep Java defaults: 0 for the numbers and null for
 * the strings, the user and the image list.
 */
package com.calretec.android.modelobjects.ReviewObjects;

import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.uiTypes.ecommReviewImage.EcommReviewImageViewModel;

import java.util.ArrayList;

public class ReviewObj {
    int reviewId;
    UserInfo userInfo;
    String reviewDesc;
    int calretecPoints;
    double reviewRatingValue;
    /**
     * Kept as a String, and nothing here parses the date or checks its format.
     */
    String reviewDate;
    ArrayList<EcommReviewImageViewModel> imagesList;

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getReviewDesc() {
        return reviewDesc;
    }

    public void setReviewDesc(String reviewDesc) {
        this.reviewDesc = reviewDesc;
    }

    public int getCalretecPoints() {
        return calretecPoints;
    }

    public void setCalretecPoints(int calretecPoints) {
        this.calretecPoints = calretecPoints;
    }

    public double getReviewRatingValue() {
        return reviewRatingValue;
    }

    public void setReviewRatingValue(double reviewRatingValue) {
        this.reviewRatingValue = reviewRatingValue;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes images changes this
     * review's own list.
     */
    public ArrayList<EcommReviewImageViewModel> getImagesList() {
        return imagesList;
    }

    public void setImagesList(ArrayList<EcommReviewImageViewModel> imagesList) {
        this.imagesList = imagesList;
    }
}
