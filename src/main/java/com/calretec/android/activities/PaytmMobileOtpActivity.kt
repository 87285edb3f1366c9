/*
 * Runs the first step of linking a Paytm wallet: it takes a phone number, asks the server to send
 * an OTP, and then opens the verification screen. When the user taps submit, the number is
 * checked, a progress dialog is shown and postPayTmSendOtp is called. The raw response arrives in
 * onRequestSuccessFull and is handed to SpParserTask. The parsed PayTmObj arrives in
 * onParserSuccessFull, which starts PaytmMobileOtpVerfyActivity for a result. onActivityResult
 * then copies that screen's "status" into this activity's own result and closes.
 */
package com.calretec.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.android.volley.VolleyError
import com.calretec.android.R
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.PayTmObj
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.payment.PaymentConstants
import com.calretec.android.util.NetworkUtil

class PaytmMobileOtpActivity : BaseActivity(), SpVolleyCallback {


    lateinit var toolbar: Toolbar


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytm_add_number)

        toolbar = getDefaultToolbar()
        getToolbarTitleView(this, mToolbar)
        supportActionBar!!.setTitle("Paytm")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The verification screen uses the same layout, so each screen shows only its own section;
        // this one shows the phone section and hides the OTP section.
        findViewById<LinearLayout>(R.id.paytm_otp_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.paytm_phone_number_layout).visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.paytm_title_txt).text = "Add Paytm Number"
        findViewById<CustomTextView>(R.id.paytm_sub_title_txt).text = "Please add your paytm number to \nlink Paytm wallet"


        val inputMethodManager = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED opens the keyboard as soon as the screen appears, without waiting for the
        // field to be tapped.
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)


        findViewById<EditText>(R.id.paytm_phone_number).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                // Only the button's look changes here; the click handler still does its own
                // checks, so an empty field is caught there too.
                if (s.length == 0) {
                    findViewById<CustomTextView>(R.id.paytm_submit_btn).setBackgroundResource(R.drawable.curved_disabled_button)
                } else {
                    findViewById<CustomTextView>(R.id.paytm_submit_btn).setBackgroundResource(R.drawable.curved_button)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })


        findViewById<CustomTextView>(R.id.paytm_submit_btn).setOnClickListener {
            // Checks run in order: empty, then fewer than 10 characters, then offline. For
            // example, "98765" is not empty but has 5 characters, so it shows "Enter valid Mobile
            // Number" and sends no request.
            if (findViewById<EditText>(R.id.paytm_phone_number).text == null || findViewById<EditText>(R.id.paytm_phone_number).text.length == 0) {
                showToast("Enter Mobile Number")

            } else if (findViewById<EditText>(R.id.paytm_phone_number).text.length < 10) {
                showToast("Enter valid Mobile Number")
            } else if (!NetworkUtil.isOnline(this@PaytmMobileOtpActivity)) {
                showToast(getString(R.string.check_internet_connection))
            } else {
                // The dialog stays up until onParserSuccessFull or onCalretecFailure dismisses it.
                showProgressDialog()
                SpApiManager.getInstance(this@PaytmMobileOtpActivity).postPayTmSendOtp(this@PaytmMobileOtpActivity, findViewById<EditText>(R.id.paytm_phone_number).text.toString())
            }
        }


    }

    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        when (requestType) {
            // Only PAYTM_SEND_OTP responses are parsed; other request types are ignored here.
            SpRequestTypes.PAYTM_SEND_OTP -> SpParserTask(this, requestType, response).execute()
        }
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.PAYTM_SEND_OTP -> {
                val payTmObj = response as PayTmObj
                // The number is read from the field again at this point, not saved from the click.
                // The server's state value is passed on so the next screen can send it back with
                // the OTP.
                PaytmMobileOtpVerfyActivity.newActivity(this, findViewById<EditText>(R.id.paytm_phone_number).text.toString(), payTmObj.state)
            }
        }
    }

    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.PAYTM_SEND_OTP -> {
                // A PAYTM_SEND_OTP failure is expected to carry a ResultInfo, and its message is
                // shown as a toast.
                showToast((response as ResultInfo).message)
            }
        }
    }

    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
    }

    override fun onProgressBarCancelled() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // newActivity uses this same request code when it starts the verification screen. This
        // screen closes whenever that screen returns, but it sets RESULT_OK only when a "status"
        // extra came back.
        if (requestCode == PaymentConstants.PAYTM_SEND_OTP) {
            if (data != null && data.hasExtra("status")) {
                var intent = Intent()
                intent.putExtra("status", data.getBooleanExtra("status", false))
                setResult(Activity.RESULT_OK, intent)
            }
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            // The up arrow closes the screen without setting a result.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
