/*
 * Shows a list of BankDetails in a RecyclerView, with one inflated cashout_banks_details row per
 * item. The view holder looks up the row's views once, and onBindViewHolder then copies five text
 * fields plus the primary flag into them. There is no click handling here, so the radio button
 * only mirrors isPrimary.
 */
package com.calretec.android.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton

import androidx.recyclerview.widget.RecyclerView

import com.calretec.android.activities.R
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.modelobjects.cashoutObjects.BankDetails

/**
 * items is read directly for the count and for binding, so whoever changes the list must notify
 * the adapter.
 */
class CashoutPaymentBanksListAdapter(
        val items : List<BankDetails>,
        val context: Context)
    : RecyclerView.Adapter<CashoutPaymentBanksListAdapter.CashoutBankDetailsViewHolder>()
{
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashoutBankDetailsViewHolder {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(R.layout.cashout_banks_details,parent, false)
        return CashoutBankDetailsViewHolder(view)
    }

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onBindViewHolder(holder: CashoutBankDetailsViewHolder, position: Int) {
        // RecyclerView passes positions in 0 until items.size.
        val bankDetails: BankDetails = items[position]
        // A null or empty field writes a blank, so a recycled row never keeps an earlier
        // row's text.
        if (!bankDetails.accountHolderName.isNullOrEmpty()) {
            holder.accoutHolderName?.text = bankDetails.accountHolderName
        } else {
            holder.accoutHolderName?.text = ""
        }
        if (!bankDetails.bankName.isNullOrEmpty()) {
            holder.bankName?.text = bankDetails.bankName
        } else {
            holder.bankName?.text = ""
        }
        if (!bankDetails.accountNumber.isNullOrEmpty()) {
            holder.accountNumber?.text = bankDetails.accountNumber
        } else {
            holder.accountNumber?.text = ""
        }
        if (!bankDetails.accountType.isNullOrEmpty()) {
            holder.accountType?.text = bankDetails.accountType
        } else {
            holder.accountType?.text = ""
        }
        if (!bankDetails.ifscCode.isNullOrEmpty()) {
            holder.ifscCode?.text = bankDetails.ifscCode
        } else {
            holder.ifscCode?.text = ""
        }
        // Set on every bind, so a recycled row never keeps an earlier row's check state.
        holder.radioButton.isChecked = bankDetails.isPrimary
    }

    /**
     * The text views are nullable, so a missing id leaves that field unset. The radio button is
     * typed non-null, so a layout without bank_details_rd fails when the holder is created.
     */
    class CashoutBankDetailsViewHolder(val views: View): RecyclerView.ViewHolder(views) {
        val accoutHolderName: CustomTextView? = views.findViewById(R.id.bank_details_holder_name)
        val bankName: CustomTextView? = views.findViewById(R.id.bank_details_bank_name)
        val accountNumber: CustomTextView? = views.findViewById(R.id.bank_details_acc_number)
        val ifscCode: CustomTextView? = views.findViewById(R.id.bank_details_ifsc_code)
        val accountType: CustomTextView? = views.findViewById(R.id.bank_details_acc_type)
        val radioButton: RadioButton = views.findViewById(R.id.bank_details_rd)
    }
}
