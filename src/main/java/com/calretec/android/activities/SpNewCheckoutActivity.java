/*
 * Reads the payment result from the launching intent into fields and takes the order number from
 * the application's ShippingInfo. On first creation it either asks Paytm to debit a linked wallet
 * or reports the payment straight away. Both outcomes of the wallet step end in placeOrder, and
 * may first rewrite reference, paymentStatus or errorMessage. The checkout reply, a server error
 * or a network failure then ends in showResult. showResult reveals the result panel, resets shared
 * cart flags and sends tracking events. The fields are the state these callbacks share, and
 * placeOrder reads whatever values they hold when it runs.
 */
package com.calretec.android.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.PayTmObj;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.spoylwidgets.CalretecButton;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Last step of checkout. The payment screens start it with the applied-payment extras
 * (PaymentConstants.INTENT_*, plus "end_user_price"/"cod_charges" for cash on delivery and
 * "user_token"/"mobile" for a linked Paytm wallet); the order itself is the one created by the
 * preceding getCheckout call, whose number is in the shared ShippingInfo. The payment is reported
 * to the server (a linked Paytm wallet is debited first), which places the order or puts its items
 * back in the cart; the screen then shows the server's answer.
 */
public class SpNewCheckoutActivity extends BaseActivity {

    /**
     * Shared with earlier checkout screens through the application object. It may be null, in
     * which case orderNumber stays null and is left out of the request.
     */
    private ShippingInfo shippingInfo;
    private String orderNumber;
    private String amountAllocated, paymentStatus, gateway, reference, sourceType, paymentMode, errorMessage;
    private String endUserPrice, codCharges, cartProductIds;
    /**
     * Defaults to 0 when the extra is absent.
     */
    private float calretecMoney;
    private boolean isGamified;

