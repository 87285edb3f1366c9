/*
 * Holds the choices for returning a product: the reason and its description, offered time slots
 * with the current time, a day count, the pickup address and a payment mode text. Each is set and
 * read through plain accessors with no checks.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.util.ArrayList;

public class ProductReturnObject {

    String prodReason;
    String prodReasonDesc;
    /**
     * Starts as an empty list, so getTimeSlots returns null only after setTimeSlots(null); the
     * setter keeps the caller's own list.
     */
    ArrayList<String> timeSlots  =new ArrayList<>();
    String currentTime;
    /**
     * Defaults to 0 until set.
     */
    int noOfDay;
    ShippingAddress pickupAddress;
    String paymentModeStr;

    public ShippingAddress getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(ShippingAddress pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPaymentModeStr() {
        return paymentModeStr;
    }

    public void setPaymentModeStr(String paymentModeStr) {
        this.paymentModeStr = paymentModeStr;
    }

    public String getProdReason() {
        return prodReason;
    }

    public void setProdReason(String prodReason) {
        this.prodReason = prodReason;
    }

    public String getProdReasonDesc() {
        return prodReasonDesc;
    }

    public void setProdReasonDesc(String prodReasonDesc) {
        this.prodReasonDesc = prodReasonDesc;
    }

    public ArrayList<String> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(ArrayList<String> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public int getNoOfDay() {
        return noOfDay;
    }

    public void setNoOfDay(int noOfDay) {
        this.noOfDay = noOfDay;
    }
}
