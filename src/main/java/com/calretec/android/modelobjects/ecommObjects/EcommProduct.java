/*
 * Holds one product's listing data and passes it between Android components as a Parcelable.
 * Setters store values as given except three: both prices are rounded up to whole numbers, and the
 * grid minimum order quantity is raised to at least 1. writeToParcel and the Parcel constructor
 * are one contract: they write and read every field in the same fixed order. EcommProductDetails
 * appends its own fields after them, so adding, removing or reordering a field here means changing
 * both methods together, and it shifts everything the subclass reads.
 */
package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.util.Utility;

public class EcommProduct implements Parcelable {
    private long id;
    private String title;
    private String brand;
    private double costPrice;
    private double offerPrice;
    private int offerPercentageCalculatedValue;
    private String percentage;
    private String image;
    private String source;
    private long moqForGrid;
    private boolean isSelectedForShare;
    private long productsQuantity;
    private String clicksJsonString = null;
    /**
     * May be null; the parcel code writes -1 for null instead of an ordinal.
     */
    private Utility.PRODUCT_TYPE product_type;
    private boolean isGamifyProductEnabled = false;

    /**
     * EcommProductDetails declares its own noOfItemsInSet and overrides both accessors. On a
     * details object those calls never touch this field, which only changes through the Parcel
     * constructor but is still written to the parcel.
     */
    private long NoOfItemsInSet;
    private boolean isNeededToShowMoreOption;
    private boolean isPublished;
    private boolean isProductAddedToWishList;
    private boolean isJustClickedWishList;
    private String sizesForSet;
    private int netStockLevelForSet;

    public String getSizesForSet() {
        return sizesForSet;
    }

    public void setSizesForSet(String sizesForSet) {
        this.sizesForSet = sizesForSet;
    }

    public int getNetStockLevelForSet() {
        return netStockLevelForSet;
    }

    public void setNetStockLevelForSet(int netStockLevelForSet) {
        this.netStockLevelForSet = netStockLevelForSet;
    }

    public Utility.PRODUCT_TYPE getProduct_type() {
        return product_type;
    }

    public void setProduct_type(Utility.PRODUCT_TYPE product_type) {
        this.product_type = product_type;
    }

    public long getId() {
        return id;
    }

    public void setProdId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setOfferPrice(double offerPrice) {
        // Math.ceil rounds toward positive infinity: 199.2 is stored as 200.0, 199.0 stays 199.0,
        // and -3.5 becomes -3.0.
        this.offerPrice = Math.ceil(offerPrice);
    }

    public double getOfferPrice() {
        return offerPrice;
    }

    public void setCostPrice(double costPrice) {
        // Rounded up the same way as the offer price, so 349.01 becomes 350.0.
        this.costPrice = Math.ceil(costPrice);
    }

