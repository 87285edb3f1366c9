/*
 * Shows the full details of one order, fetched from the backend by an order id passed in the
 * launching intent. The request result goes to onRequestSuccessFull, which hands the raw stream to
 * SpParserTask; onParserSuccessFull then casts the parsed object, stores it and calls prepareData,
 * which fills the header, price, payment and address views and sets the order-line list adapter.
 * completeOrderDetails is lateinit and is assigned only in the parser callback, so every
 * view-filling method must run after that assignment. The support actions either dial a number or
 * let the user pick a topic that becomes a labelled mail address and subject.
 */
package com.calretec.android.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.VolleyError
import com.calretec.android.adapters.OrdersListAdapter
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderDetails
import com.calretec.android.modelobjects.completeOrderDetails.PaymentDetails
import com.calretec.android.modelobjects.completeOrderDetails.PriceDetails
import com.calretec.android.modelobjects.completeOrderDetails.ShippingAddress
import com.calretec.android.modelobjects.resellObjects.OrderInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestEntity
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.util.Calretec
import com.calretec.android.util.TimeUtils
import com.calretec.android.util.Utility

class OrderDetailsActivity : BaseActivity(), SpVolleyCallback {
    /**
     * Read from the "order_id" extra in onCreate before the fetch starts, and reused in the
     * request and in support email subjects.
     */
    lateinit var orderId: String

    lateinit var toolbar: Toolbar

    val ordersList = ArrayList<OrderInfo>()



