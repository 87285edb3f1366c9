/*
 * Runs a Paytm checkout from a ShippingInfo. initiateProcess only constructs an object, and the
 * constructor does the work: it builds the order parameters, sends them to the backend for a
 * checksum and returns. When the checksum has been parsed, it is added to the same map and the
 * production transaction starts. The callbacks then report tracking events, and finish the
 * activity or pass the response to TransparentPaymentProcessActivity. After the constructor
 * returns, the object stays alive only through those callbacks, which read its activity and
 * shippingInfo fields.
 */
package com.calretec.android.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.TransparentPaymentProcessActivity;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PaytmInterface{

    private Activity activity;

    private int resultCode = 0;

    private ShippingInfo shippingInfo;

    private PaytmInterface(Activity activity, int resultCode, ShippingInfo shippingInfo){
        this.activity = activity;
        this.resultCode = resultCode;
        this.shippingInfo = shippingInfo;
        // The whole flow starts inside the constructor.
        cratePaytmParams();
    }

    public static void initiateProcess(Activity activity, int resultCode, ShippingInfo shippingInfo){
        new PaytmInterface(activity, resultCode, shippingInfo);
    }

    public void withResultCode(int resultCode){
        this.resultCode = resultCode;
    }

    public void withShippingInfo(ShippingInfo shippingInfoIn){
        this.shippingInfo = shippingInfoIn;
    }

    protected void cratePaytmParams(){

        // Without shipping info the user gets a toast and nothing else happens. The activity is
        // not finished.
        if(shippingInfo == null){
            Toast.makeText(activity, "please provide shippinginfo", Toast.LENGTH_SHORT).show();
            return;
        }

        Map<String,String> paytmParams = new HashMap<String, String>();

        // getProductionParams fills the map it is given and returns that same map. This map is a
        // HashMap, which the cast in startTransaction depends on.
        paytmParams = getProductionParams(paytmParams);

        // The transaction starts asynchronously once the checksum arrives. If the checksum request
        // fails, no transaction starts; a toast is shown and the activity is finished.
        getPaytmChecksum(paytmParams);

        // This runs right after the checksum request is queued, before any reply arrives.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    protected void startTransaction(Map<String,String> paramMap){

        PaytmPGService Service = PaytmPGService.getProductionService();

        // PaytmOrder takes a HashMap. The cast holds because cratePaytmParams creates the map as a
        // HashMap.
        Service.initialize(new PaytmOrder((HashMap<String, String>) paramMap), null);

        Service.startPaymentTransaction(activity, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Some UI error occurred in the payment gateway activity.
                        Log.d("LOG", "UIErrorOccurred : " + inErrorMessage);
                        CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm",false, "uierror", inErrorMessage);
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction : " + inResponse);
                        Intent intent = new Intent();

                        // The payable amount is added to Paytm's response before it is copied into
                        // the result Intent, so the result handler sees it among the extras.
                        inResponse.putString("finalpayableamount", shippingInfo.getFinalPayableAmount());

                        intent.putExtras(inResponse);

                        // On TXN_FAILURE the RESPMSG toast is shown and the method returns. No
                        // tracking event is sent and the activity stays open. Any other status,
                        // for example PENDING, goes on to payTmTransactionResult or to finish, and
                        // then sends an event whose success flag is true only for TXN_SUCCESS.
                        if(inResponse.getString("STATUS").equals(PaymentConstants.PAYTM_FAIL_TXT)){
                            ((BaseActivity)activity).showToast(inResponse.getString("RESPMSG"));
                            return;
                        }else {
                            if(activity instanceof TransparentPaymentProcessActivity){
                                ((TransparentPaymentProcessActivity)activity).payTmTransactionResult(intent);
                            }else{
                                activity.finish();
                            }
                        }
                        // The tracking call is wrapped so that a failure in it cannot escape the
                        // gateway's callback after the result has been handled.
                        try{
                            CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm",
                                    inResponse.getString("STATUS").equals(PaymentConstants.PAYTM_SUCCESS_TXT), "transactionresponse", inResponse.getString("RESPMSG"));
                        }catch (Exception e){
                            DebugLog.e(""+e);
                        }
                    }

                    @Override
                    public void networkNotAvailable() {
                        DebugLog.e("network notavailable ");
                        CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm",false, "networknotavailable","");
                        activity.finish();
                    }

                    // Like the UI-error and page-load callbacks, this one only logs and tracks. It
                    // does not finish the activity, unlike the no-network and cancel callbacks.
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        DebugLog.e("client authentication failed"+inErrorMessage);
                        CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm",false, "clientauthenticationfailed", inErrorMessage);
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        Log.d("LOG", "onErrorLoadingWebPage : " + inErrorMessage);
                        CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm",false, "errorloadingwebpage", inErrorMessage);
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm", false, "onbackpressedcanceltransaction", "");
                        activity.finish();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        DebugLog.e("Payment Transaction Failed " + inErrorMessage);
                        CalretecEventTracking.getInstance(activity).sendPaymentEvent(activity, "paytm", false, "ontransactioncancel", inErrorMessage);
                        activity.finish();
                    }
                });
    }

    protected Map<String,String> getStagingParams(Map<String,String> paramMap){
        paramMap.put( "MID" , "YOUR_PAYTM_STAGING_MID");
        // If the server has no order number, the ID is built from the basket ID and the current
        // time. Basket 42 at millisecond value T gives "42_SP_T".
        if(shippingInfo.getOrderNumber() != null)
            paramMap.put( "ORDER_ID" , shippingInfo.getOrderNumber());
        else
            paramMap.put( "ORDER_ID" , shippingInfo.getBasket().getId()+"_SP_" + System.currentTimeMillis());
        paramMap.put( "INDUSTRY_TYPE_ID" , "Retail");
        paramMap.put( "CHANNEL_ID" , "WAP");
        paramMap.put( "TXN_AMOUNT" , shippingInfo.getFinalPayableAmount());
        paramMap.put( "WEBSITE" , "WEBSTAGING");

        UserInfo userInfo = ((Calretec)activity.getApplication()).getUser_2();
        // CUST_ID, MOBILE_NO and EMAIL are added only when a user is present.
        if (userInfo != null) {
           paramMap.put( "CUST_ID" , userInfo.getUserID());
            String mobileNumber = userInfo.getPhonenumber();
            // An empty profile phone number falls back to the shipping address mobile.
            if(mobileNumber.isEmpty()){
                mobileNumber = shippingInfo.getShippingAddress().getMobile();
            }
            // If "+91" occurs anywhere in the number, the first three characters are removed. For
            // "+919876543210" the result is "9876543210".
            if(mobileNumber.contains("+91")){
                paramMap.put("MOBILE_NO" , mobileNumber.substring(3,mobileNumber.length()));
            }else{
                paramMap.put("MOBILE_NO" , mobileNumber);
            }
            paramMap.put("EMAIL" , userInfo.getEmail());
        }

        // This is built after ORDER_ID has been set, so it embeds whichever order ID was chosen
        // above.
        paramMap.put("CALLBACK_URL" ,
                "https://securegw-stage.paytm.in/theia/paytmCallback?ORDER_ID=" + paramMap.get("ORDER_ID"));
        return paramMap;
    }

    /**
     * The staging variant above differs only in MID, INDUSTRY_TYPE_ID, WEBSITE and the callback
     * host. This variant pairs with the production service used in startTransaction.
     */
    protected Map<String,String> getProductionParams(Map<String,String> paramMap){
        paramMap.put( "MID" , "YOUR_PAYTM_MID");
        if(shippingInfo.getOrderNumber() != null)
            paramMap.put( "ORDER_ID" , shippingInfo.getOrderNumber());
        else
            paramMap.put( "ORDER_ID" , shippingInfo.getBasket().getId()+"_SP_" + System.currentTimeMillis());
        paramMap.put( "INDUSTRY_TYPE_ID" , "Retail109");
        paramMap.put( "CHANNEL_ID" , "WAP");
        // The amount goes through as the string ShippingInfo holds. It is not reformatted.
        paramMap.put( "TXN_AMOUNT" , shippingInfo.getFinalPayableAmount());
        paramMap.put( "WEBSITE" , "SpoyllWAP");

        UserInfo userInfo = ((Calretec)activity.getApplication()).getUser_2();
        if (userInfo != null) {
            paramMap.put( "CUST_ID" , userInfo.getUserID());
            String mobileNumber = userInfo.getPhonenumber();
            if(mobileNumber.isEmpty()){
                mobileNumber = shippingInfo.getShippingAddress().getMobile();
            }

            if(mobileNumber.contains("+91")){
                paramMap.put("MOBILE_NO" , mobileNumber.substring(3,mobileNumber.length()));
            }else{
                paramMap.put("MOBILE_NO" , mobileNumber);
            }

            paramMap.put("EMAIL" , userInfo.getEmail());
        }

        paramMap.put("CALLBACK_URL" ,
                "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + paramMap.get("ORDER_ID"));
        return paramMap;
    }

    protected void getPaytmChecksum(final Map<String,String> paramMap){

        // The whole parameter map is sent as JSON to get the checksum. The same map object is
        // later extended with the checksum and given to the gateway.
        SpApiManager.getInstance(activity).getPaytmCheckSumHash(new JSONObject(paramMap), new SpVolleyCallback() {
            @Override
            public void onRequestSuccessFull(SpRequestTypes mRequestType, SpInputStreamMarkerInterface mInputStreamMarker) {
                // Parsing runs in an SpParserTask under GET_PAYTM_CHECKSUM, and its result arrives
                // in onParserSuccessFull.
                new SpParserTask(this, SpRequestTypes.GET_PAYTM_CHECKSUM, mInputStreamMarker).execute();
            }

            @Override
            public void onParserSuccessFull(SpRequestTypes mRequestType, Object mResult) {
                // The parsed result must be a String. Adding it to the map is the last step before
                // the gateway call, so the transaction never starts without a checksum.
                paramMap.put("CHECKSUMHASH", (String) mResult);
                startTransaction(paramMap);
            }

            @Override
            public void onFailure(VolleyError mVolleyError, SpRequestTypes mRequestType) {
                DebugLog.e("paytm checksum request failed " + mVolleyError);
                Toast.makeText(activity, "Unable to start payment, please try again", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            @Override
            public void onCalretecFailure(SpRequestTypes mRequestType, Object mResult) {
                DebugLog.e("paytm checksum request failed " + mResult);
                Toast.makeText(activity, "Unable to start payment, please try again", Toast.LENGTH_SHORT).show();
                activity.finish();
            }

            // An auth failure leaves this empty handler as its only response: there is no toast,
            // no finish and no transaction.
            @Override
            public void onAuthFailure(SpRequestEntity requestEntity) {

            }
        });
    }

    /**
     * startTransaction does not call this interface. It calls a method of the same name directly
     * on TransparentPaymentProcessActivity through a cast.
     */
    public interface PayTmTransactionResultListener{
        public void payTmTransactionResult(Intent intent);
    }
}
