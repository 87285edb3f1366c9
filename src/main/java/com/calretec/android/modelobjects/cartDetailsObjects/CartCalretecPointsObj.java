package com.calretec.android.modelobjects.cartDetailsObjects;

/**
 * Point counts for the cart. appliedCalretecPoints starts at 0, and no setter checks values against
 * each other or against any range.
 */
public class CartCalretecPointsObj {
    private int discountPoints;
    private int totalCalretecPoints;
    private int appliedCalretecPoints = 0;

    public int getAppliedCalretecPoints() {
        return appliedCalretecPoints;
    }

    public void setAppliedCalretecPoints(int appliedCalretecPoints) {
        this.appliedCalretecPoints = appliedCalretecPoints;
    }

    public int getDiscountPoints() {
        return discountPoints;
    }

    public void setDiscountPoints(int discountPoints) {
        this.discountPoints = discountPoints;
    }

    public int getTotalCalretecPoints() {
        return totalCalretecPoints;
    }

    public void setTotalCalretecPoints(int totalCalretecPoints) {
        this.totalCalretecPoints = totalCalretecPoints;
    }
}
