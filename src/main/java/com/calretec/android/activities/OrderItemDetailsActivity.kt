/*
 * Shows the details of one order line and lets the customer cancel it, start a return, track it or
 * contact support. The line id from the intent is sent through SpApiManager with this activity as
 * the callback. The raw response goes to SpParserTask, and the parsed CompleteOrderItemDetails
 * arrives in onParserSuccessFull, which stores it and calls prepareData to fill the screen.
 * prepareStatusSteps then turns one action button into Cancel or Return according to the status. A
 * successful cancel, or an OK result from OrderReturnItemDetailsActivity, calls
 * fetchCompleteOrderItemDetails again, so the screen is redrawn from fresh server data. Most
 * handlers read the lateinit completeOrderItemDetails field, so they only work once the first load
 * has been parsed.
 */
package com.calretec.android.activities

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat

import com.android.volley.VolleyError
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequest
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.listeners.SpVolleyCallback
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderItemDetails
import com.calretec.android.modelobjects.completeOrderDetails.PaymentDetails
import com.calretec.android.modelobjects.completeOrderDetails.PriceDetails
import com.calretec.android.modelobjects.completeOrderDetails.ShippingAddress
import com.calretec.android.modelobjects.completeOrderDetails.StatusHistory
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestEntity
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.spoylwidgets.CalretecRadioButton
import com.calretec.android.util.ColorGenerator
import com.calretec.android.util.Calretec
import com.calretec.android.util.TimeUtils
import com.calretec.android.util.Utility

/**
 * Implements SpVolleyCallback because it passes itself to SpApiManager, and the network, parser,
 * failure and auth results for its requests all come back through the overrides below.
 */
