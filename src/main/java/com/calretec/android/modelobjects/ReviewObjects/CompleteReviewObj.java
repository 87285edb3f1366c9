/*
 * Holds a review summary for one item: a total rating, separate fit, quality and service ratings
 * as doubles, a count of users who reviewed, and one attached ReviewObj. Every member is a plain
 * getter or setter with no checks, so ratings and the count accept any value, including negatives,
 * and reviewObj stays null until set.
 */
package com.calretec.android.modelobjects.ReviewObjects;

public class CompleteReviewObj {
    double totalReviewRatingValue;
    double fitReviewRatingValue;
    double qualityReviewRatingValue;
    double serviceReviewRatingValue;
    /**
     * The count is kept apart from the ratings, and nothing here recomputes the ratings when it
     * changes.
     */
    int totalNumberOfUsersReviewed;
    /**
     * Holds a single ReviewObj, not a list of reviews.
     */
    ReviewObj reviewObj;

    public double getTotalReviewRatingValue() {
        return totalReviewRatingValue;
    }

    public void setTotalReviewRatingValue(double totalReviewRatingValue) {
        this.totalReviewRatingValue = totalReviewRatingValue;
    }

    public double getFitReviewRatingValue() {
        return fitReviewRatingValue;
    }

    public void setFitReviewRatingValue(double fitReviewRatingValue) {
        this.fitReviewRatingValue = fitReviewRatingValue;
    }

    public double getQualityReviewRatingValue() {
        return qualityReviewRatingValue;
    }

    public void setQualityReviewRatingValue(double qualityReviewRatingValue) {
        this.qualityReviewRatingValue = qualityReviewRatingValue;
    }

    public double getServiceReviewRatingValue() {
        return serviceReviewRatingValue;
    }

    public void setServiceReviewRatingValue(double serviceReviewRatingValue) {
        this.serviceReviewRatingValue = serviceReviewRatingValue;
    }

    public int getTotalNumberOfUsersReviewed() {
        return totalNumberOfUsersReviewed;
    }

    public void setTotalNumberOfUsersReviewed(int totalNumberOfUsersReviewed) {
        this.totalNumberOfUsersReviewed = totalNumberOfUsersReviewed;
    }

    public ReviewObj getReviewObj() {
        return reviewObj;
    }

    public void setReviewObj(ReviewObj reviewObj) {
        this.reviewObj = reviewObj;
    }
}
