/*
 * Holds an order's delivery address and passes it between screens as a Parcelable. writeToParcel
 * writes the ten strings in declaration order, and the Parcel constructor reads them back in the
 * same order, so both must change together. line3 is the only nullable field; every other read
 * asserts non-null and throws if a null string was written.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The delivery address of an order, with the keys of the address replies. line3 is the landmark
 * and may be absent; line4 is the city.
 */
data class ShippingAddress(@SerializedName("first_name") val first_name: String,
                           @SerializedName("last_name") val last_name: String,
                           @SerializedName("line1") val line1: String,
                           @SerializedName("line2") val line2: String,
                           @SerializedName("line3") val line3: String?,
                           @SerializedName("line4") val line4: String,
                           @SerializedName("state") val state: String,
                           @SerializedName("postcode") val postcode: String,
                           @SerializedName("phone_number") val phone_number: String,
                           @SerializedName("email") val email: String) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString(),
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!
    )

    /**
     * All ten fields are strings, so the parcel gives no type check. Any reordering here or in the
     * constructor still reads without error but shifts values into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(first_name)
        writeString(last_name)
        writeString(line1)
        writeString(line2)
        // writeString accepts null and readString returns it, so an absent landmark survives the
        // round trip.
        writeString(line3)
        writeString(line4)
        writeString(state)
        writeString(postcode)
        writeString(phone_number)
        writeString(email)
    }

    /**
     * Zero, since none of the fields holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShippingAddress> = object : Parcelable.Creator<ShippingAddress> {
            // Android calls this to rebuild an address from a parcel; it defers to the Parcel
            // constructor.
            override fun createFromParcel(source: Parcel): ShippingAddress = ShippingAddress(source)
            override fun newArray(size: Int): Array<ShippingAddress?> = arrayOfNulls(size)
        }
    }
}
