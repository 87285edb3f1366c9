/*
 * Lists the user's saved bank accounts for a cash-out of a given amount and lets them pick one to
 * continue to mobile verification. On creation it reads the amount from the intent, wires the
 * click listeners, shows a progress dialog and asks SpApiManager for the bank list. The network
 * callback hands the raw response to SpParserTask, and the parsed result comes back in
 * onParserSuccessFull. A non-empty list fills the adapter, an empty list opens the add-bank
 * screen, and a ResultInfo is shown as a toast. When the add-bank screen reports success, the list
 * is fetched again.
 */
package com.calretec.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.calretec.android.R
import com.calretec.android.adapters.CashoutPaymentBanksListAdapter
import com.calretec.android.listeners.RecyclerItemClickListener
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.cashoutObjects.BankDetails
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestEntity
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import kotlinx.android.synthetic.main.acitivity_cashout_banks_list.*

class CashoutBankDetailsListActivity : BaseActivity(), SpVolleyCallback {

    lateinit var toolbar:Toolbar
    lateinit var bankAccountDetailsList:List<BankDetails>
    lateinit var adapter: CashoutPaymentBanksListAdapter
    lateinit var amount:String

    // Ties the result in onActivityResult to the add-bank screen started by goToBankDetails.
    internal var REQUEST_CODE = 121
    // A value of -1 means no bank is picked; it is reset on every freshly parsed list, so Continue
    // shows a toast until the user taps a row.
    internal var selectedPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_cashout_banks_list)

        toolbar = defaultToolbar
        BaseActivity.getToolbarTitleView(this, mToolbar)
        supportActionBar!!.title = "Bank Details List"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        cashout_rv_banks_list.layoutManager = LinearLayoutManager(this)
        // The amount must be read before the fetch, because an empty list leads straight to
        // goToBankDetails, which forwards the amount.
        extractBumdleData()
        initialiseViews()

        fetchBankDetails()
    }

    fun extractBumdleData(){
        intent.extras!!.let {
            // Read under the key "amount", the same key goToBankDetails passes on to the add-bank
            // screen.
            amount = it.getString("amount")
        }
    }

    fun initialiseViews(){
        cashout_continue_btn.setOnClickListener {
            if(selectedPosition > -1){
                // Passes the chosen bank's bankId and the amount to the verification step.
                CashOutMobileVerificationActivity.newActivityForBankTransfer(this, bankAccountDetailsList.get(selectedPosition).bankId, amount)
            }else{
                showToast("Select a bank")
            }
        }

        cashout_new_bank_tv.setOnClickListener {
            goToBankDetails()
        }

        cashout_rv_banks_list!!.addOnItemTouchListener(
            RecyclerItemClickListener(
                this@CashoutBankDetailsListActivity,
                object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        // Keeps exactly one item marked primary: tapping position 2 of four sets
                        // item 2 to true and items 0, 1 and 3 to false, then redraws the list.
                        if(bankAccountDetailsList.size>0){
                            bankAccountDetailsList[position]!!.isPrimary = true
                            selectedPosition = position
                            for(i in 0 until bankAccountDetailsList.size){
                                if(i != position){
                                    bankAccountDetailsList[i]!!.isPrimary = false
                                }
                            }
                            if(adapter != null){
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }
                })
        )
    }

    fun fetchBankDetails(){
        showProgressDialog()
        SpApiManager.getInstance(this).getCompleteBankDetailsList(this)
    }

    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        when (requestType) {
            SpRequestTypes.GET_BANK_DETAILS_LIST -> {
                // Only the bank-list response is parsed; the parsed result arrives later in
                // onParserSuccessFull.
                SpParserTask(this, requestType, response).execute()
            }
        }
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        // The dialog is dismissed here rather than in onRequestSuccessFull, so it stays up while
        // parsing runs.
        dismissProgressDialog()
        when (requestType)
        {
            SpRequestTypes.GET_BANK_DETAILS_LIST -> {
                if(response is ResultInfo){
                    showToast(response.message)
                }else{
                    // Any response that is not a ResultInfo is taken to be the bank list.
                    bankAccountDetailsList = response as List<BankDetails>
                    selectedPosition = -1
                    if(bankAccountDetailsList.size > 0){
                        adapter = CashoutPaymentBanksListAdapter(bankAccountDetailsList, this)
                        cashout_rv_banks_list.adapter = adapter
                    }else{
                        // With no saved banks, the user goes straight to adding one.
                        goToBankDetails()
                    }
                }
            }

        }
    }

    override fun onProgressBarCancelled() {

    }

    fun goToBankDetails(){
        val cashoutIntent = Intent(this, CashOutBankActivity::class.java)
        cashoutIntent.putExtra("amount", amount)
        startActivityForResult(cashoutIntent,REQUEST_CODE)
    }

    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            // A server-reported failure for this request carries a ResultInfo, whose message is
            // shown.
            SpRequestTypes.GET_BANK_DETAILS_LIST -> showToast((response as ResultInfo).message)
        }
    }

    override fun onFailure(error: VolleyError, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
    }

    override fun onAuthFailure(entity: SpRequestEntity) {
        super.onAuthFailure(entity)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // Refreshes only when the "success" extra is true; a cancelled screen or missing data
            // leaves the list unchanged.
            if (data != null && data.hasExtra("success") && data.getBooleanExtra("success",false) == true) {
                fetchBankDetails()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item!!.itemId) {
            // The toolbar Up button closes this screen.
            android.R.id.home -> {
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    }

    companion object {

        /**
         * Starts this screen with the cash-out amount the caller supplies.
         */
        fun newActivityActivity(context: Context, amount:String) {
            val intent = Intent(context, CashoutBankDetailsListActivity::class.java)
            intent.putExtra("amount", amount)
            context.startActivity(intent)
        }
    }
}