    /**
     * Reading this before onParserSuccessFull assigns it throws
     * UninitializedPropertyAccessException; setShippingAddress reads its status directly.
     */
    lateinit var completeOrderDetails: CompleteOrderDetails

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_details_activity)
        toolbar = getDefaultToolbar()
        BaseActivity.getToolbarTitleView(this, mToolbar)
        supportActionBar!!.setTitle("Order Details")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)


        val rView = findViewById<RecyclerView>(R.id.od_recyclerview) as RecyclerView
        rView.layoutManager = LinearLayoutManager(this)
        // Both non-null assertions throw if the activity is started without an "order_id" string
        // extra; newActivity always supplies one.
        val bundle: Bundle = intent.extras!!
        orderId = bundle.getString("order_id")!!
        // Shows the raw id right away; prepareData later replaces it with order_number once the
        // details arrive.
        findViewById<CustomTextView>(R.id.item_txt_order_number).text = orderId

        //  call backend api -> for order detail
        fetchCompleteOrderDetails()

    }

    /**
     * The progress dialog shown here is dismissed only in onParserSuccessFull; the failure
     * callbacks below just delegate to BaseActivity.
     */
    fun fetchCompleteOrderDetails() {
        showProgressDialog()
        SpApiManager.getInstance(this).getCompleteOrderDetails(this, orderId)
    }

    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        // Only the complete-order-details response is parsed; any other request type gets no
        // handling beyond super.
        when (requestType) {
            SpRequestTypes.GET_COMPLETE_ORDER_DETAILS -> {
                SpParserTask(this, requestType, response).execute()
            }
        }
    }

    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        dismissProgressDialog()

        when (requestType) {
            SpRequestTypes.GET_COMPLETE_ORDER_DETAILS -> {
                // The cast throws ClassCastException if the parser returns any other type;
                // assigning the field before prepareData is what lets setShippingAddress read its
                // status.
                completeOrderDetails = response as CompleteOrderDetails
                prepareData(completeOrderDetails)
                showToast(completeOrderDetails.id)

                // A new adapter over the order lines is set on each successful parse; the layout
                // manager was already attached in onCreate.
                findViewById<RecyclerView>(R.id.od_recyclerview).adapter = OrdersListAdapter(completeOrderDetails.lines, this)
            }
        }
    }

    /**
     * The three failure callbacks add nothing of their own and rely entirely on BaseActivity.
     */
    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
    }

    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
    }

    override fun onAuthFailure(entity: SpRequestEntity?) {
        super.onAuthFailure(entity)
    }


    //  set data in views


    fun prepareData(completeOrderDetails: CompleteOrderDetails) {

        // Overwrites the raw order id set in onCreate with the order number from the response.
        findViewById<CustomTextView>(R.id.item_txt_order_number).text = completeOrderDetails.order_number

        val timeUtils = TimeUtils(completeOrderDetails.date_placed)
        findViewById<CustomTextView>(R.id.item_txt_order_time)
                .text = "Placed on " + timeUtils.getDeliveredDateTimeFormatWithOut()

        // Matching is case-insensitive substring search, so a status such as "Out for delivery" or
        // "RETURNED" shows the section, while "Shipped" hides it.
        if (completeOrderDetails.status.contains("Delivery", true) || completeOrderDetails.status.contains("Return", true)) {
            findViewById<View>(R.id.payment_mode_return_details).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.payment_mode_return_details).visibility = View.GONE
        }
        // The three setters each take one nested part of the response and touch disjoint views, so
        // their order does not matter here.
        setPriceDetails(completeOrderDetails.price_details)
        setPaymentDetails(completeOrderDetails.payment_details)
        setShippingAddress(completeOrderDetails.shipping_address)
    }


    /**
     * Points used and discounts go through the discount string resource; every other amount uses
     * the plain price format. The cgst value fills the view with the gst id.
     */
    fun setPriceDetails(priceDetails: PriceDetails) {
        findViewById<CustomTextView>(R.id.pd_tv_mrp_price)
                .text = getString(R.string.price_details_price, priceDetails.mrp)
        findViewById<CustomTextView>(R.id.pd_tv_sgst_price)
                .text = getString(R.string.price_details_price, priceDetails.sgst)
        findViewById<CustomTextView>(R.id.pd_tv_gst_price)
                .text = getString(R.string.price_details_price, priceDetails.cgst)

        findViewById<CustomTextView>(R.id.pd_tv_calretec_points_used)
                .text = getString(R.string.price_details_discount_price, priceDetails.calretec_points)

        findViewById<CustomTextView>(R.id.pd_tv_calretec_discount_price)
                .text = getString(R.string.price_details_discount_price, priceDetails.discounts)

        findViewById<CustomTextView>(R.id.pd_tv_shipping_charges)
                .text = getString(R.string.price_details_price, priceDetails.shipping_charges)
        findViewById<CustomTextView>(R.id.pd_tv_cod_charges)
                .text = getString(R.string.price_details_price, priceDetails.cod_charges)

        findViewById<CustomTextView>(R.id.pd_tv_total_charges)
                .text = getString(R.string.price_details_price, priceDetails.total)

    }

    fun setPaymentDetails(paymentDetails: PaymentDetails) {
        findViewById<CustomTextView>(R.id.pd_tv_payment_mode_details)
                .text = paymentDetails.mode
    }

    fun setShippingAddress(shippingAddress: ShippingAddress) {
        findViewById<CustomTextView>(R.id.name).visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.name).text = shippingAddress.first_name + " " + shippingAddress.last_name
        findViewById<CustomTextView>(R.id.address).text = shippingAddress.line1 + "\n" + shippingAddress.line2
        // Throws if line3 is null; an empty line3 hides the landmark view instead of showing a
        // blank line.
        if (shippingAddress.line3!!.isEmpty())
            findViewById<CustomTextView>(R.id.landmark).visibility = View.GONE
        else findViewById<CustomTextView>(R.id.landmark).text = shippingAddress.line3
        findViewById<CustomTextView>(R.id.city).text = shippingAddress.line4
        findViewById<CustomTextView>(R.id.state).text = shippingAddress.state
        findViewById<CustomTextView>(R.id.pincode).text = shippingAddress.postcode
        findViewById<CustomTextView>(R.id.phNum).text = shippingAddress.phone_number
        findViewById<CustomTextView>(R.id.add_exp_address_email).text = shippingAddress.email
        // Hides the PAN, GSTIN and change-address controls, leaving the address as display only.
        findViewById<CustomTextView>(R.id.add_exp_address_pan).visibility = View.GONE
        findViewById<CustomTextView>(R.id.add_exp_address_gstin).visibility = View.GONE
        findViewById<CustomTextView>(R.id.change_address_btn).visibility = View.GONE
        // Same case-insensitive check as in prepareData: any status containing "Return" is headed
        // as a pickup address, everything else as shipping.
        if (completeOrderDetails.status.contains("Return", true)) {
            findViewById<CustomTextView>(R.id.pick_address).text = "PICKUP ADDRESS"
        } else {
            findViewById<CustomTextView>(R.id.pick_address).text = "SHIPPING ADDRESS"
        }
    }

    /**
     * Empty on purpose in effect: cancelling the progress bar does not cancel the request, so the
     * parser callback can still fill the views.
     */
    override fun onProgressBarCancelled() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //respond to menu item selection
        if (id == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Takes a View so it fits the click-handler signature; the view itself is unused.
     */
    fun callCare(v: View) {
        Utility.callCustomerCare(this, Calretec.orderPhNo)

    }

    fun emailCare(v: View) {
        showReportOptionsAlert(orderId)
    }

    private fun showReportOptionsAlert(orderId: String) {
        val items = arrayOf<CharSequence>("Payments - Shop points and Money",
                "Payments - Refund related", "Order - Partial order Shipped", "Order - status", "Returns related",
                "Others")
        // Declared before the builder so the item listener can capture it; it is assigned on
        // create, before any click can reach the listener.
        var reportOprionsAlert: AlertDialog? = null
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialogStyle)
        builder.setTitle("Select Option")
        // Passing -1 preselects no item, so the first tap always fires the listener with a real
        // index.
        builder.setSingleChoiceItems(items, -1
        ) { di, i ->
            if (i >= 0) {
                // The list index doubles as the option code, and the item text becomes the email
                // subject.
                sendMailToSelectedOption(i, items[i].toString(), orderId, null)
                reportOprionsAlert?.dismiss()
            }
        }
        reportOprionsAlert = builder.create()
        reportOprionsAlert.show()
    }

    /**
     * Maps the option index to a short mail label; indices 1 and 4 both map to "rt", and any index
     * outside 0 to 5 sends nothing.
     */
    fun sendMailToSelectedOption(selectedOption: Int, subject: String,
                                 orderId: String, orderLineId: String?) {
        if (selectedOption == 0) {
            sendEmail(subject, "sm", orderId, orderLineId)
        } else if (selectedOption == 1) {
            sendEmail(subject, "rt", orderId, orderLineId)
        } else if (selectedOption == 2) {
            sendEmail(subject, "po", orderId, orderLineId)
        } else if (selectedOption == 3) {
            sendEmail(subject, "os", orderId, orderLineId)
        } else if (selectedOption == 4) {
            sendEmail(subject, "rt", orderId, orderLineId)
        } else if (selectedOption == 5) {
            sendEmail(subject, "ot", orderId, orderLineId)
        }
    }

    private fun sendEmail(subject: String, label: String?, orderId: String, orderLineId: String?) {
        // A non-null label goes into the address as help+label, giving help+os for option 3; this
        // class never passes null.
        val intent = if (label != null) {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help+$label@store.example"))
        } else {
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:help@store.example"))
        }
        // With subject "Order - status", order id 123 and no line id the subject becomes "Order -
        // status:Order Id: 123"; a line id appends "/Order Line Id: " and its value.
        intent.putExtra(Intent.EXTRA_SUBJECT, subject + ":"
                + if (orderLineId == null) "Order Id: $orderId" else "Order Id: $orderId/Order Line Id: $orderLineId")
        startActivity(Intent.createChooser(intent, "Send Email"))
    }

    companion object {
        /**
         * Puts in the "order_id" extra that onCreate requires before starting the activity.
         */
        fun newActivity(activity: Activity, orderId: String) {
            val intent = Intent(activity, OrderDetailsActivity::class.java)
            intent.putExtra("order_id", orderId)
            activity.startActivity(intent)
        }
    }
}
