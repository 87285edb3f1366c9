/*
 * Shows one order line the user is returning, with its refund breakdown and the pickup address,
 * and sends the return request. onCreate reads the order ids, item details and return reason from
 * the launching intent, and prepareData fills the product, price, payment and address views. The
 * address can be replaced through SpMyAddressActivity, and onActivityResult writes the chosen
 * address into the same views. Proceed first checks pickup for the shown pin code, then posts the
 * return once the parsed check succeeds. A successful post ends the screen with RESULT_OK and a
 * "status" extra.
 */
package com.calretec.android.activities

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.android.volley.VolleyError
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderItemDetails
import com.calretec.android.modelobjects.completeOrderDetails.PaymentDetails
import com.calretec.android.modelobjects.completeOrderDetails.PriceDetails
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode
import com.calretec.android.modelobjects.resellObjects.ResultInfo
import com.calretec.android.modelobjects.resellObjects.ShippingAddress
import com.calretec.android.network.SpApiManager
import com.calretec.android.network.SpInputStreamMarkerInterface
import com.calretec.android.network.SpRequestTypes
import com.calretec.android.parser.SpParserTask
import com.calretec.android.util.ColorGenerator
import com.calretec.android.util.TimeUtils

/**
 * Server responses come back through the BaseActivity callbacks overridden below, so the order of
 * the two network calls is driven by these callbacks and not by a single method.
 */
class OrderReturnItemDetailsActivity : BaseActivity() {
    lateinit var orderId: String
    lateinit var orderLineId: String
    lateinit var completeOrderItemDetails: CompleteOrderItemDetails
    /**
     * Pixel edge used as both width and height of the Fresco resize options for the full image and
     * the thumbnail; it stays 0 until onCreate sets it.
     */
    internal var productSmallImageSize = 0
    lateinit var returnReason: String
    lateinit var toolbar: Toolbar
    /**
     * Uses the resell ShippingAddress type (address1, pin, mobile), not the order-details
     * ShippingAddress that setShippingAddress takes, so the two are shown through different field
     * names.
     */
    lateinit var editedAddressDetails: ShippingAddress
    /**
     * Decides in onParserSuccessFull whether the edited address is sent with the return or null is
     * passed instead.
     */
    internal var address_edited = false

    /**
     * Gives the image placeholder colour; a new colour is drawn each time prepareData runs.
     */
    internal var mColorGenerator: ColorGenerator = ColorGenerator.MATERIAL
    /**
     * Must match the requestCode tested in onActivityResult, or a picked address is ignored.
     */
    internal val SELECT_ADDRESS_REQ_CODE = 5
    /**
     * initializeViews runs before orderLineId is assigned, which works because the click lambdas
     * read orderLineId only when clicked, by which time onCreate has finished.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.order_return_details_activity)
        toolbar = defaultToolbar
        initializeViews()
        val screen = resources.displayMetrics
        // The dimension value is multiplied by display density and truncated, e.g. 40 at density
        // 2.0 gives 80.
        productSmallImageSize = dpToPx(resources.getDimension(R.dimen.orders_product_image_size), screen).toInt()
        val arg = intent.extras
        // The !! throws if the activity was started without extras; the four keys read here must
        // all be supplied by the caller.
        orderId = arg!!.getString("order_id")
        orderLineId = arg.getString("order_line_id")
        completeOrderItemDetails = arg.getParcelable("completeOrderItemDetails")!!
        returnReason = arg.getString("return_reason")
        (findViewById<View>(R.id.item_txt_order) as CustomTextView).text = completeOrderItemDetails.order_id
        (findViewById<View>(R.id.return_tv_reason) as CustomTextView).text = returnReason
        (findViewById<View>(R.id.tv_order_item_non_refunable) as CustomTextView).visibility = View.GONE
        // prepareData replaces the item_txt_order text set just above with "Order ID: " plus the
        // item's number.
        prepareData(completeOrderItemDetails)

    }

    /**
     * The pickup check uses the text of the pincode view at click time, so it reflects whichever
     * address was shown last.
     */
    fun initializeViews() {
        getToolbarTitleView(this@OrderReturnItemDetailsActivity, defaultToolbar)
        getToolbarTitleView(this@OrderReturnItemDetailsActivity, toolbar)
        supportActionBar!!.title = "Return Item Details"
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        (findViewById<View>(R.id.change_address_btn) as CustomTextView).setOnClickListener {
            // goToAdd and line_id are passed to the address screen, which is expected to return
            // its choice under the "address" extra.
            val intent = Intent(this@OrderReturnItemDetailsActivity, SpMyAddressActivity::class.java)
            intent.putExtra("goToAdd", true)
            intent.putExtra("line_id", orderLineId)
            startActivityForResult(intent, SELECT_ADDRESS_REQ_CODE)
        }
        (findViewById<View>(R.id.return_proceed_btn) as CustomTextView).setOnClickListener {
            // The dialog stays up across both requests: onParserSuccessFull dismisses it and shows
            // it again before posting the return.
            showProgressDialog()
            SpApiManager.getInstance(this@OrderReturnItemDetailsActivity).checkOrdersPickupPinCodeAvailability((findViewById<View>(R.id.pincode) as CustomTextView).text.toString(), orderLineId, this@OrderReturnItemDetailsActivity)
        }
    }

