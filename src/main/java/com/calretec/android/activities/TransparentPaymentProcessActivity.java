/*
 * Runs one payment through the gateway chosen by the caller and hands the outcome back as an
 * activity result. onCreate takes the payment mode from an intent ordinal and the shipping details
 * from the application object; switchToRespectivePaymentMode then fills the order fields and
 * starts the PaymentInterface flow. Callbacks from Razorpay, Paytm and Amazon Pay, along with
 * Amazon balance and status responses parsed by SpParserTask, write into shared order string
 * fields. Completed payments go through prepareIntentAccordingToPaymentMode, which copies those
 * fields into a result bundle and finishes. Error paths finish without setting a result, and the
 * Amazon balance check returns its own code.
 */
package com.calretec.android.activities;

import amazonpay.silentpay.APayError;
import amazonpay.silentpay.AuthorizationResponse;
import amazonpay.silentpay.ChargeResponse;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.WalletObj;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.payment.AmazonPayInterface;
import com.calretec.android.payment.PaymentConstants;
import com.calretec.android.payment.PaymentInterface;
import com.calretec.android.payment.PaytmInterface;
import com.calretec.android.util.Calretec;

public class TransparentPaymentProcessActivity extends BaseActivity implements SpVolleyCallback, PaymentResultWithDataListener, PaytmInterface.PayTmTransactionResultListener, AmazonPayInterface.AmazonPayCallBackListener {


    /**
     * Order fields collected across callbacks and copied unchanged into the result bundle; any
     * field the active gateway never sets is sent as null.
     */
    String orderAmount,
            orderStatus,
            orderGateway,
            orderTransactionId,
            orderPaymentMode,
            orderNumber,
            orderPaymentSourceType,
            orderErrorMessage;
    boolean isAuthCheck; // it indicates this activity just to check authorisation

    String paymentModeStr = null;
    /**
     * Created in switchToRespectivePaymentMode and used later by onActivityResult and the status
     * parser; it stays null for a mode the switch does not handle.
     */
    PaymentInterface paymentInterface = null;
    PaymentConstants.PAYMENT_MODE paymentMode;
    private ShippingInfo shippingInfo;
    PaymentConstants paymentConstants;


    /**
     * Passed along with the balance request in onAmazonAuthResultCallback.
     */
    String TAG = TransparentPaymentProcessActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        paymentConstants = new PaymentConstants();

