/*
 * Gson model of a user's money or points balance. type and userName carry no serialization
 * annotations and are set in code.
 */
package com.calretec.android.ui.spoylmoney

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class Money {
    @Expose
    @SerializedName("user")
    var user: Int? = 0

    @Expose
    @SerializedName("calretec_money")
    var calretecMoney: Double? = 0.0

    @Expose
    @SerializedName("amount")
    var amount: Double? = 0.0

    @Expose
    @SerializedName("pending_amount")
    var pendingAmount: Double? = 0.0

    @Expose
    @SerializedName("is_request_raised")
    var isRequestRaised: Boolean = false

    var type:String?=null
    var userName:String?=null

    /**
     * type must be non-null before this is called. Any value other than "money" gives the points
     * label.
     */
    fun getAvailableString():String{
        return  if(type!! == "money") "Available Money" else "Available Points"
    }
}
