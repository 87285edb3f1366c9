/*
 * Carries an order line's product as a Parcelable. writeToParcel writes the eight fields in
 * declaration order. The Parcel constructor reads them back in that order, and CREATOR hands that
 * constructor to Android, so a field change must touch all three.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The product of an order line. parent is the product id that the product page opens with;
 * sizes_in_set is the size text of a product sold in sets.
 */
data class ProductDetails(@SerializedName("parent") val parent: Long,
                          @SerializedName("title") val title: String,
                          @SerializedName("brand") val brand: String,
                          @SerializedName("images") val images: String,
                          @SerializedName("sizes") val sizes: Sizes,
                          @SerializedName("sizes_in_set") val sizes_in_set: String,
                          @SerializedName("minimum_order_quantity") val minimum_order_quantity: Int,
                          @SerializedName("product_selling_type") val product_selling_type: String) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
            source.readLong(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readParcelable<Sizes>(Sizes::class.java.classLoader)!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!
    )

    /**
     * Each read in the Parcel constructor must match a write here in type and position. Swapping
     * two string writes would still read, but it would put each value into the other field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeLong(parent)
        writeString(title)
        writeString(brand)
        writeString(images)
        // writeParcelable records the class name before the object, so the constructor reads it
        // with a class loader that can find Sizes.
        writeParcelable(sizes, 0)
        writeString(sizes_in_set)
        writeInt(minimum_order_quantity)
        writeString(product_selling_type)
    }

    /**
     * Zero because no field holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductDetails> = object : Parcelable.Creator<ProductDetails> {
            override fun createFromParcel(source: Parcel): ProductDetails = ProductDetails(source)
            override fun newArray(size: Int): Array<ProductDetails?> = arrayOfNulls(size)
        }
    }
}
