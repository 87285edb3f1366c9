/*
 * Holds the display data for one store product card and carries it between Android components as a
 * Parcelable. Four constructors fill different subsets of fields: title and image only, a
 * stock-based variant, a fully priced variant that turns prices into whole-number strings, and a
 * wrapper around a child card. Fields that the chosen constructor does not set keep Java defaults:
 * null, 0 or false. writeToParcel and the Parcel constructor must handle the same fields in the
 * same order, because the parcel stores values without names.
 */
package com.calretec.android.uiTypes.ecommStoreProductsView;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.io.Serializable;

public class EcommStoreProductsViewModel implements ViewModel, Serializable,Parcelable {

    private long id;
    private String imageUrl;
    private String textTitle;
    private StockInfo stockInfo;
    private String costPrice;
    private String offerPrice;
    private String offerPercentage;
    private String brandName;
    private EcommChildCard ecommChildCard =null;
    /**
     * True only when the resolution string given at construction equals "ECOM", ignoring case;
     * false otherwise, and also for constructors that never set it.
     */
    private boolean sourceFromEcom;
    private CardTrackInfo cardTrackInfo;


    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommStoreProductsViewModel(String textTitle, String imageUrl)
    {
        this.imageUrl=imageUrl;
        this.textTitle=textTitle;
    }

    /**
     * "ECOM".equalsIgnoreCase is called on the literal, so a null imageResolution simply yields
     * false here.
     */
    public EcommStoreProductsViewModel(String textTitle, String imageUrl, StockInfo stockInfo,String imageResolution)
    {
        this.imageUrl=imageUrl;
        this.textTitle=textTitle;
        this.stockInfo=stockInfo;
        this.sourceFromEcom="ECOM".equalsIgnoreCase(imageResolution);
    }

    /**
     * Prices are truncated toward zero, not rounded: a costPrice of 499.99 is stored as "499".
     * Unlike the four-argument constructor, this one calls equalsIgnoreCase on imageResolution
     * itself, so a null value throws NullPointerException.
     */
    public EcommStoreProductsViewModel(long id, String textTitle, String brandName, double costPrice, double offerPrice, String offerPercentage,String imageResolution,String imageUrl) {
        this.imageUrl =this.imageUrl;
        this.textTitle = textTitle;
        this.brandName =  brandName;
        this.costPrice= String.valueOf((int) costPrice);
        // A non-positive offer price means no offer: offerPrice is stored as "0" and the passed
        // percentage is replaced with null.
        if(offerPrice>0) {
            this.offerPrice = String.valueOf((int) offerPrice);
            this.offerPercentage=offerPercentage;
        }else {
            this.offerPrice="0";
            this.offerPercentage=null;
        }
        this.imageUrl =imageUrl;
        this.id=id;
        if(imageResolution.equalsIgnoreCase("ECOM")) {
            this.sourceFromEcom=true;
        }else
        {
            this.sourceFromEcom = false;
        }
    }

    public EcommStoreProductsViewModel(EcommChildCard  ecommChildCard)
    {
        this.ecommChildCard=ecommChildCard;

    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTextTitle() {
        return textTitle;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public long getId() { return id; }

    public String getCostPrice() {
        return costPrice;
    }

    public String getOfferPrice() {
        return offerPrice;
    }

    public String getOfferPercentage() {
        return offerPercentage;
    }

    public boolean isSourceFromEcom() {
        return sourceFromEcom;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.textTitle);
        dest.writeParcelable(this.stockInfo, flags);
        dest.writeString(this.costPrice);
        dest.writeString(this.offerPrice);
        dest.writeString(this.offerPercentage);
        dest.writeString(this.brandName);
        dest.writeParcelable(this.ecommChildCard, flags);
        dest.writeByte(this.sourceFromEcom ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.cardTrackInfo, flags);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Each readParcelable gets its
     * type's class loader so the framework can find the class to recreate.
     */
    protected EcommStoreProductsViewModel(Parcel in) {
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.textTitle = in.readString();
        this.stockInfo = in.readParcelable(StockInfo.class.getClassLoader());
        this.costPrice = in.readString();
        this.offerPrice = in.readString();
        this.offerPercentage = in.readString();
        this.brandName = in.readString();
        this.ecommChildCard = in.readParcelable(EcommChildCard.class.getClassLoader());
        // Any nonzero byte reads back as true.
        this.sourceFromEcom = in.readByte() != 0;
        this.cardTrackInfo = in.readParcelable(CardTrackInfo.class.getClassLoader());
    }

    /**
     * The framework uses this to rebuild instances and arrays from a Parcel; Parcelable requires a
     * public static field with this name.
     */
    public static final Parcelable.Creator<EcommStoreProductsViewModel> CREATOR = new Parcelable.Creator<EcommStoreProductsViewModel>() {
        @Override
        public EcommStoreProductsViewModel createFromParcel(Parcel source) {
            return new EcommStoreProductsViewModel(source);
        }

        @Override
        public EcommStoreProductsViewModel[] newArray(int size) {
            return new EcommStoreProductsViewModel[size];
        }
    };
}
