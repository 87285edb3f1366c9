/*
 * Holds a product's price figures as doubles and stock counts as longs, and moves them between
 * Android components as a Parcelable with a fixed field order. The fields are plain values with no
 * checks: nothing here keeps netAvailableStock in line with numInStock and numAllocStock, or
 * offerPrice in line with discount, so callers set each one directly.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class StockInfo implements Parcelable {

    public double getPriceExclTax() {
        return priceExclTax;
    }

    public void setPriceExclTax(double priceExclTax) {
        this.priceExclTax = priceExclTax;
    }

    public double getPriceRetail() {
        return priceRetail;
    }

    public void setPriceRetail(double priceRetail) {
        this.priceRetail = priceRetail;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public long getNumInStock() {
        return numInStock;
    }

    public void setNumInStock(long numInStock) {
        this.numInStock = numInStock;
    }

    public long getProduct() {
        return product;
    }

    public void setProduct(long product) {
        this.product = product;
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setOfferPrice(double offerPrice) {
        this.offerPrice = offerPrice;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public long getNumAllocStock() {
        return numAllocStock;
    }

    public void setNumAllocStock(long numAllocStock) {
        this.numAllocStock = numAllocStock;
    }

    public long getNetAvailableStock() {
        return netAvailableStock;
    }

    public void setNetAvailableStock(long netAvailableStock) {
        this.netAvailableStock = netAvailableStock;
    }

    /**
     * Declared after their accessors; declaration order does not matter to Java, but the order in
     * writeToParcel and the Parcel constructor does.
     */
    private double priceExclTax;
    private double priceRetail;
    private double costPrice;
    private long numInStock;
    private long product;
    private double offerPrice;
    private double discount;
    /**
     * Counts are longs and go through writeLong and readLong; changing one to int would need
     * writeInt and readInt on both sides.
     */
    private long numAllocStock;
    private long netAvailableStock;

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Written as double, double, double, long, long, double, double, long, long. Each read in the Parcel
     * constructor must use the same type at the same position. A value read with the wrong type,
     * or shifted by one slot, garbles every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.priceExclTax);
        dest.writeDouble(this.priceRetail);
        dest.writeDouble(this.costPrice);
        dest.writeLong(this.numInStock);
        dest.writeLong(this.product);
        dest.writeDouble(this.offerPrice);
        dest.writeDouble(this.discount);
        dest.writeLong(this.numAllocStock);
        dest.writeLong(this.netAvailableStock);
    }

    public StockInfo() {
    }

    /**
     * Called through CREATOR; reads the nine values back by position, so any field added to
     * writeToParcel needs a read at the same spot here.
     */
    protected StockInfo(Parcel in) {
        this.priceExclTax = in.readDouble();
        this.priceRetail = in.readDouble();
        this.costPrice = in.readDouble();
        this.numInStock = in.readLong();
        this.product = in.readLong();
        this.offerPrice = in.readDouble();
        this.discount = in.readDouble();
        this.numAllocStock = in.readLong();
        this.netAvailableStock = in.readLong();
    }

    /**
     * Android looks up this static field by name; SizeModel reaches it through readParcelable with
     * StockInfo's class loader.
     */
    public static final Parcelable.Creator<StockInfo> CREATOR = new Parcelable.Creator<StockInfo>() {
        @Override
        public StockInfo createFromParcel(Parcel source) {
            return new StockInfo(source);
        }

        @Override
        public StockInfo[] newArray(int size) {
            return new StockInfo[size];
        }
    };
}
