package com.calretec.android.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.reflect.TypeToken;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.OnboardingRequest;
import com.calretec.android.modelobjects.UserPreferenceItem;
import com.calretec.android.modelobjects.cashoutObjects.BankDetails;
import com.calretec.android.modelobjects.cashoutObjects.CashOutTypeObj;
import com.calretec.android.modelobjects.cashoutObjects.OtpHashCodeObj;
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderDetails;
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderItemDetails;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj;
import com.calretec.android.util.DebugLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each backend call as a Volley request and adds it to mRequestQueue, returning right away;
 * the outcome reaches the caller only through the SpVolleyCallback. Any exception thrown while the
 * request is built is caught and logged, and the callback is then never invoked, so callers must
 * not wait on it in that case.
 */
public class SpApiManager {

    /**
     * Both start null. Until they are assigned, every method throws NullPointerException inside
     * its try block, which is only logged and no request is queued.
     */
    private RequestQueue mRequestQueue = null;
    private SpRequestUrls mUrls = null;

    /**
     * The anonymous TypeToken subclass keeps the full generic type ArrayList<UserPreferenceItem>.
     * A plain class literal would lose the element type to erasure, and Gson could not build
     * UserPreferenceItem elements.
     */
    public void getUserPreference(final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ONBOARDING, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_ONBOARDING));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ONBOARDING));
            entity.setHeaders(header);
            Type classType = new TypeToken<ArrayList<UserPreferenceItem>>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    /**
     * The whole OnboardingRequest is serialised with a default Gson, so fields that are null are
     * left out of the body rather than sent as null.
     */
    public void postUserPreference(final SpVolleyCallback callback,OnboardingRequest mOnboardingRequest) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_PREFERENCE, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_PREFERENCE));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_PREFERENCE));
            entity.setHeaders(header);
            String postDataJsonStr=new Gson().toJson(mOnboardingRequest);
            entity.setJsonBody(postDataJsonStr);
            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The id is sent as a string under post_id; a null postId leaves the key out, because
     * org.json's put removes a key on a null value.
     */
    public void postView(final SpVolleyCallback callback,String postId) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_VIEW, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_VIEW));

            JSONObject postIdJson= new JSONObject();
            postIdJson.put("post_id",postId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_VIEW)+"json"+postIdJson);
            entity.setHeaders(header);
            entity.setJsonBody(postIdJson);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The id is appended straight onto the base URL followed by a slash, so an orderId of "42"
     * gives a URL ending in "42/". A null id becomes the text "null/" by string concatenation.
     */
    public void getCompleteOrderDetails(final SpVolleyCallback callback, String orderId) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            // The same URL is built twice, here and in the log line, so a change to the path must
            // be made in both places.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_COMPLETE_ORDER_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_DETAILS) + orderId + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_DETAILS)+ orderId + "/");
            entity.setHeaders(header);
            Type classType = new TypeToken<CompleteOrderDetails>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Same URL rule as getCompleteOrderDetails: the base URL, then orderItemId, then a trailing
     * slash.
     */
    public void getCompleteItemOrderDetails(final SpVolleyCallback callback, String orderItemId) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS, Request.Method.GET,mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS) + orderItemId + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS)+ orderItemId + "/");
            entity.setHeaders(header);
            Type classType = new TypeToken<CompleteOrderItemDetails>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * All Paytm calls post to the PAYTM_INITIATE_TRANSACTION URL. The server tells them apart by
     * api_type in the body, so the api_type string and the entity's request type must stay paired.
     */
    public void postPayTmInitiateTransaction(final SpVolleyCallback callback, ShippingAddress adr, String orderId, String amount) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", adr.getMobile());
            // The address parts are joined with commas in a fixed order, and empty parts stay as
            // empty slots. For example, address2 "" and landmark "Park" give "1 Main
            // St,,Pune,Park,MH,411001". A null part appears as the text "null".
            jsonObject.put("address", adr.getAddress1() + "," + adr.getAddress2() + "," + adr.getCity() + "," + adr.getLandmark() + "," + adr.getState() + "," + adr.getPin());
            jsonObject.put("postcode", adr.getPin());
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", amount);
            mainJsonobj.put("api_type", "INIT_TRANSACTION");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_INITIATE_TRANSACTION, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            // This uses a plain SpVolleyRequest with no result type, unlike the Gson-based calls,
            // so the callback gets whatever that class delivers instead of a parsed model.
            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * The orderId argument is sent under mobile_number, with api_type SEND_OTP.
     */
    public void postPayTmSendOtp(final SpVolleyCallback callback, String orderId) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", orderId);

            mainJsonobj.put("api_type", "SEND_OTP");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_SEND_OTP, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The body carries mobile_number, otp and state under data, with api_type VALIDATE_OTP.
     */
    public void postPayTmValidateOtp(final SpVolleyCallback callback, String number, String otp, String state) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", number);
            jsonObject.put("otp", otp);
            jsonObject.put("state", state);
            mainJsonobj.put("api_type", "VALIDATE_OTP");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_VALIDATE_OTP, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            // the body holds the OTP, so only the URL is logged
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    /**
     * authToken is sent as user_token in the body, and amount is passed through as the caller's
     * string without any formatting.
     */
    public void postPayTmCheckBalance(final SpVolleyCallback callback, String authToken, String amount) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_token", authToken);
            jsonObject.put("amount", amount);
            mainJsonobj.put("api_type", "CHECK_BALANCE");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_CHECK_BALANCE, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            // the body holds the user token, so only the URL is logged
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * The option argument is sent as order_id. orderLineId and rating go out as JSON numbers, not
     * strings.
     */
    public void postOrderReview(final SpVolleyCallback callback, String option, int orderLineId, int rating, String userComment){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_REVIEW_DATA, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_REVIEW_DATA));

            JSONObject mainJson= new JSONObject();
            mainJson.put("order_id",option);
            mainJson.put("line_id",orderLineId);
            mainJson.put("rating",rating);
            mainJson.put("review",userComment);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_REVIEW_DATA)+"json"+mainJson);
            entity.setHeaders(header);
            entity.setJsonBody(mainJson);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getCompleteBankDetailsList(final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BANK_DETAILS_LIST, Request.Method.GET,mUrls.getRequestUrl(SpRequestTypes.GET_BANK_DETAILS_LIST));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BANK_DETAILS_LIST));
            entity.setHeaders(header);
            Type classType = new TypeToken<List<BankDetails>>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * This call and cashOutVerifyOtp post to the same CASHOUT_VERIFY_OTP_URL. They differ only by
     * the request type on the entity and the api_type in the body.
     */
    public void sendCashOutVerifyOtp(final SpVolleyCallback callback){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.SEND_CASHOUT_VERIFY_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL));

            // If the inner try fails, mainJson can stay null. The toString in the log line then
            // throws, the outer catch only logs it, and nothing is queued.
            JSONObject mainJson= null;
            try {
                mainJson = new JSONObject();
                mainJson.put("api_type","SEND_OTP");
            } catch (JSONException e) {
                DebugLog.e(""+e);
            }
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL)+"\n"+mainJson.toString());
            entity.setJsonBody(mainJson);
            entity.setHeaders(header);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * The response is parsed as OtpHashCodeObj rather than ResultInfo, so a change to this call's
     * response shape affects that model only.
     */
    public void cashOutVerifyOtp(final SpVolleyCallback callback, String otpNumber){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.VERIFY_CASHOUT_VERIFY_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL));

            JSONObject mainJson= null;
            try {
                JSONObject jsonData= new JSONObject();
                jsonData.put("otp",otpNumber);
                // If getTotalJsonObj throws, mainJson stays null. The log line's toString then
                // throws, the outer catch only logs it, and no request is sent.
                mainJson = entity.getTotalJsonObj("VERIFY_OTP", jsonData);
            } catch (JSONException e) {
                DebugLog.e(""+e);
            }
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL)+"\n"+mainJson.toString());
            entity.setJsonBody(mainJson);
            entity.setHeaders(header);

            Type classType = new TypeToken<OtpHashCodeObj>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * isPaytmAccount picks transfer_type: PAYTM_MOBILE when true, BANK_TRANSFER when false. Both
     * bank_account and phone_number are always sent, whichever type is chosen.
     */
    public void cashOutSendMoney(final SpVolleyCallback callback, String amount, String bankAccount,String verificationHashCode,String phoNumber,boolean isPaytmAccount){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.TRANSFER_CALRETEC_MONEY, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.TRANSFER_CALRETEC_MONEY) );

            JSONObject mainJson= null;
            try {
                mainJson= new JSONObject();
                mainJson.put("verification_hash",verificationHashCode);
                if(isPaytmAccount){
                    mainJson.put("transfer_type","PAYTM_MOBILE");
                }else {
                    mainJson.put("transfer_type","BANK_TRANSFER");
                }
                // A null account is sent as "" so the key is always present. Passing null to put
                // would drop the key instead.
                if(bankAccount==null){
                    mainJson.put("bank_account","");
                }else {
                    mainJson.put("bank_account",bankAccount);
                }
                // The same rule applies to phone_number: null becomes "" so the key is kept.
                if(phoNumber==null){
                    mainJson.put("phone_number","");
                }else{
                    mainJson.put("phone_number",phoNumber);
                }
                // amount is sent exactly as the caller's string, with no parsing or rounding here.
                mainJson.put("amount",amount);
            } catch (JSONException e) {
                DebugLog.e(""+e);
            }
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.TRANSFER_CALRETEC_MONEY)+"\n"+mainJson.toString());
            entity.setJsonBody(mainJson);
            entity.setHeaders(header);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * This uses the shared Paytm URL with api_type UNLINK, and data is an empty string rather than
     * an object.
     */
    public void unLinkPaytm(final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            mainJsonobj.put("api_type", "UNLINK");
            mainJsonobj.put("data", "");
            // The entity is tagged PAYTM_CHECK_BALANCE. Anything that branches on the request type
            // sees this call as a balance check.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_CHECK_BALANCE, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            DebugLog.i("STRING URL: " + requestUrl+"\n"+mainJsonobj.toString());
            entity.setHeaders(header);
            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getCashOutTypesList(final SpVolleyCallback callback){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_CASHOUT_TYPES_LIST, Request.Method.GET,mUrls.getRequestUrl(SpRequestTypes.GET_CASHOUT_TYPES_LIST));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_CASHOUT_TYPES_LIST));
            entity.setHeaders(header);
            Type classType = new TypeToken<List<CashOutTypeObj>>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * product and post are added only when non-null, so either or both may be missing. referred_by
     * is always put, but a null referredBy leaves that key out, because org.json removes a key on
     * a null value.
     */
    public void getSharePopUp(String productId, String referredBy,String postId, final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SHARE_POPUP, Request.Method.POST,mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_POPUP));
            JSONObject bodyJson= new JSONObject();
            if(productId!=null){
                bodyJson.put("product",productId);
            }
            if(postId!=null){
                bodyJson.put("post",postId);
            }
            bodyJson.put("referred_by", referredBy);
            entity.setJsonBody(bodyJson);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_POPUP)+"\n"+bodyJson.toString());
            entity.setHeaders(header);
            Type classType = new TypeToken<ShareEarnInviteObj>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The body is built under the same rules as getSharePopUp. The response is parsed as
     * ResultInfo instead of ShareEarnInviteObj.
     */
    public void sharePopUpJoin(String productId, String referredBy,String postId, final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SHARE_JOIN_RESP, Request.Method.POST,mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_JOIN_RESP));
            JSONObject bodyJson= new JSONObject();
            if(productId!=null){
                bodyJson.put("product",productId);
            }
            if(postId!=null){
                bodyJson.put("post",postId);
            }
            bodyJson.put("referred_by", referredBy);

            entity.setJsonBody(bodyJson);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_JOIN_RESP)+"\n"+bodyJson.toString());
            entity.setHeaders(header);
            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

}
