/*
 * Holds one line item of a completed order, filled by Gson from JSON keys named in
 * @SerializedName, and passes it between Android components as a Parcelable. writeToParcel
 * flattens the fields in a fixed order. The Parcel constructor reads them back in that same order,
 * and CREATOR calls that constructor. Nested objects such as product, shipping address, price and
 * payment details are written as Parcelables. The status history and offer lists are written as
 * generic lists.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CompleteOrderItemDetails(@Expose @SerializedName("id")val id:Int,
                                    @Expose @SerializedName("order_id") val order_id:String,
                                    @Expose @SerializedName("product") val product:ProductDetails,
                                    @Expose @SerializedName("stockrecord") val stockRecord:String,
                                    @Expose @SerializedName("quantity")val quantity:Int,
                                    @SerializedName("shipping_address") val shipping_address: ShippingAddress,
                                    @SerializedName("number") val number:String,
                                    @SerializedName("status") val status:String,
                                    @SerializedName("partner_name") val partner_name:String,
                                    @SerializedName("title") val title:String,
                                    @SerializedName("status_history") val status_history:List<StatusHistory>,
                                    @SerializedName("current_time") val current_time:String,
                                    @SerializedName("tracking") val tracking:String?=null,
                                    @SerializedName("return_accepted") val return_accepted:Boolean,
                                    @SerializedName("line_group") val line_group:String?=null,
                                    @SerializedName("edd_date") val edd_date:String?=null,
                                    @SerializedName("price_details") val price_details: PriceDetails,
                                    @SerializedName("payment_details") val payment_details: PaymentDetails,
                                    @SerializedName("offer_discounts") val offer_discounts:List<OffersData>?=null,
                                    @SerializedName("voucher_discounts") val voucher_discounts:List<String>?=null,
                                    @SerializedName("date_placed") val date_placed:String
):Parcelable{
    // Each read must match the type and position of the matching write in writeToParcel, or every
    // later field is decoded from the wrong bytes. Each !! throws if a non-null field was stored
    // as null. The list reads fill a fresh ArrayList through a MutableList<Any?> cast, because
    // readList takes an untyped list. A stored 1 for return_accepted becomes true and anything
    // else becomes false. createStringArrayList gives null back when a null voucher list was
    // written.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readParcelable(ProductDetails::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readParcelable(ShippingAddress::class.java.classLoader)!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        ArrayList<StatusHistory>().also { parcel.readList(it as MutableList<Any?>, StatusHistory::class.java.classLoader) },
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable<PriceDetails>(PriceDetails::class.java.classLoader)!!,
        parcel.readParcelable<PaymentDetails>(PaymentDetails::class.java.classLoader)!!,
        ArrayList<OffersData>().also { parcel.readList(it as MutableList<Any?>, OffersData::class.java.classLoader) },
        parcel.createStringArrayList(),
        parcel.readString()!!
    )

    // Any field added, removed or reordered here must change the same way in the Parcel
    // constructor.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(order_id)
        // writeParcelable stores the class name before the object, so the reading side must pass a
        // class loader that can resolve ProductDetails.
        parcel.writeParcelable(product, 0)
        parcel.writeString(stockRecord)
        parcel.writeInt(quantity)
        parcel.writeParcelable(shipping_address, 0)
        parcel.writeString(number)
        parcel.writeString(status)
        parcel.writeString(partner_name)
        parcel.writeString(title)
        parcel.writeList(status_history)
        parcel.writeString(current_time)
        parcel.writeString(tracking)
        // Parcel has no boolean primitive in this code path, so true is stored as 1 and false as
        // 0.
        parcel.writeInt(if (return_accepted) 1 else 0)
        parcel.writeString(line_group)
        parcel.writeString(edd_date)
        parcel.writeParcelable(price_details, 0)
        parcel.writeParcelable(payment_details, 0)
        parcel.writeList(offer_discounts)
        // writeStringList records null as a length of -1, which createStringArrayList turns back
        // into null.
        parcel.writeStringList(voucher_discounts)
        parcel.writeString(date_placed)
    }

    // 0 means the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CompleteOrderItemDetails> = object : Parcelable.Creator<CompleteOrderItemDetails> {
            override fun createFromParcel(source: Parcel):
                    CompleteOrderItemDetails {
                return CompleteOrderItemDetails(source)
            }

            override fun newArray(size: Int): Array<CompleteOrderItemDetails?> {
                // The array slots start as null and are filled by the caller.
                return arrayOfNulls(size)
            }
        }
    }

}