    /**
     * Fills every section of the screen from the passed item, then delegates price, payment and
     * address to the three setters at the end.
     */
    fun prepareData(completeOrderItemDetails: CompleteOrderItemDetails) {
        (findViewById<View>(R.id.item_txt_order) as CustomTextView).text = "Order ID: " + completeOrderItemDetails.number
        (findViewById<View>(R.id.item_txt_order_number) as CustomTextView).text = "Line ID: " + completeOrderItemDetails.id
        // The placed-on text is derived from the item's current_time field.
        val timeUtils = TimeUtils(completeOrderItemDetails.current_time)
        (findViewById<View>(R.id.item_txt_order_time) as CustomTextView).text = "Placed on " + timeUtils.deliveredDateTimeFormatWithOut
        (findViewById<View>(R.id.return_tv_status) as CustomTextView).text = completeOrderItemDetails.status
        (findViewById<CustomTextView>(R.id.tv_order_itemname))?.text = "" + completeOrderItemDetails.product.title
        (findViewById<View>(R.id.layout_order_brand) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_order_status_date) as CustomTextView).visibility = View.GONE
        (findViewById<CustomTextView>(R.id.tv_order_txt_brandName))?.text = completeOrderItemDetails.product.brand
        // Shows the first size attribute's name when any exist; otherwise falls back to the
        // sizes_in_set text.
        if (completeOrderItemDetails.product.sizes.attributes_values.isNotEmpty()) {
            findViewById<CustomTextView>(R.id.tv_size)?.text = completeOrderItemDetails.product.sizes.attributes_values.get(0).name
        } else {
            findViewById<CustomTextView>(R.id.tv_size)?.text = completeOrderItemDetails.product.sizes_in_set
        }
        // The quantity shown is the product's minimum order quantity, turned into a string.
        findViewById<CustomTextView>(R.id.tv_quantity)?.text = completeOrderItemDetails.product.minimum_order_quantity.toString() + ""
        findViewById<CustomTextView>(R.id.tv_order_status)?.text = completeOrderItemDetails.status
        (findViewById<View>(R.id.tv_order_price) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.address_refund_layout) as LinearLayout).visibility = View.VISIBLE
        // The payment mode section is hidden here even though setPaymentDetails still writes its
        // text.
        findViewById<View>(R.id.payment_mode_return_details).visibility = View.GONE

        // Every "products" in the URL is replaced, case-sensitively, e.g. ".../products/a.jpg"
        // becomes ".../products/thumbnail/a.jpg"; a URL without that word gives the same image
        // twice.
        val thumbImage = completeOrderItemDetails.product.images.replace("products", "products/thumbnail", false)

        val originalUri = Uri.parse(completeOrderItemDetails.product.images)
        val thumbUri1 = Uri.parse(thumbImage)
        // Both requests are resized to the same square so decoded bitmaps stay near the view's
        // size.
        var imageRequest = ImageRequestBuilder.newBuilderWithSource(originalUri).setResizeOptions(ResizeOptions(productSmallImageSize, productSmallImageSize)).build()

        val thumbImageRequest = ImageRequestBuilder.newBuilderWithSource(thumbUri1)
                .setResizeOptions(ResizeOptions(productSmallImageSize, productSmallImageSize)).build()
        // Fresco shows the low-res thumbnail until the full image arrives.
        val controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(thumbImageRequest)
                .setImageRequest(imageRequest).build()

        // Corners are rounded with a 15 px radius on top of the placeholder and the image.
        val roundingParams = RoundingParams.fromCornersRadius(15f)
        val hierarchy = GenericDraweeHierarchyBuilder(resources)
                .setPlaceholderImage(ColorDrawable(mColorGenerator.getRandomColor()))
                .setRoundingParams(roundingParams)
                .build()
        (findViewById<View>(R.id.img_itemimage) as SimpleDraweeView).hierarchy = hierarchy
        (findViewById<View>(R.id.img_itemimage) as SimpleDraweeView).controller = controller
        (findViewById<View>(R.id.img_itemimage) as SimpleDraweeView).hierarchy.actualImageScaleType = ScalingUtils.ScaleType.FIT_CENTER
        (findViewById<View>(R.id.img_itemimage) as SimpleDraweeView).tag = completeOrderItemDetails.id
        // The three setters each write separate views, so their order does not matter.
        setPriceDetails(completeOrderItemDetails.price_details)
        setPaymentDetails(completeOrderItemDetails.payment_details)
        setShippingAddress(completeOrderItemDetails.shipping_address)
    }

    /**
     * Reuses the price-details layout as a refund summary: the heading and total label are
     * renamed, and shipping, COD and points rows are hidden.
     */
    fun setPriceDetails(priceDetails: PriceDetails) {
        (findViewById<View>(R.id.pd_tv_price_details) as CustomTextView).text = "REFUND DETAILS"
        // price details
        (findViewById<View>(R.id.pd_tv_mrp_price) as CustomTextView).text = getString(R.string.price_details_price, priceDetails.mrp)
        (findViewById<View>(R.id.pd_tv_sgst_price) as CustomTextView).text = getString(R.string.price_details_price, priceDetails.sgst)
        (findViewById<View>(R.id.pd_tv_gst_price) as CustomTextView).text = getString(R.string.price_details_price, priceDetails.cgst)
        (findViewById<View>(R.id.pd_tv_calretec_discount_price) as CustomTextView).text = getString(R.string.price_details_discount_price, priceDetails.discounts)
        // hide
        (findViewById<View>(R.id.pd_tv_shipping_charges) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.pd_tv_shipping) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.pd_tv_cod_charges) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.pd_tv_cod) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.pd_tv_calretec_points_used) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.pd_tv_calretec_points) as CustomTextView).visibility = View.GONE
        // totals
        (findViewById<View>(R.id.pd_tv_total) as CustomTextView).text = "Total Refundable"
        (findViewById<View>(R.id.pd_tv_total_charges) as CustomTextView).text = getString(R.string.price_details_price, priceDetails.total)
        // The refund total row is drawn in the blue_txt colour to set it apart from the other
        // rows.
        val textColor = ResourcesCompat.getColor(resources, R.color.blue_txt, null)
        (findViewById<View>(R.id.pd_tv_total) as CustomTextView).setTextColor(textColor)
        (findViewById<View>(R.id.pd_tv_total_charges) as CustomTextView).setTextColor(textColor)
    }

    /**
     * Writes the original order's address; the pincode view filled here is what the proceed button
     * sends for the pickup check unless a new address replaces it.
     */
    fun setShippingAddress(shippingAddress: com.calretec.android.modelobjects.completeOrderDetails.ShippingAddress) {
        (findViewById<View>(R.id.pick_address) as CustomTextView).text = "PICKUP ADDRESS"
        (findViewById<View>(R.id.name) as CustomTextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.name) as CustomTextView).text = shippingAddress.first_name + " " + shippingAddress.last_name
        (findViewById<View>(R.id.address) as CustomTextView).text = shippingAddress.line1 + " " + shippingAddress.line2
        (findViewById<View>(R.id.landmark) as CustomTextView).text = shippingAddress.line3
        (findViewById<View>(R.id.city) as CustomTextView).text = shippingAddress.line4
        (findViewById<View>(R.id.state) as CustomTextView).text = shippingAddress.state
        (findViewById<View>(R.id.pincode) as CustomTextView).text = shippingAddress.postcode
        (findViewById<View>(R.id.phNum) as CustomTextView).text = shippingAddress.phone_number
        (findViewById<View>(R.id.add_exp_address_email) as CustomTextView).text = shippingAddress.email
        (findViewById<View>(R.id.add_exp_address_pan) as CustomTextView).visibility = View.GONE
        (findViewById<View>(R.id.add_exp_address_gstin) as CustomTextView).visibility = View.GONE
    }

    /**
     * Only the payment mode text is set; its section is hidden by prepareData.
     */
    fun setPaymentDetails(paymentDetails: PaymentDetails) {
        (findViewById<View>(R.id.pd_tv_payment_mode_details) as CustomTextView).text = paymentDetails.mode
    }

    /**
     * Scales a value by the screen's density factor; used once, for the product image size.
     */
    private fun dpToPx(dp: Float, displayMetrics: DisplayMetrics): Float {
        return dp * displayMetrics.density
    }

    override fun onProgressBarCancelled() {
        TODO("not implemented")
    }

    /**
     * resultCode is not checked, so any returned intent with data for this request code replaces
     * the shown address.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == SELECT_ADDRESS_REQ_CODE && data != null) {
            val arg = data.extras
            // Throws if the returned intent has no extras or its "address" extra is not a resell
            // ShippingAddress.
            editedAddressDetails = arg!!.getSerializable("address") as ShippingAddress
            // editedAddressDetails is set only here. The flag guards its later read, so the lateinit
            // is never read uninitialised.
            address_edited = true
            (findViewById<View>(R.id.name) as CustomTextView).visibility = View.VISIBLE
            (findViewById<View>(R.id.name) as CustomTextView).text = editedAddressDetails.name
            (findViewById<View>(R.id.address) as CustomTextView).text = editedAddressDetails.address1 + "," + editedAddressDetails.address2
            (findViewById<View>(R.id.landmark) as CustomTextView).text = editedAddressDetails.landmark
            (findViewById<View>(R.id.city) as CustomTextView).text = editedAddressDetails.city
            (findViewById<View>(R.id.state) as CustomTextView).text = editedAddressDetails.state
            (findViewById<View>(R.id.pincode) as CustomTextView).text = editedAddressDetails.pin
            (findViewById<View>(R.id.phNum) as CustomTextView).text = editedAddressDetails.mobile
            (findViewById<View>(R.id.add_exp_address_email) as CustomTextView).text = editedAddressDetails.email
            (findViewById<View>(R.id.add_exp_address_pan) as CustomTextView).visibility = View.GONE
            (findViewById<View>(R.id.add_exp_address_gstin) as CustomTextView).visibility = View.GONE
        }
    }

    /**
     * Each listed request type hands its raw response to SpParserTask with this activity and the
     * same type; other types are ignored here.
     */
    override fun onRequestSuccessFull(requestType: SpRequestTypes?, response: SpInputStreamMarkerInterface?) {
        super.onRequestSuccessFull(requestType, response)
        when (requestType) {
            SpRequestTypes.ORDERS_PICKUP_PIN_CHECK -> {
                SpParserTask(this@OrderReturnItemDetailsActivity, SpRequestTypes.ORDERS_PICKUP_PIN_CHECK, response).execute()
            }
            SpRequestTypes.RETURN_PRODUCT -> {
                SpParserTask(this@OrderReturnItemDetailsActivity, SpRequestTypes.RETURN_PRODUCT, response).execute()

            }
            SpRequestTypes.PICKUP_ADDRESS -> {
                SpParserTask(this@OrderReturnItemDetailsActivity, SpRequestTypes.PICKUP_ADDRESS, response).execute()

            }
            SpRequestTypes.PICKUP_PIN_CHECK -> {
                SpParserTask(this@OrderReturnItemDetailsActivity, SpRequestTypes.PICKUP_PIN_CHECK, response).execute()

            }
            SpRequestTypes.POST_RETURN_PRODUCT -> {
                SpParserTask(this@OrderReturnItemDetailsActivity, SpRequestTypes.POST_RETURN_PRODUCT, response).execute()
            }
            SpRequestTypes.GET_TIME_SLOTS -> {
                SpParserTask(this@OrderReturnItemDetailsActivity, SpRequestTypes.GET_TIME_SLOTS, response).execute()
            }
        }
    }
    /**
     * The progress dialog is closed for every parsed type except LOGIN and APP_LOGIN; only the
     * pickup check and the return post are acted on.
     */
    override fun onParserSuccessFull(requestType: SpRequestTypes?, response: Any?) {
        super.onParserSuccessFull(requestType, response)
        if (requestType != SpRequestTypes.LOGIN && requestType != SpRequestTypes.APP_LOGIN) {
            dismissProgressDialog()
        }
        when (requestType) {
            SpRequestTypes.ORDERS_PICKUP_PIN_CHECK -> {
                val deliveryPinCode = response as DeliveryPinCode
                // When pickup is unavailable, only a toast is shown and no return is posted.
                if (deliveryPinCode.isPickupAvailability) {
                    // An empty reason stops the flow before a second dialog is shown; the dialog
                    // from the pickup check was already dismissed above.
                    if ((findViewById<View>(R.id.return_tv_reason) as CustomTextView).text == null || (findViewById<View>(R.id.return_tv_reason) as CustomTextView).text.length == 0) {
                        showToast("Please select valid reason")
                        return
                    }
                    showProgressDialog()
                    // The edited address goes with the return only after the user picked one;
                    // otherwise null is sent.
                    if (address_edited) {
                        SpApiManager.getInstance(this@OrderReturnItemDetailsActivity).postReturnProduct(orderLineId, orderId, null, null, null, (findViewById<View>(R.id.return_tv_reason) as CustomTextView).text.toString(), editedAddressDetails, this@OrderReturnItemDetailsActivity)
                    } else {
                        SpApiManager.getInstance(this@OrderReturnItemDetailsActivity).postReturnProduct(orderLineId, orderId, null, null, null, (findViewById<View>(R.id.return_tv_reason) as CustomTextView).text.toString(), null, this@OrderReturnItemDetailsActivity)
                    }
                } else {
                    showToast("Pickup service is not available at this location.")
                }

            }
            SpRequestTypes.POST_RETURN_PRODUCT -> {
                val resultInfo = response as ResultInfo
                showToast(resultInfo.message)
                // The !! throws if the parsed result has no success value; on success the button
                // is hidden and the caller gets status true.
                if (resultInfo.isSucess!!) {
                    (findViewById<View>(R.id.return_proceed_btn) as CustomTextView).visibility = View.GONE
                    val intent = Intent()
                    intent.putExtra("status", true)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }
            else -> {

            }
        }
    }


    /**
     * Server-side failures of the pickup check or the post show the message carried in the
     * ResultInfo; other types only close the dialog.
     */
    override fun onCalretecFailure(requestType: SpRequestTypes?, response: Any?) {
        super.onCalretecFailure(requestType, response)
        dismissProgressDialog()
        when (requestType) {
            SpRequestTypes.ORDERS_PICKUP_PIN_CHECK -> {
                showToast((response as ResultInfo).message)
            }
            SpRequestTypes.POST_RETURN_PRODUCT -> {
                showToast((response as ResultInfo).message)
            }
        }
    }
    /**
     * Network errors close the progress dialog and show nothing further here.
     */
    override fun onFailure(error: VolleyError?, requestType: SpRequestTypes?) {
        super.onFailure(error, requestType)
        dismissProgressDialog()
    }

    /**
     * The toolbar up arrow closes the screen without setting a result.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