class OrderItemDetailsActivity : BaseActivity(), SpVolleyCallback {
    /**
     * Starts as the intent extra, or as an empty string when the extra is absent, and is replaced
     * by the server order number in prepareData. The return screen and the support email subject
     * both read it.
     */
    lateinit var orderId: String
    /**
     * Keeps the reason list dialog so that its own item click listener can dismiss it.
     */
    internal var alert: AlertDialog? = null
    /**
     * Set by a radio button, by the list dialog or by the free-text dialog. goToReturnActivity
     * reads it without an isInitialized check, so a reason must be stored before that call.
     */
    lateinit var productReturnReason: String
    /**
     * Pixel size, computed once in onCreate. Both image requests resize to a square of this size.
     */
    internal var productSmallImageSize = 0
    internal var mColorGenerator: ColorGenerator = ColorGenerator.MATERIAL
    /**
     * Required extra. It is the key for the details fetch, the cancel request and the return
     * screen.
     */
    lateinit var orderLineId: String
    /**
     * Shared by the cancel popup and the return popup and holds whichever was built last. After a
     * successful cancel, onParserSuccessFull dismisses it.
     */
    internal var cancelDialog: Dialog? = null
    /**
     * Assigned only when a GET_COMPLETE_ORDER_ITEM_DETAILS parse succeeds. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var completeOrderItemDetails: CompleteOrderItemDetails
    /**
     * Null until a cancel radio button is clicked. It keeps its value when the cancel popup is
     * reopened, so the earlier choice is checked again.
     */
    var stringCancelReasonValue: String? = null
    internal var editReasonAlert: AlertDialog? = null
    /**
     * -1 tells setSingleChoiceItems to preselect nothing. After a pick it holds that index, so the
     * list reopens with the same item selected.
     */
    internal var selectedValue = -1
    /**
     * Request code for the return screen. onActivityResult reacts only to this code.
     */
    var ORDER_RETURN_REQUEST_CODE = 110
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_item_details_activity)
        BaseActivity.getToolbarTitleView(
            this,
            getDefaultToolbar()
        )
        supportActionBar!!.title = "Order Item Details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // The dimension value is multiplied by the screen density. For example, 60 at density 2.0
        // gives 120.
        val displayMetrics = resources.displayMetrics
        val smallSize = resources.getDimension(R.dimen.orders_product_image_size)
        productSmallImageSize = dpToPx(
            smallSize,
            displayMetrics
        ).toInt()
        // The !! throws if the activity was started without extras.
        val bundle = intent.extras
        // The line id is required. A notification may send no order id; prepareData sets it
        // from the server's order number.
        orderId = bundle!!.getString("order_id") ?: ""
        // Throws if order_line_id is missing, because nothing can be fetched without it.
        orderLineId = bundle.getString("order_line_id")!!
        // The address here is read-only, so the change button is hidden.
        findViewById<CustomTextView>(R.id.change_address_btn).setVisibility(View.GONE)
        // The views stay unfilled until the first parse succeeds and prepareData runs.
        fetchCompleteOrderItemDetails()
    }

    /**
     * Called from onCreate, after a successful cancel and after an OK return result. In this class
     * only onParserSuccessFull dismisses the progress dialog shown here.
     */
    fun fetchCompleteOrderItemDetails() {
        showProgressDialog()
        SpApiManager.getInstance(this).getCompleteItemOrderDetails(this, orderLineId)
    }

    /**
     * Handles two request types and hands each raw stream to SpParserTask together with this
     * activity and the same request type. onParserSuccessFull handles those same two types. Any
     * other type is ignored here after the base call.
     */
    override fun onRequestSuccessFull(
        spRequestType: SpRequestTypes?,
        response: SpInputStreamMarkerInterface?
    ) {
        super.onRequestSuccessFull(spRequestType, response)

        when (spRequestType) {
            SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS -> SpParserTask(
                this@OrderItemDetailsActivity,
                spRequestType,
                response
            ).execute()
            SpRequestTypes.POST_CANCEL_ORDER_REASON -> SpParserTask(
                this@OrderItemDetailsActivity,
                SpRequestTypes.POST_CANCEL_ORDER_REASON,
                response
            ).execute()
            else -> {}
        }
    }

    /**
     * Dismisses the progress dialog first, then routes the parsed object by request type.
     */
    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS -> {
                // The cast throws if the parser returns some other type. Storing the result in the
                // field before prepareData matters, because prepareStatusSteps and
                // setPaymentDetails read the field, not the parameter.
                completeOrderItemDetails = response as CompleteOrderItemDetails
                prepareData(completeOrderItemDetails)
            }

            SpRequestTypes.POST_CANCEL_ORDER_REASON -> {
                val info = response as ResultInfo

                // A null isSucess throws. When it is false, nothing happens here: the cancel popup
                // stays open and no message is shown.
                if (info.isSucess!!) {
                    cancelDialog!!.dismiss()
                    showToast(info.message)
                    // Refetches so that the new status and the hidden Cancel button are drawn from
                    // server data.
                    fetchCompleteOrderItemDetails()
                }
            }
            else -> {}
        }
    }

    /**
     * For a failed cancel, shows the server's message. The !! throws if no ResultInfo was passed.
     * Other request types only get the base handling.
     */
    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
        when (requestType) {
            SpRequestTypes.POST_CANCEL_ORDER_REASON -> {
                val info = response as ResultInfo?
                showToast(info!!.message)
            }
            else -> {}
        }
    }

    /**
     * Only delegates to BaseActivity.
     */
    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
    }

    /**
     * Only delegates to BaseActivity.
     */
    override fun onAuthFailure(entity: SpRequestEntity?) {
        super.onAuthFailure(entity)
    }

    /**
     * Fills every section from the parsed details. orderId is overwritten first, so later return
     * intents and support emails use the server order number. The price, payment and address
     * sections follow, and prepareStatusSteps comes last.
     */
    fun prepareData(
        completeOrderItemDetails: CompleteOrderItemDetails
    ) {
        orderId = completeOrderItemDetails.number!!
        findViewById<CustomTextView>(R.id.item_txt_order).text =
            completeOrderItemDetails.number
        findViewById<CustomTextView>(R.id.item_txt_order_number).text =
            "Line ID: " + completeOrderItemDetails.id

        // TimeUtils formats date_placed for the "Placed on" line.
        val utils = TimeUtils(completeOrderItemDetails.date_placed)
        findViewById<CustomTextView>(R.id.item_txt_order_time).text =
            "Placed on " + utils.deliveredDateTimeFormatWithOut
        findViewById<CustomTextView>(R.id.item_txt_order_edd).text =
            completeOrderItemDetails.edd_date
        var mProductTitle: CustomTextView? =
            findViewById<CustomTextView>(R.id.tv_order_itemname)
        mProductTitle?.text = "" + completeOrderItemDetails.product!!.title
        findViewById<LinearLayout>(R.id.layout_order_brand).visibility =
            View.VISIBLE
        findViewById<CustomTextView>(R.id.tv_order_status_date).visibility = View.GONE
        var mTvBrandName: CustomTextView? =
            findViewById<CustomTextView>(R.id.tv_order_brandName)
        mTvBrandName?.text = completeOrderItemDetails.product!!.brand

        // Size falls back in three steps: the first attribute value's name, then sizes_in_set,
        // then "N/A". For example, with no attribute values and sizes_in_set "S,M,L", the view
        // shows "S,M,L".
        if (!completeOrderItemDetails.product!!.sizes.attributes_values.isEmpty()) {
            var mTvSize: CustomTextView? = findViewById<CustomTextView>(R.id.tv_size)
            mTvSize?.text =
                completeOrderItemDetails.product!!.sizes.attributes_values[0].name
        } else {
            if (completeOrderItemDetails.product!!.sizes_in_set != null &&
                completeOrderItemDetails.product!!.sizes_in_set.isNotEmpty()
            ) {
                var mTvSize: CustomTextView? = findViewById<CustomTextView>(R.id.tv_size)
                mTvSize?.text = completeOrderItemDetails.product!!.sizes_in_set
            } else {
                var mTvSize: CustomTextView? = findViewById<CustomTextView>(R.id.tv_size)
                mTvSize?.text = "N/A"
            }
        }
        // Only an exact, case-sensitive "LOOSE" gets the piece suffix, so quantity 2 reads "2 pc".
        // Any other selling type gets the set suffix.
        val product_selling_type = completeOrderItemDetails.product!!.product_selling_type
        if (product_selling_type.contentEquals("LOOSE")) {
            var mTvQuantity: CustomTextView? =
                findViewById<CustomTextView>(R.id.tv_quantity)
            mTvQuantity?.text = completeOrderItemDetails.quantity.toString() + " pc"
        } else {
            var mTvQuantity: CustomTextView? =
                findViewById<CustomTextView>(R.id.tv_quantity)
            mTvQuantity?.text = completeOrderItemDetails.quantity.toString() + "set"
        }
        var mTvStatus: CustomTextView? =
            findViewById<CustomTextView>(R.id.tv_order_status)
        mTvStatus?.text = completeOrderItemDetails.status
        findViewById<CustomTextView>(R.id.tv_order_price).visibility =
            View.GONE
        // return_accepted is compared to true, so both null and false show the non-refundable
        // label.
        if(completeOrderItemDetails.return_accepted == true) {
            findViewById<CustomTextView>(R.id.tv_order_item_non_refunable).visibility =
                View.GONE
        }else {
            findViewById<CustomTextView>(R.id.tv_order_item_non_refunable).visibility =
                View.VISIBLE
        }
        val status = completeOrderItemDetails.status


        // Case-insensitive substring test. "ReturnRequestCancelled" also matches, so that status
        // shows PICKUP ADDRESS too.
        if (status.contains("Return", true)) {
            findViewById<CustomTextView>(R.id.pick_address).text = "PICKUP ADDRESS"
        } else {
            findViewById<CustomTextView>(R.id.pick_address).text = "SHIPPING ADDRESS"
        }
        // The tracking link is shown only when the URL is non-empty. Its click handler is attached
        // in prepareStatusSteps.
        if (completeOrderItemDetails.tracking == null || completeOrderItemDetails.tracking!!.isEmpty()) {
            findViewById<CustomTextView>(R.id.os_txt_status_tracking).visibility =
                View.GONE
        } else {
            findViewById<CustomTextView>(R.id.os_txt_status_tracking).visibility =
                View.VISIBLE
        }
        // replace changes every occurrence of "products". For example, "products/a.jpg" becomes
        // "products/thumbnail/a.jpg", the low-resolution image.
        val imageUrl = completeOrderItemDetails.product!!.images
        val lowimage = imageUrl.replace("products", "products/thumbnail")
        val uri = Uri.parse(completeOrderItemDetails.product!!.images)
        val lowres = Uri.parse(lowimage)
        var imageRequest: ImageRequest? = ImageRequestBuilder
            .newBuilderWithSource(uri)
            .setResizeOptions(
                ResizeOptions(
                    productSmallImageSize,
                    productSmallImageSize
                )
            )
            .build()
        var lowImageRequest = ImageRequestBuilder
            .newBuilderWithSource(lowres)
            .setResizeOptions(
                ResizeOptions(
                    productSmallImageSize,
                    productSmallImageSize
                )
            )
            .build()
        // Fresco can show the thumbnail request while the full image loads, and both are resized
        // to productSmallImageSize.
        val controller = Fresco.newDraweeControllerBuilder()
            .setLowResImageRequest(lowImageRequest)
            .setImageRequest(imageRequest)
            .build()
        // Until an image arrives, the placeholder is a random color from mColorGenerator, with 7px
        // rounded corners.
        val roundingParams = RoundingParams.fromCornersRadius(7f)
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
            .setPlaceholderImage(ColorDrawable(mColorGenerator.randomColor))
            .setRoundingParams(roundingParams)
            .build()
        // The hierarchy is set before the controller, and the scale type is changed on that
        // hierarchy afterwards.
        findViewById<SimpleDraweeView>(R.id.img_itemimage)
            .setHierarchy(hierarchy)
        findViewById<SimpleDraweeView>(R.id.img_itemimage)
            .setController(controller)
        findViewById<SimpleDraweeView>(R.id.img_itemimage)
            .getHierarchy().actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        findViewById<SimpleDraweeView>(R.id.img_itemimage).tag =
            completeOrderItemDetails.id
        // Tapping the image opens the product page with the product's parent and image URL.
        findViewById<SimpleDraweeView>(R.id.img_itemimage)
            .setOnClickListener {
                EcommProductDetailActivity.newActivity(
                    this@OrderItemDetailsActivity,
                    completeOrderItemDetails.product!!.parent,
                    completeOrderItemDetails.product!!.images
                )
            }
        // The layout is hidden only for null. An empty edd_date still shows the layout, with empty
        // text.
        if (completeOrderItemDetails.edd_date == null) {
            findViewById<RelativeLayout>(R.id.edd_layout).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.edd_layout).visibility = View.VISIBLE
        }
        // Each !! throws if the section is null, and then prepareStatusSteps is never reached.
        setPriceDetails(completeOrderItemDetails.price_details!!)
        setPaymentDetails(completeOrderItemDetails.payment_details!!)
        setShippingAddress(completeOrderItemDetails.shipping_address!!)
        prepareStatusSteps()
    }

    /**
     * The button starts hidden. Exact, case-sensitive status matches pick its role: "Placed" or
     * "Confirmed" gives Cancel. "Delivered", "ReturnRequestCancelled" or "MarkedForRTO" gives
     * Return, shown only when return_accepted is true. Any other status leaves it hidden. The
     * timeline and click handlers are set afterwards.
     */
    fun prepareStatusSteps() {
        findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).visibility =
            View.GONE
        val status = completeOrderItemDetails.status
        if (status.contentEquals("Placed") ||
            status.contentEquals("Confirmed")
        ) {
            findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).text =
                "Cancel"
        } else if (status.contentEquals("Delivered")||
            status.contentEquals("ReturnRequestCancelled")||status.contentEquals("MarkedForRTO")) {
            if(completeOrderItemDetails.return_accepted == true) {
                findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).visibility =
                    View.VISIBLE
            }else{
                findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).visibility =
                    View.GONE
            }
            findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).text =
                "Return"
        }
        // An empty history hides the whole status section.
        if (!completeOrderItemDetails.status_history.isEmpty()) {
            findViewById<View>(R.id.order_status_view_layout).visibility = View.VISIBLE
            val historyList: List<StatusHistory> =
                completeOrderItemDetails.status_history

            // Only the last two history entries are shown
            if (historyList.size > 0) {
                // With four entries, index 2 fills row one and index 3 fills row two, with the
                // dash line between them.
                if (historyList.size >= 2) {
                    findViewById<ImageView>(R.id.os_img_status_one).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_one).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_time_one).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.os_img_status_dash_line).visibility =
                        View.VISIBLE
                    findViewById<ImageView>(R.id.os_img_status_two).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_two).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_time_two).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_one).text =
                        historyList[historyList.size - 2].status
                    val date_two = historyList[historyList.size - 2].date
                    // An entry without a date shows only its message and the not-confirmed icon. A
                    // dated entry adds the formatted date in brackets and uses the tick icon.
                    if (date_two == null || date_two.isEmpty()) {
                        findViewById<CustomTextView>(R.id.os_txt_status_time_one).text =
                            historyList[historyList.size - 2].message
                        findViewById<ImageView>(R.id.os_img_status_one).setImageDrawable(
                            getDrawable(
                                R.drawable.ic_not_confirmed_tick
                            )
                        )
                    } else {
                        val utils = TimeUtils(date_two)
                        findViewById<CustomTextView>(R.id.os_txt_status_time_one).text =
                            historyList[historyList.size - 2].message + "( " +
                                    utils.deliveredDateTimeFormatWithOut + " )"
                        findViewById<ImageView>(
                            R.id.os_img_status_one
                        ).setImageDrawable(
                            getDrawable(
                                R.drawable.add_address_tick
                            )
                        )
                    }

                    findViewById<CustomTextView>(R.id.os_txt_status_two).text =
                        historyList[historyList.size - 1].status
                    val date_three = historyList[historyList.size - 1].date
                    // Same rule as row one, applied to the newest entry.
                    if (date_three == null || date_three.isEmpty()) {
                        findViewById<CustomTextView>(R.id.os_txt_status_time_two).text =
                            historyList[historyList.size - 1].message
                        findViewById<ImageView>(R.id.os_img_status_two).setImageDrawable(
                            getDrawable(
                                R.drawable.ic_not_confirmed_tick
                            )
                        )
                    } else {
                        val utils = TimeUtils(date_three)
                        findViewById<CustomTextView>(R.id.os_txt_status_time_two).text =
                            historyList[historyList.size - 1].message + "( " +
                                    utils.deliveredDateTimeFormatWithOut + ")"
                        findViewById<ImageView>(R.id.os_img_status_two).setImageDrawable(
                            getDrawable(
                                R.drawable.add_address_tick
                            )
                        )
                    }
                } else if (historyList.size == 1) {
                    findViewById<ImageView>(R.id.os_img_status_one).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_one).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_time_one).visibility =
                        View.VISIBLE
                    findViewById<CustomTextView>(R.id.os_txt_status_one).text =
                        historyList[0].status
                    findViewById<CustomTextView>(R.id.os_txt_status_time_one).text =
                        historyList[0].message
                    findViewById<ImageView>(R.id.os_img_status_dash_line).visibility =
                        View.GONE
                    findViewById<ImageView>(R.id.os_img_status_two).visibility =
                        View.GONE
                    findViewById<CustomTextView>(R.id.os_txt_status_two).visibility =
                        View.GONE
                    findViewById<CustomTextView>(R.id.os_txt_status_time_two).visibility =
                        View.GONE
                }
            }
        } else {
            findViewById<View>(R.id.order_status_view_layout).visibility = View.GONE
        }
        // The action is chosen from the button's current text, compared case-insensitively.
        // "Cancel" opens the cancel reasons and "Return" opens the return reasons.
        findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).setOnClickListener {
            var btnname: CharSequence? =
                findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).text
            if (btnname!!.contains("cancel", ignoreCase = true)) {
                showCancelReason()
            } else if (findViewById<CustomTextView>(R.id.os_tv_status_cancel_btn).text.contains(
                    "return",
                    ignoreCase = true
                )
            ) {
                showNewReturnReason()
            }
        }
        // Opens the tracking URL in SpBrowserActivity, passing "url" and "title" extras.
        findViewById<CustomTextView>(R.id.os_txt_status_tracking).setOnClickListener {
            val webViewIntent = Intent(
                this@OrderItemDetailsActivity,
                SpBrowserActivity::class.java
            )
            webViewIntent.putExtra(
                "url",
                completeOrderItemDetails.tracking
            )
            webViewIntent.putExtra("title", "Live Tracking")
            startActivity(webViewIntent)
        }
    }

    /**
     * Fills the amounts through string resources and hides the shipping, COD and points rows.
     * setPaymentDetails runs next and may restyle the total row.
     */
    fun setPriceDetails(priceDetails: PriceDetails) {
        findViewById<CustomTextView>(R.id.pd_tv_mrp_price).text =
            getString(R.string.price_details_price, priceDetails.mrp)
        findViewById<CustomTextView>(R.id.pd_tv_sgst_price).text =
            getString(R.string.price_details_price, priceDetails.sgst)
        findViewById<CustomTextView>(R.id.pd_tv_gst_price).text =
            getString(R.string.price_details_price, priceDetails.cgst)
        findViewById<CustomTextView>(R.id.pd_tv_calretec_discount_price).text =
            getString(
                R.string.price_details_discount_price,
                priceDetails.discounts
            )
        findViewById<CustomTextView>(R.id.pd_tv_shipping_charges).visibility =
            View.GONE
        findViewById<CustomTextView>(R.id.pd_tv_shipping).visibility = View.GONE
        findViewById<CustomTextView>(R.id.pd_tv_cod_charges).visibility = View.GONE
        findViewById<CustomTextView>(R.id.pd_tv_cod).visibility = View.GONE
        findViewById<CustomTextView>(R.id.pd_tv_calretec_points_used).visibility =
            View.GONE
        findViewById<CustomTextView>(R.id.pd_tv_calretec_points).visibility = View.GONE
        findViewById<CustomTextView>(R.id.pd_tv_total_charges).text =
            getString(R.string.price_details_price, priceDetails.total)
    }

    /**
     * A status containing "Return" in any case relabels the total as refundable, colours it blue
     * and shows the refund rows. Otherwise the total is plain black "Total" and the refund rows
     * are hidden. It reads the field, which onParserSuccessFull sets before prepareData.
     */
    fun setPaymentDetails(paymentDetails: PaymentDetails) {
        findViewById<CustomTextView>(R.id.pd_tv_payment_mode_details).text =
            paymentDetails.mode
        if (completeOrderItemDetails.status.contains("Return", ignoreCase = true)) {
            findViewById<CustomTextView>(R.id.pd_tv_total).text =
                "Total Refundable"
            val textColor =
                ResourcesCompat.getColor(resources, R.color.blue_txt, null)
            findViewById<CustomTextView>(R.id.pd_tv_total).setTextColor(textColor)
            findViewById<CustomTextView>(R.id.pd_tv_total_charges).setTextColor(
                textColor
            )
            findViewById<CustomTextView>(R.id.pd_tv_payment_refund).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(R.id.pd_tv_payment_refund_description).visibility =
                View.VISIBLE
            findViewById<CustomTextView>(R.id.pd_tv_shipping_charges).visibility =
                View.GONE
            findViewById<CustomTextView>(R.id.pd_tv_shipping).visibility = View.GONE
            findViewById<CustomTextView>(R.id.pd_tv_cod_charges).visibility = View.GONE
            findViewById<CustomTextView>(R.id.pd_tv_cod).visibility = View.GONE
            findViewById<CustomTextView>(R.id.pd_tv_calretec_points_used).visibility =
                View.GONE
            findViewById<CustomTextView>(R.id.pd_tv_calretec_points).visibility =
                View.GONE
        } else {
            findViewById<CustomTextView>(R.id.pd_tv_total).text = "Total"
            val textColor =
                ResourcesCompat.getColor(resources, R.color.black, null)
            findViewById<CustomTextView>(R.id.pd_tv_total).setTextColor(textColor)
            findViewById<CustomTextView>(R.id.pd_tv_total_charges).setTextColor(
                textColor
            )
            findViewById<CustomTextView>(R.id.pd_tv_payment_refund).visibility =
                View.GONE
            findViewById<CustomTextView>(R.id.pd_tv_payment_refund_description).visibility =
                View.GONE
        }
    }

    fun setShippingAddress(shippingAddress: ShippingAddress) {
        findViewById<CustomTextView>(R.id.name).visibility = View.VISIBLE
        findViewById<CustomTextView>(R.id.name).text =
            shippingAddress.first_name + " " + shippingAddress.last_name
        // line1 and line2 share one view, split by a newline.
        findViewById<CustomTextView>(R.id.address).text =
            shippingAddress.line1 + "\n" +
                    shippingAddress.line2

        // A null line3 throws here. An empty line3 hides the landmark view.
        if (shippingAddress.line3!!.isEmpty()) {
            findViewById<CustomTextView>(R.id.landmark).visibility = View.GONE
        } else {
            findViewById<CustomTextView>(R.id.landmark).text =
                shippingAddress.line3
        }
        findViewById<CustomTextView>(R.id.city).text = shippingAddress.line4
        findViewById<CustomTextView>(R.id.state).text = shippingAddress.state
        findViewById<CustomTextView>(R.id.pincode).text =
            shippingAddress.postcode
        findViewById<CustomTextView>(R.id.phNum).text =
            shippingAddress.phone_number
        findViewById<CustomTextView>(R.id.add_exp_address_email).text =
            shippingAddress.email
        findViewById<CustomTextView>(R.id.add_exp_address_pan).visibility =
            View.GONE
        findViewById<CustomTextView>(R.id.add_exp_address_gstin).visibility =
            View.GONE
    }

    /**
     * Scales a value by the display density. For example, 48 at density 3.0 gives 144.
     */
    private fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Float {
        return dp * displayMetrics.density
    }

    /**
     * A single-choice list of four reasons. Any index other than 3 ("Others") stores that text and
     * opens the return screen right away. Index 3 opens the free-text dialog instead. Either way
     * the list is then dismissed.
     */
    private fun showReturnReasonsAlert() {
        val items = arrayOf<CharSequence>(
            "Size Issue",
            "Damaged/Defect",
            "Product Quality Issue",
            "Others"
        )
        val alertDialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(
                this,
                R.style.CustomAlertDialogStyle
            )
        alertDialogBuilder.setTitle("Select Reason")
        alertDialogBuilder.setSingleChoiceItems(
            items,
            selectedValue,
            DialogInterface.OnClickListener { dialogInterface, i ->
                selectedValue = i
                if (selectedValue != 3) {
                    productReturnReason = items[selectedValue].toString()
                    goToReturnActivity()
                } else {
                    showOtherReasonAlert()
                }
                alert!!.dismiss()
            })
        alert = alertDialogBuilder.create()
        alert!!.show()
    }

    /**
     * Passes both ids, the chosen reason and the whole details object. The Parcelable cast throws
     * if the model does not implement it. The screen is started for a result so that
     * onActivityResult can refresh after a return.
     */
    fun goToReturnActivity() {
        val intent =
            Intent(this, OrderReturnItemDetailsActivity::class.java)
        intent.putExtra("order_line_id", orderLineId)
        intent.putExtra("order_id", orderId)
        intent.putExtra("return_reason", productReturnReason)
        intent.putExtra("completeOrderItemDetails", completeOrderItemDetails as Parcelable)
        startActivityForResult(intent, ORDER_RETURN_REQUEST_CODE)
    }

    /**
     * Reuses the cancel popup layout as a nine-option return chooser. Each radio click stores its
     * own label in productReturnReason. Submit needs a non-empty reason. A reason containing
     * "Others" goes to the free-text dialog, and any other reason goes straight to the return
     * screen.
     */
    fun showNewReturnReason() {
        cancelDialog = Dialog(this, R.style.Theme_Transparent)
        val dialogLayout =
            LayoutInflater.from(this).inflate(
                R.layout.cardview_cancel_popup,
                null
            )
        val mTvWhiteBtn: TextView =
            dialogLayout.findViewById(R.id.tv_white_button)
        val mTitle: TextView = dialogLayout.findViewById(R.id.cancel_card_title)
        val mSubTitle: TextView =
            dialogLayout.findViewById(R.id.cancel_card_sub_title)
        // The subtitle is hidden and the title replaced, because the layout is shared with the
        // cancel flow.
        mSubTitle.visibility = View.GONE
        mTitle.text = "Select Reason"
        mTvWhiteBtn.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
        val cradViewWhiteBtn: CardView =
            dialogLayout.findViewById(R.id.layout_white_button)
        val mRbmallSize: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_1)
        val mRbLargeSize: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_2)
        val mRbWrongProduct: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_3)
        val mRbDamagedProduct: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_4)
        val mRbItemsMissing: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_5)
        val mRbWarrentyNotReceived: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_6)
        val mRbUnSatisfied: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_7)
        val mRbColorNotMatch: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_8)
        val mRbNotStiched: CalretecRadioButton =
            dialogLayout.findViewById(R.id.order_cancel_rb_9)
        mRbmallSize.visibility = View.VISIBLE
        mRbLargeSize.visibility = View.VISIBLE
        mRbWrongProduct.visibility = View.VISIBLE
        mRbDamagedProduct.visibility = View.VISIBLE
        mRbItemsMissing.visibility = View.VISIBLE
        mRbWarrentyNotReceived.visibility = View.VISIBLE
        mRbUnSatisfied.visibility = View.VISIBLE
        mRbColorNotMatch.visibility = View.VISIBLE
        mRbNotStiched.visibility = View.VISIBLE
        mRbmallSize.text = "Size Issue - too small"
        mRbLargeSize.text = "Size Issue - too large"
        mRbWrongProduct.text = "Wrong Product"
        mRbDamagedProduct.text = "Damaged/Defective Product"
        mRbItemsMissing.text = "Item/Accessories Missing"
        mRbWarrentyNotReceived.text = "Warranty card not received"
        mRbUnSatisfied.text = "Did not like the Product"
        mRbColorNotMatch.text = "Not Satisfied"
        mRbNotStiched.text = "Color issue-not matching image"

        cradViewWhiteBtn.setCardBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.p_green_color,
                null
            )
        )
        mTvWhiteBtn.text = "Submit"
        mRbmallSize.setOnClickListener {
            productReturnReason = mRbmallSize.getText().toString()
        }
        mRbLargeSize.setOnClickListener {
            productReturnReason = mRbLargeSize.getText().toString()
        }
        mRbWrongProduct.setOnClickListener {
            productReturnReason = mRbWrongProduct.getText().toString()
        }
        mRbDamagedProduct.setOnClickListener {
            productReturnReason = mRbDamagedProduct.getText().toString()
        }
        mRbItemsMissing.setOnClickListener {
            productReturnReason = mRbItemsMissing.getText().toString()
        }
        mRbWarrentyNotReceived.setOnClickListener {
            productReturnReason = mRbWarrentyNotReceived.getText().toString()
        }
        mRbUnSatisfied.setOnClickListener {
            productReturnReason = mRbUnSatisfied.getText().toString()
        }
        mRbColorNotMatch.setOnClickListener {
            productReturnReason = mRbColorNotMatch.getText().toString()
        }
        mRbNotStiched.setOnClickListener {
            productReturnReason = mRbNotStiched.getText().toString()
        }
        // Re-check the previously chosen reason
        if (this::productReturnReason.isInitialized) {
            val radioBtnText =
                productReturnReason
            // A reason that came from the free-text dialog matches no label, so no button is
            // checked.
            if (mRbmallSize.getText().toString() == radioBtnText) {
                mRbmallSize.setChecked(true)
            } else if (mRbLargeSize.getText().toString() == radioBtnText) {
                mRbLargeSize.setChecked(true)
            } else if (mRbWrongProduct.getText().toString() == radioBtnText) {
                mRbWrongProduct.setChecked(true)
            } else if (mRbDamagedProduct.getText().toString() == radioBtnText) {
                mRbDamagedProduct.setChecked(true)
            } else if (mRbItemsMissing.getText().toString() == radioBtnText) {
                mRbItemsMissing.setChecked(true)
            } else if (mRbWarrentyNotReceived.getText().toString() == radioBtnText) {
                mRbWarrentyNotReceived.setChecked(true)
            }else if (mRbUnSatisfied.getText().toString() == radioBtnText) {
                mRbUnSatisfied.setChecked(true)
            }else if (mRbColorNotMatch.getText().toString() == radioBtnText) {
                mRbColorNotMatch.setChecked(true)
            } else if (mRbNotStiched.getText().toString() == radioBtnText) {
                mRbNotStiched.setChecked(true)
            }
        }
        cradViewWhiteBtn.setOnClickListener(View.OnClickListener {
            if (this::productReturnReason.isInitialized && !productReturnReason.isEmpty()) {
                if (productReturnReason.contains("Others", ignoreCase = true)) {
                    showOtherReasonAlert()
                } else {
                    goToReturnActivity()
                }
                // The popup is dismissed only after a reason has been routed. With no reason, it
                // stays open and shows a toast.
                cancelDialog!!.dismiss()
            } else {
                showToast("Please select one reason")
            }
        })
        // Back or an outside touch closes the popup, and any reason already stored is kept.
        cancelDialog!!.setContentView(dialogLayout)
        cancelDialog!!.setCanceledOnTouchOutside(true)
        cancelDialog!!.setCancelable(true)
        cancelDialog!!.show()
    }

    /**
     * Uses three radio buttons, with label texts taken from the layout. The chosen text goes into
     * stringCancelReasonValue. Submit sends the order number, the reason and the line id through
     * doCancelOrder, and the result is handled in onParserSuccessFull or onCalretecFailure.
     */
    fun showCancelReason() {
        cancelDialog = Dialog(this, R.style.Theme_Transparent)
        val dialogLayout =
            LayoutInflater.from(this).inflate(
                R.layout.cardview_cancel_popup,
                null
            )
        val mTvWhiteBtn =
            dialogLayout.findViewById<TextView>(R.id.tv_white_button)
        mTvWhiteBtn.setTextColor(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
        val cradViewWhiteBtn =
            dialogLayout.findViewById<CardView>(R.id.layout_white_button)
        val mRbCancelOrderOne =
            dialogLayout.findViewById<CalretecRadioButton>(R.id.order_cancel_rb_1)
        val mRbCancelOrderTwo =
            dialogLayout.findViewById<CalretecRadioButton>(R.id.order_cancel_rb_2)
        val mRbCancelOrderThree =
            dialogLayout.findViewById<CalretecRadioButton>(R.id.order_cancel_rb_3)
        cradViewWhiteBtn.setCardBackgroundColor(
            ResourcesCompat.getColor(
                resources,
                R.color.p_green_color,
                null
            )
        )
        mTvWhiteBtn.text = "Submit"
        mRbCancelOrderOne.setOnClickListener {
            stringCancelReasonValue = mRbCancelOrderOne.getText().toString()
        }
        mRbCancelOrderTwo.setOnClickListener {
            stringCancelReasonValue = mRbCancelOrderTwo.getText().toString()
        }
        mRbCancelOrderThree.setOnClickListener {
            stringCancelReasonValue = mRbCancelOrderThree.getText().toString()
        }
        // Re-checks the button whose label equals the reason kept from an earlier opening.
        if (stringCancelReasonValue != null) {
            val radioBtnText = stringCancelReasonValue
            if (mRbCancelOrderOne.getText().toString() == radioBtnText) {
                mRbCancelOrderOne.setChecked(true)
            } else if (mRbCancelOrderTwo.getText().toString() == radioBtnText) {
                mRbCancelOrderTwo.setChecked(true)
            } else if (mRbCancelOrderThree.getText().toString() == radioBtnText) {
                mRbCancelOrderThree.setChecked(true)
            }
        }
        cradViewWhiteBtn.setOnClickListener {
            if (stringCancelReasonValue != null) {
                // The popup stays open while the request runs. After a successful parse,
                // onParserSuccessFull closes it.
                showProgressDialog()
                SpApiManager.getInstance(this@OrderItemDetailsActivity)
                    .doCancelOrder(
                        completeOrderItemDetails.number,
                        stringCancelReasonValue,
                        orderLineId,
                        this@OrderItemDetailsActivity
                    )
            } else {
                showToast("Please select at least one reason")
            }
        }
        cancelDialog!!.setContentView(dialogLayout)
        cancelDialog!!.setCanceledOnTouchOutside(true)
        cancelDialog!!.setCancelable(true)
        cancelDialog!!.show()
    }

    /**
     * Refreshes only when all four conditions hold: RESULT_OK, this request code, a "status"
     * extra, and that extra being true. For example, RESULT_OK with status false changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != RESULT_OK) return
        if (requestCode == ORDER_RETURN_REQUEST_CODE) {
            if (data != null && data.hasExtra("status")) {
                val status = data.getBooleanExtra("status", false)
                if (status) {
                    fetchCompleteOrderItemDetails()
                }
            }
        }
    }

    /**
     * Reuses an amount-entry layout as a free-text reason box, with its cancel button hidden.
     */
    private fun showOtherReasonAlert() {
        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val layout =
            inflater.inflate(R.layout.enter_amount_dialog, null)
        val reasonEditText =
            layout.findViewById<EditText>(R.id.et_amount)
        reasonEditText.hint = "Enter Product Reason"
        reasonEditText.setMaxLines(3)
        reasonEditText.inputType = InputType.TYPE_CLASS_TEXT
        val cancel =
            layout.findViewById<Button>(R.id.bt_cancel)
        cancel.visibility = View.GONE
        val proceed =
            layout.findViewById<Button>(R.id.bt_continue)
        proceed.setOnClickListener {
            // trim with it <= ' ' removes leading and trailing spaces and control characters, so "
            // torn seam\n" becomes "torn seam". An empty result keeps the dialog open.
            productReturnReason =
                reasonEditText.text.toString().trim { it <= ' ' }
            if (!productReturnReason.isEmpty()) {
                goToReturnActivity()
                editReasonAlert!!.dismiss()
            } else {
                showToast("Please enter reason")
            }
        }
        val alertDialogBuilder: AlertDialog.Builder =
            AlertDialog.Builder(
                this,
                R.style.CustomAlertDialogStyle
            )
        alertDialogBuilder.setView(layout)
        editReasonAlert = alertDialogBuilder.create()
        editReasonAlert!!.show()
    }

    /**
     * Cancelling the progress bar does nothing in this activity.
     */
    override fun onProgressBarCancelled() {}
    /**
     * The toolbar up arrow closes this screen. Other items go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * This sets both extras that onCreate reads.
         */
        fun newActivity(
            activity: Activity,
            orderId: String,
            lineId: String
        ) {
            val intent = Intent(activity, OrderItemDetailsActivity::class.java)
            intent.putExtra("order_id", orderId)
            intent.putExtra("order_line_id", lineId)
            activity.startActivity(intent)
        }
    }

    /**
     * The View parameter gives this the shape of a layout onClick handler. It dials the phone
     * number held in the shared settings object.
     */
    fun callCare(v: View) {
        Utility.callCustomerCare(this, Calretec.orderPhNo)
    }

    /**
     * orderId holds the server order number once the details have loaded.
     */
    fun emailCare(v: View) {
        showReportOptionsAlert(orderId, orderLineId)
    }

    /**
     * Six support topics. The chosen index and label go to sendMailToSelectedOption. The dialog
     * reference is assigned after the listener is built, which works because a click can only
     * happen once the dialog is shown.
     */
    private fun showReportOptionsAlert(orderId: String, orderLineId: String) {
        val items = arrayOf<CharSequence>(
            "Payments - Calretec points and Money",
            "Payments - Refund related",
            "Order - Partial order Shipped",
            "Order - status",
            "Returns related",
            "Others"
        )
        var reportOptionsAlert: AlertDialog? = null
        val alertDialogBuilder: AlertDialog.Builder
            = AlertDialog.Builder(
            this,
            R.style.CustomAlertDialogStyle
        )
        alertDialogBuilder.setTitle("Select Option")
        alertDialogBuilder.setSingleChoiceItems(
            items,
            -1,
            DialogInterface.OnClickListener { dialogInterface, i ->
                if (i >= 0) {
                    sendMailToSelectedOption(i, items[i].toString(), orderId, orderLineId)
                    reportOptionsAlert?.dismiss()
                }
            })
        reportOptionsAlert = alertDialogBuilder.create()
        reportOptionsAlert!!.show()
    }


    /**
     * Maps each topic index to a mailbox label. Indices 1 and 4 share a label, and an index
     * outside 0..5 sends nothing.
     */
    fun sendMailToSelectedOption(
        selectedOption: Int,
        subject: String,
        orderId: String,
        orderLineId: String?
    ) {
        when (selectedOption) {
            0 -> sendEmail(subject, "sm", orderId, orderLineId)
            1 -> sendEmail(subject, "rt", orderId, orderLineId)
            2 -> sendEmail(subject, "po", orderId, orderLineId)
            3 -> sendEmail(subject, "os", orderId, orderLineId)
            4 -> sendEmail(subject, "rt", orderId, orderLineId)
            5 -> sendEmail(subject, "ot", orderId, orderLineId)
        }
    }

    private fun sendEmail(
        subject: String,
        label: String?,
        orderId: String,
        orderLineId: String?
    ) {
        var emailIntent: Intent? = null
        // The shown caller always passes a non-null label. The plain mailbox is used only when the
        // label is null.
        if (label != null) {
            emailIntent = Intent(
                Intent.ACTION_SENDTO, Uri.parse(
                    "mailto:" +
                            "care+" + label + "@shop.example"
                )
            )
        } else {
            emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + "care@shop.example")
            )
        }
        emailIntent.putExtra(
            Intent.EXTRA_SUBJECT, subject + ":" + if (orderLineId == null) "Order Id: $orderId" else "Order Id: " + orderId + "/" +
                    "Order Line Id: " + orderLineId
        )
        startActivity(Intent.createChooser(emailIntent, "Send Email"))
    }
}
