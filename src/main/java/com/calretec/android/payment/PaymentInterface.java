/*
 * Chooses and starts one payment flow from a payment mode and a request code. getInstance builds a
 * new object on every call and keeps it in a static field. For Amazon authorization,
 * setAmazonPayCallBackListener must run before initiatePaymentProcess, because checkAmazonPayAuth
 * uses the AmazonPayInterface that setAmazonPayCallBackListener creates. The Paytm and online
 * paths hand the activity and the shipping info to static entry points.
 */
package com.calretec.android.payment;

import android.app.Activity;

import com.calretec.android.activities.TransparentPaymentProcessActivity;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;

public class PaymentInterface {

    private Activity activity;

    /**
     * Nothing shown sets this field, so the Paytm branch passes 0.
     */
    private int resultCode = 0;

    private static PaymentInterface paymentInterface;

    AmazonPayInterface amazonPayInterface = null;

    PaymentConstants.PAYMENT_MODE paymentMode;

    private ShippingInfo shippingInfo;

    AmazonPayInterface.AmazonPayCallBackListener amazonPayCallBackListener;

    int requestCode;

    protected PaymentInterface(Activity activity, int requestCode, ShippingInfo shippingInfo,
                               PaymentConstants.PAYMENT_MODE paymentMode){
        this.activity = activity;
        this.shippingInfo = shippingInfo;
        this.requestCode = requestCode;
        this.requestCode = requestCode;
        this.paymentMode = paymentMode;
    }

    public static PaymentInterface getInstance(Activity activity, int requestCode, ShippingInfo shippingInfo,
                                               PaymentConstants.PAYMENT_MODE paymentMode){

        // Each call replaces the stored instance. Earlier instances keep their own state.
        paymentInterface = new PaymentInterface(activity, requestCode, shippingInfo, paymentMode);
        return paymentInterface;
    }

    public void setAmazonPayCallBackListener(AmazonPayInterface.AmazonPayCallBackListener amazonPayCallBackListener1){
        this.amazonPayCallBackListener = amazonPayCallBackListener1;
        amazonPayInterface = new AmazonPayInterface(activity, this.amazonPayCallBackListener);
    }

    public void initiatePaymentProcess(){

        switch (paymentMode){
            case AMAZON_PAY:{
                // Within AMAZON_PAY, AMAZON_PAY_AUTH_RESULT_CODE starts authorization. Any other
                // code asks the activity for the Amazon status, which requires the activity to be
                // a TransparentPaymentProcessActivity.
                switch (requestCode){
                    case PaymentConstants.AMAZON_PAY_AUTH_RESULT_CODE:{
                        checkAmazonPayAuth();
                    }
                    break;
                    default:{
                        ((TransparentPaymentProcessActivity)activity).apiCallToFetchAmazonStatus();
                    }
                }
            }
            break;
            case PAYTM:{
                PaytmInterface.initiateProcess(activity, resultCode, shippingInfo);
            }
            break;
            case ONLINE_PAY:{
                RazorpayInterface.initiateProcess(activity, shippingInfo);
            }
            break;
        }
    }

    protected void checkAmazonPayAuth(){
        amazonPayInterface.loadAmazonBrowser();
    }

    /**
     * Creates the AmazonPayInterface lazily, with whatever listener is set, which may still be
     * null.
     */
    public AmazonPayInterface getAmazonPayInterface(){
        if(amazonPayInterface == null){
            amazonPayInterface = new AmazonPayInterface(activity, amazonPayCallBackListener);
        }
        return amazonPayInterface;
    }
}
