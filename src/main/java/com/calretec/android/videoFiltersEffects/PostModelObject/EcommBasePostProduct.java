/*
 * Extends the base product with a tag-dialog product type and carries both through a Parcel.
 * writeToParcel lets the superclass write its fields first and then appends the type's ordinal.
 * The Parcel constructor reads back in that same order, so the superclass read must come before
 * readInt.
 */
package com.calretec.android.videoFiltersEffects.PostModelObject;

import android.os.Parcel;
import android.os.Parcelable;

import com.calretec.android.modelobjects.ecommObjects.EcommBaseProduct;
import com.calretec.android.videoFiltersEffects.dialogs.ChooseTagProductsPopDialog;

public class EcommBasePostProduct extends EcommBaseProduct implements Parcelable {

    ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS productType;

    public ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS getProductType() {
        return productType;
    }

    public void setProductType(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS productType) {
        this.productType = productType;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null type is stored as -1, and any other type as its enum position, so the first
        // constant writes 0.
        dest.writeInt(this.productType == null ? -1 : this.productType.ordinal());
    }

    public EcommBasePostProduct() {
    }

    protected EcommBasePostProduct(Parcel in) {
        super(in);
        int tmpProductType = in.readInt();
        // Maps -1 back to null and any other value to the constant at that position, which needs
        // the same enum order on both ends.
        this.productType = tmpProductType == -1 ? null : ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS.values()[tmpProductType];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<EcommBasePostProduct> CREATOR = new Parcelable.Creator<EcommBasePostProduct>() {
        @Override
        public EcommBasePostProduct createFromParcel(Parcel source) {
            return new EcommBasePostProduct(source);
        }

        @Override
        public EcommBasePostProduct[] newArray(int size) {
            return new EcommBasePostProduct[size];
        }
    };
}