        paymentMode = getPaymentMode(getIntent());
        shippingInfo = ((Calretec) getApplication()).getShippingInfo();
        // isAuthCheck defaults to false and must be read before switchToRespectivePaymentMode,
        // which picks the Amazon request code from it.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("amazon_auth")) {
            isAuthCheck = getIntent().getBooleanExtra("amazon_auth", false);
        }
        // Both values are required; if either is missing, the activity finishes without setResult,
        // so the caller receives the default cancelled result.
        if (paymentMode == null || shippingInfo == null) {
            finish();
        } else {
            switchToRespectivePaymentMode(paymentMode);
        }


    }

    private void switchToRespectivePaymentMode(PaymentConstants.PAYMENT_MODE mode) {
        paymentModeStr = mode.name();
        if (shippingInfo != null) {
            // Each gateway case records the amount, the pre-paid mode and a gateway label before
            // creating the interface, because the result bundle reports them later. SIMPL sets
            // none of these, and any other mode leaves paymentInterface null, so nothing is
            // started.
            switch (mode) {

                case AMAZON_PAY:
                    orderAmount = shippingInfo.getFinalPayableAmount();
                    orderPaymentMode = PaymentConstants.PRE_PAID;
                    orderGateway = "AMAZONPAY";
                    if (isAuthCheck) {
                        // An authorisation-only check uses AMAZON_PAY_AUTH_RESULT_CODE, the same
                        // code onParserSuccessFull returns after a balance fetch.
                        paymentInterface = PaymentInterface.getInstance(this, PaymentConstants.AMAZON_PAY_AUTH_RESULT_CODE, shippingInfo, mode);
                    } else {
                        paymentInterface = PaymentInterface.getInstance(this, PaymentConstants.AMAZON_PAY_REQUEST_CODE, shippingInfo, mode);
                    }
                    // Only the Amazon case registers this activity as a listener here.
                    paymentInterface.setAmazonPayCallBackListener(this);
                    break;
                case PAYTM:
                    orderAmount = shippingInfo.getFinalPayableAmount();
                    orderPaymentMode = PaymentConstants.PRE_PAID;
                    orderGateway = "PAYTM";
                    paymentInterface = PaymentInterface.getInstance(this, PaymentConstants.PAYTM_REQUEST_CODE, shippingInfo, mode);
                    break;
                case ONLINE_PAY:
                    orderAmount = shippingInfo.getFinalPayableAmount();
                    orderPaymentMode = PaymentConstants.PRE_PAID;
                    orderGateway = "RAZORPAY";
                    paymentInterface = PaymentInterface.getInstance(this, PaymentConstants.RAZORPAY_REQUEST_CODE, shippingInfo, mode);

                    break;
                case SIMPL:
                    paymentInterface = PaymentInterface.getInstance(this, PaymentConstants.SIMPL_REQUEST_CODE, shippingInfo, mode);
                    break;
                default:
                    break;

            }
            if (paymentInterface != null) {
                paymentInterface.initiatePaymentProcess();
            }
        } else {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1: Amazon Pay authorisation result, 116: Amazon Pay pay-url result
        if (requestCode == PaymentConstants.AMAZON_AUTH_REQUEST_CODE || requestCode == PaymentConstants.AMAZON_CHARGE_REQUEST_CODE) {
            if (requestCode == PaymentConstants.AMAZON_AUTH_REQUEST_CODE) {
                paymentInterface.getAmazonPayInterface().amazonPayAuthResult(resultCode, data);
            } else if (requestCode == PaymentConstants.AMAZON_CHARGE_REQUEST_CODE) {
                paymentInterface.getAmazonPayInterface().amazonPayPayUrlResult(resultCode, data);
            }

        }
    }

    /**
     * The extra "payment_mode_str" holds an int ordinal that indexes PAYMENT_MODE.values(). The
     * caller and this class must therefore share the enum order, and an out-of-range number throws
     * ArrayIndexOutOfBoundsException.
     */
    private PaymentConstants.PAYMENT_MODE getPaymentMode(Intent intent) {
        PaymentConstants.PAYMENT_MODE paymentMode = null;
        if (intent.getExtras() != null && getIntent().getExtras().containsKey("payment_mode_str")) {
            int ordinalNo = getIntent().getExtras().getInt("payment_mode_str");
            paymentMode = PaymentConstants.PAYMENT_MODE.values()[ordinalNo];
        }
        return paymentMode;
    }

    /**
     * Reads a Parcelable ShippingInfo under "payment_shipping_obj" and returns null when the
     * extras or the key are missing.
     */
    private ShippingInfo getShippingInfo(Intent intent) {
        ShippingInfo shippingInfo = null;
        if (intent.getExtras() != null && getIntent().getExtras().containsKey("payment_shipping_obj")) {
            shippingInfo = getIntent().getExtras().getParcelable("payment_shipping_obj");
        }
        return shippingInfo;
    }


    private void prepareIntentAccordingToPaymentMode() {

        // Stays -1 for SIMPL and any unhandled mode, so redirectToShippingActivity finishes
        // without setting a result.
        int REQUEST_CODE = -1;
        Bundle bundle = new Bundle();
        switch (paymentMode) {

            case AMAZON_PAY:
                REQUEST_CODE = PaymentConstants.AMAZON_PAY_REQUEST_CODE;
                break;
            case PAYTM:
                REQUEST_CODE = PaymentConstants.PAYTM_REQUEST_CODE;
                break;
            case ONLINE_PAY:
                REQUEST_CODE = PaymentConstants.RAZORPAY_REQUEST_CODE;
                break;
            default:
                break;
        }

        // Fields are written even when null, e.g. orderErrorMessage after a success; the order
        // number is added only when the Amazon status check supplied one.
        bundle.putString(PaymentConstants.INTENT_AMOUNT_ALLOCATED, orderAmount);
        bundle.putString(PaymentConstants.INTENT_PAYMENT_STATUS, orderStatus);
        bundle.putString(PaymentConstants.INTENT_GATEWAY, orderGateway);
        bundle.putString(PaymentConstants.INTENT_REFERENCE, orderTransactionId);
        bundle.putString(PaymentConstants.INTENT_PAYMENT_MODE, orderPaymentMode);
        bundle.putString(PaymentConstants.INTENT_SOURCE_TYPE, orderPaymentSourceType);
        bundle.putString(PaymentConstants.INTENT_ERROR_MESSAGE, orderErrorMessage);

        if (orderNumber != null) {
            bundle.putString(PaymentConstants.INTENT_ORDER_NUMBER, orderNumber);
        }
        redirectToShippingActivity(REQUEST_CODE, bundle);
    }

    private void redirectToShippingActivity(int requestCode, Bundle bundle) {
        // The gateway request code is reused as the result code, so the caller matches on
        // resultCode, e.g. RAZORPAY_REQUEST_CODE for an online payment. A code that is not
        // positive skips setResult, and the caller gets the default cancelled result.
        if (requestCode > 0) {
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(requestCode, intent);
        }
        finish();
    }

    public void apiCallToFetchAmazonStatus() {
        // The progress dialog is dismissed in onParserSuccessFull, onCalretecFailure or onFailure,
        // each of which handles this response under GET_AMAZON_PAY_STATUS.
        showProgressDialog();
        SpApiManager.getInstance(this).getAmazonWalletStatus(PaymentConstants.prepareJsonObj(shippingInfo, this), this);
    }


    @Override
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        // On Razorpay success only the status and payment id change; the amount, mode and gateway
        // were set when the ONLINE_PAY case started.
        orderStatus = PaymentConstants.TRANSACTION_SUCCESSFUL;
        orderTransactionId = paymentData.getPaymentId();

        prepareIntentAccordingToPaymentMode();


    }

    @Override
    public void onPaymentError(int i, String s, PaymentData paymentData) {
        // The failure status and message are returned to the caller in the result extras.
        orderStatus = PaymentConstants.TRANSACTION_FAILED;
        orderErrorMessage = s;
        prepareIntentAccordingToPaymentMode();
    }

    @Override
    public void payTmTransactionResult(Intent intent) {
        // The status is always read. The transaction id, Paytm payment mode and error message
        // overwrite their fields only when their keys are present, and the payment mode is stored
        // in orderPaymentSourceType.
        Bundle bundle = intent.getExtras();
        orderAmount = shippingInfo.getFinalPayableAmount();
        orderStatus = bundle.getString(PaymentConstants.STATUS);

        if (bundle.containsKey(PaymentConstants.TXNID))
            orderTransactionId = bundle.getString(PaymentConstants.TXNID);

        if (bundle.containsKey(PaymentConstants.PAYMENTMODE))
            orderPaymentSourceType = bundle.getString(PaymentConstants.PAYMENTMODE);

        if (bundle.containsKey(PaymentConstants.INTENT_ERROR_MESSAGE))
            orderErrorMessage = bundle.getString(PaymentConstants.INTENT_ERROR_MESSAGE);

        prepareIntentAccordingToPaymentMode();
    }


    @Override
    public void onAmazonAuthResultCallback(AuthorizationResponse authorizeResponse, String token) {
        // Fetches the Amazon Pay balance with the authorisation response and token instead of
        // charging; the parsed Float is handled under GET_AMAZONPAY_BALANCE.
        showProgressDialog();
        SpApiManager.getInstance(this).getAmazonPayBalance(authorizeResponse, token, this, TAG);

    }

    @Override
    public void onAmazonPayResultCallback(ChargeResponse chargeResponse, APayError aPayError) {
        if (chargeResponse != null) {
            orderTransactionId = chargeResponse.getTransactionId();
            // Success and pending, compared case-insensitively, both map to the literal "success",
            // and any other status gives "failure". When chargeResponse is null, the else branch
            // reads aPayError's message, so it expects aPayError to be non-null.
            if (chargeResponse.getStatus().equalsIgnoreCase("success") || chargeResponse.getStatus().equalsIgnoreCase("pending")) {
                orderStatus = "success";
            } else {
                orderStatus = "failure";
            }
        } else {
            orderStatus = PaymentConstants.TRANSACTION_FAILED;
            orderErrorMessage = aPayError.getMessage();
        }

        prepareIntentAccordingToPaymentMode();

    }


    @Override
    public void onRequestSuccessFull(SpRequestTypes spRequestTypes, SpInputStreamMarkerInterface spInputStreamMarkerInterface) {
        super.onRequestSuccessFull(spRequestTypes, spInputStreamMarkerInterface);
        // Both Amazon request types are parsed by SpParserTask with this activity passed in; other
        // request types are ignored here.
        switch (spRequestTypes) {
            case GET_AMAZONPAY_BALANCE:
                new SpParserTask(this, spRequestTypes, spInputStreamMarkerInterface).execute();
                break;

            case GET_AMAZON_PAY_STATUS:
                new SpParserTask(this, spRequestTypes, spInputStreamMarkerInterface).execute();
                break;


            default:
                break;
        }
    }

    @Override
    public void onProgressBarCancelled() {

    }


    @Override
    public void onParserSuccessFull(SpRequestTypes spRequestTypes, Object o) {
        super.onParserSuccessFull(spRequestTypes, o);
        dismissProgressDialog();
        switch (spRequestTypes) {
            case GET_AMAZONPAY_BALANCE:
                if (o != null) {
                    // The parsed balance is a Float. A successful fetch returns
                    // AMAZON_PAY_AUTH_RESULT_CODE with an empty intent, while a null result
                    // finishes with no result set.
                    Float amount = (Float) o;
                    showToast("Fetched Balance amount " + amount);
                    Intent intent = new Intent();
                    setResult(PaymentConstants.AMAZON_PAY_AUTH_RESULT_CODE, intent);
                    finish();
                } else {
                    showToast("FAILED to fetched Balance......");
                    finish();
                }
                break;

            case GET_AMAZON_PAY_STATUS:
                if (o != null) {
                    WalletObj walletObj = (WalletObj) o;
                    // The order number is kept so that a later result bundle can include it.
                    orderNumber = walletObj.getOrderNumber();
                    // With a pay URL, the payment continues through loadAmazonChargeableIntent
                    // instead of finishing here.
                    if (walletObj.getPay_url() != null) {
                        paymentInterface.getAmazonPayInterface().loadAmazonChargeableIntent(walletObj.getPay_url());
                    } else {
                        // Without a pay URL, APPROVED or PENDING counts as success with the wallet
                        // reference as the transaction id; any other status fails with the enum's
                        // name as the error message.
                        if (walletObj.getPaymentStatus() == WalletObj.PAYMENT_STATUS.APPROVED || walletObj.getPaymentStatus() == WalletObj.PAYMENT_STATUS.PENDING) {
                            orderStatus = PaymentConstants.TRANSACTION_SUCCESSFUL;
                            orderTransactionId = walletObj.getReference();
                        } else {
                            orderStatus = PaymentConstants.TRANSACTION_FAILED;
                            orderErrorMessage = walletObj.getPaymentStatus().name();
                        }
                        prepareIntentAccordingToPaymentMode();
                    }
                } else {
                    finish();
                }
                break;
        }
    }


    @Override
    public void onCalretecFailure(SpRequestTypes spRequestTypes, Object o) {
        super.onCalretecFailure(spRequestTypes, o);
        dismissProgressDialog();
        // Server-reported failures finish without setting a result; for a balance fetch, the
        // ResultInfo message is shown first.
        switch (spRequestTypes) {
            case GET_AMAZONPAY_BALANCE:
                if (o != null) {
                    ResultInfo resultInfo = (ResultInfo) o;
                    if (resultInfo != null) {
                        showToast(resultInfo.getMessage());
                    } else {
                        showToast("FAILED to fetched Balance......");
                    }
                }
                finish();
                break;

            case GET_AMAZON_PAY_STATUS:
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes spRequestTypes) {
        super.onFailure(volleyError, spRequestTypes);
        dismissProgressDialog();
        // For both Amazon requests, network errors show a fixed message and finish without a
        // result; other request types only dismiss the dialog.
        switch (spRequestTypes) {
            case GET_AMAZONPAY_BALANCE:
                showToast("FAILED to fetched Balance......");
                finish();
                break;

            case GET_AMAZON_PAY_STATUS:
                showToast("Something went wrong......");
                finish();
                break;

            default:
                break;
        }
    }
}
