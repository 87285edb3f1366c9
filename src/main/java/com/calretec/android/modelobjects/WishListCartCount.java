/*
 * Plain holder for cart and wish-list counts, a token-availability value, a child card object and
 * a display flag. It has no parsing or logic, and every field is set and read through its
 * accessors.
 */
package com.calretec.android.modelobjects;

import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;

public class WishListCartCount {
    int cartCount;
    int  wishListCount;
    /**
     * Kept as text rather than a boolean, so callers must compare its string value.
     */
    String isTokenAvailable;
    EcommChildCard  ecommChildCard;
    boolean  needToShowCalretecMoney;


    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    public void setEcommChildCard(EcommChildCard ecommChildCard) {
        this.ecommChildCard = ecommChildCard;
    }

    public boolean isNeedToShowCalretecMoney() {
        return needToShowCalretecMoney;
    }

    public void setNeedToShowCalretecMoney(boolean needToShowCalretecMoney) {
        this.needToShowCalretecMoney = needToShowCalretecMoney;
    }

    public int getWishListCount() {
        return wishListCount;
    }

    public void setWishListCount(int wishListCount) {
        this.wishListCount = wishListCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public String getIsTokenAvailable() {
        return isTokenAvailable;
    }

    public void setIsTokenAvailable(String isTokenAvailable) {
        this.isTokenAvailable = isTokenAvailable;
    }


}
