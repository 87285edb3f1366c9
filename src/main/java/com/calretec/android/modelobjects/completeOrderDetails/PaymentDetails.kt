/*
 * Holds an order's payment gateway and mode, filled by Gson from JSON and passed between Android
 * components as a Parcelable.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PaymentDetails(@SerializedName("gateway")
                          val gateway: String,
                          @SerializedName("mode")
                          val mode: String) : Parcelable {
    /**
     * Reads the two strings in the same order writeToParcel writes them. The !! throws if either
     * was written as null.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(gateway)
        writeString(mode)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentDetails> = object : Parcelable.Creator<PaymentDetails> {
            override fun createFromParcel(source: Parcel): PaymentDetails = PaymentDetails(source)
            override fun newArray(size: Int): Array<PaymentDetails?> = arrayOfNulls(size)
        }
    }
}