    public String getPercentage() {
        return percentage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public long getProductsQuantity() {
        return productsQuantity;
    }

    public void setProductsQuantity(long productsQuantity) {
        this.productsQuantity = productsQuantity;
    }

    public void setPercentage(String percentage) {
        this.percentage = percentage;
    }

    public long getMoqForGrid() {
        return moqForGrid;
    }

    public void setMoqForGrid(long moqForGrid) {
        // Zero or negative input is stored as 1: setMoqForGrid(0) and setMoqForGrid(-4) both leave
        // 1, while 6 stays 6. The field itself starts at 0 until this setter runs.
        if (moqForGrid <= 0) {
            this.moqForGrid = 1;
        } else {
            this.moqForGrid = moqForGrid;
        }
    }

    public long getNoOfItemsInSet() {
        return NoOfItemsInSet;
    }

    public void setNoOfItemsInSet(long noOfItemsInSet) {
        NoOfItemsInSet = noOfItemsInSet;
    }

    public boolean isSelectedForShare() {
        return isSelectedForShare;
    }

    public void setSelectedForShare(boolean selectedForShare) {
        isSelectedForShare = selectedForShare;
    }

    public boolean isJustClickedWishList() {
        return isJustClickedWishList;
    }

    public void setJustClickedWishList(boolean justClickedWishList) {
        isJustClickedWishList = justClickedWishList;
    }

    public boolean isNeededToShowMoreOption() {
        return isNeededToShowMoreOption;
    }

    public void setNeededToShowMoreOption(boolean neededToShowMoreOption) {
        isNeededToShowMoreOption = neededToShowMoreOption;
    }

    public boolean isPublished() {
        return isPublished;
    }

    public void setPublished(boolean published) {
        isPublished = published;
    }

    public boolean isProductAddedToWishList() {
        return isProductAddedToWishList;
    }

    public void setProductAddedToWishList(boolean productAddedToWishList) {
        isProductAddedToWishList = productAddedToWishList;
    }

    public String getClicksJsonString() {
        return clicksJsonString;
    }

    public void setClicksJsonString(String clicksJsonString) {
        this.clicksJsonString = clicksJsonString;
    }

    public boolean isGamifyProductEnabled() {
        return isGamifyProductEnabled;
    }

    public void setGamifyProductEnabled(boolean gamifyProductEnabled) {
        isGamifyProductEnabled = gamifyProductEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeString(this.brand);
        dest.writeDouble(this.costPrice);
        dest.writeDouble(this.offerPrice);
        dest.writeInt(this.offerPercentageCalculatedValue);
        dest.writeString(this.percentage);
        dest.writeString(this.image);
        dest.writeString(this.source);
        dest.writeLong(this.productsQuantity);
        dest.writeLong(this.moqForGrid);
        dest.writeByte(this.isSelectedForShare ? (byte) 1 : (byte) 0);
        dest.writeLong(this.NoOfItemsInSet);
        dest.writeByte(this.isNeededToShowMoreOption ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPublished ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isProductAddedToWishList ? (byte) 1 : (byte) 0);
        dest.writeString(this.clicksJsonString);
        dest.writeByte(this.isJustClickedWishList ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGamifyProductEnabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.sizesForSet);
        dest.writeInt(this.netStockLevelForSet);
        // Null is written as -1 so the reader can tell it apart from ordinal 0, the first
        // constant.
        dest.writeInt(this.product_type == null ? -1 : this.product_type.ordinal());
    }

    public EcommProduct() {
    }

    /**
     * Assigns fields directly, so the setters' rounding and minimum-of-1 rule are not reapplied; a
     * moqForGrid that was never set comes back as 0. It is protected so EcommProductDetails can
     * call it first and then go on reading from the same position.
     */
    protected EcommProduct(Parcel in) {
        this.id = in.readLong();
        this.title = in.readString();
        this.brand = in.readString();
        this.costPrice = in.readDouble();
        this.offerPrice = in.readDouble();
        this.offerPercentageCalculatedValue = in.readInt();
        this.percentage = in.readString();
        this.image = in.readString();
        this.source = in.readString();
        this.productsQuantity = in.readLong();
        this.moqForGrid = in.readLong();
        this.isSelectedForShare = in.readByte() != 0;
        this.NoOfItemsInSet = in.readLong();
        this.isNeededToShowMoreOption = in.readByte() != 0;
        this.isPublished = in.readByte() != 0;
        this.isProductAddedToWishList = in.readByte() != 0;
        this.clicksJsonString = in.readString();
        this.isJustClickedWishList = in.readByte() != 0;
        this.isGamifyProductEnabled = in.readByte() != 0;
        this.sizesForSet = in.readString();
        this.netStockLevelForSet = in.readInt();
        int tmpProduct_type = in.readInt();
        // The ordinal indexes values(), so writer and reader need the same constant order in
        // PRODUCT_TYPE. With constants A, B, C, a written 2 comes back as C, and -1 comes back as
        // null.
        this.product_type = tmpProduct_type == -1 ? null : Utility.PRODUCT_TYPE.values()[tmpProduct_type];
    }

    /**
     * Parcel uses this to rebuild products, including each element of a typed list such as
     * sameBrandProductsList in EcommProductDetails.
     */
    public static final Parcelable.Creator<EcommProduct> CREATOR = new Parcelable.Creator<EcommProduct>() {
        @Override
        public EcommProduct createFromParcel(Parcel source) {
            return new EcommProduct(source);
        }

        @Override
        public EcommProduct[] newArray(int size) {
            return new EcommProduct[size];
        }
    };
}
