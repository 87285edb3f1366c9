/*
 * Gson model for one order, nesting offer and voucher discounts, order lines, shipping address,
 * payment and price details under their snake_case JSON keys.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import com.google.gson.annotations.SerializedName

/**
 * Gson sets these vals by reflection, so a key missing from the JSON can leave a non-null Kotlin
 * property holding null.
 */
data class CompleteOrderDetails(
    @SerializedName("id")
    val id:Int,
    @SerializedName("order_number")
    val order_number:String,
    @SerializedName("basket")
    val basket : String,
    @SerializedName("date_placed")
    val date_placed : String,
    @SerializedName("offer_discounts")
    val offer_discounts : List<OffersData>,
    @SerializedName("voucher_discounts")
    val voucher_discounts : List<VoucherDiscounts>,
    @SerializedName("lines")
    val lines : List<OrderLines>,
    @SerializedName("shipping_address")
    val  shipping_address : ShippingAddress,
    @SerializedName("payment_details")
    val payment_details : PaymentDetails,
    @SerializedName("price_details")
    val price_details : PriceDetails,
    @SerializedName("status")
    val status : String
)
