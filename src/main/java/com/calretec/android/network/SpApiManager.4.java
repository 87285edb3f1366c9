package com.calretec.android.network;

import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.ui.spoylmoney.Money;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.util.DebugLog;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds each API request and hands it to mRequestQueue. Both fields start null, and every method
 * uses them inside its try block, so a call made before they are set only logs the exception and
 * sends nothing.
 */
public class SpApiManager {

    private SpRequestUrls mUrls = null;
    private RequestQueue mRequestQueue = null;

    /**
     * Both branches keep the request type GET_ORDER_DETAILS, so the callback handles the reply the
     * same way whichever URL was used. Any exception is only logged, and no request is queued.
     */
    public void getOrderDetails(SpVolleyCallback aVolleyCallback, String aTag, String orderNumber, String orderLine, boolean isMoneyPoint) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = null;
            if (!isMoneyPoint) {
                // Line-level URL: the order-details base, then "lines/", orderLine and "/". For a
                // line of 7 the URL ends in "lines/7/".
                entity = new SpRequestEntity(SpRequestTypes.GET_ORDER_DETAILS, 0,
                        mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS) + "lines/" + orderLine + "/");
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS) + "lines/" + orderLine + "/");
            } else {
                // The money-points base is followed directly by orderLine and "/", with no
                // "lines/" segment.
                entity = new SpRequestEntity(SpRequestTypes.GET_ORDER_DETAILS, 0,
                        mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS_FROM_MONEY_POINTS) + orderLine + "/");
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS_FROM_MONEY_POINTS) + orderLine + "/");
            }
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            // The tag lets the caller cancel this request through the queue's cancelAll(tag).
            request.setTag(aTag);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getSoldOrders(SpVolleyCallback aVolleyCallback, String aTag, int page, JSONArray aFilters) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_SOLD_ORDERS);
            // The page number goes in the query string, so the base URL gets "?page=3" appended
            // for page 3.
            url += "?page=" + page;
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SOLD_ORDERS, 1, url);
            // A null aFilters throws here, and the exception is caught, so nothing is sent. An
            // empty array sends no body at all, unlike getBoughtOrders.
            if (aFilters.length() > 0) {
                JSONObject body = new JSONObject();
                body.put("status", aFilters);
                entity.setJsonBody(body);
                DebugLog.i("STRING URL: " + url + body);
            } else {
                DebugLog.i("STRING URL: " + url);
            }
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            request.setTag(aTag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getBoughtOrders(SpVolleyCallback aVolleyCallback, String aTag, int page, JSONArray aFilters) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_BOUGHT_ORDERS);
            url += "?page=" + page;
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BOUGHT_ORDERS, 1, url);
            // Unlike getSoldOrders, an empty aFilters still sends an empty JSON object as the
            // body.
            if (aFilters.length() > 0) {
                JSONObject body = new JSONObject();
                body.put("status", aFilters);
                entity.setJsonBody(body);
            } else {
                JSONObject body = new JSONObject();
                entity.setJsonBody(body);

            }
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            request.setTag(aTag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getUserDetails(SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The request type is GET_USER_DETAILS, but the URL is the LOGIN one. The callback
            // tells the reply apart by the type, not the URL.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_USER_DETAILS, 0, mUrls.getRequestUrl(SpRequestTypes.LOGIN));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Builds the confirm-selling body. A null commonName throws at the equalsIgnoreCase check, and
     * then nothing is sent.
     */
    public void doSellingConfirmation(String orderNum, String orderLine, String pickupDate,
                                      String fromPickupTime, String toPickupTime,
                                      String commonName, String acceptComments, SpVolleyCallback aSpVolleyCallback,
                                      ShippingAddress address, boolean pickFromCalretec) {
        try {
            JSONObject baseObject = new JSONObject();
            baseObject.put("order_number", orderNum);
            baseObject.put("order_line", orderLine);
            // The pickup window is left out only when all three values are null. Otherwise both
            // values are always sent.
            if (fromPickupTime == null && toPickupTime == null && pickupDate == null) {
                if (baseObject.has("from_pickup_date")) {
                    baseObject.remove("from_pickup_date");
                }
                if (baseObject.has("to_pickup_date")) {
                    baseObject.remove("to_pickup_date");
                }
            } else {
                // Times are expected as hours and minutes, and seconds are added. Date D with
                // times 10:30 and 12:30 gives "D 10:30:00" and "D 12:30:00".
                baseObject.put("from_pickup_date", pickupDate + " " + fromPickupTime + ":00");
                baseObject.put("to_pickup_date", pickupDate + " " + toPickupTime + ":00");
            }
            baseObject.put("status", commonName);
            if (pickFromCalretec) {
                baseObject.put("pick_from", "CALRETEC");
            } else {
                baseObject.put("pick_from", "SELLER");
            }

            // The match is case-insensitive. Only a cancellation carries the caller's comments.
            // Every other status sends a single space.
            if (commonName.equalsIgnoreCase("Cancelled")) {
                baseObject.put("comments", acceptComments);
            } else {
                // A pickup address is attached only when an address with a positive id is given.
                // Otherwise the server gets no pickup_address key.
                if (address == null || address.getId() <= 0) {
                    baseObject.put("comments", " ");
                } else {
                    baseObject.put("comments", " ");
                    JSONObject select_address_obj = new JSONObject();
                    // The country is fixed. The full name goes in first_name, and last_name is
                    // sent empty.
                    select_address_obj.put("country", "IN");              // 2 letter country code
                    select_address_obj.put("id", address.getId());
                    select_address_obj.put("first_name", address.getName());
                    select_address_obj.put("last_name", "");
                    select_address_obj.put("line1", address.getAddress1());
                    select_address_obj.put("line2", address.getAddress2());
                    select_address_obj.put("line3", address.getLandmark());
                    select_address_obj.put("line4", address.getCity());
                    select_address_obj.put("phone_number", address.getMobile());
                    select_address_obj.put("postcode", address.getPin());
                    select_address_obj.put("state", address.getState());
                    select_address_obj.put("label", address.getTitle());

                    baseObject.put("pickup_address", select_address_obj);
                }
            }
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CONFIRM_SELLING, 2, mUrls.getRequestUrl(SpRequestTypes.CONFIRM_SELLING));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CONFIRM_SELLING) + "\n" + baseObject.toString());
            entity.setHeaders(headers);
            entity.setJsonBody(baseObject);
            SpVolleyRequest request = new SpVolleyRequest(entity, aSpVolleyCallback);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Same endpoint as resendOTP, but sent with the user's access-token headers and with user_id
     * added to the body.
     */
    public void resendOTPWithCookies(String userId, String phoneNumber, SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject body = new JSONObject();
            body.put("user_id", userId);
            body.put("phone_number", phoneNumber);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.RESEND_OTP, 1, mUrls.getRequestUrl(SpRequestTypes.RESEND_OTP));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.RESEND_OTP));
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Same endpoint as checkOTP, but sent with the user's access-token headers instead of the
     * fixed Authorization header.
     */
    public void checkOTPWithCookies(String phoneNumber, String otp, SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject body = new JSONObject();
            body.put("phone_number", phoneNumber);
            body.put("otp", otp);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHECK_OTP, 1, mUrls.getRequestUrl(SpRequestTypes.CHECK_OTP));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CHECK_OTP));
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * This and the other OTP/password calls below use a fixed Authorization header rather than
     * getAccesTokenHeaders.
     */
    public void sendOTP(String email, String phoneNumber, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            body.put("phone_number", phoneNumber);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.SEND_OTP, 1, mUrls.getRequestUrl(SpRequestTypes.SEND_OTP));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SEND_OTP) + body.toString());
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void resendOTP(String phoneNumber, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone_number", phoneNumber);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.RESEND_OTP, 1, mUrls.getRequestUrl(SpRequestTypes.RESEND_OTP));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.RESEND_OTP));
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void checkOTP(String phoneNumber, String otp, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone_number", phoneNumber);
            body.put("otp", otp);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHECK_OTP, 1, mUrls.getRequestUrl(SpRequestTypes.CHECK_OTP));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CHECK_OTP));
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void doForgotPassword(String email, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.FORGOT_PASSWORD, 1, mUrls.getRequestUrl(SpRequestTypes.FORGOT_PASSWORD));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.FORGOT_PASSWORD));
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void doChangePassword(String password, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("password", password);
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHANGE_PASSWORD, 2, mUrls.getRequestUrl(SpRequestTypes.CHANGE_PASSWORD));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CHANGE_PASSWORD));
            entity.setHeaders(headers);
            entity.setJsonBody(body);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Any level other than CALRETEC_MONEY or CALRETEC_POINTS leaves url null. Both listed levels resolve
     * to the GET_CALRETEC_MONEY URL.
     */
    public void getCalretecMoney(SpVolleyCallback aVolleyCallback, String aTag, CalretecMoney.CalretecTransType aLevel) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = null;
            if (aLevel == CalretecMoney.CalretecTransType.CALRETEC_MONEY) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_CALRETEC_MONEY);
            } else if (aLevel == CalretecMoney.CalretecTransType.CALRETEC_POINTS) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_CALRETEC_MONEY);
            }
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_CALRETEC_MONEY, 0, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);
            // Unlike the other calls, the reply is parsed by Gson into a Money object, using the
            // TypeToken's type.
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, aVolleyCallback, new TypeToken<Money>() {
            }.getType());

            request.setTag(aTag);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Transfer calretec money points
     *
     * @param aAmount
     * @param aRemarks
     * @param aVolleyCallback
     */
    public void transferCalretecMoney(String aAmount, String aRemarks, SpVolleyCallback aVolleyCallback) {

        try {
            getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            // The amount is sent exactly as the caller's string, with no parsing or validation
            // here.
            object.put("amount", aAmount);
            object.put("notes", aRemarks);
            HashMap<String, String> headers1 = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.TRANSFER_CALRETEC_MONEY, 1,
                    mUrls.getRequestUrl(SpRequestTypes.TRANSFER_CALRETEC_MONEY));

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.TRANSFER_CALRETEC_MONEY));
            entity.setHeaders(headers1);
            entity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getBankAccount(SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BANK_ACCOUNT, 0,
                    mUrls.getRequestUrl(SpRequestTypes.GET_BANK_ACCOUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BANK_ACCOUNT));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getMainCategories(boolean isEComm, SpVolleyCallback aVolleyCallback) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity;
            // Both branches keep the request type GET_MAIN_CATEGORIES, so one callback path
            // handles either URL.
            if (isEComm) {
                entity = new SpRequestEntity(SpRequestTypes.GET_MAIN_CATEGORIES, 0,
                        mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_MAIN_CATEGORIES));
            } else {
                entity = new SpRequestEntity(SpRequestTypes.GET_MAIN_CATEGORIES, 0,
                        mUrls.getRequestUrl(SpRequestTypes.GET_MAIN_CATEGORIES));
            }

            DebugLog.i("STRING URL: " + entity.getUrl());
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Builds the body for the category search. A null aFilters throws at toString, and then
     * nothing is sent.
     */
    public void getAlgoliaMainCategories(JSONObject aFilters, String aQuery, SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            // Copying through toString means the removals below never change the caller's
            // aFilters.
            JSONObject baseObject = new JSONObject(aFilters.toString());
            // pre_filled is dropped from the outgoing body.
            if (baseObject.has("pre_filled")) {
                baseObject.remove("pre_filled");
            }
            // A JSON error in this block is only logged. The request is still sent with whatever
            // baseObject holds at that point.
            try {
                if (baseObject.has("filters")) {
                    // Throws JSONException if "filters" is not an object, which ends up in the
                    // catch below.
                    JSONObject filterObj = baseObject.getJSONObject("filters");
                    if (filterObj != null) {
                        // parent_category is removed from the nested filters before sending.
                        if (filterObj.has("parent_category")) {
                            filterObj.remove("parent_category");
                        }
                        baseObject.put("filters", filterObj);
                        // The query is added only when it is not null. A null query sends no query
                        // key.
                        if (aQuery != null) {
                            baseObject.put("query", aQuery);
                        }
                    }
                } else {
                    // Plain filters get wrapped under a "filters" key
                    JSONObject finalObj = new JSONObject();
                    finalObj.put("filters", baseObject);
                    if (aQuery != null) {
                        finalObj.put("query", aQuery);
                    }
                    baseObject = finalObj;
                }
            } catch (JSONException e) {
                DebugLog.e("" + e);
            }
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ALGOLIA_MAIN_CATEGORIES, 1,
                    mUrls.getRequestUrl(SpRequestTypes.GET_ALGOLIA_MAIN_CATEGORIES));
            entity.setJsonBody(baseObject);
            DebugLog.i("STRING URL: " + entity.getUrl() + baseObject.toString());
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);

            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


}
