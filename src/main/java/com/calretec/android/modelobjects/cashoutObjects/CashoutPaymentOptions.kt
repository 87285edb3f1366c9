/*
 * Gson-mapped payment option with a name and a selection flag, which can also be written to and
 * rebuilt from an Android Parcel.
 */
package com.calretec.android.modelobjects.cashoutObjects

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CashoutPaymentOptions(
    @SerializedName("option_name")
    var optionName: String,
    @SerializedName("is_selected")
    var isSelected: Boolean
): Parcelable {
    /**
     * Reads fields in the same order writeToParcel writes them; a null string makes !! throw, and
     * only the int 1 reads back as selected.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt() == 1
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(optionName)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CashoutPaymentOptions> = object : Parcelable.Creator<CashoutPaymentOptions> {
            override fun createFromParcel(parcel: Parcel): CashoutPaymentOptions {
                return CashoutPaymentOptions(parcel)
            }

            override fun newArray(size: Int): Array<CashoutPaymentOptions?> {
                return arrayOfNulls(size)
            }
        }
    }
}
