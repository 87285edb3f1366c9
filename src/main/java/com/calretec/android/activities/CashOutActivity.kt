/*
 * Shows the cashout screen: it fetches the available cashout types from the server, lists them,
 * checks the entered amount against a limit passed in by the launching screen, and opens the next
 * screen for the chosen type. onCreate reads the limit, installs the button handler and starts the
 * request. The response goes to a parser task, and the parsed result builds the list adapter. That
 * adapter is the shared state that the click handler and checkToEnableButton read for the current
 * selection, and it does not exist until parsing has finished.
 */
package com.calretec.android.activities

import android.content.Context
import android.os.Bundle
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.VolleyError
import com.calretec.android.R
import com.calretec.android.adapters.CashoutPaymentOptionsAdapter
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.cashoutObjects.CashOutTypeObj
import com.calretec.android.modelobjects.cashoutObjects.CashoutPaymentOptions
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.spoylwidgets.CalretecButton

import java.util.ArrayList

class CashOutActivity : BaseActivity(), SpVolleyCallback {

    lateinit var cashoutPaymentOptionsAdapter: CashoutPaymentOptionsAdapter
    /**
     * Only prepareCashoutOptions fills this list, appending two fixed entries on each call, so
     * repeated calls produce duplicates.
     */
    internal var cashoutPaymentOptionsList: MutableList<CashoutPaymentOptions> = ArrayList()
    /**
     * Upper limit for a cashout. It stays 0.0 when the "calretec_money" extra is absent, which
     * makes the over-limit check reject every positive amount.
     */
    internal var maxAmount: Double = 0.toDouble()
    lateinit var toolbar: Toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_cashout)
        toolbar = defaultToolbar
        getToolbarTitleView(this, mToolbar)
        supportActionBar!!.setTitle("Cashout")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Both checks are needed because the extras bundle itself can be null.
        if(intent.extras != null && intent.hasExtra("calretec_money")){
            maxAmount = intent.extras!!.getDouble("calretec_money")
        }
        // The layout manager is set now, but the adapter is attached only after the server list
        // has been parsed.
        findViewById<RecyclerView>(R.id.cashout_rv_cash_options).layoutManager = LinearLayoutManager(this)
        initializseViews()
        // The request is asynchronous, and its result returns through onRequestSuccessFull on this
        // activity.
        SpApiManager.getInstance(this).getCashOutTypesList(this)
    }

    fun initializseViews() {
        findViewById<CalretecButton>(R.id.btnCashout).setOnClickListener { view ->
            if (!::cashoutPaymentOptionsAdapter.isInitialized) {
                showToast("Please select cashout option")
                return@setOnClickListener
            }
            val selectedPosition = cashoutPaymentOptionsAdapter.selectedPosition
            val editText = findViewById<EditText>(R.id.cashout_amount)
            val mAmount = editText.text.toString()
            // The empty and non-positive check runs before the limit check. With maxAmount 500,
            // "0" fails here, "600" fails the next branch, and "250" passes both.
            if(mAmount.isEmpty() || mAmount.toDouble() <= 0){
                showToast("Please enter the amount and proceed")
                return@setOnClickListener
            }else if (mAmount.toDouble() > maxAmount) {
                showToast("You cannot cashout more than " + getString(R.string.rupee_symbol) + maxAmount)
                return@setOnClickListener
            }
            if (selectedPosition == -1) {
                showToast("Please select cashout option")
            }

            // A null selection skips navigation entirely.
            val selectedCashoutPaymentOptions = cashoutPaymentOptionsAdapter.selectedCashoutPaymentOptions
            if (selectedCashoutPaymentOptions != null) {
                // The type strings come from the server list, and any type other than these two
                // does nothing.
                when (selectedCashoutPaymentOptions.type) {
                    "BANK_ACCOUNT" -> {
                        CashoutBankDetailsListActivity.newActivityActivity(this, mAmount)
                    }
                    "PAYTM_WALLET" -> {
                        // A Paytm transfer needs a mobile number of exactly 10 characters, and
                        // that number is passed on along with the amount.
                        if(cashoutPaymentOptionsAdapter.selectedMobileNumber.length == 10){
                            CashOutMobileVerificationActivity.newActivityForPayTmTransfer(this, cashoutPaymentOptionsAdapter.selectedMobileNumber, mAmount)
                        }else{
                            showToast("Enter valid number to proceed")
                        }
                    }
                }
            }
        }
    }

    /**
     * Appends two fixed, unselected options to the shared list and returns that same list
     * instance.
     */
    fun prepareCashoutOptions(): List<CashoutPaymentOptions> {
        cashoutPaymentOptionsList.add(CashoutPaymentOptions("Paytm Wallet", false))
        cashoutPaymentOptionsList.add(CashoutPaymentOptions("Bank Account", false))
        return cashoutPaymentOptionsList
    }

    override fun onProgressBarCancelled() {

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item!!.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only swaps the button background between the enabled and disabled drawables, while the click
     * handler repeats its own validation. It reads the lateinit adapter without a check, so it
     * must only run after the adapter has been created.
     */
    fun checkToEnableButton() {
        val amountEditText = findViewById<EditText>(R.id.cashout_amount)
        val text = amountEditText.text
        if (text == null || text.length == 0) {
            findViewById<CalretecButton>(R.id.btnCashout).setBackgroundResource(R.drawable.curved_disabled_button)
        } else if(cashoutPaymentOptionsAdapter.checkedPosition == 1){
            findViewById<CalretecButton>(R.id.btnCashout).setBackgroundResource(R.drawable.curved_button)
        } else if(cashoutPaymentOptionsAdapter.checkedPosition != 0){
            // no option checked
            findViewById<CalretecButton>(R.id.btnCashout).setBackgroundResource(R.drawable.curved_disabled_button)
        }else{
            // Position 0 is the only branch that depends on the mobile number, and only a
            // 10-character number gives the enabled look.
            if (cashoutPaymentOptionsAdapter.selectedMobileNumber == null || cashoutPaymentOptionsAdapter.selectedMobileNumber.length == 0) {
                findViewById<CalretecButton>(R.id.btnCashout).setBackgroundResource(R.drawable.curved_disabled_button)
            } else if(cashoutPaymentOptionsAdapter.selectedMobileNumber.length == 10){
                findViewById<CalretecButton>(R.id.btnCashout).setBackgroundResource(R.drawable.curved_button)
            }else {
                findViewById<CalretecButton>(R.id.btnCashout).setBackgroundResource(R.drawable.curved_disabled_button)
            }
        }
    }

    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        when(requestType){
            // Only the cashout-types response is parsed, and the parser reports back through
            // onParserSuccessFull.
            SpRequestTypes.GET_CASHOUT_TYPES_LIST -> SpParserTask(this, requestType, response).execute()
        }
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, parsedObjects: Any?) {
        super.onParserSuccessFull(requestType, parsedObjects)
        when(requestType){
            SpRequestTypes.GET_CASHOUT_TYPES_LIST -> {
                // Each successful parse builds a new adapter and replaces any previous one, which
                // resets the selection.
                val list = parsedObjects as List<CashOutTypeObj>
                cashoutPaymentOptionsAdapter = CashoutPaymentOptionsAdapter(list, this)
                findViewById<RecyclerView>(R.id.cashout_rv_cash_options).adapter = cashoutPaymentOptionsAdapter
            }
        }
    }

    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        // Failures get only the base class handling, so the list stays empty and the adapter stays
        // uninitialized.
        super.onFailure(error, requestType)

    }

    override fun onCalretecFailure(requestType: SpRequestTypes?, parsedObjects: Any?) {
        super.onCalretecFailure(requestType, parsedObjects)

    }

    override fun onPause() {
        // Hides the soft keyboard opened for the amount field before the activity pauses.
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(findViewById<EditText>(R.id.cashout_amount).windowToken, 0)
        super.onPause()
    }

}
