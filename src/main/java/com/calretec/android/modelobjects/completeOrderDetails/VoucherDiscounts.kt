/*
 * Holds one voucher discount from order details, filled by Gson from the description, name, amount
 * and voucher JSON fields, and passed between Android components as a Parcelable.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class VoucherDiscounts(

        @SerializedName("description")
        val description: String,

        @SerializedName("name")
        val name: String,

        @SerializedName("amount")
        val amount: Double,

        @SerializedName("voucher")
        val voucher: Voucher

): Parcelable {
    /**
     * Reads the fields in the same order writeToParcel writes them. The !! makes a null string or
     * voucher in the parcel throw rather than build a partial object.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readDouble(),
            source.readParcelable<Voucher>(Voucher::class.java.classLoader)!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(description)
        writeString(name)
        writeDouble(amount)
        writeParcelable(voucher, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoucherDiscounts> = object : Parcelable.Creator<VoucherDiscounts> {
            override fun createFromParcel(source: Parcel): VoucherDiscounts  = VoucherDiscounts(source)
            override fun newArray(size: Int): Array<VoucherDiscounts?> = arrayOfNulls(size)
        }
    }
}
