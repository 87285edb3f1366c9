/*
 * Carries an order's price breakdown as eight doubles, filled by Gson from JSON and flattened into
 * a Parcel in a fixed field order.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * This is a plain class, not a data class, so it has no generated equals, hashCode, toString or
 * copy. The Kotlin name discounts differs from its JSON key discount.
 */
class PriceDetails(
        @SerializedName("total")
        val total: Double,
        @SerializedName("sgst")
        val sgst: Double,
        @SerializedName("mrp")
        val mrp: Double,
        @SerializedName("discount")
        val discounts: Double,
        @SerializedName("cgst")
        val cgst: Double,
        @SerializedName("calretec_points")
        val calretec_points: Double,
        @SerializedName("shipping_charges")
        val shipping_charges: Double,
        @SerializedName("cod_charges")
        val cod_charges: Double) : Parcelable {
    /**
     * Reads the eight doubles by position only, since no field tags are stored. The order must
     * match writeToParcel exactly; swapping mrp and discounts in just one of the two places would
     * put the discount value into mrp after unparcelling.
     */
    constructor(source: Parcel) : this(
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readDouble()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(total)
        writeDouble(sgst)
        writeDouble(mrp)
        writeDouble(discounts)
        writeDouble(cgst)
        writeDouble(calretec_points)
        writeDouble(shipping_charges)
        writeDouble(cod_charges)
    }

    companion object {
        /**
         * Android uses this static CREATOR to rebuild PriceDetails, and arrays of it, from a
         * Parcel.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PriceDetails> = object : Parcelable.Creator<PriceDetails> {
            override fun createFromParcel(source: Parcel): PriceDetails = PriceDetails(source)
            override fun newArray(size: Int): Array<PriceDetails?> = arrayOfNulls(size)
        }
    }
}
