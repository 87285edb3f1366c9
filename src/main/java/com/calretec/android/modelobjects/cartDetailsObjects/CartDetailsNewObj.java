/*
 * Carries a cart's money totals and applied points, and can be passed between Android components
 * as a Parcelable. The boxed Double fields start at 0.0. The setters do not keep the payable total
 * current; each getTotalPayableAmount call recomputes it from the other amounts and stores the
 * result in its field. writeToParcel and the Parcel constructor must list the seven fields in the
 * same order, or values land in the wrong fields.
 */
package com.calretec.android.modelobjects.cartDetailsObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class CartDetailsNewObj implements Parcelable {
    Double bagTotal = 0.0d;
    Double GST = 0.0d;
    Double CGST = 0.0d;
    Double discount = 0.0d;
    Double shippingCharges = 0.0d;
    Double totalPayableAmount = 0.0d;
    int appliedCalretecPoints = 0;

    public Double getBagTotal() {
        return bagTotal;
    }

    public void setBagTotal(Double bagTotal) {
        this.bagTotal = bagTotal;
    }

    public Double getGST() {
        return GST;
    }

    public void setGST(Double GST) {
        this.GST = GST;
    }

    public Double getCGST() {
        return CGST;
    }

    public void setCGST(Double CGST) {
        this.CGST = CGST;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public Double getShippingCharges() {
        return shippingCharges;
    }

    public void setShippingCharges(Double shippingCharges) {
        this.shippingCharges = shippingCharges;
    }

    public Double getTotalPayableAmount() {
        // Recomputes bag total plus both taxes plus shipping minus discount, which replaces any
        // value set through setTotalPayableAmount; for example 100 + 9 + 9 + 40 - 20 = 138. If
        // writeToParcel is called after this getter, it writes this unrounded sum.
        totalPayableAmount = getBagTotal()+getCGST()+getGST()+getShippingCharges()-getDiscount();
        try{
            // Builds the BigDecimal from the printed string, so 100.125 rounds HALF_UP to 100.13.
            // A NaN or infinite sum throws here, and the catch returns it unrounded.
            return new BigDecimal(totalPayableAmount.toString()).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } catch (Exception e) {
            return totalPayableAmount;
        }
    }

    public void setTotalPayableAmount(Double totalPayableAmount) {
        this.totalPayableAmount = totalPayableAmount;
    }

    public int getAppliedCalretecPoints() {
        return appliedCalretecPoints;
    }

    public void setAppliedCalretecPoints(Double appliedCalretecPoints) {
        // Positive values round up, so 2.1 becomes 3. Zero and negatives are truncated toward
        // zero, so -2.7 becomes -2.
        if(appliedCalretecPoints> 0){
            this.appliedCalretecPoints = (int) Math.ceil(appliedCalretecPoints);
        }else{
            this.appliedCalretecPoints = appliedCalretecPoints.intValue() ;
        }
    }


    protected CartDetailsNewObj(Parcel in) {
        bagTotal = (Double) in.readValue(Double.class.getClassLoader());
        GST = (Double) in.readValue(Double.class.getClassLoader());
        CGST = (Double) in.readValue(Double.class.getClassLoader());
        discount = (Double) in.readValue(Double.class.getClassLoader());
        shippingCharges = (Double) in.readValue(Double.class.getClassLoader());
        totalPayableAmount = (Double) in.readValue(Double.class.getClassLoader());
        appliedCalretecPoints = in.readInt();
    }

    public static final Creator<CartDetailsNewObj> CREATOR = new Creator<CartDetailsNewObj>() {
        @Override
        public CartDetailsNewObj createFromParcel(Parcel in) {
            return new CartDetailsNewObj(in);
        }

        @Override
        public CartDetailsNewObj[] newArray(int size) {
            return new CartDetailsNewObj[size];
        }
    };

    public CartDetailsNewObj() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(bagTotal);
        parcel.writeValue(GST);
        parcel.writeValue(CGST);
        parcel.writeValue(discount);
        parcel.writeValue(shippingCharges);
        parcel.writeValue(totalPayableAmount);
        parcel.writeInt(appliedCalretecPoints);
    }
}
