/*
 * Holds one transaction of the user as strings: amount, status, date, references, points, source
 * type, and the counterpart's name and phone number. It also holds the BankDetails of the payout
 * when there is one. Each field is set through its own setter and stays null until then.
 */
package com.calretec.android.modelobjects.resellObjects;

import com.calretec.android.modelobjects.cashoutObjects.BankDetails;

/**
 * One money transaction of the user, with the bank it was paid to when there is one.
 */
public class CalretecTransInfo {

    /**
     * Amounts and points are kept as strings, so they are stored exactly as given and are not
     * parsed or checked here.
     */
    private String id;
    private String amount;
    private String status;
    private String date;
    private String reference;
    private String lineReferenceId;
    private String points;
    private String sourceType;
    private String userName;
    private String phoneNumber;
    /**
     * Stays null unless setBankDetails is called, as for a transaction not paid to a bank.
     */
    private BankDetails bankDetails;

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setLineReferenceId(String lineReferenceId) {
        this.lineReferenceId = lineReferenceId;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setBankDetails(BankDetails bankDetails) {
        this.bankDetails = bankDetails;
    }
}
