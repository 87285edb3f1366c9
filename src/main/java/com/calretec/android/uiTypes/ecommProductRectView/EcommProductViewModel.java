/*
 * Carries one product card's image URL, title, cost and offer prices and offer percentage. All are
 * set once in the constructor and read through getters by the product renderer.
 */
package com.calretec.android.uiTypes.ecommProductRectView;

import com.calretec.renderrecyclerviewadapter.ViewModel;

public class EcommProductViewModel  implements ViewModel {

    String imageUrl;
    String textTitle;
    /**
     * Prices are boxed Doubles, so callers may pass null and readers must allow for it. The int
     * percentage cannot be null.
     */
    Double costPrice;
    Double offerPrice;


    public EcommProductViewModel(String imageUrl, String textTitle, Double costPrice, Double offerPrice, int offerPercentage) {
        this.imageUrl = imageUrl;
        this.textTitle = textTitle;
        this.costPrice = costPrice;
        this.offerPrice = offerPrice;
        this.offerPercentage = offerPercentage;
    }

    public int getOfferPercentage() {
        return offerPercentage;
    }

    int offerPercentage;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public Double getCostPrice() {
        return costPrice;
    }

    public Double getOfferPrice() {
        return offerPrice;
    }
}
