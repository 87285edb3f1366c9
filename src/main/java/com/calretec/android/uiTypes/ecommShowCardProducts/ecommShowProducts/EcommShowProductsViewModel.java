/*
 * Carries the display data of one product tile and can pass between components as a Parcelable or
 * through Java serialization. Its constructors fill different subsets of fields: a title and
 * image; a title, image and stock info; a full priced product; or only a child card. Fields a
 * constructor does not set stay null, zero or false. Prices are held as strings ready for display,
 * and writeToParcel and the Parcel constructor must move the fields in the same order.
 */
package com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.resellObjects.StockInfo;
import com.calretec.renderrecyclerviewadapter.ViewModel;

import java.io.Serializable;

public class EcommShowProductsViewModel implements ViewModel, Serializable, Parcelable {
    private long id;
    private String imageUrl;
    private String textTitle;
    private StockInfo stockInfo;
    private String costPrice;
    private String offerPrice;
    private String offerPercentage;
    private String brandName;
    private EcommChildCard ecommChildCard;
    private boolean sourceFromEcom;
    private CardTrackInfo cardTrackInfo;

    public CardTrackInfo getCardTrackInfo() {
        return cardTrackInfo;
    }

    public void setCardTrackInfo(CardTrackInfo cardTrackInfo) {
        this.cardTrackInfo = cardTrackInfo;
    }

    public EcommShowProductsViewModel(String title, String imgUrl){
        imageUrl = imgUrl;
        textTitle = title;
    }

    /**
     * Sets only image, title and stock info; stockInfo may be null.
     */
    public EcommShowProductsViewModel(String title, String imageUrl,@Nullable StockInfo stockInfo,String d){
        this.imageUrl = imageUrl;
        textTitle = title;
        this.stockInfo = stockInfo;
    }
    public EcommShowProductsViewModel(long id, String title, String brandName, double costPrice, double offerPrice, String offerPercentage,String authorName,String imageUrl){
        ecommChildCard = null;
        this.imageUrl = imageUrl;
        textTitle = title;
        this.brandName = brandName;
        // Prices are truncated to whole numbers, not rounded: 199.99 becomes "199", and values
        // beyond int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        this.costPrice = String.valueOf((int)costPrice);
        // A zero or negative offer price means no offer: offerPrice becomes "0" and the percentage
        // null, so offerPrice 0.0 with "10%" still stores no percentage.
        if(offerPrice>0.0) {
            this.offerPrice = String.valueOf((int)offerPrice);
            this.offerPercentage = offerPercentage;
        } else {
            this.offerPrice = "0";
            this.offerPercentage = null;
        }
        this.imageUrl = imageUrl;
        this.id = id;
        // Matches ECOM in any letter case, so "ecom" counts; a null authorName throws
        // NullPointerException.
        this.sourceFromEcom = authorName.equalsIgnoreCase("ECOM")? true:false;
    }

    public EcommShowProductsViewModel(EcommChildCard ecommChildCard) {
        // Every other field keeps its default: null strings and objects, id 0 and sourceFromEcom
        // false.
        this.ecommChildCard = ecommChildCard;
    }

    public EcommChildCard getEcommChildCard() {
        return ecommChildCard;
    }

    public String getImageUrl(){
        return imageUrl;
    }
    public String getTextTitle(){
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

    public long getId() {
        return id;
    }

    public String getCostPrice() {
        return costPrice;
    }
    public String getOfferPrice(){
        return offerPrice;
    }
    public String getOfferPercentage(){
        return offerPercentage;
    }

    public boolean isSourceFromEcom() {
        return sourceFromEcom;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, since a Parcel is read
        // back by position; a new field needs a write and a read at the same place in both.
        dest.writeLong(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.textTitle);
        dest.writeParcelable(this.stockInfo, flags);
        dest.writeString(this.costPrice);
        dest.writeString(this.offerPrice);
        dest.writeString(this.offerPercentage);
        dest.writeString(this.brandName);
        dest.writeParcelable(this.ecommChildCard, flags);
        // The boolean is written as one byte, 1 or 0.
        dest.writeByte(this.sourceFromEcom ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.cardTrackInfo, flags);
    }

    protected EcommShowProductsViewModel(Parcel in) {
        this.id = in.readLong();
        this.imageUrl = in.readString();
        this.textTitle = in.readString();
        // Each readParcelable uses the field class's own loader; a null written by writeParcelable
        // comes back as null.
        this.stockInfo = in.readParcelable(StockInfo.class.getClassLoader());
        this.costPrice = in.readString();
        this.offerPrice = in.readString();
        this.offerPercentage = in.readString();
        this.brandName = in.readString();
        this.ecommChildCard = in.readParcelable(EcommChildCard.class.getClassLoader());
        // Any non-zero byte reads as true, matching the 1 written for sourceFromEcom.
        this.sourceFromEcom = in.readByte() != 0;
        this.cardTrackInfo = in.readParcelable(CardTrackInfo.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<EcommShowProductsViewModel> CREATOR = new Parcelable.Creator<EcommShowProductsViewModel>() {
        @Override
        public EcommShowProductsViewModel createFromParcel(Parcel source) {
            return new EcommShowProductsViewModel(source);
        }

        @Override
        public EcommShowProductsViewModel[] newArray(int size) {
            return new EcommShowProductsViewModel[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are flattened into the Parcel.
        return 0;
    }
}
