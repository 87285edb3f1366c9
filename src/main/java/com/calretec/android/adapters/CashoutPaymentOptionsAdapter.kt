/*
 * Shows cash-out payment options as rows with a logo, a title, a checkbox and, for a selected
 * wallet row, a phone number field. A tap on a row's title or checkbox goes through
 * updateSelectedList. That method flips isSelected on the model objects, records the chosen object
 * and checked position, asks CashOutActivity to re-check its button and rebinds every row. Binding
 * then reads isSelected back into each checkbox and the phone field's visibility, and typed
 * numbers are kept in selectedMobileNumber. The context must be a CashOutActivity, because every
 * change casts it.
 */
package com.calretec.android.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.calretec.android.activities.CashOutActivity
import com.calretec.android.activities.R
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.modelobjects.cashoutObjects.CashOutTypeObj

class CashoutPaymentOptionsAdapter (
    val items : List< CashOutTypeObj>, val context : Context) :
    androidx.recyclerview.widget.RecyclerView.Adapter< CashoutPaymentOptionsAdapter.CashoutOptionsViewHolder>(){
    /**
     * Index of the option most recently made selected; deselecting leaves it unchanged.
     */
    var selectedPosition: Int = -1
    /**
     * The option currently selected, or null; only updateSelectedList changes it.
     */
    var selectedCashoutPaymentOptions: CashOutTypeObj?= null
    /**
     * One value shared by all rows: the latest text typed into any row's phone field.
     */
    var selectedMobileNumber : String = ""
    /**
     * Keyed by option type, not list index: 0 for the wallet, 1 for the bank account, -1 for none.
     */
    var checkedPosition: Int = -1

    override fun onCreateViewHolder( parent: ViewGroup, viewType: Int): CashoutOptionsViewHolder {
        val view: View = LayoutInflater.from(context).inflate(R.layout.cashout_bank_link_view, parent, false)
        return CashoutOptionsViewHolder(view)
    }

    override fun getItemCount(): Int =items.size

    override fun onBindViewHolder(holder: CashoutOptionsViewHolder, position: Int) {
        val item = items[position];
        holder.title.text = item.name
        holder.checkBox.tag = position
        // A recycled holder may still carry a listener from an earlier binding, and setting
        // isChecked below would fire it; clearing it first stops that.
        holder.checkBox.setOnCheckedChangeListener(null)

        when(item.type) {
            "PAYTM_WALLET" ->{
                holder.image.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.paytm_logo))
                holder.checkBox.isChecked = item.isSelected
                holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if(isChecked) {
                        checkedPosition = 0
                    }else{
                        checkedPosition = -1
                    }
                    (context as CashOutActivity).checkToEnableButton()
                }

                // The phone field is shown only while the wallet option is selected, so it follows
                // the model flag on every rebind.
                if(item.isSelected) {
                    holder.mobileNumberLayout?.visibility = View.VISIBLE
                }else{
                    holder.mobileNumberLayout?.visibility = View.GONE
                }
            }

            "BANK_ACCOUNT" ->{
                holder.checkBox.isChecked = item.isSelected

                holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    if(isChecked) {
                        checkedPosition = 1
                    }else{
                        checkedPosition = -1
                    }
                    (context as CashOutActivity).checkToEnableButton()
                }
                holder.image?.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.bank_icon))
                // A bank row never shows the phone field, even when selected.
                holder.mobileNumberLayout?.visibility = View.GONE
            }
        }
        // Title and checkbox both route to updateSelectedList with the bound position, so the
        // model, not the checkbox's own toggle, decides the final checked state after the rebind.
        holder.title.setOnClickListener {
            updateSelectedList(position)
        }
        holder.checkBox.setOnClickListener{
          updateSelectedList(position)
        }
        // Each bind adds a new watcher, so the one added by this holder's previous bind is removed
        // first; without this, watchers would pile up on recycled rows.
        holder.watcher?.let { holder.mobileNumber.removeTextChangedListener(it) }
        val watcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                selectedMobileNumber = s.toString()
                (context as CashOutActivity).checkToEnableButton()
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        }
        holder.watcher = watcher
        holder.mobileNumber.addTextChangedListener(watcher)

    }

     // Toggles the tapped option; with two options at most one stays selected.
     fun updateSelectedList( position : Int) {
         // Only lists of one or two options change selection; for other sizes the flags stay as
         // they are, and checkedPosition is just recomputed from the current selection.
         when(items.size) {
             1->{
                 val cashoutObjOne = items[0]
                 if(cashoutObjOne.isSelected) {
                     cashoutObjOne.isSelected = false
                     selectedCashoutPaymentOptions = null
                 }else{
                     selectedPosition = 0
                     cashoutObjOne.isSelected = true
                     selectedCashoutPaymentOptions = items[selectedPosition]
                 }
             }

             // Example: the wallet at index 0 is selected and index 1 is tapped; the bank is
             // selected, the wallet is cleared and checkedPosition becomes 1.
             2->{
                 val cashoutObjOne = items[0]
                 val cashoutObjTwo = items[1]
                 when (position) {
                     0->{
                         if(cashoutObjOne.isSelected) {
                             cashoutObjOne.isSelected = false
                             selectedCashoutPaymentOptions = null
                         }else{
                             selectedPosition = 0
                             cashoutObjOne.isSelected = true
                             selectedCashoutPaymentOptions = items[selectedPosition]
                             if(cashoutObjTwo.isSelected) {
                                 cashoutObjTwo.isSelected = false
                             }
                         }
                     }
                     else->{
                         if(cashoutObjTwo.isSelected) {
                             cashoutObjTwo.isSelected = false
                             selectedCashoutPaymentOptions = null
                         }else{
                             selectedPosition = 1
                             cashoutObjTwo.isSelected = true
                             selectedCashoutPaymentOptions = items[selectedPosition]
                             if(cashoutObjOne.isSelected) {
                                 cashoutObjOne.isSelected = false
                             }
                         }
                     }
                 }
             }
         }
         // The rebind sets the checkboxes with no listener attached, so the checked option is
         // recorded here, as the checkbox listeners record it.
         checkedPosition = when (selectedCashoutPaymentOptions?.type) {
             "PAYTM_WALLET" -> 0
             "BANK_ACCOUNT" -> 1
             else -> -1
         }
         (context as CashOutActivity).checkToEnableButton()
         // Both rows are rebound, so the row that lost its selection also shows its cleared
         // checkbox.
         notifyDataSetChanged()
    }

    /**
     * Holds one row's views, plus the watcher attached to its phone field, so the next bind can
     * detach it.
     */
    class CashoutOptionsViewHolder(view: View) : androidx.recyclerview.widget.RecyclerView.ViewHolder(view) {
        val views : View = view
        val image = view.findViewById<ImageView>(R.id.cashout_wallet_img)
        val title = view.findViewById<CustomTextView>(R.id.cashout_wallet_title)
        val checkBox = view.findViewById<CheckBox>(R.id.cashout_wallet_cb)
        val mobileNumberLayout = view.findViewById<LinearLayout>(R.id.cashout_phone_layout)
        val mobileNumber = view.findViewById<EditText>(R.id.cashout_phone_number)
        val layout = view.findViewById<ConstraintLayout>(R.id.cashout_bank_link_layout)
        var watcher: TextWatcher? = null
    }
}
