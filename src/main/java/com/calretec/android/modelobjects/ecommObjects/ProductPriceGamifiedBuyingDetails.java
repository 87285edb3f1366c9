/*
 * Holds stock level, two prices and campaign data for a product, and can travel through a Parcel.
 * Both price setters round up to a whole number. The Parcel constructor instead copies the stored
 * values exactly as they were written.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductPriceGamifiedBuyingDetails implements Parcelable {
    private int netStockLevel;
    private double priceExclTax;
    private double costPrice;
    private String campaignName;
    private String campaignId;

    public int getNetStockLevel() {
        return netStockLevel;
    }

    public void setNetStockLevel(int netStockLevel) {
        this.netStockLevel = netStockLevel;
    }

    public double getPriceExclTax() {
        return priceExclTax;
    }

    public void setPriceExclTax(double priceExclTax) {
        // Math.ceil rounds toward positive infinity. For example, 99.2 becomes 100.0, 100.0 stays
        // 100.0 and -1.5 becomes -1.0. The getter returns the rounded value.
        this.priceExclTax = Math.ceil(priceExclTax);
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        // Cost price is rounded up the same way, so 45.01 is stored as 46.0.
        this.costPrice = Math.ceil(costPrice);
    }

    public String getCampaignName() {
        return campaignName;
    }

    public void setCampaignName(String campaignName) {
        this.campaignName = campaignName;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor.
        dest.writeInt(this.netStockLevel);
        dest.writeDouble(this.priceExclTax);
        dest.writeDouble(this.costPrice);
        dest.writeString(this.campaignName);
        dest.writeString(this.campaignId);
    }

    public ProductPriceGamifiedBuyingDetails() {
    }

    /**
     * Fields are assigned directly here, bypassing the setters, so the values are not rounded a
     * second time.
     */
    protected ProductPriceGamifiedBuyingDetails(Parcel in) {
        this.netStockLevel = in.readInt();
        this.priceExclTax = in.readDouble();
        this.costPrice = in.readDouble();
        this.campaignName = in.readString();
        this.campaignId = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild objects from a Parcel.
     */
    public static final Parcelable.Creator<ProductPriceGamifiedBuyingDetails> CREATOR = new Parcelable.Creator<ProductPriceGamifiedBuyingDetails>() {
        @Override
        public ProductPriceGamifiedBuyingDetails createFromParcel(Parcel source) {
            return new ProductPriceGamifiedBuyingDetails(source);
        }

        @Override
        public ProductPriceGamifiedBuyingDetails[] newArray(int size) {
            return new ProductPriceGamifiedBuyingDetails[size];
        }
    };
}
