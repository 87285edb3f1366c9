package com.calretec.android.payment;

import amazonpay.silentpay.APayError;
import amazonpay.silentpay.AmazonPay;
import amazonpay.silentpay.AuthorizationResponse;
import amazonpay.silentpay.ChargeResponse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.util.Base64;

import androidx.browser.customtabs.CustomTabsIntent;

import com.calretec.android.activities.BaseActivity;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import org.apache.commons.lang3.RandomStringUtils;

/**
 * Drives the Amazon Pay authorization and charge custom tabs and turns their activity results into
 * listener calls. The code verifier is kept in a field between starting authorization and handling
 * its result.
 */
public class AmazonPayInterface {

    Activity activity;
    String codeVerifier;
    String codeChallenge;
    PaymentConstants paymentConstants = null;
    public AmazonPayInterface(Activity activity, AmazonPayCallBackListener amazonPayCallBackListener) {
        paymentConstants = new PaymentConstants();
        this.activity = activity;
        this.amazonPayCallBackListener = amazonPayCallBackListener;
    }

    private CustomTabsIntent getCustomTab() {
        return new CustomTabsIntent.Builder().setToolbarColor(Color.BLACK).build();
    }

    /**
     * Method to load the Amazon custom tab to process charge request
     * @param chargePermissionId Charging permission id
     */
    public void loadAmazonChargeableIntent(String chargePermissionId){
        Intent chargeIntent = AmazonPay.getChargeIntent(activity,getCustomTab(), chargePermissionId);
        activity.startActivityForResult(chargeIntent, paymentConstants.AMAZON_CHARGE_REQUEST_CODE);
    }

    /**
     * Method to load the Amazon custom tab to process authentication request
     */
    public void loadAmazonBrowser() {
        // The verifier must be made first and kept in the field. The challenge is derived from it,
        // and amazonPayAuthResult later hands this same verifier to the listener.
        codeVerifier = generateCodeVerifier();
        codeChallenge = generateCodeChallenge(codeVerifier);
        Intent authorizeIntent = AmazonPay.getAuthorizationIntent(activity,getCustomTab(), codeChallenge);
        activity.startActivityForResult(authorizeIntent, paymentConstants.AMAZON_AUTH_REQUEST_CODE);
    }

    AmazonPayCallBackListener amazonPayCallBackListener;
    public interface AmazonPayCallBackListener{
        void onAmazonPayResultCallback(ChargeResponse chargeResponse, APayError error);
        void onAmazonAuthResultCallback(AuthorizationResponse authorizationResponse, String codeVerifier);
    }

    /**
     * Method to retrieve the data and error from AmazonPay Chargeable Intent
     * @param resultCode        Result code from amazon pay
     * @param intent            Result data from amazon pay
     */
    public void amazonPayPayUrlResult(int resultCode, Intent intent){
        // A cancelled charge finishes the activity and never calls the listener.
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.finish();
        }
        else {
            APayError e = APayError.fromIntent(intent);
            // Exactly one of response and error reaches the listener. An error found in the intent
            // takes precedence over the response.
            if(e == null) {
                ChargeResponse response = ChargeResponse.fromIntent(intent);
                amazonPayCallBackListener.onAmazonPayResultCallback(response, null);
            }else{
                amazonPayCallBackListener.onAmazonPayResultCallback(null, e);
            }
        }
    }

    /**
     * Method to retrieve the data and error from AmazonPay Authorizable Intent
     * @param resultCode    Result code from amazon pay
     * @param intent        Result data from amazon pay
     */
    public void amazonPayAuthResult(int resultCode, Intent intent){
        AuthorizationResponse response = null;
        APayError e = APayError.fromIntent(intent);
        // Only a GRANTED response reaches the listener. Cancel finishes the activity, and an error
        // is first shown as a toast, which requires the activity to be a BaseActivity.
        if (resultCode == Activity.RESULT_CANCELED) {
            activity.finish();
        }else if(e == null) {
            response = AuthorizationResponse.fromIntent(intent);
            if (response != null) {
                if (response.getStatus() == AuthorizationResponse.Status.GRANTED) {
                    String authCode = response.getAuthCode();
                    amazonPayCallBackListener.onAmazonAuthResultCallback(response, codeVerifier);
                } else if (response.getStatus() == AuthorizationResponse.Status.DENIED) {
                }
            }
        }else{
            ((BaseActivity)activity).showToast(e.getMessage());
            activity.finish();
        }
    }

    /**
     * Generate Amazon code verifier
     * @return code verifier
     */
    private String generateCodeVerifier() {
        //generate the code verifier which meets necessary criteria
        final String charSet = paymentConstants.AMAZON_CHARACTER_SET;
        // 77 characters, within the 43 to 128 a code verifier may have, drawn with SecureRandom
        // from the set in PaymentConstants.
        final int length = paymentConstants.AMAZON_LENGTH;
        final String verifier = RandomStringUtils
                .random(length, 0, charSet.length(), false, false, charSet.toCharArray(), new SecureRandom());
        return verifier;
    }

    /**
     * Generate Amazon code challenge from the verifier
     * @param verifier code verifier
     * @return  code challenge value
     */
    private String generateCodeChallenge(final String verifier) {
        MessageDigest md = null;
        try{
            md = MessageDigest.getInstance(paymentConstants.AMAZON_SHA_256);
        } catch (NoSuchAlgorithmException e){}

        return base64UrlEncode(md.digest(verifier.getBytes(Charset.defaultCharset())));
    }

    /**
     * Encode the bytes to URL-safe base64 without padding
     * @param arg   bytes to encode
     * @return      encoded string
     */
    private static String base64UrlEncode(byte[] arg){
        // A 32-byte SHA-256 digest encodes to 43 characters, one '=' and the newline DEFAULT
        // appends. Splitting at '=' drops both, and then '+' and '/' become '-' and '_'. Inputs
        // here stay under 57 bytes, so DEFAULT never wraps the line.
        String val = Base64.encodeToString(arg, Base64.DEFAULT);
        return val.split("=")[0].replace('+', '-').replace('/', '_');
    }

}
