/*
 * Holds the serviceability result for one delivery pincode: location fields, message strings, an
 * estimated delivery date, an int commission and three yes-or-no flags. It is Serializable, so it
 * can travel through Java serialization, for example as an Intent extra. The three flag setters
 * take a string and store a boolean, which the is-prefixed getters return.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.io.Serializable;

public class DeliveryPinCode implements Serializable{

    /**
     * The fields have package access, so same-package code can set them directly and bypass the
     * string-to-flag conversion in the setters.
     */
    String pinCode;
    String districtOrCity;
    String stateCode;
    boolean isPrepaid;
    boolean isCOD;
    boolean isPickupAvailability;
    String pincodeSuccMsg;
    String pincodeFailMsg;
    String estimatedDeliveryDate;
    String msg1;
    String msg2;
    int commission;


    public int getCommission() {
        return commission;
    }

    public void setCommission(int commission) {
        this.commission = commission;
    }

    public String getPincodeSuccMsg() {
        return pincodeSuccMsg;
    }

    public void setPincodeSuccMsg(String pincodeSuccMsg) {
        this.pincodeSuccMsg = pincodeSuccMsg;
    }

    public String getPincodeFailMsg() {
        return pincodeFailMsg;
    }

    public void setPincodeFailMsg(String pincodeFailMsg) {
        this.pincodeFailMsg = pincodeFailMsg;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }

    public String getMsg1() {
        return msg1;
    }

    public void setMsg1(String msg1) {
        this.msg1 = msg1;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getDistrictOrCity() {
        return districtOrCity;
    }

    public void setDistrictOrCity(String districtOrCity) {
        this.districtOrCity = districtOrCity;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isPrepaid() {
        return isPrepaid;
    }

    /**
     * Only the exact string "Y" sets the flag true. "y", "N", "" and any other value set it false.
     * A null argument throws NullPointerException, because equals is called on it. The two setters
     * that follow behave the same way.
     */
    public void setIsPrepaid(String prepaidStr) {
       if(prepaidStr.equals("Y")){
           this.isPrepaid = true;
       }else {
           this.isPrepaid = false;
       }
    }

    public boolean isCOD() {
        return isCOD;
    }

    public void setIsCOD(String codStr) {
        if(codStr.equals("Y")){
            this.isCOD = true;
        }else {
            this.isCOD = false;
        }
    }

    public boolean isPickupAvailability() {
        return isPickupAvailability;
    }

    /**
     * Named setIsPickup, but it sets the field read by isPickupAvailability.
     */
    public void setIsPickup(String pickupStr) {
        if(pickupStr.equals("Y")){
            this.isPickupAvailability = true;
        }else {
            this.isPickupAvailability = false;
        }
    }

    public String getEstimatedDeliveryDate() {
        return estimatedDeliveryDate;
    }

    public void setEstimatedDeliveryDate(String estimatedDeliveryDate) {
        this.estimatedDeliveryDate = estimatedDeliveryDate;
    }
}