    private LinearLayout llResult;
    private CustomTextView tvStatus, tvMessage, tvOrderNumber, tvAmount;
    private CalretecButton btMyOrders, btContinue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_checkout);
        mToolbar = getDefaultToolbar();
        getSupportActionBar().setTitle(getString(R.string.checkout_title));
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        llResult = findViewById(R.id.checkout_ll_result);
        tvStatus = findViewById(R.id.checkout_tv_status);
        tvMessage = findViewById(R.id.checkout_tv_message);
        tvOrderNumber = findViewById(R.id.checkout_tv_order_number);
        tvAmount = findViewById(R.id.checkout_tv_amount);
        btMyOrders = findViewById(R.id.checkout_bt_orders);
        btContinue = findViewById(R.id.checkout_bt_continue);
        // Both buttons finish this screen, so Back from the next screen does not return to the
        // result.
        btMyOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpMyOrderNewActivity.newActivity(SpNewCheckoutActivity.this);
                finish();
            }
        });
        btContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent homeIntent = new Intent(SpNewCheckoutActivity.this, SpSwitchHomeActivity.class);
                homeIntent.putExtra("screen", SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
                startActivity(homeIntent);
                finish();
            }
        });

        Intent intent = getIntent();
        amountAllocated = intent.getStringExtra(PaymentConstants.INTENT_AMOUNT_ALLOCATED);
        paymentStatus = intent.getStringExtra(PaymentConstants.INTENT_PAYMENT_STATUS);
        gateway = intent.getStringExtra(PaymentConstants.INTENT_GATEWAY);
        reference = intent.getStringExtra(PaymentConstants.INTENT_REFERENCE);
        calretecMoney = intent.getFloatExtra(PaymentConstants.INTENT_CALRETEC_MONEY, 0f);
        sourceType = intent.getStringExtra(PaymentConstants.INTENT_SOURCE_TYPE);
        paymentMode = intent.getStringExtra(PaymentConstants.INTENT_PAYMENT_MODE);
        errorMessage = intent.getStringExtra(PaymentConstants.INTENT_ERROR_MESSAGE);
        endUserPrice = intent.getStringExtra("end_user_price");
        codCharges = intent.getStringExtra("cod_charges");
        cartProductIds = intent.getStringExtra(PaymentConstants.CART_PRODUCT_IDS);
        isGamified = intent.getBooleanExtra("is_gamified", false);

        shippingInfo = ((Calretec) getApplication()).getShippingInfo();
        if (shippingInfo != null) {
            orderNumber = shippingInfo.getOrderNumber();
        }

        // The checkout is reported only once, not again when the screen is recreated.
        if (savedInstanceState == null) {
            showProgressDialog(false);
            // The wallet path needs all three: the Paytm gateway, a "user_token" extra and a
            // shipping address. Missing any one, the payment is reported directly with the extras
            // as given.
            if (PaymentConstants.PAYTM.equals(gateway) && intent.hasExtra("user_token")
                    && shippingInfo != null && shippingInfo.getShippingAddress() != null) {
                SpApiManager.getInstance(this).postPayTmInitiateTransaction(this, shippingInfo.getShippingAddress(), orderNumber, amountAllocated);
            } else {
                placeOrder();
            }
        }
    }

    /**
     * Sends the payment result with the order number; the server keys the order by
     * "order_number", falling back to "reference".
     */
    private void placeOrder() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips null values, so any extra that was absent is not sent as a key at all.
            object.putOpt(PaymentConstants.INTENT_ORDER_NUMBER, orderNumber);
            object.putOpt(PaymentConstants.INTENT_AMOUNT_ALLOCATED, amountAllocated);
            object.putOpt(PaymentConstants.INTENT_PAYMENT_STATUS, paymentStatus);
            object.putOpt(PaymentConstants.INTENT_GATEWAY, gateway);
            object.putOpt(PaymentConstants.INTENT_REFERENCE, reference);
            // put, unlike putOpt, always writes the key, so the amount is sent even when it is 0.
            object.put(PaymentConstants.INTENT_CALRETEC_MONEY, calretecMoney);
            object.putOpt(PaymentConstants.INTENT_SOURCE_TYPE, sourceType);
            object.putOpt(PaymentConstants.INTENT_PAYMENT_MODE, paymentMode);
            object.putOpt(PaymentConstants.INTENT_ERROR_MESSAGE, errorMessage);
            object.putOpt("end_user_price", endUserPrice);
            object.putOpt("cod_charges", codCharges);
        } catch (JSONException e) {
            DebugLog.e("" + e);
        }
        SpApiManager.getInstance(this).doCheckout(object, this);
    }

    /**
     * A pending Paytm status counts as success. For example, PAYTM_PENDING_TXT gives true, and the
     * order is shown as placed.
     */
    private boolean isPaymentSuccessful() {
        return PaymentConstants.TRANSACTION_SUCCESSFUL.equalsIgnoreCase(paymentStatus)
                || PaymentConstants.PAYTM_SUCCESS_TXT.equalsIgnoreCase(paymentStatus)
                || PaymentConstants.PAYTM_PENDING_TXT.equalsIgnoreCase(paymentStatus);
    }

    /**
     * Either way the cart has changed: on success it is empty, on failure the items are back in
     * it, so the home screen refreshes its counts.
     */
    private void showResult(boolean placed, String message) {
        dismissProgressDialog();
        // Static flags on the application class that other screens read. They are set whether or
        // not the order was placed.
        Calretec.callCountServicesFlag = true;
        Calretec.isBuyNow = false;
        // The cart count is cleared only when the order was placed. On failure the count is left
        // for the home screen's refresh.
        if (placed) {
            ((Calretec) getApplication()).setCartCount(0);
        }
        llResult.setVisibility(View.VISIBLE);
        tvStatus.setText(placed ? R.string.checkout_order_placed : R.string.checkout_order_failed);
        tvStatus.setTextColor(getResources().getColor(placed ? R.color.p_green_color : R.color.p_red_color));
        tvMessage.setText(message);
        // Without an order number or amount, those views keep their layout text.
        if (orderNumber != null) {
            tvOrderNumber.setText(getString(R.string.checkout_order_number, orderNumber));
        }
        if (amountAllocated != null) {
            tvAmount.setText(getString(R.string.checkout_amount, getString(R.string.rupee_symbol) + amountAllocated));
        }
        // My Orders shows only for a placed order; Continue stays visible in both cases.
        btMyOrders.setVisibility(placed ? View.VISIBLE : View.GONE);
        sendCheckoutEvents(placed, message);
    }

    private void sendCheckoutEvents(boolean placed, String message) {
        try {
            CalretecEventTracking tracking = CalretecEventTracking.getInstance(this);
            UserInfo user = ((Calretec) getApplication()).getUser_2();
            // Both ids fall back to empty strings rather than null.
            String userId = user != null ? user.getUserID() : "";
            String cartId = shippingInfo != null && shippingInfo.getBasket() != null ? shippingInfo.getBasket().getId() : "";
            // Sent for both outcomes and before the purchase events, so it still goes out if a
            // later parse fails.
            tracking.sendSecureCheckoutPaymentEvent(this, shippingInfo != null && shippingInfo.isBuyNow(), paymentMode, isPaymentSuccessful(),
                    errorMessage, placed, message, cartId, gateway, reference, orderNumber, amountAllocated, cartProductIds, isGamified, userId);
            if (placed) {
                // parseDouble throws on a null or non-numeric amount, and a null shippingInfo
                // throws at the tax parse. Either exception lands in the catch below, skipping the
                // remaining purchase events but not the result display.
                double revenue = Double.parseDouble(amountAllocated);
                tracking.sendBuySuccessEvent(this);
                tracking.sendAFPurchase(this, revenue, userId);
                tracking.sendFirePurchaseEvent(shippingInfo, revenue, Double.parseDouble(shippingInfo.getTotalTax()),
                        Double.parseDouble(shippingInfo.getIncl_tax()), orderNumber);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
        // Only the checkout and wallet replies are parsed; any other request type is ignored here.
        super.onRequestSuccessFull(requestType, response);
        switch (requestType) {
            case CHECKOUT:
            case PAYTM_INITIATE_TRANSACTION:
                new SpParserTask(this, requestType, response).execute();
                break;
            default:
                break;
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
        super.onParserSuccessFull(requestType, response);
        switch (requestType) {
            case PAYTM_INITIATE_TRANSACTION:
                // The wallet is debited: the order goes on as paid, with the wallet's transaction.
                if (response instanceof PayTmObj && ((PayTmObj) response).getTxtToken() != null
                        && !((PayTmObj) response).getTxtToken().isEmpty()) {
                    // A missing or empty token leaves reference at the value taken from the
                    // intent.
                    reference = ((PayTmObj) response).getTxtToken();
                }
                // The order is reported whether or not a token was found.
                placeOrder();
                break;
            case CHECKOUT:
                ResultInfo resultInfo = response instanceof ResultInfo ? (ResultInfo) response : null;
                // Whether the order counts as placed comes from the payment status, not from the
                // reply. The reply supplies only the message, which is null when the parsed object
                // is not a ResultInfo. After a wallet failure, paymentStatus is
                // TRANSACTION_FAILED, so this shows the failure.
                showResult(isPaymentSuccessful(), resultInfo != null ? resultInfo.getMessage() : null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object response) {
        // Null when the failure carries no ResultInfo, and the message view is then set to null.
        String message = response instanceof ResultInfo ? ((ResultInfo) response).getMessage() : null;
        switch (requestType) {
            case PAYTM_INITIATE_TRANSACTION:
                // The wallet was not debited: the server is told so and puts the items back.
                paymentStatus = PaymentConstants.TRANSACTION_FAILED;
                errorMessage = message;
                placeOrder();
                break;
            case CHECKOUT:
                showResult(false, message);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestType) {
        switch (requestType) {
            case PAYTM_INITIATE_TRANSACTION:
            case CHECKOUT:
                // A network failure on the wallet step goes straight to the failure screen. No
                // checkout request is sent, and neither request is retried.
                showResult(false, getString(R.string.check_internet_connection));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar's up arrow behaves like the system Back key.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Records this screen's class name on the application object each time it comes to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(this.getClass().getSimpleName());
    }
}
