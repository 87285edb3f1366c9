package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable

/**
 * The voucher of an order's voucher discount ("voucher"). No screen reads its fields, so none are
 * kept; it is parcelled with its VoucherDiscounts.
 */
class Voucher() : Parcelable {

    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Voucher> = object : Parcelable.Creator<Voucher> {
            override fun createFromParcel(source: Parcel): Voucher = Voucher(source)
            override fun newArray(size: Int): Array<Voucher?> = arrayOfNulls(size)
        }
    }
}
