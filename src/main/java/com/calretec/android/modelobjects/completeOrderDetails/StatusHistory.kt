package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One step of an order line's status history. date is null or empty for a step not reached yet.
 */
data class StatusHistory(@SerializedName("status") val status: String,
                         @SerializedName("date") val date: String?,
                         @SerializedName("message") val message: String) : Parcelable {
    /**
     * Reads in the order writeToParcel writes.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString(),
            source.readString()!!
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(status)
        writeString(date)
        writeString(message)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StatusHistory> = object : Parcelable.Creator<StatusHistory> {
            override fun createFromParcel(source: Parcel): StatusHistory = StatusHistory(source)
            override fun newArray(size: Int): Array<StatusHistory?> = arrayOfNulls(size)
        }
    }
}
