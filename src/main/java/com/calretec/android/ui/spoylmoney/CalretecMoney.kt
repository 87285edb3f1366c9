/*
 * Shows the user's money or points balance, picked by a CalretecTransType extra, above a two-page
 * History/Pending pager. onCreate reads the type first, because callCardDetails and the tab
 * adapter both branch on transType. callCardDetails starts the matching request. Results come back
 * through the SpVolleyCallback methods: onRequestSuccessFull hands some responses to SpParserTask,
 * and onParserSuccessFull or onCalretecFailure then builds a Money object and pushes it into the
 * data binding. Money mode stores the parsed amount in calretecMoney, which the cash-out button
 * forwards. iconsList maps status strings to drawables and is exposed through getIconList.
 */
package com.calretec.android.ui.spoylmoney

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import com.android.volley.VolleyError
import com.google.android.material.tabs.TabLayout
import com.calretec.android.activities.BaseActivity
import com.calretec.android.activities.CashOutActivity
import com.calretec.android.activities.ECommIntermediateActivity
import com.calretec.android.activities.R
import com.calretec.android.activities.SpBrowserActivity
import com.calretec.android.activities.databinding.ActivitySpoylmoneyBinding
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.resellObjects.ReferralInfo
import com.calretec.android.modelobjects.resellObjects.UserInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.util.Calretec
import com.calretec.android.util.CalretecEventTracking
import java.util.HashMap
import org.json.JSONException

/**
 * Screen showing either the money or the points balance, with History and Pending tabs. The mode
 * comes from the CALRETEC_TRANS_TYPE extra.
 */
class CalretecMoney : BaseActivity(), SpVolleyCallback {
    /**
     * Passed as the tag argument of getCalretecMoney in money mode; the points request does not
     * receive it.
     */
    internal var TAG: String? = CalretecMoney::class.java.getSimpleName()
    var binding: ActivitySpoylmoneyBinding? = null
    var calretecMoney: Double? = null
    var transType = CalretecTransType.CALRETEC_MONEY

    /**
     * Filled once from onCreate by prepareIconsList and read through getIconList. Keys are
     * upper-case status words, so a lookup must match them exactly.
     */
    var iconsList:HashMap<String, Drawable> = HashMap();


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, the default CALRETEC_MONEY stays in effect.
        if (intent.hasExtra(CALRETEC_TRANS_TYPE)) {

            // Throws ClassCastException if the extra holds a Serializable of another type.
            transType = intent.getSerializableExtra(CALRETEC_TRANS_TYPE) as CalretecTransType
        }
        // Must run before the findViewById calls below, which only find views once this layout is
        // set.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_spoylmoney)

        findViewById<ImageView>(R.id.backButton).setOnClickListener() {
            onBackPressed()
        }

        findViewById<LinearLayout>(R.id.cashoutBtn).setOnClickListener() {
            val intent = Intent(this, CashOutActivity::class.java)
            // calretecMoney stays null until a GET_CALRETEC_MONEY parse succeeds, so an early tap sends
            // a null extra.
            intent.putExtra("calretec_money", calretecMoney)
            startActivity(intent)

            CalretecEventTracking.getInstance(it.context).sendCashoutButtonEvent(it.context)
        }

        findViewById<CustomTextView>(R.id.earnTextView).setOnClickListener() {
            ECommIntermediateActivity.newActivity(this, "home/v2/intermediate/58/", "SHARE & EARN")

            CalretecEventTracking.getInstance(it.context).sendEarnMoreButtonEvent(it.context)
        }

        findViewById<CustomTextView>(R.id.faqTv).setOnClickListener() {
            SpBrowserActivity.newActivity(
                this,
                "https://www.calretec.in/faq_mobile",
                "Frequently Asked Questions(FAQs)"
            )

            CalretecEventTracking.getInstance(it.context).sendSMFAQButtonEvent(it.context)
        }

        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        val pager = findViewById<ViewPager>(R.id.transactionsPager)

        // The tab titles come from the adapter's getPageTitle. The adapter is only assigned at the
        // end of onCreate.
        tabLayout.setupWithViewPager(pager)


        // Shows the progress dialog. onFailure, onParserSuccessFull and onCalretecFailure each
        // dismiss it.
        callCardDetails()

