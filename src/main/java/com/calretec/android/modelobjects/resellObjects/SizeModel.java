/*
 * Pairs a size entry with its stock figures, a basket quantity and two integer ids, and passes
 * them between Android components as a Parcelable.
 */
package com.calretec.android.modelobjects.resellObjects;

import android.os.Parcel;
import android.os.Parcelable;

public class SizeModel implements Parcelable {
    /**
     * Package-private fields, so classes in this package can read and write them without the
     * accessors.
     */
    int id;
    int quantityInBasket;
    int lineId;
    ProductSizeInfo sizeinfo;
    StockInfo stockInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ProductSizeInfo getSizeinfo() {
        return sizeinfo;
    }

    public void setSizeinfo(ProductSizeInfo sizeinfo) {
        this.sizeinfo = sizeinfo;
    }

    public int getQuantityInBasket() {
        return quantityInBasket;
    }

    public void setQuantityInBasket(int quantityInBasket) {
        this.quantityInBasket = quantityInBasket;
    }

    public StockInfo getStockInfo() {
        return stockInfo;
    }

    public void setStockInfo(StockInfo stockInfo) {
        this.stockInfo = stockInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, quantityInBasket, then the nested size and stock objects; the Parcel constructor
     * reads them back in that order and passes each nested class's loader so readParcelable can
     * find that class's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(quantityInBasket);
        dest.writeParcelable(sizeinfo, flags);
        dest.writeParcelable(stockInfo, flags);
    }

    public SizeModel() {
    }

    protected SizeModel(Parcel in) {
        this.id = in.readInt();
        this.quantityInBasket = in.readInt();
        this.sizeinfo = in.readParcelable(ProductSizeInfo.class.getClassLoader());
        this.stockInfo = in.readParcelable(StockInfo.class.getClassLoader());
    }

    /**
     * Android finds this static field by name when unparcelling a SizeModel, including one read as
     * a nested Parcelable.
     */
    public static final Parcelable.Creator<SizeModel> CREATOR = new Parcelable.Creator<SizeModel>() {
        @Override
        public SizeModel createFromParcel(Parcel source) {
            return new SizeModel(source);
        }

        @Override
        public SizeModel[] newArray(int size) {
            return new SizeModel[size];
        }
    };

    public int getLineId() {
        return lineId;
    }

    public void setLineId(int lineId) {
        this.lineId = lineId;
    }

}
