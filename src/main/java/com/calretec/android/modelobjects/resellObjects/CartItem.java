/*
 * Groups, in one plain object, a single basket line, a list of basket lines, shipping methods, a
 * shipping address and a list of EcommParentCard items. It implements neither Parcelable nor
 * Serializable, so it is used in memory only. Every field starts null until its setter runs.
 */
package com.calretec.android.modelobjects.resellObjects;

import com.calretec.android.modelobjects.ecommObjects.EcommParentCard;

import java.util.ArrayList;

public class CartItem {

    /**
     * The fields have package access, so classes in this package can read or replace them without
     * using the accessors.
     */
    BasketProductDetails basketProductDetails;
    ArrayList<BasketProductDetails> basketProductDetailsArrayList;
    ArrayList<ShippingMethods> shippingMethodsList;
    ShippingAddress shippingAddress;
    ArrayList<EcommParentCard> ecommParentCardArrayList;

    public BasketProductDetails getBasketProductDetails() {
        return basketProductDetails;
    }

    public void setBasketProductDetails(BasketProductDetails basketProductDetails) {
        this.basketProductDetails = basketProductDetails;
    }

    public ArrayList<BasketProductDetails> getBasketProductDetailsArrayList() {
        return basketProductDetailsArrayList;
    }

    /**
     * Stores the caller's list reference itself. Later changes made through either reference are
     * seen by both.
     */
    public void setBasketProductDetailsArrayList(ArrayList<BasketProductDetails> basketProductDetailsArrayList) {
        this.basketProductDetailsArrayList = basketProductDetailsArrayList;
    }

    public ArrayList<ShippingMethods> getShippingMethodsList() {
        return shippingMethodsList;
    }

    public void setShippingMethodsList(ArrayList<ShippingMethods> shippingMethodsList) {
        this.shippingMethodsList = shippingMethodsList;
    }

    public ShippingAddress getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(ShippingAddress shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public ArrayList<EcommParentCard> getEcommParentCardArrayList() {
        return ecommParentCardArrayList;
    }

    public void setEcommParentCardArrayList(ArrayList<EcommParentCard> ecommParentCardArrayList) {
        this.ecommParentCardArrayList = ecommParentCardArrayList;
    }
}
