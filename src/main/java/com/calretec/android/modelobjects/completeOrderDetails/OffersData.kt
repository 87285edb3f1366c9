/*
 * Holds one offer discount applied to an order item, with its description, name and amount, mapped
 * from JSON by Gson. It is parcelled as two strings followed by a double, and its Parcel
 * constructor reads them back in that order.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OffersData(
    @SerializedName("description") val description:String,
    @SerializedName("name") val name:String,
    @SerializedName("amount") val amount:Double
):Parcelable{
    /**
     * Reads description, then name, then amount. Either string being null throws at the !!.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(name)
        // amount is written as a double, so the reading side must use readDouble at this same
        // position.
        parcel.writeDouble(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OffersData> = object : Parcelable.Creator<OffersData> {
            override fun createFromParcel(source: Parcel): OffersData {
                return OffersData(source)
            }

            override fun newArray(size: Int): Array<OffersData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
