/*
 * Carries one order's summary (product, status, date placed, id, images, order lines, shipping
 * address and buyer details) and lets it cross Android component boundaries as a Parcelable.
 * writeToParcel and the Parcel constructor must list the fields in exactly the same order and with
 * matching types, because a Parcel is a position-based stream with no field names. CREATOR is what
 * the framework calls to rebuild an instance. Nested order lines are Parcelable too and may each
 * carry an OrderInfo, so one parcel can hold a tree of these objects.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class OrderInfo implements Parcelable{

    private Product orderProduct;
    private String status;
    private String datePlaced;
    private String orderId;
    private ArrayList<String> itemImagesList;
    private ArrayList<OrderLine> orderLineList;
    private ShippingAddress shippingAddress;
    private String buyerName;
    private String buyerPicUrl;
    private String buyerId;


    public String getBuyerPicUrl() {
        return buyerPicUrl;
    }

    public void setBuyerPicUrl(String buyerPicUrl) {
        this.buyerPicUrl = buyerPicUrl;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public ArrayList<OrderLine> getOrderLineList() {
        return orderLineList;
    }

    public void setOrderLineList(ArrayList<OrderLine> orderLineList) {
        this.orderLineList = orderLineList;
    }

    public ArrayList<String> getItemImagesList() {
        return itemImagesList;
    }

    public void setItemImagesList(ArrayList<String> itemImagesList) {
        this.itemImagesList = itemImagesList;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public Product getOrderProduct() {
        return orderProduct;
    }

    public void setOrderProduct(Product orderProduct) {
        this.orderProduct = orderProduct;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDatePlaced() {
        return datePlaced;
    }

    public void setDatePlaced(String datePlaced) {
        this.datePlaced = datePlaced;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written, which holds for every field here.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.orderProduct, flags);
        dest.writeString(this.status);
        dest.writeString(this.datePlaced);
        dest.writeString(this.orderId);
        // Null lists survive the trip: writeStringList and writeTypedList write a null marker, and
        // createStringArrayList and createTypedArrayList then return null rather than an empty
        // list.
        dest.writeStringList(this.itemImagesList);
        dest.writeTypedList(this.orderLineList);
        // ShippingAddress goes through Java serialization rather than Parcelable, so its type must
        // implement Serializable, and the read side casts the result back.
        dest.writeSerializable(this.shippingAddress);
        dest.writeString(this.buyerName);
        dest.writeString(this.buyerPicUrl);
        dest.writeString(this.buyerId);
    }

    public OrderInfo() {
    }

    protected OrderInfo(Parcel in) {
        // Product's class loader is passed so the framework can find the Product class when the
        // parcel is read in another component.
        this.orderProduct = in.readParcelable(Product.class.getClassLoader());
        this.status = in.readString();
        this.datePlaced = in.readString();
        this.orderId = in.readString();
        this.itemImagesList = in.createStringArrayList();
        // Uses OrderLine.CREATOR to rebuild each line, pairing with writeTypedList above; each
        // line is a new object, together with any OrderInfo it carries.
        this.orderLineList = in.createTypedArrayList(OrderLine.CREATOR);
        this.shippingAddress = (ShippingAddress) in.readSerializable();
        this.buyerName = in.readString();
        this.buyerPicUrl = in.readString();
        this.buyerId = in.readString();
    }

    /**
     * The framework finds this static field by name to rebuild OrderInfo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
