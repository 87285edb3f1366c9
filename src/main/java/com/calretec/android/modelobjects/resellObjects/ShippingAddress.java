/*
 * Holds one address as plain fields with getters and setters, and is handed between screens by
 * Java serialization rather than by Parcel. Every field is a String, int or boolean, so the whole
 * object serializes with no extra code.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.io.Serializable;

/**
 * A user address (shipping, billing or pickup). Passed between screens as the Serializable extra
 * "address".
 */
public class ShippingAddress implements Serializable {

    /**
     * id starts at 0 and the booleans at false until a setter runs.
     */
    private int id;
    private String title;
    private String name;
    private String address1;
    private String address2;
    private String landmark;
    private String city;
    private String state;
    /**
     * pin and mobile are Strings, so any leading zeros and formatting are kept exactly as given.
     */
    private String pin;
    private String mobile;
    private String email;
    /**
     * pan and gst may stay null; nothing here checks their format.
     */
    private String pan;
    private String gst;
    /**
     * This field is read through isDefault() and written through setDefault(), so the accessor
     * names differ from the usual getter and setter pattern.
     */
    private boolean isDefault;
    private boolean savedAddress;
    /**
     * prePaidAvailable, codAvailable and addressType have setters only; they are still carried
     * along when the object is serialized.
     */
    private boolean prePaidAvailable;
    private boolean codAvailable;
    private String addressType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getLandmark() {
        return landmark;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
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

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getGst() {
        return gst;
    }

    public void setGst(String gst) {
        this.gst = gst;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * The parameter shadows the field, so this.isDefault is needed to assign the field rather than
     * the argument.
     */
    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public boolean isSavedAddress() {
        return savedAddress;
    }

    public void setSavedAddress(boolean savedAddress) {
        this.savedAddress = savedAddress;
    }

    public void setPrePaidAvailable(boolean prePaidAvailable) {
        this.prePaidAvailable = prePaidAvailable;
    }

    public void setCodAvailable(boolean codAvailable) {
        this.codAvailable = codAvailable;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }
}
