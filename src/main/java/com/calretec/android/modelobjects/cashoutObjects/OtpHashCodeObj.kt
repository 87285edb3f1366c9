/*
 * Holds the verification hash from a JSON response and lets it pass through an Android Parcel,
 * with CREATOR rebuilding it through the parcel constructor.
 */
package com.calretec.android.modelobjects.cashoutObjects

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class OtpHashCodeObj(
    @SerializedName("verification_hash")
    var verificationHashCode: String
):Parcelable{
    /**
     * Reads the one string that writeToParcel wrote; if the parcel holds null there, !! throws a
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(verificationHashCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * newArray returns an array of nulls for the framework to fill.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OtpHashCodeObj> = object : Parcelable.Creator<OtpHashCodeObj> {
            override fun createFromParcel(parcel: Parcel): OtpHashCodeObj {
                return OtpHashCodeObj(parcel)
            }

            override fun newArray(size: Int): Array<OtpHashCodeObj?> {
                return arrayOfNulls(size)
            }
        }
    }
}
