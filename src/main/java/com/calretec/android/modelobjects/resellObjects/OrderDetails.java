/*
 * Holds one order entry: identifiers, pricing, status and dates, the product and its images,
 * shipping and pickup details, and a tracking timeline keyed by string. Every member is a plain
 * field with a getter and setter. State comes only from whoever fills the object, and nothing is
 * checked, derived or copied on the way in or out. Unlike OrderInfo and OrderLine it does not
 * implement Parcelable, so it cannot be put into an Intent or Bundle as a Parcelable, though each
 * OrderLine in its list can.
 */
package com.calretec.android.modelobjects.resellObjects;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderDetails {


    /**
     * Primitive long, so it reads 0 until set rather than null; callers cannot tell an unset group
     * id from a real 0.
     */
    private long lienGroupId;
    private String id;

    private String orderId;
    private String orderNumber;
    private String orderLine;
    private String title;
    private Product orderProduct;
    private String status;
    private String estimatedDispatchDate;
    /**
     * All four prices are Strings kept exactly as set, not numbers. Any arithmetic or formatting
     * needs parsing by the caller, and a null or non-numeric value passes through unchanged.
     */
    private String price_incl_tax;
    private String price_incl_tax_excl_discounts;
    private String price_excl_tax;
    private String price_excl_tax_excl_discounts;
    /**
     * Quantity is a String here while OrderLine keeps an int, so moving a value between them needs
     * conversion. For example, Integer.parseInt("3") gives 3 but throws on null or non-digit text.
     */
    private String quantity;
    private String comments;
    /**
     * The setter stores the caller's list itself. Later changes to that list, or to the list the
     * getter returns, show up in this object.
     */
    private ArrayList<OrderLine> orderLineList;
    private String partnerName;
    private ArrayList<String> itemImagesList;
    private String order;
    private String trackingUrl;
    /**
     * Package-private, so classes in this package can read or write it directly without going
     * through isReturnAccepted() and setReturnAccepted(); defaults to false.
     */
    boolean isReturnAccepted;
    private String orerPlacedDate;
    private String sizeQuantityStr ;
    private String buyerName;
    private String estimatedDeliveryDateStr;
    private ShippingAddress shippingAddress;
    /**
     * Maps each string key to the status messages recorded under it. A HashMap keeps no key order,
     * so a timeline shown in sequence must sort the keys first.
     */
    private HashMap<String, ArrayList<TrackOderStatusMsg>> datesAndStatusMsgHash;
    private String pickFromCalretec;
    private String pickFromMyAddress;
    /**
     * Pickup dates and pickup addresses are separate lists, and nothing here ties their positions
     * together; either is null until set.
     */
    private ArrayList<String> pickupDatesArray;
    private ArrayList<ShippingAddress> picupAddress;

    public ArrayList<String> getPickupDatesArray() {
        return pickupDatesArray;
    }

    public void setPickupDatesArray(ArrayList<String> pickupDatesArray) {
        this.pickupDatesArray = pickupDatesArray;
    }

    public ArrayList<ShippingAddress> getPicupAddress() {
        return picupAddress;
    }

    public void setPicupAddress(ArrayList<ShippingAddress> picupAddress) {
        this.picupAddress = picupAddress;
    }

    /**
     * Declared among the methods and package-private, unlike most fields, but still an ordinary
     * instance field that starts as null.
     */
    String currentPickUpTime;

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrerPlacedDate() {
        return orerPlacedDate;
    }

    public void setOrerPlacedDate(String orerPlacedDate) {
        this.orerPlacedDate = orerPlacedDate;
    }

    /**
     * Returns the live map, not a copy, so editing it changes this object's timeline.
     */
    public HashMap<String, ArrayList<TrackOderStatusMsg>> getDatesAndStatusMsgHash() {
        return datesAndStatusMsgHash;
    }

    public void setDatesAndStatusMsgHash(HashMap<String, ArrayList<TrackOderStatusMsg>> datesAndStatusMsgHash) {
        this.datesAndStatusMsgHash = datesAndStatusMsgHash;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOrderLine() {
        return orderLine;
    }

    public void setOrderLine(String orderLine) {
        this.orderLine = orderLine;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Product getOrderProduct() {
        return orderProduct;
    }

    public void setOrderProduct(Product orderProduct) {
        this.orderProduct = orderProduct;
    }

    public String getStatus() {
        return status; }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEstimatedDispatchDate() {
        return estimatedDispatchDate;
    }

    public void setEstimatedDispatchDate(String estimatedDispatchDate) {
        this.estimatedDispatchDate = estimatedDispatchDate;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice_excl_tax() {
        return price_excl_tax;
    }

    public void setPrice_excl_tax(String price_excl_tax) {
        this.price_excl_tax = price_excl_tax;
    }

    public String getPrice_incl_tax() {
        return price_incl_tax;
    }

    public void setPrice_incl_tax(String price_incl_tax) {
        this.price_incl_tax = price_incl_tax;
    }

    public String getPrice_incl_tax_excl_discounts() {
        return price_incl_tax_excl_discounts;
    }

    public void setPrice_incl_tax_excl_discounts(String price_incl_tax_excl_discounts) {
        this.price_incl_tax_excl_discounts = price_incl_tax_excl_discounts;
    }

    public String getPrice_excl_tax_excl_discounts() {
        return price_excl_tax_excl_discounts;
    }

    public void setPrice_excl_tax_excl_discounts(String price_excl_tax_excl_discounts) {
        this.price_excl_tax_excl_discounts = price_excl_tax_excl_discounts;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getPartnerName() {
        return partnerName;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public ArrayList<String> getItemImagesList() {
        return itemImagesList;
    }

    public void setItemImagesList(ArrayList<String> itemImagesList) {
        this.itemImagesList = itemImagesList;
    }

    public ArrayList<OrderLine> getOrderLineList() {
        return orderLineList;
    }

    public String getPickFromCalretec() {
        return pickFromCalretec;
    }

    public void setPickFromCalretec(String pickFromCalretec) {
        this.pickFromCalretec = pickFromCalretec;
    }

    public String getPickFromMyAddress() {
        return pickFromMyAddress;
    }

    public void setPickFromMyAddress(String pickFromMyAddress) {
        this.pickFromMyAddress = pickFromMyAddress;
    }

    public void setOrderLineList(ArrayList<OrderLine> orderLineList) {
        this.orderLineList = orderLineList;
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

    public String getCurrentPickUpTime() {
        return currentPickUpTime;
    }

    public void setCurrentPickUpTime(String currentPickUpTime) {
        this.currentPickUpTime = currentPickUpTime;
    }

    public String getTrackingUrl() {
        return trackingUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public boolean isReturnAccepted() {
        return isReturnAccepted;
    }

    public void setReturnAccepted(boolean returnAccepted) {
        isReturnAccepted = returnAccepted;
    }

    public long getLienGroupId() {
        return lienGroupId;
    }

    public void setLienGroupId(long lienGroupId) {
        this.lienGroupId = lienGroupId;
    }

    public String getSizeQuantityStr() {
        return sizeQuantityStr;
    }

    public void setSizeQuantityStr(String sizeQuantityStr) {
        this.sizeQuantityStr = sizeQuantityStr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEstimatedDeliveryDateStr() {
        return estimatedDeliveryDateStr;
    }

    public void setEstimatedDeliveryDateStr(String estimatedDeliveryDateStr) {
        this.estimatedDeliveryDateStr = estimatedDeliveryDateStr;
    }
}
