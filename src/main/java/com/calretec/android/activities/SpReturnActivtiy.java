/*
 * Drives the screen where a user asks to return one ordered product. It reads the order line and
 * product from the launching intent, loads return details from the server, and collects a reason,
 * a pickup address, a pickup date and a time window. Network replies go to onRequestSuccessFull,
 * are handed to a parser task, and the parsed objects are handled in onParserSuccessFull, which
 * updates the shared fields (shippingAddress, timeList, currentDayTimeArray, productReturnObject)
 * and the views. Submitting takes two steps: the pickup pin-code check for the chosen address must
 * succeed, and only then is the return posted with the selected date, hours and reason. Failures
 * reset the time slot list to its placeholder, and every exit path hands an isReturnSubmitted flag
 * back to the caller.
 */
package com.calretec.android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.android.volley.VolleyError;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calretec.android.adapters.SpinnerArrayAdapter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.DeliveryPinCode;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ProductReturnObject;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.spoylwidgets.CalretecEditText;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class SpReturnActivtiy extends BaseActivity {
    TextView tvReturnPolicy;

    Typeface boldFont, normalFont;

    /**
     * Request code for the address picker opened by changeAddressButton; onActivityResult matches
     * on it to take the chosen address.
     */
    private static final int SELECT_ADDRESS_REQ_CODE = 5;
    CustomTextView tv_txt_brand, tv_txt_status, tv_txt_price, tvOrderBrand, tvOrderPickupNote, tvOrderQty,
            tv_price, tv_status, tv_itemsize, tv_itemname, tv_mobile, tv_Pincode, tv_address_line1,
            tv_address_line2, tv_address_line3, tv_address_name, tvOrderid,
            tv_txt_size, tv_txt_qty, tv_txt_order_id, tv_txt_order_status, tvOrder_datetime, tvShipping,
            tvProductReturnReasonTile, tvProductReason, tvPickupAddTitle, tvPaymentModeTitle, tvPaymentMode;


    CustomTextView tvNote, tvNoteText;

    CalretecButton returnButton;
    CustomTextView changeAddressButton;
    SimpleDraweeView itemImage, order_itemImage;

    Spinner dateSpinner, timeSpinner;

    /**
     * Index of the last reason picked in the reason dialog; -1 means no item is preselected the
     * first time the dialog opens.
     */
    int selectedValue = -1;

    String orderlineId;
    String orderNumber, orderPlacedDate;
    Product product;
    /**
     * Reason sent with the return, set either from a preset item or from the free-text dialog; it
     * must be longer than one character before the post is made.
     */
    String reason;
    String sizes, price, status, prodQuantity;

    AlertDialog alert = null;
    AlertDialog editReasonAlert = null;

    /**
     * Pickup address: filled from the server's return details, replaced by the picker result, and
     * required before the submit button does anything.
     */
    ShippingAddress shippingAddress = null;
    /**
     * Backs the time spinner's adapter; every refill in this class puts the "Pickup Time"
     * placeholder at index 0, so spinner position 0 means no slot.
     */
    ArrayList<String> timeList;
    /**
     * Latest full slot list, placeholder included, kept separately so that timeList can be
     * refilled from it after being cleared.
     */
    ArrayList<String> currentDayTimeArray;
    ProductReturnObject productReturnObject;

    SpinnerArrayAdapter dateAdapter, timeAdapter;
    /**
     * Parallel lists that share a "Pickup Date" placeholder at index 0, so one spinner position
     * picks the display text in one list and the server format in the other.
     */
    ArrayList<String> dateDisplayList, dateToSendList;

    /**
     * Hour-of-day strings such as "10" and "18" sent as the pickup window; both are null while the
     * time placeholder is selected.
     */
    String toTime, fromTime;
    /**
     * Selected pickup date in yyyy-MM-dd form, or null while the date placeholder is selected.
     */
    String date;

    /**
     * Tag passed with the initial return-details request.
     */
    String TAG = SpReturnActivtiy.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(SpReturnActivtiy.this, mToolbar);
        getSupportActionBar().setTitle("Return Process");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        boldFont = FontDetails.getBoldFont(this);
        normalFont = FontDetails.getRegularFont(this);

        returnButton = (CalretecButton) findViewById(R.id.bt_return_submit);
        changeAddressButton = (CustomTextView) findViewById(R.id.bt_return_chage_address);

        tvOrderid = (CustomTextView) findViewById(R.id.tv_orderid);
        tvOrder_datetime = (CustomTextView) findViewById(R.id.tv_order_timedate);
        tv_address_name = (CustomTextView) findViewById(R.id.order_address_person_name);
        tv_address_line1 = (CustomTextView) findViewById(R.id.order_address_line1);
        tv_address_line2 = (CustomTextView) findViewById(R.id.order_address_line2);
        tv_address_line3 = (CustomTextView) findViewById(R.id.order_address_line3);
        tv_Pincode = (CustomTextView) findViewById(R.id.order_address_pin);
        tvOrderBrand = (CustomTextView) findViewById(R.id.order_item_brand);
        tvOrderPickupNote = (CustomTextView) findViewById(R.id.tv_order_details_tv_note_text);
        tvOrderQty = (CustomTextView) findViewById(R.id.order_qty);
        tvReturnPolicy = (TextView) findViewById(R.id.tv_return_policy);
        tvReturnPolicy.setTextColor(getResources().getColor(R.color.ecomm_prod_percentage));
        tvReturnPolicy.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.activity_text_secondary));
        tv_mobile = (CustomTextView) findViewById(R.id.order_address_mobile);
        tv_itemname = (CustomTextView) findViewById(R.id.order_item_name);
        tv_itemsize = (CustomTextView) findViewById(R.id.order_item_size);
        tv_price = (CustomTextView) findViewById(R.id.order_price);
        tv_status = (CustomTextView) findViewById(R.id.order_status);
        tv_txt_status = (CustomTextView) findViewById(R.id.order_tv_status);
        tv_txt_price = (CustomTextView) findViewById(R.id.order_tv_price);
        tv_txt_brand = (CustomTextView) findViewById(R.id.order_item_txt_brand);
        tv_txt_size = (CustomTextView) findViewById(R.id.order_item_txt_size);
        tv_txt_qty = (CustomTextView) findViewById(R.id.order_txt_qty);
        tv_txt_order_id = (CustomTextView) findViewById(R.id.tv_txt_orderid);
        tv_txt_order_status = (CustomTextView) findViewById(R.id.order_txt_title);
        tvShipping = (CustomTextView) findViewById(R.id.order_tv_shipping_address);
        tvProductReturnReasonTile = (CustomTextView) findViewById(R.id.product_return_reason_title);
        tvProductReason = (CustomTextView) findViewById(R.id.product_return_reason);
        tvPickupAddTitle = (CustomTextView) findViewById(R.id.select_pickup_add_title);
        tvPaymentModeTitle = (CustomTextView) findViewById(R.id.product_return_pay_mode_title);
        tvPaymentMode = (CustomTextView) findViewById(R.id.product_return_pay_mode);
        dateSpinner = (Spinner) findViewById(R.id.order_date_spinner);
        timeSpinner = (Spinner) findViewById(R.id.order_time_spinner);
        order_itemImage = (SimpleDraweeView) findViewById(R.id.order_itemimage);

        // Titles get the bold font and values the regular one.
        tvOrderid.setTypeface(normalFont);
        tvOrder_datetime.setTypeface(normalFont);
        tv_address_name.setTypeface(normalFont);
        tv_address_line1.setTypeface(normalFont);
        tv_address_line2.setTypeface(normalFont);
        tv_address_line3.setTypeface(normalFont);
        tvOrderPickupNote.setTypeface(normalFont);
        tv_Pincode.setTypeface(normalFont);
        tv_itemname.setTypeface(boldFont);
        tv_itemsize.setTypeface(normalFont);
        tv_price.setTypeface(normalFont);
        tvOrderBrand.setTypeface(normalFont);
        tvOrderQty.setTypeface(normalFont);
        tv_status.setTypeface(normalFont);
        tv_txt_status.setTypeface(normalFont);
        tv_txt_price.setTypeface(normalFont);
        tv_txt_brand.setTypeface(normalFont);
        tv_txt_size.setTypeface(normalFont);
        tv_txt_qty.setTypeface(normalFont);
        tvShipping.setTypeface(boldFont);
        tvProductReturnReasonTile.setTypeface(boldFont);
        tvProductReason.setTypeface(normalFont);
        tvPickupAddTitle.setTypeface(boldFont);
        tvPaymentModeTitle.setTypeface(boldFont);
        tvPaymentMode.setTypeface(normalFont);

        // Every extra comes from the screen that started this one; getExtras() must be non-null or
        // these reads throw, and quantity must parse as an integer in prepareScreen unless the
        // product is loose.
        orderlineId = getIntent().getExtras().getString("orderLineId");
        product = getIntent().getExtras().getParcelable("product");
        price = getIntent().getExtras().getString("price");
        status = getIntent().getExtras().getString("status");
        prodQuantity = getIntent().getExtras().getString("quantity");
        orderNumber = getIntent().getExtras().getString("orderNumber");
        orderPlacedDate = getIntent().getExtras().getString("orderPlacedDate");
        sizes = getIntent().getExtras().getString("sizes");

        // The reason picker opens at once, so the user picks a reason while the return-details
        // request at the end of onCreate is still running.
        showReturnReasonsAlert();

        tvProductReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReturnReasonsAlert();
            }
        });

        // Submission begins with a pickup pin-code check for the selected address; the return
        // itself is posted only from the ORDERS_PICKUP_PIN_CHECK case of onParserSuccessFull, once
        // pickup is reported as available.
        returnButton.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shippingAddress == null) {
                    showToast("Please select pickup address");
                    return;
                }
                // This progress dialog is closed by onParserSuccessFull or by one of the failure
                // handlers.
                showProgressDialog();
                SpApiManager.getInstance(SpReturnActivtiy.this)
                        .checkOrdersPickupPinCodeAvailability(shippingAddress.getPin(), orderlineId, SpReturnActivtiy.this);
            }
        });

        // Opens the address screen in selection mode for this order line; the chosen address comes
        // back in onActivityResult under SELECT_ADDRESS_REQ_CODE.
        changeAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpReturnActivtiy.this, SpMyAddressActivity.class);
                intent.putExtra("goToAdd", true);
                intent.putExtra("line_id", orderlineId);
                startActivityForResult(intent, SELECT_ADDRESS_REQ_CODE);
            }
        });

        // Opens the return policy page in the in-app browser screen under its own title.
        tvReturnPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String returnPolicyUrl = "https://www.shop.example/m_return_policy";
                SpBrowserActivity.newActivity(SpReturnActivtiy.this, returnPolicyUrl, "Return Policy");
            }
        });

        // Fetches the return details (pickup address, payment mode, time slots, server time and
        // day count); the RETURN_PRODUCT parse case stores them and calls prepareScreen.
        showProgressDialog(true);
        SpApiManager.getInstance(this).getReturnProduct(orderlineId, orderNumber, this, TAG);

    }

    /**
     * Fills the product, price, address and order views and wires both spinners. It runs only
     * after the return details are parsed, because setDateTimeAdapter needs productReturnObject
     * and timeList to be set.
     */
    private void prepareScreen() {
        if (product != null) {
            tv_itemname.setText(product.getTitle());
            tvOrderBrand.setText(product.getBrandName());
            // The size row is hidden when no size string was passed; the display fields below can
            // show it again.
            if (sizes != null && !sizes.trim().isEmpty()) {
                tv_itemsize.setText(sizes);
            } else {
                tv_itemsize.setVisibility(View.GONE);
                tv_txt_size.setVisibility(View.GONE);
            }
            // Unit label: a loose product gets " pc", any other product " set" or " sets" by
            // count, so "1" gives "1 set", "3" gives "3 sets" and a loose "3" gives "3 pc". The
            // integer parse runs only for products that are not loose.
            tvOrderQty.setText(prodQuantity + (product.getProduct_type() == Utility.PRODUCT_TYPE.LOOSE ? " pc" : (Integer.parseInt(prodQuantity) > 1 ? " sets" : " set")));
            // Each display field is a "Label=Value" string. The first fills and shows the brand
            // row, the second the size row, and later entries are ignored; "Colour=Red" shows the
            // label "Colour" and the value "Red". Null or empty entries leave the row as it was.
            if (product.getProductFieldsToDisplay() != null) {
                for (int i = 0; i < product.getProductFieldsToDisplay().size(); i++) {

                    if (product.getProductFieldsToDisplay().get(i) != null && product.getProductFieldsToDisplay().get(i).length() > 0) {
                        if (i == 0) {
                            tv_txt_brand.setVisibility(View.VISIBLE);
                            tvOrderBrand.setVisibility(View.VISIBLE);
                            tv_txt_brand.setText(product.getProductFieldsToDisplay().get(i).split("=")[0]);
                            tvOrderBrand.setText(product.getProductFieldsToDisplay().get(i).split("=")[1]);

                        } else if (i == 1) {
                            tv_txt_size.setVisibility(View.VISIBLE);
                            tv_itemsize.setVisibility(View.VISIBLE);
                            tv_txt_size.setText(product.getProductFieldsToDisplay().get(i).split("=")[0]);
                            tv_itemsize.setText(product.getProductFieldsToDisplay().get(i).split("=")[1]);
                        }
                    }

                }

            }

            // Only the first image URL is shown, so the product needs at least one image URL at
            // this point.
            DraweeController controller = Utility.setEcommImageUriWithoutResolutions(
                    product.getImageUrls().get(0),
                    order_itemImage,
                    SpReturnActivtiy.this);

            order_itemImage.setController(controller);

            tv_status.setText(status);
            tv_price.setText(getResources().getString(R.string.rupee_symbol) + price);

            // Builds the date and time spinners from the server time and the slot list.
            setDateTimeAdapter();
        }

        if (shippingAddress != null) {
            tvShipping.setText("Pickup Address:");
            // Only a name that is present but empty falls back to the signed-in user's first and
            // last name; a null name reaches the else branch and is set as it is.
            if (shippingAddress.getName() != null && shippingAddress.getName().length() <= 0) {
                Calretec userApplication = ((Calretec) getApplication());
                UserInfo user_2 = userApplication.getUser_2();
                if (user_2 != null) {
                    tv_address_name.setText(user_2.getFirstName() + " " + user_2.getLastName());
                }
            } else {
                tv_address_name.setText(shippingAddress.getName());
            }

            if (shippingAddress.getAddress1() != null && !shippingAddress.getAddress1().trim().equals("")) {
                tv_address_line1.setText(shippingAddress.getAddress2() != null ? shippingAddress.getAddress1() + ", " + shippingAddress.getAddress2() : shippingAddress.getAddress1());
            } else {
                // Each address row is hidden when its value is null or blank; prepareScreen does
                // not make these rows visible again, whereas onActivityResult does.
                tv_address_line1.setVisibility(View.GONE);
            }

            if (shippingAddress.getCity() != null && !shippingAddress.getCity().trim().equals("")) {
                tv_address_line2.setText(shippingAddress.getCity());
            } else {
                tv_address_line2.setVisibility(View.GONE);
            }


            if (shippingAddress.getState() != null && !shippingAddress.getState().trim().equals("")) {
                tv_address_line3.setText(shippingAddress.getState());
            } else {
                tv_address_line3.setVisibility(View.GONE);
            }
            if (shippingAddress.getPin() != null && !shippingAddress.getPin().trim().equals("")) {
                tv_Pincode.setText(shippingAddress.getPin());
            } else {
                tv_Pincode.setVisibility(View.GONE);
            }
            if (shippingAddress.getMobile() != null && !shippingAddress.getMobile().trim().equals("")) {
                tv_mobile.setText(shippingAddress.getMobile());
            } else {
                tv_mobile.setVisibility(View.GONE);
            }

        }

        tvOrderid.setText(orderNumber);
        tvOrder_datetime.setText("Placed on " + orderPlacedDate);

        timeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // Position 0 is the "Pickup Time" placeholder and clears the window; any other
                // slot string such as "10AM-2PM" gives fromTime "10" and toTime "14" through
                // getTimeFromArrayPosition.
                if (position == 0) {
                    fromTime = null;
                    toTime = null;
                } else {
                    timeSpinner.setSelection(position);
                    fromTime = String.valueOf(getTimeFromArrayPosition(timeList.get(position), 0));
                    toTime = String.valueOf(getTimeFromArrayPosition(timeList.get(position), 1));
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {

                // The date placeholder clears only the date; fromTime and toTime keep their
                // values.
                if (position == 0) {
                    date = null;

                } else {
                    // Choosing a date refills the time list from currentDayTimeArray and resets
                    // the time spinner to its placeholder. For the first date this happens only
                    // when there is at least one real slot besides the placeholder.
                    if (position > 1) {
                        timeList.clear();
                        timeList.addAll(currentDayTimeArray);
                        refreshTimeAdapter();
                        timeSpinner.setSelection(0);
                    } else if (position == 1) {
                        if (currentDayTimeArray != null && currentDayTimeArray.size() > 1) {
                            timeList.clear();
                            timeList.addAll(currentDayTimeArray);
                            refreshTimeAdapter();
                            timeSpinner.setSelection(0);
                        }
                    }
                    // dateToSendList lines up with the display list, so the same position gives
                    // the yyyy-MM-dd form that is sent to the server.
                    date = dateToSendList.get(position);

                    // A date pick sets a default window of 10 to 18, taken from "10AM-6PM"; a
                    // later slot pick in the time spinner overwrites it.
                    fromTime = String.valueOf(getTimeFromArrayPosition("10AM-6PM", 0));
                    toTime = String.valueOf(getTimeFromArrayPosition("10AM-6PM", 1));
                    dateSpinner.setSelection(position);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
        super.onRequestSuccessFull(requestType, response);
        // Each successful response is handed to SpParserTask under the same request type, and its
        // parsed object is handled in onParserSuccessFull. Types not listed here are not parsed in
        // this screen.
        switch (requestType) {

            case ORDERS_PICKUP_PIN_CHECK:
                new SpParserTask(this, SpRequestTypes.ORDERS_PICKUP_PIN_CHECK, response).execute();
                break;
            case RETURN_PRODUCT:
                new SpParserTask(this, SpRequestTypes.RETURN_PRODUCT, response).execute();
                break;

            case PICKUP_ADDRESS:
                new SpParserTask(this, SpRequestTypes.PICKUP_ADDRESS, response).execute();
                break;
            case PICKUP_PIN_CHECK:
                new SpParserTask(this, SpRequestTypes.PICKUP_PIN_CHECK, response).execute();
                break;
            case POST_RETURN_PRODUCT:
                new SpParserTask(this, SpRequestTypes.POST_RETURN_PRODUCT, response).execute();
                break;

            case GET_TIME_SLOTS:
                new SpParserTask(this, SpRequestTypes.GET_TIME_SLOTS, response).execute();
                break;
        }

    }


    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object data) {
        super.onParserSuccessFull(requestType, data);

        // The progress dialog stays up for the login request types; every other parsed result
        // closes it.
        if (requestType != SpRequestTypes.LOGIN && requestType != SpRequestTypes.APP_LOGIN) {
            dismissProgressDialog();
        }

        switch (requestType) {

            // Second step of submission: the pickup availability check for the selected address.
            case ORDERS_PICKUP_PIN_CHECK:
                DeliveryPinCode deliveryPinCode = (DeliveryPinCode) data;


                if (deliveryPinCode.isPickupAvailability()) {

                    // The return is posted only with a reason longer than one character. The
                    // address is passed only when the user picked one in the address screen;
                    // otherwise null is passed in its place.
                    if (reason != null && reason.length() > 1) {
                        showProgressDialog();
                        if (address_edited) {
                            SpApiManager.getInstance(this).postReturnProduct(orderlineId, orderNumber, date, fromTime, toTime, reason, shippingAddress, SpReturnActivtiy.this);

                        } else {
                            SpApiManager.getInstance(this).postReturnProduct(orderlineId, orderNumber, date, fromTime, toTime, reason, null, SpReturnActivtiy.this);

                        }
                    } else {
                        showToast("Please select valid reason");
                    }

                } else {
                    // When pickup is unavailable, the address form fields are cleared and
                    // disabled.
                    showToast("Pickup service is not available at this location.");
                    clearAddressFields();
                    inValidateAddressFields();
                }

                break;

            case RETURN_PRODUCT:
                // productReturnObject must be stored before prepareScreen runs, because
                // setDateTimeAdapter reads its server time and day count.
                productReturnObject = (ProductReturnObject) data;
                currentDayTimeArray = new ArrayList<>();
                ShippingAddress pickupAddress = productReturnObject.getPickupAddress();
                String paymentModeStr = productReturnObject.getPaymentModeStr();

                tvPaymentMode.setText(paymentModeStr);

                shippingAddress = pickupAddress;
                timeList = productReturnObject.getTimeSlots();
                // The placeholder is inserted at index 0 before the copy, so both lists start with
                // "Pickup Time".
                timeList.add(0, "Pickup Time");
                currentDayTimeArray.addAll(timeList);
                prepareScreen();

                break;

            // Pin check from the address form. On success, the returned state, pin and city go
            // into shippingAddress, which is created if none exists, and the form's state field is
            // filled. This case reads viewHolder and addressDialogView, so both must be set.
            case PICKUP_PIN_CHECK:
                DeliveryPinCode pickupCode = (DeliveryPinCode) data;
                if (pickupCode.isPickupAvailability()) {
                    viewHolder.pincode.setError("");
                    clickDoneAfterPinCheck = false;
                    if (shippingAddress == null) {
                        shippingAddress = new ShippingAddress();
                    }
                    shippingAddress.setState(pickupCode.getStateCode());
                    shippingAddress.setPin(pickupCode.getPinCode());
                    shippingAddress.setCity(pickupCode.getDistrictOrCity());
                    ((CalretecEditText) addressDialogView.findViewById(R.id.et_state)).setText(pickupCode.getStateCode());
                } else {
                    viewHolder.pincode.setError("Pickup service is not available at this location.");
                    clearAddressFields();
                    inValidateAddressFields();
                }
                break;

            // Only a successful post shows the confirmation dialog, whose Okay button sets the
            // result and closes this screen; a parsed result without success shows nothing here.
            case POST_RETURN_PRODUCT:
                ResultInfo resultInfo = (ResultInfo) data;
                if (resultInfo.getIsSucess()) {
                    showDialog(resultInfo.getMessage(), resultInfo.getIsSucess());
                }

                break;

            // A new slot list replaces both lists, again with the placeholder first, and the time
            // spinner is reset to that placeholder.
            case GET_TIME_SLOTS:
                dismissProgressDialog();
                ArrayList<String> timeSlots = (ArrayList<String>) data;
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.addAll(timeSlots);
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;
        }
    }


    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        super.onFailure(error, requestType);

        dismissProgressDialog();

        switch (requestType) {

            case ORDERS_PICKUP_PIN_CHECK:
                clearAddressFields();
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;

            case PICKUP_PIN_CHECK:
                viewHolder.pincode.setError("Pickup service is not available at this location.");
                clearAddressFields();
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;

            case GET_TIME_SLOTS:
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object data) {
        super.onCalretecFailure(requestType, data);

        dismissProgressDialog();

        ResultInfo resultInfo = (ResultInfo) data;
        showToast(resultInfo.getMessage());
        switch (requestType) {

            case ORDERS_PICKUP_PIN_CHECK:
                clearAddressFields();
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;

            case PICKUP_PIN_CHECK:
                viewHolder.pincode.setError("Pickup service is not available at this location.");
                clearAddressFields();
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;
            // A POST_RETURN_PRODUCT result that arrives here but still reports success closes the
            // screen with isReturnSubmitted true, the same outcome as the confirmation dialog's
            // Okay button.
            case POST_RETURN_PRODUCT:
                if (resultInfo.getIsSucess()) {
                    isReturnSubmitted = true;
                    Intent returnToOrders = new Intent();
                    returnToOrders.putExtra("isReturnSubmitted", isReturnSubmitted);
                    setResult(SpScreensTypes.FROM_SCREEN.ordinal(), returnToOrders);
                    finish();
                }

                break;

            case GET_TIME_SLOTS:
                timeList.clear();
                currentDayTimeArray.clear();
                currentDayTimeArray.add(0, "Pickup Time");
                timeList.addAll(currentDayTimeArray);
                refreshTimeAdapter();
                timeSpinner.setSelection(0);
                break;

        }
    }


    /**
     * Non-cancelable message dialog with one "ok" button. When isSuccess is true, pressing it
     * marks the return as submitted, sets the result and finishes; otherwise it only closes the
     * dialog.
     */
    private void showFinalAlert(String msg, final boolean isSuccess) {
        AlertDialog.Builder alt_bld;
        alt_bld = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        final LayoutInflater factory = LayoutInflater.from(this);
        // The inflated system list-item view is set as the dialog body under the message.
        final View changeAddView = factory.inflate(android.R.layout.select_dialog_item, null);

        alt_bld.setCancelable(false);
        alt_bld.setMessage(msg);
        alt_bld.setView(changeAddView);
        alt_bld.setPositiveButton("ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isSuccess) {
                            isReturnSubmitted = true;
                            Intent returnToOrders = new Intent();
                            returnToOrders.putExtra("isReturnSubmitted", isReturnSubmitted);
                            setResult(SpScreensTypes.FROM_SCREEN.ordinal(), returnToOrders);
                            finish();
                        }

                    }

                });

        alt_bld.show();
    }


    /**
     * Single-choice reason picker that preselects the last choice. Index 3 ("Others") hands over
     * to the free-text dialog and leaves reason unchanged until that dialog is confirmed; every
     * other item sets reason and its label at once.
     */
    private void showReturnReasonsAlert() {
        final CharSequence[] items = {"Size Issue", "Damaged/Defect", "Product Quality Issue", "Others"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        builder.setTitle("Select Reason");
        builder.setSingleChoiceItems(items, selectedValue, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                selectedValue = item;
                if (selectedValue != 3) {
                    reason = items[selectedValue].toString();
                    tvProductReason.setText(reason);
                } else {
                    showOtherReasonAlert();
                }
                // The picker closes after any choice; alert already holds the dialog created
                // below, because a click can only arrive after show.
                alert.dismiss();
            }
        });
        alert = builder.create();
        alert.show();
    }

    /**
     * Free-text reason dialog that reuses the amount-entry layout. Its hint, line count and input
     * type are changed for text, the white button is hidden, and the field starts with the current
     * reason.
     */
    private void showOtherReasonAlert() {
        LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = li.inflate(R.layout.enter_amount_dialog, null);

        EditText et_amount = (EditText) view.findViewById(R.id.et_amount);
        et_amount.setHint("Enter Product Reason");
        et_amount.setMaxLines(3);
        et_amount.setInputType(InputType.TYPE_CLASS_TEXT);
        et_amount.setText(reason);


        view.findViewById(R.id.tv_white_button).setVisibility(View.GONE);
        View tv_red_button = view.findViewById(R.id.tv_red_button);
        tv_red_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trimmed text is stored in reason even when it is empty. An empty entry keeps
                // the dialog open with a toast, and the submit step then rejects the empty reason
                // with "Please select valid reason".
                reason = ((EditText) view.findViewById(R.id.et_amount)).getText().toString().trim();
                if (!reason.isEmpty()) {
                    tvProductReason.setText(reason);
                    editReasonAlert.dismiss();
                } else {
                    showToast("Please enter reason");
                }
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        builder.setView(view);
        editReasonAlert = builder.create();
        editReasonAlert.show();
    }


    /**
     * Holds the edit texts of the pickup address form; clearAddressFields, inValidateAddressFields
     * and the PICKUP_PIN_CHECK handlers read it.
     */
    public final class ViewHolder {
        CalretecEditText city;
        CalretecEditText line1;
        CalretecEditText line3;
        CalretecEditText line4;
        CalretecEditText pincode;
        CalretecEditText state;
        RelativeLayout confirmLayout;
    }

    ViewHolder viewHolder = null;
    /**
     * Root view of the address form dialog, used to find the state field when a pin check
     * succeeds.
     */
    View addressDialogView = null;
    boolean clickDoneAfterPinCheck = false;


    /**
     * Skipped when viewHolder is null, as is inValidateAddressFields below.
     */
    public void clearAddressFields() {
        if (viewHolder != null) {
            viewHolder.line1.setText("");
            viewHolder.city.setText("");
            viewHolder.line3.setText("");
            viewHolder.line4.setText("");
            viewHolder.state.setText("");
        }
    }

    /**
     * Disables the address form fields so they cannot be edited after pickup has been reported
     * unavailable.
     */
    public void inValidateAddressFields() {
        if (viewHolder != null) {
            viewHolder.line1.setEnabled(false);
            viewHolder.city.setEnabled(false);
            viewHolder.line3.setEnabled(false);
            viewHolder.line4.setEnabled(false);
            viewHolder.state.setEnabled(false);
        }
    }

    /**
     * Nothing happens when the progress bar is cancelled.
     */
    @Override
    public void onProgressBarCancelled() {

    }


    /**
     * Reported to the caller under "isReturnSubmitted"; it is set to true only on the paths where
     * the return was accepted.
     */
    boolean isReturnSubmitted = false;

    /**
     * Back navigation returns the flag with the FROM_SCREEN ordinal as the result code, whether or
     * not a return was submitted.
     */
    @Override
    public void onBackPressed() {
        Intent returnToOrders = new Intent();
        returnToOrders.putExtra("isReturnSubmitted", isReturnSubmitted);
        setResult(SpScreensTypes.FROM_SCREEN.ordinal(), returnToOrders);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toolbar up arrow behaves like back; any other item goes to the base class.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                Intent returnToOrders = new Intent();
                returnToOrders.putExtra("isReturnSubmitted", isReturnSubmitted);
                setResult(SpScreensTypes.FROM_SCREEN.ordinal(), returnToOrders);
                finish();
                return true;

        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Turns the server time string into a Calendar. The part before the first "." has its "T"
     * replaced by a space and is parsed as yyyy-MM-dd HH:mm:ss in the Asia/Kolkata zone, then 5
     * hours 30 minutes are added, so a time part of "09:00:00" becomes 14:30 India time. Returns
     * null for null input or a parse failure.
     */
    private Calendar getCalendar(String currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        Calendar calendar = null;

        if (currentTime != null) {
            String toParse = currentTime.substring(0, currentTime.indexOf(".")).replace("T", " ");
            try {
                Date date = formatter.parse(toParse);
                calendar = new GregorianCalendar();
                calendar.setTime(date);
                calendar.add(Calendar.HOUR, 5);
                calendar.add(Calendar.MINUTE, 30);
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (java.text.ParseException e) {
                e.printStackTrace();
            }
            return calendar;
        }
        return calendar;
    }


    /**
     * Builds the date list from the day after the server time, skipping Sundays, until noOfDays
     * dates are collected, then sets both spinner adapters. With noOfDays 3 and a Friday server
     * time, the dates are Saturday, Monday and Tuesday. productReturnObject and timeList must
     * already be set.
     */
    private void setDateTimeAdapter() {
        Calendar calendar = getCalendar(productReturnObject.getCurrentTime());
        int noOfDays = productReturnObject.getNoOfDay();

        dateDisplayList = new ArrayList<>();
        dateToSendList = new ArrayList<>();
        dateDisplayList.add("Pickup Date");
        dateToSendList.add("Pickup Date");

        // i counts only accepted dates, so a skipped Sunday adds an extra turn of the loop instead
        // of lowering the count.
        for (int i = 0; ; ) {

            calendar.add(Calendar.DATE, 1);
            String dateAndMonth = getNextDayDate(calendar);
            if (dateAndMonth != null) {
                String[] arr = dateAndMonth.split("#");
                dateToSendList.add(arr[0]);
                dateDisplayList.add(arr[1]);
                i++;
            }
            if (i == noOfDays) {
                break;
            }
        }

        /****************SPINNER ADAPTER******************/
        dateAdapter = new SpinnerArrayAdapter(this, android.R.layout.simple_spinner_item, normalFont);

        // Because the placeholder comes first, spinner position 0 is the "Pickup Date" entry and
        // the real dates start at position 1.
        dateAdapter.addAll(dateDisplayList);

        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        dateSpinner.setAdapter(dateAdapter);

        timeAdapter = new SpinnerArrayAdapter(this, android.R.layout.simple_spinner_item, normalFont);
        timeAdapter.addAll(timeList);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeSpinner.setAdapter(timeAdapter);
    }

    /**
     * Pushes the current timeList into the time adapter; the adapter must already exist, which
     * setDateTimeAdapter ensures.
     */
    private void refreshTimeAdapter() {
        timeAdapter.clear();
        timeAdapter.addAll(timeList);
    }

    /**
     * Returns "yyyy-MM-dd#yyyy-MMM-dd" for a date later than the device's current time, null for a
     * Sunday so the caller skips it, and "dateExceeded" when the date is not in the future. The
     * Sunday test uses the English day name.
     */
    private String getNextDayDate(Calendar calendar) {
        String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK,
                Calendar.LONG,
                Locale.ENGLISH);
        String dateAndMonthToSend = null;

        // The zone does not change getTimeInMillis, so this compares instants against the device
        // clock.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+05:30"));
        if (cal.getTimeInMillis() < calendar.getTimeInMillis()) {
            if (!day.equalsIgnoreCase("SUNDAY")) {
                Date dt = calendar.getTime();
                SimpleDateFormat sendFormat = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MMM-dd");
                dateAndMonthToSend = sendFormat.format(dt.getTime()) + "#" + displayFormat.format(dt.getTime());
            }

        } else {
            dateAndMonthToSend = "dateExceeded";
        }
        return dateAndMonthToSend;
    }


    /**
     * Reads one side of an "hAM-hPM" slot as a 24-hour hour: position 0 of "10AM-6PM" gives 10,
     * and position 1 gives 6 + 12 = 18. "12PM" stays 12, any AM hour, "12AM" included, is returned
     * as written, and a side with neither marker gives 0.
     */
    private int getTimeFromArrayPosition(String time, int position) {
        String[] timeFormat = time.split("-");
        int convertedTime = 0;
        String result = timeFormat[position];
        if (result.contains("AM")) {
            convertedTime = Integer.parseInt(result.replaceAll("AM", "").trim());
        } else if (result.contains("PM")) {
            convertedTime = Integer.parseInt(result.replaceAll("PM", "").trim());
            if (convertedTime != 12) {
                convertedTime = convertedTime + 12;
            }
        }
        return convertedTime;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SELECT_ADDRESS_REQ_CODE) {
            if (data != null) {
                ShippingAddress shippingAddress = (ShippingAddress) data.getExtras().getSerializable("address");
                if (shippingAddress != null) {
                    address_edited = true;
                    this.shippingAddress = shippingAddress;
                    if (this.shippingAddress.getName() != null && this.shippingAddress.getName().length() <= 0) {
                        Calretec userApplication = ((Calretec) getApplication());
                        UserInfo user_2 = userApplication.getUser_2();
                        if (user_2 != null) {
                            tv_address_name.setText(user_2.getFirstName() + " " + user_2.getLastName());
                        }
                    } else {
                        tv_address_name.setText(this.shippingAddress.getName());
                    }

                    // Each row is made visible again when it has a value, because an earlier
                    // address may have hidden it.
                    if (this.shippingAddress.getAddress1() != null && !this.shippingAddress.getAddress1().trim().equals("")) {
                        tv_address_line1.setText(this.shippingAddress.getAddress2() != null ? this.shippingAddress.getAddress1() + ", " + this.shippingAddress.getAddress2() : this.shippingAddress.getAddress1());
                        tv_address_line1.setVisibility(View.VISIBLE);
                    } else {
                        tv_address_line1.setVisibility(View.GONE);
                    }

                    if (this.shippingAddress.getCity() != null && !this.shippingAddress.getCity().trim().equals("")) {
                        tv_address_line2.setText(this.shippingAddress.getCity());
                        tv_address_line2.setVisibility(View.VISIBLE);
                    } else {
                        tv_address_line2.setVisibility(View.GONE);
                    }


                    if (this.shippingAddress.getState() != null && !this.shippingAddress.getState().trim().equals("")) {
                        tv_address_line3.setText(this.shippingAddress.getState());
                        tv_address_line3.setVisibility(View.VISIBLE);
                    } else {
                        tv_address_line3.setVisibility(View.GONE);
                    }
                    if (this.shippingAddress.getPin() != null && !this.shippingAddress.getPin().trim().equals("")) {
                        tv_Pincode.setText(this.shippingAddress.getPin());
                        tv_Pincode.setVisibility(View.VISIBLE);
                    } else {
                        tv_Pincode.setVisibility(View.GONE);
                    }
                    if (this.shippingAddress.getMobile() != null && !this.shippingAddress.getMobile().trim().equals("")) {
                        tv_mobile.setText(this.shippingAddress.getMobile());
                        tv_mobile.setVisibility(View.VISIBLE);
                    } else {
                        tv_mobile.setVisibility(View.GONE);
                    }
                }
            }

        }
    }

    /**
     * Set to true once the user picks an address in the address screen; the return post then
     * carries shippingAddress instead of null.
     */
    boolean address_edited;

    /**
     * Shows the result in a non-cancelable custom dialog with an info or error icon and a single
     * "Okay" button. On success the button sets isReturnSubmitted, hands it back as the result and
     * finishes the screen.
     */
    public void showDialog(String message, final boolean isSuccess) {
        Typeface typeface = FontDetails.getRegularFont(this);

        final Dialog dialog = new Dialog(this, R.style.Theme_Transparent);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_upload_success, null);

        TextView tv = (TextView) view.findViewById(R.id.upload_result_text);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab);

        if (isSuccess) {
            fab.setImageResource(R.drawable.fab_info_icon);
        } else {
            fab.setImageResource(R.drawable.ic_error);
        }
        tv.setText(message);

        TextView tv_red_button = (TextView) view.findViewById(R.id.tv_red_button);
        TextView tv_white_button = (TextView) view.findViewById(R.id.tv_white_button);
        tv.setTypeface(typeface);
        tv_red_button.setTypeface(typeface);
        tv_white_button.setTypeface(typeface);
        CardView layout_red_button = (CardView) view.findViewById(R.id.layout_red_button);

        CardView layout_white_button = (CardView) view.findViewById(R.id.layout_white_button);
        // Only the red button is shown, and it serves as the single "Okay" action.
        layout_white_button.setVisibility(View.GONE);

        tv_red_button.setText("Okay");

        layout_red_button.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                if (isSuccess) {
                    isReturnSubmitted = true;
                    Intent returnToOrders = new Intent();
                    returnToOrders.putExtra("isReturnSubmitted", isReturnSubmitted);
                    setResult(SpScreensTypes.FROM_SCREEN.ordinal(), returnToOrders);
                    finish();
                }
            }

        });
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


}
