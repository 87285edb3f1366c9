/*
 * Holds the shared string keys, gateway names and activity request codes the payment classes pass
 * to each other, plus the hash name, character set and length that AmazonPayInterface reads
 * through an instance to build its code verifier and challenge. loadAppliedIntentExtras repacks a
 * result Bundle into a new Intent. prepareJsonObj builds a shipping request body by combining
 * getShippingAddressJson and getShippingCharges with a basket URL and the shipping method code.
 * The JSON builders log a JSONException and return whatever they had already filled in. Any other
 * exception is not caught and reaches the caller.
 */
package com.calretec.android.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpRequestUrls;
import com.calretec.android.util.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentConstants {

    public static String STATUS = "STATUS";

    public static String TXNID = "TXNID";

    public static String PRE_PAID = "PREPAID";

    public String POST_PAID = "POSTPAID";

    public static String PAYMENTMODE = "PAYMENTMODE";

    /**
     * These are the values Paytm returns in its STATUS field. PaytmInterface stops early on
     * PAYTM_FAIL_TXT, and uses PAYTM_SUCCESS_TXT only to set the tracked success flag. Any other
     * status, such as PAYTM_PENDING_TXT, takes the non-failure path.
     */
    public static final String PAYTM_SUCCESS_TXT = "TXN_SUCCESS";

    public static final String PAYTM_FAIL_TXT = "TXN_FAILURE";

    public static final String PAYTM_PENDING_TXT = "PENDING";

    public static final String AMAZONPAY = "AMAZONPAY";

    public static final String PAYTM = "PAYTM";

    public static final String RAZORPAY = "RAZORPAY";

    public static final String SIMPL = "SIMPL";


    public static final String WALLET = "WALLET";

    public static final String CART_PRODUCT_IDS = "cart_prod_ids";

    public static final String PAYMENT_MODE_STR = "payment_mode_str";

    public static String TRANSACTION_SUCCESSFUL = "SUCCESS";

    public static String TRANSACTION_FAILED = "FAIL";

    /**
     * Every request code in this block has a different value, so a single result handler can tell
     * which flow returned.
     */
    public static final int RAZORPAY_REQUEST_CODE = 1112;

    public static final int SIMPL_REQUEST_CODE = 1114;

    public static final int PAYTM_REQUEST_CODE = 1111;

    public static final int AMAZON_PAY_REQUEST_CODE = 1113;

    /**
     * PaymentInterface compares its requestCode with this value to choose Amazon authorization
     * over the Amazon status fetch.
     */
    public static final int AMAZON_PAY_AUTH_RESULT_CODE = 1115;

    /**
     * AmazonPayInterface passes this code and AMAZON_CHARGE_REQUEST_CODE to
     * startActivityForResult, so the calling activity must match the same values when it routes
     * results to amazonPayAuthResult or amazonPayPayUrlResult.
     */
    public static final int AMAZON_AUTH_REQUEST_CODE = 1;

    public static final int AMAZON_CHARGE_REQUEST_CODE = 116;

    public static final int PAYTM_ADD_MONEY_REQUEST_CODE = 117;
    public static final int PAYTM_SEND_OTP = 118;

    public static final String PAYMENT_SHIPPING_OBJ = "payment_shipping_obj";

    public static String INTENT_AMOUNT_ALLOCATED = "amount_allocated";

    public static String INTENT_PAYMENT_STATUS = "payment_status";

    public static String INTENT_GATEWAY = "gateway";

    public static String INTENT_REFERENCE = "reference";

    public static String INTENT_CALRETEC_MONEY = "calretec_money";

    public static String INTENT_PAYMENT_MODE = "payment_mode";

    public static String INTENT_SOURCE_TYPE = "source_type";

    public static String INTENT_ERROR_MESSAGE = "error_message";

    public static String INTENT_ORDER_NUMBER = "order_number";


    /**
     * These three are instance fields, not static ones, so AmazonPayInterface reads them through
     * its own PaymentConstants object. This name is passed to MessageDigest.getInstance when the
     * code challenge is derived.
     */
    public final String AMAZON_SHA_256 = "SHA-256";
    /**
     * The set has 66 characters: the digits, both letter cases and four symbols. RandomStringUtils
     * picks indices in the range 0 to 65 with SecureRandom, so each of the AMAZON_LENGTH verifier
     * characters comes from this set.
     */
    public final String AMAZON_CHARACTER_SET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ~-_.";
    public final int AMAZON_LENGTH = 77;

    /**
     * PaymentInterface acts only on AMAZON_PAY, PAYTM and ONLINE_PAY. SIMPL and COD fall through
     * its switch and nothing happens.
     */
    public enum PAYMENT_MODE{
        AMAZON_PAY, PAYTM, ONLINE_PAY, SIMPL, COD
    }

    /**
     * Copies the applied-payment string extras from bundle, and keys absent from bundle become
     * null extras. The wallet amount comes from calretecMoney, not from the bundle.
     */
    public Intent loadAppliedIntentExtras(Bundle bundle, float calretecMoney) {
        Intent intent = new Intent();
        intent.putExtra(PaymentConstants.INTENT_AMOUNT_ALLOCATED, bundle.getString(PaymentConstants.INTENT_AMOUNT_ALLOCATED));
        intent.putExtra(PaymentConstants.INTENT_PAYMENT_STATUS, bundle.getString(PaymentConstants.INTENT_PAYMENT_STATUS));
        intent.putExtra(PaymentConstants.INTENT_GATEWAY, bundle.getString(PaymentConstants.INTENT_GATEWAY));
        intent.putExtra(PaymentConstants.INTENT_REFERENCE, bundle.getString(PaymentConstants.INTENT_REFERENCE));
        // This extra is stored as a float, not a String, so readers must fetch it as a float.
        intent.putExtra(PaymentConstants.INTENT_CALRETEC_MONEY, calretecMoney);
        intent.putExtra(PaymentConstants.INTENT_SOURCE_TYPE, bundle.getString(PaymentConstants.INTENT_SOURCE_TYPE));
        intent.putExtra(PaymentConstants.INTENT_PAYMENT_MODE, bundle.getString(PaymentConstants.INTENT_PAYMENT_MODE));
        intent.putExtra(PaymentConstants.INTENT_ERROR_MESSAGE, bundle.getString(PaymentConstants.INTENT_ERROR_MESSAGE));
        return intent;
    }

    /**
     * The requestObject is created before any put call. On a JSONException the caller therefore
     * gets a partly filled object, never null. A NumberFormatException from getShippingCharges
     * escapes this method.
     */
    public static JSONObject prepareJsonObj(ShippingInfo shippingInfo, Context mContext) {
        JSONObject requestObject = null;
        try {
            requestObject = new JSONObject();
            requestObject.put("shipping_address", getShippingAddressJson(shippingInfo,mContext));
            requestObject.put("shipping_charge",getShippingCharges(shippingInfo));
            // The basket field is a URL, not an id. If the looked-up URL is U and the basket id is
            // 42, the value is U followed by "42/".
            requestObject.put("basket", SpRequestUrls.getInstance(mContext).getRequestUrl(SpRequestTypes.GET_BASKET_DETAILS)
                    + shippingInfo.getBasket().getId() + "/");
            requestObject.put("shipping_method_code", shippingInfo.getCode());
        } catch (JSONException je) {
            DebugLog.e("" + je);
        }
        return requestObject;
    }

    private static JSONObject getShippingAddressJson(ShippingInfo shippingInfo, Context mContext) {
        JSONObject addressObject = new JSONObject();
        try {

            // The country field also holds a looked-up request URL, not a country name.
            addressObject.putOpt("country", SpRequestUrls.getInstance(mContext).getRequestUrl(SpRequestTypes.GET_COUNTRY_IN));
            addressObject.put("id", shippingInfo.getAddressId());
            String name = shippingInfo.getShippingAddress().getName();
            try {
                // For "Jo Ann Lee", first_name is "Jo" and last_name is "Ann", and the third word
                // is dropped.
                String[] mstring = name.split(" ");
                addressObject.put("first_name", mstring[0]);
                addressObject.put("last_name", mstring[1]);
            } catch (Exception je) {
                // This fallback is reached when the name has one word. For "Jo", first_name stays
                // "Jo" and last_name becomes "J". Any failure inside the fallback is swallowed,
                // and the remaining fields are still added.
                try {
                    addressObject.put("first_name", name);
                    addressObject.put("last_name", name.substring(0, 1));
                } catch (Exception e) {
                }
            }

            // putOpt skips a null value, so missing address parts are left out instead of sent as
            // null. The id and label fields use put.
            addressObject.putOpt("line1", shippingInfo.getShippingAddress().getAddress1());
            addressObject.putOpt("line2", shippingInfo.getShippingAddress().getAddress2());
            addressObject.putOpt("line3", shippingInfo.getShippingAddress().getLandmark());
            addressObject.putOpt("line4", shippingInfo.getShippingAddress().getCity());
            addressObject.putOpt("notes", "");
            addressObject.putOpt("phone_number", shippingInfo.getShippingAddress().getMobile());
            addressObject.putOpt("postcode", shippingInfo.getShippingAddress().getPin());
            addressObject.putOpt("state", shippingInfo.getShippingAddress().getState());
            addressObject.putOpt("email", shippingInfo.getShippingAddress().getEmail());
            addressObject.putOpt("pan",shippingInfo.getShippingAddress().getPan());
            addressObject.putOpt("gst",shippingInfo.getShippingAddress().getGst());
            addressObject.put("label", name);
            addressObject.putOpt("title", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addressObject;
    }

    private static JSONObject getShippingCharges(ShippingInfo shippingInfo){
        JSONObject shippingChagesObject = new JSONObject();
        try {

            shippingChagesObject.putOpt("currency", shippingInfo.getCurrency());
            // Double.parseDouble turns "49.00" into 49.0. A null or non-numeric string throws an
            // exception that is not a JSONException, so the catch below does not handle it.
            shippingChagesObject.putOpt("incl_tax", Double.parseDouble(shippingInfo.getIncl_tax()));
            shippingChagesObject.putOpt("excl_tax", Double.parseDouble(shippingInfo.getExcl_tax()));
            shippingChagesObject.putOpt("tax", Double.parseDouble(shippingInfo.getTax()));

        }catch (JSONException e){
            e.printStackTrace();
        }
        return shippingChagesObject;
    }

}
