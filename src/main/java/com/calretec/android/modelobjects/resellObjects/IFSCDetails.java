/*
 * Plain holder for one branch lookup: fields start null, are filled by the setters and read back
 * by the getters, and nothing here parses or checks them.
 */
package com.calretec.android.modelobjects.resellObjects;

/**
 * Bank branch found for an IFSC code. state holds the reply's "DISTRICT".
 */
public class IFSCDetails {

    /**
     * bankName and branchName stay null until their setters run; no trimming or validation happens
     * in this class.
     */
    private String bankName;
    private String branchName;
    private String city;
    private String state;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
