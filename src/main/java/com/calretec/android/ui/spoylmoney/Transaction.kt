/*
 * Holds one money transaction as Gson reads it from JSON, with @SerializedName mapping the server
 * keys onto the fields. Besides the raw fields, it offers read-only properties that turn them into
 * display text and a View visibility for the row binding in CalretecTransactionsAdapter. Each
 * derived property handles null fields by returning an empty string or a fixed label.
 */
package com.calretec.android.ui.spoylmoney

import android.view.View
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.calretec.android.util.TimeUtils

class Transaction {
    /**
     * The alternate name lets this field be filled from a "points" key as well; if both keys
     * appear, Gson keeps the last one it reads.
     */
    @SerializedName("amount", alternate = ["points"])
    @Expose
    var amount: String? = null

    @SerializedName("balance")
    @Expose
    var balance: String? = null

    @SerializedName("comment")
    @Expose
    var comment: String? = null

    @SerializedName("date_updated")
    @Expose
    var dateUpdated: String? = null

    @SerializedName("reference")
    @Expose
    var reference: String? = null

    @SerializedName("user")
    @Expose
    var user: Int? = null

    /**
     * Typed Any, so Gson fills it with whatever JSON shape arrives: maps, lists, strings or
     * Doubles.
     */
    @SerializedName("line_reference")
    @Expose
    var lineReference: Any? = null

    @SerializedName("source_type")
    @Expose
    var sourceType: String? = null

    @SerializedName("transaction_type")
    @Expose
    var transactionType: String? = null

    @SerializedName("transaction_refund_user_type")
    @Expose
    var transactionRefundUserType: Any? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("connection")
    @Expose
    var connection: Int? = null

    @SerializedName("ref_user")
    @Expose
    var refUser: MoneyUser? = null

    @SerializedName("transfer_details")
    @Expose
    var transferDetails: TransferDetails? = null

    var pendingTab = false

    val date: String
        get() {
            // A null date gives an empty string instead of being passed to TimeUtils.
            if (dateUpdated == null) {
                return ""
            }

            return TimeUtils(dateUpdated!!).getDeliveredDateTimeFormatWithOut()
        }
    val connectionString: String
        get() {
            // 0, null and any value other than 1 or 2 all give an empty label.
            if (connection != null && connection == 0)
                return ""
            else if (connection != null && connection == 1)
                return "1st Connection"
            else if (connection != null && connection == 2)
                return "2nd Connection"
            else
                return ""
        }
    val referredVisibility: Int
        get() {
            // Hidden only when both transferDetails and reference are null; either one alone keeps
            // the row visible.
            if (transferDetails == null && reference == null) {
                return View.GONE
            }
            return View.VISIBLE
        }
    val referredString: String
        get() {
            // Checks run in order and the first match wins: a cancelled referral, then any other
            // referral, then a bank transfer, then a phone transfer, then the status text. The
            // status is lowercased first, so "CANCELLED" matches too.
            if (refUser != null && status?.toLowerCase() == "cancelled") {
                return "Share & Earn Order: Cancelled"
            }
            if (refUser != null) {

                return "Share & Earn Order: ${reference}"
            }
            // Bank details win over a phone number when both are present; with bank name B,
            // account 123 and transfer reference T9, the text is "Bank:: B\nacc:: 123\nTransaction
            // Id:: T9".
            if (transferDetails != null && transferDetails?.bankDetails != null) {
                var trxId = ""
                // The transaction id line is added only when the transfer has its own reference;
                // the outer reference field is not used here.
                if (transferDetails?.reference != null)
                    trxId = "\nTransaction Id:: ${transferDetails?.reference}"
                return "Bank:: ${transferDetails?.bankDetails?.bankName}\nacc:: ${transferDetails?.bankDetails?.accountNumber}${trxId}"
            } else if (transferDetails != null && transferDetails?.phoneNumber != null) {
                var trxId = ""
                if (transferDetails?.reference != null)
                    trxId = "\nTransaction Id:: ${transferDetails?.reference}"
                return "Paytm:: ${transferDetails?.phoneNumber}${trxId}"
            } else {
                // This branch is reached only without a referral or transfer details; a missing
                // status shows the order number. "expired" is matched with case, anywhere in the status;
                // INPROCESS ignores case.
                if (status?.contains("expired") == true) {
                    return "point usage has been expired"
                }
                // An in-process status with a null or empty reference gives an empty string.
                if (status?.equals("INPROCESS", true) == true) {
                    if (!reference.isNullOrEmpty()) {
                        return "Transaction Id:: ${reference}"
                    } else {
                        return ""
                    }
                } else {
                    return "Order No:: ${reference}"
                }

            }
        }
}
