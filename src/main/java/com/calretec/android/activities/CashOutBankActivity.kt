/*
 * Collects bank account details for a cash-out whose amount comes from the launching Intent, and
 * registers that account through SpApiManager. Typing an 11-character IFSC code starts a lookup
 * whose parsed result fills the bank name field and a branch-details label. The submit button
 * checks connectivity, the four text fields, the IFSC pattern and the account-type radio group,
 * then shows a progress dialog and sends a create request. Raw responses for five request types go
 * from onRequestSuccessFull to SpParserTask, and onParserSuccessFull turns parsed objects into
 * view updates, an Activity result or navigation home. createFlag, set in onCreate and by the
 * account lookup, decides whether submit sends anything.
 */
package com.calretec.android.activities

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar

import com.android.volley.VolleyError
import com.calretec.android.customui.PointerPopupWindow
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.resellObjects.IFSCDetails
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestEntity
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.spoylwidgets.CalretecButton
import com.calretec.android.util.NetworkUtil

import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own SpVolleyCallback, so every request it starts reports back to the overrides
 * below.
 */
class CashOutBankActivity : BaseActivity(), SpVolleyCallback {

    /**
     * Set to true only when the account lookup returns stored account details.
     */
    internal var updateFlag: Boolean = false
    /**
     * Must be true for the submit button to send a create request. With false, a click that passes
     * validation does nothing.
     */
    internal var createFlag: Boolean = false
    /**
     * The lateinit fields throw if read before assignment. amount is set in extractBumdleData,
     * ifscCode by the IFSC watcher or the account lookup, and the rest only by the account lookup.
     */
    lateinit var acctHolderName: String
    lateinit var toolbar: Toolbar
    lateinit var amount: String
    lateinit var bankName: String
    lateinit var ifscCode: String
    lateinit var accNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_cashout_bank)

        toolbar = defaultToolbar
        getToolbarTitleView(this, mToolbar)
        supportActionBar!!.title = "Bank Cashout Details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // Set before any lookup runs, so a new account can be created unless a later response
        // changes it.
        createFlag = true

        // Must run before intizalise so the amount field is filled first. A missing "amount" extra
        // fails the non-null assertions and crashes onCreate.
        extractBumdleData()
        intizalise()
    }

    fun extractBumdleData() {
        val intent = intent
        amount = intent.extras!!.getString("amount")!!
        findViewById<EditText>(R.id.cashout_amount_et).setText(Editable.Factory.getInstance().newEditable(amount))
    }

    fun intizalise() {

        findViewById<EditText>(R.id.cashout_et_ifsc).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(editable: Editable) {
                // Every edit that leaves exactly 11 characters sends a new lookup, including text
                // set from code. Any other length marks the field and hides the earlier branch
                // details.
                if (editable.length == 11) {
                    findViewById<EditText>(R.id.cashout_et_ifsc).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.cashout_et_ifsc).error = null
                    ifscCode = editable.toString()
                    SpApiManager.getInstance(this@CashOutBankActivity).getIFSCDetails(this@CashOutBankActivity, ifscCode)
                } else {
                    findViewById<EditText>(R.id.cashout_et_ifsc).error = "Enter 11 digit IFSC code"
                    findViewById<CustomTextView>(R.id.cashout_ifsc_details_tv).visibility = View.GONE

                }
            }
        })

        // Shows the pointer tooltip anchored to the info icon itself.
        findViewById<ImageView>(R.id.iv_info_ifsc).setOnClickListener {
            val view = findViewById<ImageView>(R.id.iv_info_ifsc)
            ifscHelp(view)
        }


        findViewById<CalretecButton>(R.id.btnCashout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (NetworkUtil.isOnline(this@CashOutBankActivity)) {
                    // The && chain stops at the first failing field, so only that field gets an
                    // error, in the order account name, bank name, account number, IFSC.
                    if (validateFileds(findViewById(R.id.cashout_et_acct_name)) && validateFileds(findViewById(R.id.cashout_et_bank_name)) && validateFileds(findViewById(R.id.cashout_et_acc_num)) &&
                            validateFileds(findViewById(R.id.cashout_et_ifsc))) {

                        // Needed because validateFileds only checks the IFSC field for text of at
                        // least 11 characters. The pattern itself is checked only here.
                        if (isValidIFSC(findViewById<EditText>(R.id.cashout_et_ifsc).text.toString())) {
                            if (createFlag) {
                                val radioGroup =
                                    findViewById<RadioGroup>(R.id.cashout_acc_type_radio)
                                // checkedRadioButtonId is -1 when nothing is selected, which skips
                                // the request.
                                if (radioGroup.checkedRadioButtonId > -1) {
                                    val radioButton =
                                        findViewById<RadioButton>(radioGroup.checkedRadioButtonId)

                                    val index =
                                        (findViewById<View>(R.id.cashout_acc_type_radio) as RadioGroup).indexOfChild(radioButton)
                                    // The position of the selected child, not its id, picks the
                                    // type: the first button gives "Savings" and any other gives
                                    // "Current".
                                    val accType = if (index == 0) "Savings" else "Current"
                                    showProgressDialog()
                                    SpApiManager.getInstance(this@CashOutBankActivity).createNewBankAccount(
                                        findViewById<EditText>(R.id.cashout_et_acct_name).text
                                            .toString(),
                                        findViewById<EditText>(R.id.cashout_et_bank_name).text
                                            .toString(),
                                        findViewById<EditText>(R.id.cashout_et_acc_num).text
                                            .toString(),
                                        findViewById<EditText>(R.id.cashout_et_ifsc).text
                                            .toString(),
                                        accType,
                                        this@CashOutBankActivity
                                    )
                                } else {
                                    // No request was sent here, so only the dialog is dismissed
                                    // and no message is shown.
                                    dismissProgressDialog()
                                }

                            }
                        } else {
                            showToast("Enter valid IFSC code")
                        }
                    } else {
                        showToast("Fill all fields")
                    }
                } else {
                    showToast("Check Internet Connection")
                }
            }
        })
    }

    override fun onRequestSuccessFull(
        spRequestTypes: SpRequestTypes?,
        response: SpInputStreamMarkerInterface?
    ) {
        super.onRequestSuccessFull(spRequestTypes, response)
        // Each handled type gets a parser task with the same request type, so the parsed result
        // can be matched in onParserSuccessFull. Types not listed are ignored.
        when (spRequestTypes) {
            SpRequestTypes.GET_BANK_ACCOUNT -> {
                SpParserTask(
                    this,
                    SpRequestTypes.GET_BANK_ACCOUNT,
                    response
                ).execute()
            }
            SpRequestTypes.CREATE_BANK_ACCOUNT -> {
                SpParserTask(
                    this,
                    SpRequestTypes.CREATE_BANK_ACCOUNT,
                    response
                ).execute()
            }
            SpRequestTypes.UPDATE_BANK_ACCOUNT -> {
                SpParserTask(
                    this,
                    SpRequestTypes.UPDATE_BANK_ACCOUNT,
                    response
                ).execute()
            }
            SpRequestTypes.TRANSFER_CALRETEC_MONEY -> {
                SpParserTask(
                    this,
                    SpRequestTypes.TRANSFER_CALRETEC_MONEY,
                    response
                ).execute()
            }
            SpRequestTypes.IFSC_CHECK -> {
                SpParserTask(
                    this,
                    SpRequestTypes.IFSC_CHECK,
                    response
                ).execute()
            }
        }
    }

    override fun onParserSuccessFull(spRequestTypes: SpRequestTypes?, `object`: Any?) {
        super.onParserSuccessFull(spRequestTypes, `object`)
        // Runs first for every request type, so the dialog from the create request closes whatever
        // the result.
        dismissProgressDialog()
        when (spRequestTypes) {
            SpRequestTypes.GET_BANK_ACCOUNT -> {
                val json = `object` as JSONObject

                try {
                    // Matches on the serialized JSON text. A body that contains both "is_success"
                    // and "message" anywhere counts as "no saved account", and anything else is
                    // read as account fields.
                    if ((json.toString().contains("is_success") && json.toString()
                            .contains("message"))
                    ) {
                        createFlag = true
                    } else {
                        updateFlag = true
                        // A missing key throws JSONException, which is caught below, so fields
                        // filled before that point stay filled.
                        acctHolderName = json.getString("name")
                        bankName = json.getString("bank_name")
                        ifscCode = json.getString("ifsc_code")
                        accNumber = json.getString("account_number")
                        findViewById<EditText>(R.id.cashout_et_acct_name).setText(acctHolderName)

                        findViewById<EditText>(R.id.cashout_et_acc_num).setText(accNumber)
                        // Uppercasing matters because isValidIFSC requires the last six characters
                        // to be uppercase or digits. An 11-character code also fires the text
                        // watcher, so the IFSC lookup, not this branch, fills the bank name field.
                        findViewById<EditText>(R.id.cashout_et_ifsc).setText(ifscCode.toUpperCase())
                    }
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            SpRequestTypes.CREATE_BANK_ACCOUNT -> {
                val resultInfo = `object` as ResultInfo
                try {
                    // A null isSucess fails the assertion and is swallowed by the catch below,
                    // leaving the screen open with no message.
                    if (resultInfo.isSucess!!) {
                        showToast(resultInfo.message)
                        val intent = Intent()
                        // The caller receives RESULT_OK with a "success" extra that is always true
                        // here.
                        intent.putExtra("success", resultInfo.isSucess!!)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    } else {
                        showToast(resultInfo.message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            SpRequestTypes.TRANSFER_CALRETEC_MONEY -> {
                val info = `object` as ResultInfo
                try {
                    if (info.isSucess!!) {
                        val builder = AlertDialog.Builder(
                            this@CashOutBankActivity,
                            R.style.CustomAlertDialogStyle
                        )
                        val contentView = LayoutInflater.from(this@CashOutBankActivity)
                            .inflate(android.R.layout.select_dialog_item, null)
                        builder.setMessage(info.message)
                        builder.setView(contentView)
                        // Confirming clears the task stack and opens the home activity with
                        // "screen" set to 1, so Back cannot return to this flow.
                        builder.setPositiveButton("ok", object : DialogInterface.OnClickListener {
                            override fun onClick(dialogInterface: DialogInterface, which: Int) {
                                dialogInterface.dismiss()
                                val intent = Intent(
                                    this@CashOutBankActivity,
                                    SpSwitchHomeActivity::class.java
                                )
                                intent.putExtra("screen", 1)
                                intent.flags =
                                    Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)
                            }
                        })
                        builder.show()
                    } else {
                        showToast(info.message)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            SpRequestTypes.IFSC_CHECK -> {
                val ifscDetails = `object` as IFSCDetails
                // One non-null field is enough to count the code as valid. Any field that is still
                // null appears as the text "null" in the details label, because Kotlin string
                // concatenation renders null that way.
                if (ifscDetails.bankName != null || ifscDetails.branchName != null || ifscDetails.city != null || ifscDetails.state != null) {
                    findViewById<CustomTextView>(R.id.cashout_ifsc_details_tv).visibility =
                        View.VISIBLE
                    // Only the bank name field is replaced, with an empty string when the lookup
                    // has no bank name.
                    findViewById<EditText>(R.id.cashout_et_bank_name)
                        .setText(
                            Editable.Factory.getInstance()
                                .newEditable(ifscDetails.bankName ?: "")
                        )
                    findViewById<EditText>(R.id.cashout_et_ifsc).error = null
                    findViewById<CustomTextView>(R.id.cashout_ifsc_details_tv).text =
                        "Bank name:" + ifscDetails.bankName + "\nBranch name:" + ifscDetails.branchName +
                                "\nCity:" + ifscDetails.city + "\nState:" + ifscDetails.state
                } else {
                    // Clearing the text fires the watcher, which sets "Enter 11 digit IFSC code"
                    // and hides the details. The next line then replaces that error.
                    findViewById<EditText>(R.id.cashout_et_ifsc).setText("")
                    findViewById<EditText>(R.id.cashout_et_ifsc).error = "Invalid ifsc code"
                    findViewById<CustomTextView>(R.id.cashout_ifsc_details_tv).visibility =
                        View.GONE
                }
            }
        }
    }

    /**
     * The three failure callbacks add nothing to the BaseActivity handling.
     */
    override fun onCalretecFailure(spRequestTypes: SpRequestTypes?, `object`: Any?) {
        super.onCalretecFailure(spRequestTypes, `object`)
    }

    override fun onFailure(error: VolleyError?, spRequestTypes: SpRequestTypes?) {
        super.onFailure(error, spRequestTypes)
    }

    override fun onAuthFailure(spRequestEntity: SpRequestEntity?) {
        super.onAuthFailure(spRequestEntity)
    }

    /**
     * Left empty, so cancelling the progress bar does not affect a request in flight.
     */
    override fun onProgressBarCancelled() {

    }


    /**
     * Sets or clears the field's inline error as a side effect and returns whether the field
     * passed.
     */
    fun validateFileds(editText: EditText): Boolean {

        when (editText.id) {
            // For IFSC this rejects only empty text and text shorter than 11 characters. Longer
            // text returns true in both branches below, whether or not the pattern matches. For
            // example, "ABCD1123456" passes here and is rejected later by isValidIFSC in the click
            // handler.
            R.id.cashout_et_ifsc -> if (editText.text.isEmpty() || editText.text.toString()
                    .equals("", ignoreCase = true) || editText.text == null
            ) {
                editText.error = "Enter IFSC code"
                return false
            } else if (editText.text.length < 11) {
                editText.error = "Enter 11 digit IFSC code"
                return false
            } else if (!isValidIFSC(editText.text.toString())) {
                editText.error = null
                return true
            } else {
                editText.error = "Enter valid IFSC code"
                // The text here has at least 11 characters, so this condition is false and the
                // branch clears the error it just set.
                if (editText.text.isEmpty() || editText.text.toString()
                        .equals("", ignoreCase = true) || editText.text == null
                ) {
                    editText.error = "Enter Value"
                    return false
                } else {
                    editText.error = null
                    return true
                }
            }
            // The bank name, account name and account number branches differ only in their error
            // text. Whitespace-only input counts as filled.
            R.id.cashout_et_bank_name -> if (editText.text.isEmpty() || editText.text.toString()
                    .equals("", ignoreCase = true) || editText.text == null
            ) {
                editText.error = "Enter bank name"
                return false
            } else {
                editText.error = null
                return true
            }
            R.id.cashout_et_acct_name -> if (editText.text.isEmpty() || editText.text.toString()
                    .equals("", ignoreCase = true) || editText.text == null
            ) {
                editText.error = "Enter name"
                return false
            } else {
                editText.error = null
                return true
            }
            R.id.cashout_et_acc_num -> if (editText.text.isEmpty() || editText.text.toString()
                    .equals("", ignoreCase = true) || editText.text == null
            ) {
                editText.error = "Enter account number"
                return false
            } else {
                editText.error = null
                return true
            }
            else -> if (editText.text.isEmpty() || editText.text.toString()
                    .equals("", ignoreCase = true) || editText.text == null
            ) {
                editText.error = "Enter Value"
                return false
            } else {
                editText.error = null
                return true
            }
        }
    }

    fun isValidIFSC(str: String?): Boolean {
        if (str == null) {
            return false
        }

        // matches() requires the whole string to fit, so valid codes are exactly 11 characters:
        // four letters of either case, a literal zero, then six uppercase letters or digits. For
        // example, "ABCD0123456" matches, while "ABCD0abc123" fails on the lowercase letters.
        val pat = Pattern.compile("^[a-zA-Z]{4}[0][A-Z0-9]{6}$")
        val mat = pat.matcher(str)
        return if (mat.matches()) {
            true
        } else {
            false
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Calls finish() after the default Back handling.
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar Up arrow closes the screen without setting a result.
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun ifscHelp(v: View) {

        // The popup width comes from the popup_width dimension resource, converted to pixels.
        val popup = PointerPopupWindow(
            this@CashOutBankActivity,
            resources.getDimensionPixelSize(R.dimen.popup_width)
        )

        val tv = TextView(this@CashOutBankActivity)
        tv.gravity = Gravity.CENTER
        tv.text = "Enter IFSC code of your bank's branch Ex:ICIC0000040"
        tv.textSize = 20f
        tv.setTextColor(Color.BLACK)
        tv.setPadding(5, 5, 5, 5)
        tv.background = resources.getDrawable(R.drawable.tooltip_background_spoylmoney)

        popup.contentView = tv
        // Set an image for the arrow
        popup.setPointerImageRes(R.drawable.ic_popup_pointer)
        // Shows the popup next to the given view, with the pointer image aimed at it.
        popup.showAsPointer(v)
    }
}
