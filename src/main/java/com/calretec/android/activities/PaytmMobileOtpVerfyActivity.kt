/*
 * Runs the second step of linking a Paytm wallet: it checks the OTP the user enters and reports
 * the outcome to the screen that started it. The mobile number and server state come in as extras
 * from newActivity. The OTP section of the shared layout is shown. On submit, the code checks the
 * pin and posts postPayTmValidateOtp with the number, OTP and state. The parsed ResultInfo's
 * message is shown, its isSucess value is returned as the "status" extra with RESULT_OK, and the
 * screen closes, which leads into PaytmMobileOtpActivity.onActivityResult.
 */
package com.calretec.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.android.volley.VolleyError
import com.calretec.android.R
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.payment.PaymentConstants
import com.calretec.android.util.NetworkUtil
import com.calretec.android.widgets.Pinview

class PaytmMobileOtpVerfyActivity : BaseActivity(), SpVolleyCallback {


    lateinit var toolbar: Toolbar

    /**
     * Both fields are filled from the intent extras in onCreate, before the submit handler can use
     * them.
     */
    lateinit var mobileNumber: String
    lateinit var state: String

    override fun onProgressBarCancelled() {
        TODO("not implemented")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_paytm_add_number)

        toolbar = getDefaultToolbar()
        getToolbarTitleView(this, mToolbar)
        supportActionBar!!.setTitle("Paytm")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        // The extras must be present; newActivity always puts both "mobile_number" and "state".
        mobileNumber = bundle!!.getString("mobile_number")
        state = bundle.getString("state")

        findViewById<LinearLayout>(R.id.paytm_phone_number_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.paytm_otp_layout).visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.paytm_title_txt).text = "Enter OTP"
        findViewById<CustomTextView>(R.id.paytm_sub_title_txt).text = "Please enter OTP sent to $mobileNumber"


        findViewById<CustomTextView>(R.id.paytm_submit_btn).setOnClickListener {
            // Checks run in order: empty, then fewer than 6 characters, then offline. For example,
            // "1234" shows "Enter valid OTP" and sends no request.
            if (findViewById<Pinview>(R.id.otp_pinview).value == null || findViewById<Pinview>(R.id.otp_pinview).value.length == 0) {
                showToast("Enter OTP")

            } else if (findViewById<Pinview>(R.id.otp_pinview).value.length < 6) {
                showToast("Enter valid OTP")
            } else if (!NetworkUtil.isOnline(this@PaytmMobileOtpVerfyActivity)) {
                showToast(getString(R.string.check_internet_connection))
            } else {
                showProgressDialog()
                // The state value is sent back unchanged, exactly as it came from the send-OTP
                // response.
                SpApiManager.getInstance(this@PaytmMobileOtpVerfyActivity).postPayTmValidateOtp(this@PaytmMobileOtpVerfyActivity, mobileNumber, findViewById<Pinview>(R.id.otp_pinview).value, state)
            }
        }


    }


    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        when (requestType) {
            // Only PAYTM_VALIDATE_OTP responses go to the parser.
            SpRequestTypes.PAYTM_VALIDATE_OTP -> SpParserTask(this, requestType, response).execute()
        }
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.PAYTM_VALIDATE_OTP -> {
                val resultInfo = response as ResultInfo
                val status = resultInfo.isSucess
                if (status) {
                    showToast(resultInfo.message)
                } else {
                    showToast(resultInfo.message)
                }

                // A result is returned whether validation passed or failed, so the caller decides
                // what to do from the "status" boolean.
                var intent = Intent()
                intent.putExtra("status", resultInfo.isSucess)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.PAYTM_VALIDATE_OTP -> {
                // A server-side failure shows its message and leaves the screen open, so the user
                // can enter the OTP again.
                showToast((response as ResultInfo).message)
            }
        }
    }

    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Hides the keyboard through the pinview's window token before the screen is paused.
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<Pinview>(R.id.otp_pinview).getWindowToken(), 0);
        super.onPause()
    }


    companion object {
        /**
         * The context is cast to BaseActivity so it can call startActivityForResult, so a context
         * of any other type throws. The PAYTM_SEND_OTP request code is what the caller's
         * onActivityResult checks for.
         */
        fun newActivity(context: Context, mobileNumber: String, state: String) {
            val intent = Intent(context, PaytmMobileOtpVerfyActivity::class.java)
            intent.putExtra("mobile_number", mobileNumber)
            intent.putExtra("state", state)
            (context as BaseActivity).startActivityForResult(intent, PaymentConstants.PAYTM_SEND_OTP)
        }
    }
}
