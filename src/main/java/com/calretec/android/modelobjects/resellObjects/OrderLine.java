/*
 * Describes one line of an order. It holds the product, status, title and id, a date string for
 * each stage from placed through verified, four price strings, buyer details, size and quantity
 * text, an int quantity, a returnable flag and the order it belongs to. OrderInfo writes and reads
 * lists of it through CREATOR, so a change to the field set must be made in writeToParcel and the
 * Parcel constructor together. Because a line may hold an OrderInfo whose own list holds lines,
 * parcelling walks that nesting and rebuilds each level as new objects.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderLine implements Parcelable {


    private Product orderProduct;
    private String status;
    private String title;
    private String id;
    private String datePlaced;
    private String dateConfirmed;
    private String dateShipped;
    private String dateDelivered;
    private String dateVerified;
    /**
     * Prices are Strings, parcelled and returned exactly as set. The last one is named
     * price_excl_tax_excl_discount here but price_excl_tax_excl_discounts in OrderDetails, so
     * copying between the two means matching the names by hand.
     */
    private String price_incl_tax;
    private String price_incl_tax_excl_discounts;
    private String price_excl_tax;
    private String price_excl_tax_excl_discount;
    private String buyerName;
    private  String sizeQuantityStr;
    /**
     * Unlike in OrderDetails, quantity is an int that defaults to 0. It is parcelled near the end,
     * after buyerId, not next to sizeQuantityStr.
     */
    private int quantity;
    private boolean isItemReturnable;
    private String buyerPicUrl;
    private String buyerId;
    /**
     * The parent order, parcelled last as a full copy. After unparcelling it is a new object, not
     * shared with other lines from the same order.
     */
    private OrderInfo orderInfo;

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

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    public void setOrderInfo(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public String getPrice_incl_tax_excl_discounts() {
        return price_incl_tax_excl_discounts;
    }

    public void setPrice_incl_tax_excl_discounts(String price_incl_tax_excl_discounts) {
        this.price_incl_tax_excl_discounts = price_incl_tax_excl_discounts;
    }

    public String getDatePlaced() {
        return datePlaced;
    }

    public void setDatePlaced(String datePlaced) {
        this.datePlaced = datePlaced;
    }

    public String getDateConfirmed() {
        return dateConfirmed;
    }

    public void setDateConfirmed(String dateConfirmed) {
        this.dateConfirmed = dateConfirmed;
    }

    public String getDateShipped() {
        return dateShipped;
    }

    public void setDateShipped(String dateShipped) {
        this.dateShipped = dateShipped;
    }

    public String getDateDelivered() {
        return dateDelivered;
    }

    public void setDateDelivered(String dateDelivered) {
        this.dateDelivered = dateDelivered;
    }

    public String getDateVerified() {
        return dateVerified;
    }

    public void setDateVerified(String dateVerified) {
        this.dateVerified = dateVerified;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice_incl_tax() {
        return price_incl_tax;
    }

    public void setPrice_incl_tax(String price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    public String getPrice_excl_tax() {
        return price_excl_tax;
    }

    public void setPrice_excl_tax(String price_excl_tax) {
        this.price_excl_tax = price_excl_tax;
    }

    public String getPrice_excl_tax_excl_discount() {
        return price_excl_tax_excl_discount;
    }

    public void setPrice_excl_tax_excl_discount(String price_excl_tax_excl_discount) {
        this.price_excl_tax_excl_discount = price_excl_tax_excl_discount;
    }

    public void setBuyerName(String buyerName) {
        this.buyerName = buyerName;
    }

    public String getSizeQuantityStr() {
        return sizeQuantityStr;
    }

    public void setSizeQuantityStr(String sizeQuantityStr) {
        this.sizeQuantityStr = sizeQuantityStr;
    }

    public boolean isItemReturnable() {
        return isItemReturnable;
    }

    public void setItemReturnable(boolean itemReturnable) {
        isItemReturnable = itemReturnable;
    }

    public OrderLine() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.orderProduct, flags);
        dest.writeString(this.status);
        dest.writeString(this.title);
        dest.writeString(this.id);
        dest.writeString(this.datePlaced);
        dest.writeString(this.dateConfirmed);
        dest.writeString(this.dateShipped);
        dest.writeString(this.dateDelivered);
        dest.writeString(this.dateVerified);
        dest.writeString(this.price_incl_tax);
        dest.writeString(this.price_incl_tax_excl_discounts);
        dest.writeString(this.price_excl_tax);
        dest.writeString(this.price_excl_tax_excl_discount);
        dest.writeString(this.buyerName);
        dest.writeString(this.sizeQuantityStr);
        // The boolean goes as one byte: true writes 1 and false writes 0, and the constructor maps
        // any non-zero byte back to true.
        dest.writeByte(this.isItemReturnable ? (byte) 1 : (byte) 0);
        dest.writeString(this.buyerPicUrl);
        dest.writeString(this.buyerId);
        // quantity and then orderInfo end the stream. The constructor reads them in the same last
        // two positions, and swapping them on one side alone shifts both reads.
        dest.writeInt(this.quantity);
        dest.writeParcelable(this.orderInfo, flags);
    }

    /**
     * Reads each value in the exact order writeToParcel wrote it; any mismatch fills fields from
     * the wrong positions.
     */
    protected OrderLine(Parcel in) {
        this.orderProduct = in.readParcelable(Product.class.getClassLoader());
        this.status = in.readString();
        this.title = in.readString();
        this.id = in.readString();
        this.datePlaced = in.readString();
        this.dateConfirmed = in.readString();
        this.dateShipped = in.readString();
        this.dateDelivered = in.readString();
        this.dateVerified = in.readString();
        this.price_incl_tax = in.readString();
        this.price_incl_tax_excl_discounts = in.readString();
        this.price_excl_tax = in.readString();
        this.price_excl_tax_excl_discount = in.readString();
        this.buyerName = in.readString();
        this.sizeQuantityStr = in.readString();
        this.isItemReturnable = in.readByte() != 0;
        this.buyerPicUrl = in.readString();
        this.buyerId = in.readString();
        this.quantity = in.readInt();
        // OrderInfo's class loader lets the nested parcelable be found, and a null orderInfo
        // written above comes back as null.
        this.orderInfo = in.readParcelable(OrderInfo.class.getClassLoader());
    }

    /**
     * OrderInfo passes this CREATOR to createTypedArrayList to rebuild its list of lines.
     */
    public static final Parcelable.Creator<OrderLine> CREATOR = new Parcelable.Creator<OrderLine>() {
        @Override
        public OrderLine createFromParcel(Parcel source) {
            return new OrderLine(source);
        }

        @Override
        public OrderLine[] newArray(int size) {
            return new OrderLine[size];
        }
    };
}