        prepareIconsList()

        // Creating TabPagerAdapter adapter
        val Titles = arrayOf<CharSequence>("History", "Pending")
        // Any type other than CALRETEC_MONEY gives the points pages.
        val isFromMoney: Boolean = (transType == CalretecTransType.CALRETEC_MONEY)
        // The count of 2 matches the two Titles entries and the two positions that getItem
        // handles.
        val pagerAdapter = CalretecPointsMoneyTabAdapter(
            supportFragmentManager,
            Titles,
            2,
            isFromMoney
        )

        // Assigning ViewPager View and setting the adapter
        pager.adapter = pagerAdapter

    }

    /**
     * Each enum value takes one branch. Money mode shows the earn and FAQ links and passes TAG and
     * transType. Points mode hides both links and passes only this callback.
     */
    fun callCardDetails() {
        showProgressDialog(true)
        if (transType == CalretecTransType.CALRETEC_MONEY) {
            findViewById<CustomTextView>(R.id.earnTextView).visibility = View.VISIBLE
            findViewById<CustomTextView>(R.id.faqTv).visibility = View.VISIBLE
            SpApiManager.getInstance(this).getCalretecMoney(this, TAG, transType)
        } else if (transType == CalretecTransType.CALRETEC_POINTS) {
            findViewById<CustomTextView>(R.id.earnTextView).visibility = View.GONE
            findViewById<CustomTextView>(R.id.faqTv).visibility = View.GONE
            SpApiManager.getInstance(this).getCalretecPoints(this)
        }
    }

    /**
     * Puts 16 keys. KICKBACK and CASHBACK share one drawable, as do REJECTED and DISAPPROVED.
     * Calling it again replaces the same keys rather than adding entries.
     */
    fun prepareIconsList() {
        iconsList.put("PAID", resources.getDrawable(R.drawable.icon_status_cashback, null))
        iconsList.put("ADDED", resources.getDrawable(R.drawable.icon_status_added, null))
        iconsList.put("KICKBACK", resources.getDrawable(R.drawable.icon_status_paid, null))
        iconsList.put("CASHBACK", resources.getDrawable(R.drawable.icon_status_paid, null))
        iconsList.put("REFUND", resources.getDrawable(R.drawable.icon_status_refund, null))
        iconsList.put("REJECTED", resources.getDrawable(R.drawable.icon_status_rejected, null))
        iconsList.put("EXPIRED", resources.getDrawable(R.drawable.icon_status_expired, null))
        iconsList.put(
            "TRANSFERRED",
            resources.getDrawable(R.drawable.icon_status_transferred, null)
        )
        iconsList.put(
            "DISAPPROVED",
            resources.getDrawable(R.drawable.icon_status_rejected, null)
        )
        iconsList.put("RAISED", resources.getDrawable(R.drawable.icon_status_raised, null))
        iconsList.put("PURCHASED", resources.getDrawable(R.drawable.icon_status_purchased, null))
        iconsList.put("INPROCESS", resources.getDrawable(R.drawable.icon_status_inprocess, null))
        iconsList.put("PENDING", resources.getDrawable(R.drawable.icon_status_pending, null))
        iconsList.put("WON", resources.getDrawable(R.drawable.icon_status_won, null))
        iconsList.put("PROCESSED", resources.getDrawable(R.drawable.icon_status_processed, null))
        iconsList.put("CANCELLED", resources.getDrawable(R.drawable.icon_status_cancelled, null))
    }

    /**
     * Only dismisses the dialog and leaves the binding unchanged. onCalretecFailure, by contrast,
     * fills in zero balances for money.
     */
    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        dismissProgressDialog()
    }

    override fun onRequestSuccessFull(
        requestType: SpRequestTypes,
        response: SpInputStreamMarkerInterface
    ) {
        // Only these two types are parsed here. Other types, GET_CALRETEC_MONEY included, fall
        // through this when without parsing.
        super.onRequestSuccessFull(requestType, response)

        // Used as a statement over the enum, so request types not listed here do nothing.
        when (requestType) {
            SpRequestTypes.GET_CALRETEC_POINTS -> {
                SpParserTask(
                    this,
                    SpRequestTypes.GET_CALRETEC_POINTS,
                    response
                ).execute()
            }
            SpRequestTypes.USE_REFERRAL_CODE -> {
                SpParserTask(
                    this,
                    SpRequestTypes.USE_REFERRAL_CODE,
                    response
                ).execute()
            }
        }
    }

    /**
     * The dialog is dismissed before dispatching, so it closes even when the result is for
     * USE_REFERRAL_CODE or a type not handled below.
     */
    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        dismissProgressDialog()
        requestType?.let {
            when (it) {
                SpRequestTypes.GET_CALRETEC_MONEY -> {
                    // This cast is outside the try block. The catch clauses below cover only
                    // NumberFormatException and JSONException.
                    val moneyObj: Money = response as Money
                    try {

                        val user: UserInfo = (application as Calretec).user_2
                        moneyObj!!.userName = user.fullName
                        moneyObj!!.type = "money"
                        // This is the only place calretecMoney is set, so the cash-out extra
                        // reflects the last successful money parse.
                        calretecMoney = moneyObj!!.amount
                        binding?.moneyDetails = moneyObj
                        findViewById<CustomTextView>(R.id.availableEarnings).text = "Available Money"
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                SpRequestTypes.GET_CALRETEC_POINTS -> {
                    val referralInfo: ReferralInfo = response as ReferralInfo
                    val moneyObj = Money()
                    // Both values are forced non-null before conversion, so a response missing
                    // either one throws here. For example, 120 points become 120.0 in
                    // calretecMoney.
                    moneyObj!!.calretecMoney = referralInfo.points!!.toDouble()
                    moneyObj!!.pendingAmount = referralInfo.pendingPoints!!.toDouble()
                    moneyObj!!.isRequestRaised = false
                    moneyObj!!.type = "points"
                    val user: UserInfo = (application as Calretec).user_2
                    moneyObj!!.userName = user.fullName

                    // Points mode sets only the binding, not the calretecMoney field, so that
                    // field stays as it was.
                    binding?.moneyDetails = moneyObj

                    findViewById<CustomTextView>(R.id.availableEarnings).text = "Available Points"
                }
                SpRequestTypes.USE_REFERRAL_CODE -> {
                    // The parsed result is only cast. Nothing is shown or stored.
                    val referralInfo: ReferralInfo = response as ReferralInfo
                }
            }
        }
    }

    /**
     * Only a GET_CALRETEC_MONEY failure changes the screen. It binds zero balances with the user's
     * name so the header still renders. Other request types only lose the dialog.
     */
    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        dismissProgressDialog()
        requestType?.let {
            when (it) {
                SpRequestTypes.GET_CALRETEC_MONEY -> {
                    val moneyObj = Money()
                    // Both balances fall back to 0.0. The availableEarnings label is not set on
                    // this path.
                    moneyObj!!.calretecMoney = 0.0
                    moneyObj!!.pendingAmount = 0.0
                    moneyObj!!.isRequestRaised = false
                    moneyObj!!.type = "money"
                    val user: UserInfo = (application as Calretec).user_2
                    moneyObj!!.userName = user.fullName

                    binding?.moneyDetails = moneyObj
                }
            }
        }
    }

    /**
     * Kotlin enums are Java enums and so are Serializable, which lets newActivity pass the value
     * with putExtra and onCreate read it back with getSerializableExtra.
     */
    enum class CalretecTransType {
        CALRETEC_MONEY, CALRETEC_POINTS
    }

    /**
     * Returns the field itself under the read-only Map type.
     */
    public fun getIconList(): Map<String, Drawable> {
        return iconsList
    }

    /**
     * Cancelling the progress bar does nothing here, and any request already sent still calls
     * back.
     */
    override fun onProgressBarCancelled() {

    }

    companion object {
        /**
         * Read by both newActivity and onCreate at call time, so the two always use the same key
         * as long as it is not reassigned between them.
         */
        var CALRETEC_TRANS_TYPE : String = "calretec_trans_type"

        /**
         * The intent carries no new-task flag, so the context passed should be an Activity.
         */
        fun newActivity(context: Context, transType: CalretecTransType) {
            val intent = Intent(context, CalretecMoney::class.java)
            intent.putExtra(CALRETEC_TRANS_TYPE, transType)
            context.startActivity(intent)
        }
    }
}
