/*
 * Bank account record that Gson reads through field-level @SerializedName keys and that Android
 * passes between components as a Parcelable. writeToParcel writes the eight strings and then the
 * primary flag in constructor order. The Parcel constructor reads them back in that same order, so
 * any field added, removed or reordered must change in both places. CREATOR is what Android calls
 * to rebuild an instance.
 */
package com.calretec.android.modelobjects.cashoutObjects

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class BankDetails(@field:SerializedName("id")
                       var bankId: String,
                        @field: SerializedName("transfer_type")
                        var transferType: String,
                        @field: SerializedName("account_type")
                        var accountType: String,
                        @field: SerializedName("account_number")
                        var accountNumber: String,
                        @field: SerializedName("ifsc_code")
                        var ifscCode: String,
                        @field: SerializedName("name_in_bank")
                        var accountHolderName: String,
                        @field: SerializedName("nick_name")
                        var bankNickName: String,
                        @field: SerializedName("bank_name")
                        var bankName: String,
                        @field: SerializedName("is_primary")
                        var isPrimary: Boolean) : Parcelable {
    /**
     * Values are read by position only. Each readString() is forced non-null with !!, so a null
     * string in the parcel throws NullPointerException.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            1 == source.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bankId)
        writeString(transferType)
        writeString(accountType)
        writeString(accountNumber)
        writeString(ifscCode)
        writeString(accountHolderName)
        writeString(bankNickName)
        writeString(bankName)
        // The Boolean is stored as an Int, true as 1 and false as 0. The reader treats only 1 as
        // true.
        writeInt((if (isPrimary) 1 else 0))
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BankDetails> = object : Parcelable.Creator<BankDetails> {
            override fun createFromParcel(source: Parcel): BankDetails =
                    BankDetails(
                            source
                    )

            // Returns an all-null array of the given size for the framework to fill.
            override fun newArray(size: Int): Array<BankDetails?> = arrayOfNulls(size)
        }
    }
}
