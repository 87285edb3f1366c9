/*
 * Wraps one size name as a Parcelable so that Sizes can parcel a typed list of them. writeToParcel
 * writes the name, and the Parcel constructor reads it back.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One size value of an ordered product, e.g. "M".
 */
data class SizeAtributes(@SerializedName("name") val name: String) : Parcelable {

    /**
     * The non-null assertion throws if a null name was written.
     */
    constructor(source: Parcel) : this(source.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(name)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SizeAtributes> = object : Parcelable.Creator<SizeAtributes> {
            // Sizes passes this CREATOR to createTypedArrayList to rebuild each element.
            override fun createFromParcel(source: Parcel): SizeAtributes = SizeAtributes(source)
            override fun newArray(size: Int): Array<SizeAtributes?> = arrayOfNulls(size)
        }
    }
}
