package com.calretec.android.modelobjects.ecommObjects;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

/**
 * A product as listed for tagging in a post, built by Gson from the product lists (keys as in the
 * other product replies: id, title, brand, primary_image, offer_price, cost_price,
 * gamified_buying_allowed). selected is the tagging state of the row. EcommBasePostProduct
 * parcels it through writeToParcel and the Parcel constructor.
 */
public class EcommBaseProduct {

    @SerializedName("id")
    private Integer id;
    @SerializedName("title")
    private String title;
    @SerializedName("brand")
    private String brand;
    @SerializedName("primary_image")
    private String img;
    @SerializedName("offer_price")
    private String price;
    @SerializedName("cost_price")
    private String costPrice;
    @SerializedName("gamified_buying_allowed")
    private boolean gamifiedBuyingAllowed;
    private boolean selected;

    public EcommBaseProduct() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public boolean getGamifiedBuyingAllowed() {
        return gamifiedBuyingAllowed;
    }

    public void setGamifiedBuyingAllowed(boolean gamifiedBuyingAllowed) {
        this.gamifiedBuyingAllowed = gamifiedBuyingAllowed;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Subclasses write their own fields after these; the Parcel constructor reads in this order.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.title);
        dest.writeString(this.brand);
        dest.writeString(this.img);
        dest.writeString(this.price);
        dest.writeString(this.costPrice);
        dest.writeByte(this.gamifiedBuyingAllowed ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    protected EcommBaseProduct(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.title = in.readString();
        this.brand = in.readString();
        this.img = in.readString();
        this.price = in.readString();
        this.costPrice = in.readString();
        this.gamifiedBuyingAllowed = in.readByte() != 0;
        this.selected = in.readByte() != 0;
    }
}
