/*
 * Runs the cash-out OTP step for a transfer either to a bank account or to a mobile number. One of
 * the two companion factories starts it with the amount and one target, and onCreate reads these
 * and asks for an OTP at once. When the user submits the OTP, the verification hash that comes
 * back goes straight into the send-money request. That request's result is then shown in a dialog.
 * Each response goes through onRequestSuccessFull to SpParserTask, and onParserSuccessFull then
 * branches on the same request types.
 */
package com.calretec.android.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.android.volley.VolleyError
import com.calretec.android.R
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.cashoutObjects.OtpHashCodeObj
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.ui.spoylmoney.CalretecMoney
import kotlinx.android.synthetic.main.acitivity_cashout_otp_verify.*

class CashOutMobileVerificationActivity: BaseActivity(), SpVolleyCallback {

    override fun onProgressBarCancelled() {
        TODO("not implemented")
    }

    // Picks the mode. When true, mobileNumber is the target and bankId stays empty. When false, it
    // is the other way round. Both values are still passed to cashOutSendMoney along with this
    // flag.
    var isMoneyTransferToPayTm=false
    lateinit var toolbar: Toolbar
    internal var responseDialog: Dialog? = null
    internal var mobileNumber:String = ""
    internal var bankId:String = ""
    lateinit var amount:String
    // Assigned only when the OTP-verification response arrives, so reading it earlier throws,
    // because it is lateinit.
    lateinit var verificationHashCode:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_cashout_otp_verify)
        toolbar = getDefaultToolbar()
        getToolbarTitleView(this, mToolbar)
        supportActionBar!!.title = "Verify Details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Must run before sendOtpCode and before any send-money call, because amount is lateinit
        // and the mode flag decides which target field gets filled.
        extractBumdleData()
        initialiseViews()
        sendOtpCode()

    }

    fun extractBumdleData() {
        // The intent must carry extras, the amount string and the string for the chosen mode. A
        // missing one throws here through !!.
        val b=intent.extras!!
        isMoneyTransferToPayTm=b.getBoolean("IS_TRANSFER_FOR_PAYTM",false)
        if(isMoneyTransferToPayTm){
            mobileNumber=b.getString("mobile_number")!!
        }else{
            bankId=b.getString("id")!!
        }
        amount=b.getString("amount")!!

    }

    fun initialiseViews() {
       cashout_sub_title1.setText("Please enter the OTP sent to your phone or email ID")
        cashout_resend_otp.setOnClickListener {
            sendOtpCode()
        }

        cashout_otp_submit.setOnClickListener {
            // This only rejects an empty field. Any other text, spaces included, is sent
            // unchanged.
            if(cashout_otp.text.isNullOrEmpty()){
                showToast("Enter OTP")
            }
            else{
                // This progress dialog is not dismissed when the OTP is verified. It stays up
                // through the transfer request and closes only on the transfer result or on a
                // failure callback.
                showProgressDialog()
                SpApiManager.getInstance(this).cashOutVerifyOtp(this,cashout_otp.text.toString())
            }

        }
    }

    // Called from onCreate and from the resend button. Each call shows the progress dialog and
    // issues a new OTP request, which the SEND_CASHOUT_VERIFY_OTP branch dismisses.
    fun sendOtpCode(){
        showProgressDialog()
        SpApiManager.getInstance(this).sendCashOutVerifyOtp(this)
    }
    /**
     * Hands the raw response to the parser task.
     *
     * @param requestType
     */
    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        SpParserTask(this, requestType, response).execute()
    }

    /**
     * Handles the parsed response for each request type.
     *
     * @param requestType
     */
    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        when(requestType){
            SpRequestTypes.SEND_CASHOUT_VERIFY_OTP->{
                dismissProgressDialog()
                val res=response as ResultInfo
                if(res.isSucess){
                    // On success, the server message replaces the fixed subtitle set in
                    // initialiseViews.
                    cashout_sub_title1.setText(res.message)

                }else{
                    showToast(res.message)
                }

            }
            SpRequestTypes.VERIFY_CASHOUT_VERIFY_OTP->{

                // The verify step chains straight into the money transfer without user input, so
                // the progress dialog from submit is deliberately left open.
                val res=response as OtpHashCodeObj
                verificationHashCode=res.verificationHashCode
                SpApiManager.getInstance(this).cashOutSendMoney(this,amount,bankId,verificationHashCode,mobileNumber,isMoneyTransferToPayTm)

            }
            SpRequestTypes.TRANSFER_CALRETEC_MONEY->{
                dismissProgressDialog()
                val res=response as ResultInfo
                showResultDialog(res)
            }

        }
    }

    /**
     * Shows the server's message when the failure carries a ResultInfo.
     *
     * @param requestType
     */
    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
        dismissProgressDialog()
        // For any other response type, no message is shown and the progress dialog is only closed.
        if(response is ResultInfo){
            showToast(response.message)
        }

    }

    /**
     * Dismisses the progress dialog when the request fails.
     *
     * @param requestType
     */
    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
        // Network errors close the progress dialog without showing the user any message.
        dismissProgressDialog()
    }

    // The dialog cannot be cancelled, so the button is the only way out. On success it opens
    // CalretecMoney and finishes this screen. On failure it just closes, leaving the user here to
    // retry.
    fun showResultDialog(resultInfo:ResultInfo) {
        // Builds a new Dialog on every call and overwrites the earlier reference.
        responseDialog= Dialog(this,R.style.Theme_Transparent)
        val view = LayoutInflater.from(this).inflate(R.layout.cashout_verification_popup, null)
        val img = view.findViewById(R.id.verify_pop_img) as ImageView
        val title = view.findViewById(R.id.verify_pop_title) as TextView
        val subTitle = view.findViewById(R.id.verify_pop_sub_title) as TextView
        val btn = view.findViewById(R.id.verify_pop_btn) as Button
        if (resultInfo.isSucess) {
            img.setImageDrawable(getDrawable(R.drawable.check_circle))
            title.setText("Verification Done")
        } else {
            img.setImageDrawable(getDrawable(R.drawable.verification_error))
            title.setText("Verification Failed")
        }
        subTitle.setText(resultInfo.message)

        btn.setOnClickListener {
            responseDialog!!.dismiss()
            if (resultInfo.isSucess){
                val intent = Intent(this, CalretecMoney::class.java)
                startActivity(intent)
                finish()
            }

        }
        responseDialog?.setContentView(view)
        responseDialog?.setCanceledOnTouchOutside(false)
        responseDialog?.setCancelable(false)
        responseDialog!!.show()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the keyboard tied to the OTP field before pausing, for example when the success
        // button starts CalretecMoney.
        imm.hideSoftInputFromWindow(cashout_otp.getWindowToken(), 0)
        super.onPause()
    }

    companion object{
        /**
         * Both factories write the keys that extractBumdleData reads. For example, a bank transfer
         * sets the flag to false with "id", so mobileNumber stays empty.
         */
        fun newActivityForBankTransfer(context: Context, bankId:String,amount:String) {
            val intent = Intent(context, CashOutMobileVerificationActivity::class.java)
            intent.putExtra("IS_TRANSFER_FOR_PAYTM",false)
            intent.putExtra("id",bankId)
            intent.putExtra("amount",amount)
            context.startActivity(intent)
        }

        fun newActivityForPayTmTransfer(context: Context, mobileNumber:String,amount:String) {
            val intent = Intent(context, CashOutMobileVerificationActivity::class.java)
            intent.putExtra("IS_TRANSFER_FOR_PAYTM",true)
            intent.putExtra("mobile_number",mobileNumber)
            intent.putExtra("amount",amount)
            context.startActivity(intent)
        }
    }
}
