/*
 * Opens a Razorpay Checkout for one order as soon as an instance is constructed. initiateProcess
 * replaces the single static instance, and the constructor preloads checkout resources and then
 * starts payment at once. The shipping info must therefore be supplied before construction. A
 * later withShippingInfo call only changes the stored field, not a checkout that is already open.
 */
package com.calretec.android.payment;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.razorpay.Checkout;
import com.calretec.android.activities.R;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class RazorpayInterface {

    private static RazorpayInterface razorPayPaymentInterface;
    private ShippingInfo shippingInfo;

    /**
     * Each call builds a new instance, overwrites the previous static reference and opens another
     * checkout.
     */
    public static RazorpayInterface initiateProcess(Activity activity, ShippingInfo shippingInfo) {
        razorPayPaymentInterface = new RazorpayInterface(activity, shippingInfo);
        return razorPayPaymentInterface;
    }

    protected RazorpayInterface(Activity activity, ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
        preloadResources();
        startPayment(activity);
    }

    public void withShippingInfo(ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    protected void preloadResources() {
        // Preload Razorpay Checkout resources
        Checkout.preload(FacebookSdk.getApplicationContext());
    }

    protected void startPayment(Activity activity) {
        Checkout checkout = new Checkout();

        // Set your logo here
        checkout.setImage(R.drawable.ic_calretec);

        JSONObject options = null;

        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        try {
            options = new JSONObject();
            options.put("name", "Calretec");
            options.put("theme", new JSONObject("{color: '#00ABB6'}"));
            options.put("description", "Order #" + shippingInfo.getOrderNumber());

            options.put("currency", "INR");
            // Amount is sent in the smallest currency unit
            String amountInPaise = new DecimalFormat("#.##").format(Double.parseDouble(shippingInfo.getFinalPayableAmount()) * 100);
            options.put("amount", amountInPaise);

            // The cast needs the application to be Calretec; if it is not, the ClassCastException
            // lands in the catch below and no checkout opens.
            UserInfo userInfo = ((Calretec) activity.getApplication()).getUser_2();
            if(userInfo != null) {
                JSONObject preFill = new JSONObject();
                preFill.put("email", userInfo.getEmail());
                // An empty user phone falls back to the shipping address mobile; a null phone
                // throws here instead.
                if(userInfo.getPhonenumber().isEmpty()) {
                    preFill.put("contact", shippingInfo.getShippingAddress().getMobile());
                } else {
                    preFill.put("contact", userInfo.getPhonenumber());
                }

                options.put("prefill", preFill);
            }
            checkout.open(activity, options);
        } catch (Exception e) {
            // Any failure while building options or opening the checkout is only logged with an
            // empty message.
            DebugLog.e("");
        }

    }


}
