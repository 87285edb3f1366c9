/*
 * Holds an ordered product's size values and parcels them as a typed list. writeTypedList writes
 * the count and then each SizeAtributes, and the Parcel constructor rebuilds the list through
 * SizeAtributes.CREATOR.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The "sizes" object of an ordered product: its size values.
 */
data class Sizes(@SerializedName("attributes_values") val attributes_values: List<SizeAtributes>) : Parcelable {

    /**
     * createTypedArrayList returns null only when a null list was written, and the assertion turns
     * that case into an exception.
     */
    constructor(source: Parcel) : this(source.createTypedArrayList(SizeAtributes.CREATOR)!!)

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeTypedList(attributes_values)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Sizes> = object : Parcelable.Creator<Sizes> {
            override fun createFromParcel(source: Parcel): Sizes = Sizes(source)
            override fun newArray(size: Int): Array<Sizes?> = arrayOfNulls(size)
        }
    }
}
