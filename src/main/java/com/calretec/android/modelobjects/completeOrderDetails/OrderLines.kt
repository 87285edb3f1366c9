/*
 * Describes one line of a completed order as Gson reads it from JSON, each property filled from
 * the key named in its @SerializedName annotation.
 */
package com.calretec.android.modelobjects.completeOrderDetails

import com.google.gson.annotations.SerializedName

/**
 * Four prices sit side by side: with and without tax, each both after and before discounts.
 * Status, est_dispatch_date and partner_name stay raw strings as the JSON gives them, and order
 * and line_group are plain integers rather than nested objects. Unlike the two other order classes
 * here, this one is not Parcelable.
 */
data class OrderLines(@SerializedName("id")
                      val id: Int,
                      @SerializedName("stockrecord")
                      val stockrecord: Int,
                      @SerializedName("quantity")
                      val quantity: Int,
                      @SerializedName("product")
                      val product: ProductDetails,
                      @SerializedName("price_excl_tax")
                      val price_excl_tax: Double,
                      @SerializedName("price_incl_tax")
                      val price_incl_tax: Double,
                      @SerializedName("price_incl_tax_excl_discounts")
                      val price_incl_tax_excl_discounts: Double,
                      @SerializedName("price_excl_tax_excl_discounts")
                      val price_excl_tax_excl_discounts: Double,
                      @SerializedName("order")
                      val order: Int,
                      @SerializedName("status")
                      val status: String,
                      @SerializedName("partner_name")
                      val partner_name: String,
                      @SerializedName("title")
                      val title: String,
                      @SerializedName("est_dispatch_date")
                      val est_dispatch_date: String,
                      @SerializedName("line_group")
                      val line_group: Int,
                      @SerializedName("return_accepted")
                      val return_accepted: Boolean)
