/*
 * Gson model of where a payout went, either bank details or a phone number, plus a transfer
 * reference; Transaction.referredString prefers the bank details and appends the reference.
 */
package com.calretec.android.ui.spoylmoney

import com.calretec.android.modelobjects.cashoutObjects.BankDetails
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class TransferDetails {
    @SerializedName("bank_details")
    @Expose
    var bankDetails: BankDetails? = null

    @SerializedName("reference")
    @Expose
    var reference: String? = null

    @SerializedName("phone_number")
    @Expose
    var phoneNumber: String? = null
}
