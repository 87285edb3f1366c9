/*
 * Routes the app's analytics events to several SDKs. The general event methods build a JSONObject
 * of properties and hand it to trackCalretecEvent, which forwards it to MoEngage, CleverTap or
 * both, depending on the text of Calretec.eventTrackingSystem. Commerce, search and login events
 * also fan out to the Facebook App Events, AppsFlyer, Branch, Firebase Analytics and Google
 * Analytics helpers further down. One lazily created instance holds the FirebaseAnalytics
 * reference that the Firebase methods share. Profile methods copy fields of the UserInfo held by
 * the Calretec application object into each SDK. Most event methods catch Exception, so an error
 * skips the rest of that method but does not reach the caller.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.moe.pushlibrary.MoEHelper;
import com.calretec.android.modelobjects.ecommObjects.CardTrackInfo;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.Post;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.calretec.android.videoFiltersEffects.dialogs.ChooseTagProductsPopDialog;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calretec.hashtag.HashTagHelper;

public class CalretecEventTracking {

    /**
     * Created on the first getInstance call and then kept for the life of the process. Every later
     * caller gets this same object, whatever context it passes.
     */
    private static CalretecEventTracking calretecEventTracking;
    /**
     * Assigned once in the constructor. The sendFire* methods and updateUserWithFirebase all log
     * through this reference, so they depend on the constructor having found a FirebaseAnalytics
     * on the application object.
     */
    FirebaseAnalytics firebaseAnalytics;


    /**
     * Returns the shared instance and builds it lazily. The context given here reaches the
     * constructor only on the very first call, and even there it is not read.
     */
    public static CalretecEventTracking getInstance(Context context) {

        if (calretecEventTracking == null) {
            calretecEventTracking = new CalretecEventTracking(context);
        }

        return calretecEventTracking;

    }


    /**
     * The constructor ignores its context and reads the FirebaseAnalytics instance from the
     * application object returned by FacebookSdk.getApplicationContext(). The Facebook SDK must
     * therefore be initialised, and the application class must be Calretec, before the first
     * getInstance call. Otherwise the cast throws ClassCastException.
     */
    private CalretecEventTracking(Context context) {

        // The field is assigned only when the application object returns a non-null
        // FirebaseAnalytics. The cast here is what ties this class to the Calretec application
        // type.
        if (((Calretec) (FacebookSdk.getApplicationContext())).getFirebaseAnalytics() != null) {
            firebaseAnalytics = ((Calretec) (FacebookSdk.getApplicationContext())).getFirebaseAnalytics();
        }


        // These two settings act on the app-wide Firebase instance, so they also affect events
        // logged elsewhere in the app. The session length value is in milliseconds, so 2000 means
        // two seconds.
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        firebaseAnalytics.setMinimumSessionDuration(2000);

    }


    /**
     * This is the single route to MoEngage and CleverTap for every send method in this class. Each
     * SDK is chosen by a substring test on Calretec.eventTrackingSystem, so both can be active at
     * once. Each SDK has its own try block, so a failure in MoEngage never stops the CleverTap
     * call. A null jsonObject selects the no-property call. An empty JSONObject is not null, so it
     * takes the property-taking call with no properties.
     */
    private void trackCalretecEvent(Context context, String eventName, JSONObject jsonObject) {
        // The check is a substring test, not an equality test. A configuration string that
        // contains both words turns on the MoEngage and CleverTap branches for the same event.
        if (Calretec.eventTrackingSystem.contains("moengage")) {
            try {
                if (jsonObject != null) {
                    // The MoEHelper is looked up from the caller's context on each call. The event
                    // name is passed through unchanged, so the spelling in each send method is the
                    // exact name MoEngage records.
                    MoEHelper.getInstance(context).trackEvent(eventName, jsonObject);
                } else {
                    MoEHelper.getInstance(context).trackEvent(eventName);
                }


            } catch (Exception e) {

            }
        }

        if (Calretec.eventTrackingSystem.contains("clevertap")) {
            try {

                // CleverTap is obtained from the Facebook SDK's application context rather than
                // from the context argument. This works from any caller, including ones that hold
                // only a short-lived context.
                CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(FacebookSdk.getApplicationContext());
                if (jsonObject != null) {

                    // CleverTap takes a Map rather than JSON, so the payload is converted
                    // recursively through toMap. A JSONException raised during that conversion
                    // lands in the empty catch, and the event is then not sent to CleverTap.
                    cleverTap.pushEvent(eventName, toMap(jsonObject));
                } else {

                    cleverTap.pushEvent(eventName);

                }


            } catch (Exception e) {

            }
        }

    }

    /**
     * Copies each top-level key into a Bundle as a string. getString turns numbers and booleans
     * into text, so 3 becomes "3", and nested objects or arrays arrive as their JSON text. On a
     * JSONException it logs the error and returns null, so callers must handle a null Bundle.
     */
    public Bundle jsonToBundle(JSONObject jsonObject) {

        try {
            Bundle bundle = new Bundle();
            // Iteration order follows the JSONObject's key order. Bundle keys are unique, so each
            // JSON key maps to exactly one entry.
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jsonObject.getString(key);

                bundle.putString(key, value);


            }
            return bundle;
        } catch (JSONException jo) {
            DebugLog.e(jo + "");

        }

        return null;

    }


    /**
     * Turns a JSONObject into nested Java collections that CleverTap accepts. A JSONObject becomes
     * a Map and a JSONArray becomes a List, at any depth. Other values, such as strings, numbers,
     * booleans and JSONObject.NULL, are kept as they are. For example, {"a":[1,{"b":2}]} becomes a
     * map from a to the list [1, {b=2}].
     */
    public Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<>();

        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = object.get(key);

            // Arrays and objects are checked before the value is stored, so no org.json container
            // is left inside the returned map.
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * List counterpart of toMap. It walks the array by index, so the order of the elements is
     * kept, and each nested array or object is converted the same way toMap converts it.
     */
    public List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }


    /**
     * Pushes the current user's profile to MoEngage and CleverTap, each gated on the
     * tracking-system string, and then always to Firebase. All three steps share one try block. If
     * the MoEngage step throws, for example when no user is loaded, the CleverTap and Firebase
     * updates are skipped. updateUserWithCleverTap swallows its own errors, so a CleverTap failure
     * does not stop the Firebase step.
     */
    public void updateUserDetails(Context context) {
        try {


            if (Calretec.eventTrackingSystem.contains("moengage")) {
                sendMoengageUserDetails(context);
            }
            if (Calretec.eventTrackingSystem.contains("clevertap")) {
                updateUserWithCleverTap(context);
            }
            updateUserWithFirebase(context);
        } catch (Exception e) {

            DebugLog.e(e + "");
        }

    }


    /**
     * Measures the session length in whole seconds since Calretec.sessionStartTime. Integer
     * division drops the remainder, so 125999 ms gives 125. The payload, with the user's email and
     * phone, is written to the debug log.
     */
    public void sendAppActiveSessionTimeEvent(Context context) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("session_duration", (System.currentTimeMillis() - Calretec.sessionStartTime) / 1000);
            DebugLog.d("time::"+jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    

    /**
     * Starts a payload from the application's current user with the Email and PhoneNumber keys.
     * The context's application object must be a Calretec. With no user loaded this throws
     * NullPointerException, and each caller's catch absorbs it, so that event is not sent. A null
     * email or phone leaves that key out, because JSONObject.put with a null value drops the key.
     */
    private JSONObject getUserInfo(Context context) throws JSONException {
        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Email", userInfo.getEmail());
        jsonObject.put("PhoneNumber", userInfo.getPhonenumber());
        return jsonObject;


    }


    /**
     * The keys contain spaces, unlike the snake_case keys of sendNotificationClickedEvent. The two
     * methods record under different event names, so reports for them stay separate.
     */
    public void sendNotificationEvent(Context context, String notificationType, String notificationId) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("Notification Type", notificationType);
            jsonObject.put("Notification Id", notificationId);
            trackCalretecEvent(context, "Notification Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a checkout attempt in MoEngage and CleverTap, and then in Branch, and in Facebook
     * only on success. The failure-text fields are added only when their matching status flag is
     * false. The order of calls matters: the Branch call comes first, parses revenue, and copies
     * every key built here. If that parse fails, the Facebook purchase is never reached.
     */
    public void sendSecureCheckoutPaymentEvent(Context context, boolean i_buy_now, String payment_type, boolean payment_status, String payment_message,
                                               boolean checkout_status, String message, String cart_id, String gateway, String transaction_id,
                                               String order_id, String revenue, String contentId, boolean isGamified, String userId) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("i_buy_now", i_buy_now);
            jsonObject.put("payment_type", payment_type);
            jsonObject.put("payment_status", payment_status);

            // payment_message is sent only when the payment failed. A successful payment never
            // carries this key.
            if (!payment_status) {
                jsonObject.put("payment_message", payment_message);
            }
            jsonObject.put("checkout_status", checkout_status);
            // message is sent only when the checkout failed, the same rule as payment_message.
            if (!checkout_status) {
                jsonObject.put("message", message);
            }
            jsonObject.put("cart_id", cart_id);
            // gateway, transaction_id and order_id are each added only when StringUtils.isString
            // accepts the value. The payload then holds whichever of the three identifiers were
            // supplied.
            if (StringUtils.isString(gateway)) {
                jsonObject.put("gateway", gateway);
            }
            if (StringUtils.isString(transaction_id)) {
                jsonObject.put("transaction_id", transaction_id);
            }
            if (StringUtils.isString(order_id)) {
                jsonObject.put("order_id", order_id);
            }

            jsonObject.put("is_gamified", isGamified);

            trackCalretecEvent(context, "Secure Checkout Event", jsonObject);
            // The Branch PURCHASE event is logged whatever checkout_status is. It carries every
            // key above as string custom data. If Double.parseDouble rejects revenue, the
            // NumberFormatException ends the method here, before the Facebook call.
            sendBranchPurchaseEvent(context, revenue, jsonObject, userId);
            if (checkout_status) {
                // Facebook gets a purchase only for a successful checkout. revenue is parsed
                // again, so "499.5" becomes 499.5, and contentId is sent as fb_content_id.
                sendFBProductPurchaseEvent(context, "" + cart_id, Double.parseDouble(revenue), contentId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the tab name together with the user's email and phone from getUserInfo.
     */
    public void sendTopTabEvent(Context context, String tab_name) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("tab_name", tab_name);
            trackCalretecEvent(context, "Top Tab Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions arrive zero-based and are sent one-based. An outer index of 2 and an inner index
     * of 0 are recorded as 3 and 1.
     */
    public void sendCalretecZoneCardEvent(Context context, String card_id, int card_outer_position, int card_inner_position) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("card_id", card_id);
            jsonObject.put("card_outer_position", card_outer_position + 1);
            jsonObject.put("card_inner_position", card_inner_position + 1);
            trackCalretecEvent(context, "Calretec Zone Card Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the line id and rating status together with the user's email and phone.
     */
    public void sendRatingEvent(Context context, String line_id, String status) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("line_id", line_id);
            jsonObject.put("status", status);
            trackCalretecEvent(context, "Rating Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty strings and -1 act as "absent" markers, and a price is sent only when it is above
     * zero. So tab_id -1 with product_position 4 sends product_position 4 and no tab_id. A null
     * source, ui_type, tab_name or product_price throws NullPointerException in these tests, and
     * the catch then skips every SDK call.
     */
    public void sendProductDetailViewEvent(Context context, long product_id, String source, String ui_type, int tab_id, String tab_name, int product_position, Double product_price, String userId) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("product_id", product_id);
            if (!source.isEmpty()) {
                jsonObject.put("source", source);
            }
            if (!ui_type.isEmpty()) {
                jsonObject.put("ui_type", ui_type);
            }
            if (tab_id != -1) {
                jsonObject.put("tab_id", tab_id);
            }
            if (!tab_name.isEmpty()) {
                jsonObject.put("tab_name", tab_name);
            }
            if (product_position != -1) {
                jsonObject.put("product_position", product_position);
            }
            if (product_price > 0) {
                jsonObject.put("product_price", product_price);
            }
            // After the MoEngage/CleverTap event, the view goes to Facebook, Firebase, Google
            // Analytics, and then AppsFlyer plus Branch, in that order. An exception in any of
            // them, such as the Activity cast inside the Google Analytics helper, skips the SDKs
            // after it.
            trackCalretecEvent(context, "Product Detail View Event", jsonObject);
            sendFBProductViewEvent(context, product_id, product_price);
            sendFireProductViewEvent(product_id);
            // Google Analytics takes the id and price as text through string concatenation. A
            // price of 1299.0 is sent as "1299.0".
            sendGAProductViewEvent(context, product_id + "", product_price + "", "Product Detail View");
            sendAFProductView(context, product_id, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the overload above, plus card placement data when a CardTrackInfo is given. Card
     * positions are converted from zero-based to one-based like the other position fields in this
     * class.
     */
    public void sendProductDetailViewEvent(Context context, long product_id, String source, String ui_type, int tab_id, String tab_name, int product_position, CardTrackInfo cardTrackInfo, Double product_price, String userId) {
        try {
            JSONObject jsonObject = getUserInfo(context);
            jsonObject.put("product_id", product_id);
            if (!source.isEmpty()) {
                jsonObject.put("source", source);
            }
            if (!ui_type.isEmpty()) {
                jsonObject.put("ui_type", ui_type);
            }
            if (tab_id != -1) {
                jsonObject.put("tab_id", tab_id);
            }
            if (!tab_name.isEmpty()) {
                jsonObject.put("tab_name", tab_name);
            }
            if (product_position != -1) {
                jsonObject.put("product_position", product_position);
            }
            if (product_price > 0) {
                jsonObject.put("product_price", product_price);
            }

            // The four card keys are added only when cardTrackInfo is present. Without it the
            // payload matches the overload without a CardTrackInfo parameter.
            if(cardTrackInfo!=null){
                jsonObject.put("parent_card_id", cardTrackInfo.getParentCardId());
                jsonObject.put("child_card_id", cardTrackInfo.getChildCardId());
                jsonObject.put("child_card_position", cardTrackInfo.getChildCardPosition()+1);
                jsonObject.put("parent_card_position", cardTrackInfo.getParentCardPosition()+1);
            }
            trackCalretecEvent(context, "Product Detail View Event", jsonObject);
            sendFBProductViewEvent(context, product_id, product_price);
            sendFireProductViewEvent(product_id);
            sendGAProductViewEvent(context, product_id + "", product_price + "", "Product Detail View");
            sendAFProductView(context, product_id, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The caller chooses the event name, and the only properties sent are the user's email and
     * phone.
     */
    public void sendHomeLeftMenuEvent(Context context, String eventName) {

        try {
            JSONObject jsonObject = getUserInfo(context);
            trackCalretecEvent(context, eventName, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Makes the user's email the MoEngage unique id, setting it on the instance from the Facebook
     * SDK application context and again on the instance from the given context.
     * calretec_user_unique_id is read from SpSharedPreferences under "userid", not from UserInfo.
     * There is no try or null check here, so a missing user throws to the caller.
     * updateUserDetails catches that.
     */
    public void sendMoengageUserDetails(Context context) {
        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();

        MoEHelper helper = MoEHelper.getInstance(FacebookSdk.getApplicationContext());
        helper.setUniqueId(userInfo.getEmail());
        MoEHelper.getInstance(context).setUniqueId(userInfo.getEmail());
        MoEHelper.getInstance(context).setFirstName(userInfo.getFirstName());
        MoEHelper.getInstance(context).setLastName(userInfo.getLastName());
        // String concatenation writes a null name part as the text null, so a missing last name
        // gives a full name ending in that word.
        MoEHelper.getInstance(context).setFullName(userInfo.getFirstName() + " " + userInfo.getLastName());
        MoEHelper.getInstance(context).setEmail(userInfo.getEmail());
        MoEHelper.getInstance(context).setGender(userInfo.getGender());
        MoEHelper.getInstance(context).setNumber(userInfo.getPhonenumber());
        MoEHelper.getInstance(context).setUserAttribute("calretec_user_unique_id", SpSharedPreferences.getInstance(context).getString("userid"));

    }


    /**
     * Registers the FCM token with CleverTap before the user check, so the token is pushed even
     * when no user is loaded. Identity and calretec_user_unique_id both get the user id. The three
     * MSG- keys are CleverTap's subscription flags and are set to true here. Every exception is
     * swallowed without logging.
     */
    public void registerUserWithCleverTap(Context context, String fcmToken) {

        try {

            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(FacebookSdk.getApplicationContext());

            cleverTap.pushFcmRegistrationId(fcmToken, true);

            UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();

            if (userInfo != null) {
                HashMap<String, Object> userDetailsMap = new HashMap<String, Object>();
                userDetailsMap.put("Name", userInfo.getFirstName() + " " + userInfo.getLastName());

                userDetailsMap.put("Identity", userInfo.getUserID());

                userDetailsMap.put("Email", userInfo.getEmail());

                userDetailsMap.put("Phone", userInfo.getPhonenumber());

                userDetailsMap.put("Gender", userInfo.getGender());
                userDetailsMap.put("calretec_user_unique_id", userInfo.getUserID());
                userDetailsMap.put("Email_id", userInfo.getEmail());
                userDetailsMap.put("MSG-email", true);
                userDetailsMap.put("MSG-push", true);
                userDetailsMap.put("MSG-sms", true);


                // This push goes through the profile field, while the update methods below call
                // pushProfile with the same kind of map.
                cleverTap.profile.push(userDetailsMap);


            }
        } catch (Exception e) {

        }


    }

    /**
     * Stores the product id as a profile attribute in CleverTap first and then in MoEngage, each
     * gated by the tracking-system string. Both share one silent try block, so a CleverTap error
     * also skips the MoEngage update.
     */
    public void updateLastAddedtoCartItem(long productId) {
        try {

            if (Calretec.eventTrackingSystem.contains("clevertap")) {
                CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(FacebookSdk.getApplicationContext());
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("last_cart_product_id", productId);
                cleverTap.pushProfile(profileUpdate);
            }

            if (Calretec.eventTrackingSystem.contains("moengage")) {
                MoEHelper.getInstance(FacebookSdk.getApplicationContext()).setUserAttribute("last_cart_product_id", productId);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern as the cart update, writing last_wishlist_product_id to each enabled SDK.
     */
    public void updateLastAddedtoWishlistItem(long productId) {
        try {

            if (Calretec.eventTrackingSystem.contains("clevertap")) {
                CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(FacebookSdk.getApplicationContext());
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("last_wishlist_product_id", productId);
                cleverTap.pushProfile(profileUpdate);
            }

            if (Calretec.eventTrackingSystem.contains("moengage")) {
                MoEHelper.getInstance(FacebookSdk.getApplicationContext()).setUserAttribute("last_wishlist_product_id", productId);

            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses CleverTapAPI.getInstance, which declares the two checked exceptions caught below. Only
     * those two are caught, so any unchecked exception, including one from MoEngage, reaches the
     * caller.
     */
    public void updateLastBoughtItem(long productId) {
        try {

            if (Calretec.eventTrackingSystem.contains("clevertap")) {
                CleverTapAPI cleverTap = CleverTapAPI.getInstance(FacebookSdk.getApplicationContext());
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("last_bought_product_id", productId);
                cleverTap.profile.push(profileUpdate);

            }
            if (Calretec.eventTrackingSystem.contains("moengage")) {
                MoEHelper.getInstance(FacebookSdk.getApplicationContext()).setUserAttribute("last_bought_product_id", productId);

            }
        } catch (CleverTapMetaDataNotFoundException e) {

        } catch (CleverTapPermissionsNotSatisfied e) {

        }
    }

    /**
     * Same structure and catch rules as updateLastBoughtItem, writing last_chatted_product_id.
     */
    public void updateLastChattedItem(long productId) {
        try {

            if (Calretec.eventTrackingSystem.contains("clevertap")) {
                CleverTapAPI cleverTap = CleverTapAPI.getInstance(FacebookSdk.getApplicationContext());
                HashMap<String, Object> profileUpdate = new HashMap<String, Object>();
                profileUpdate.put("last_chatted_product_id", productId);
                cleverTap.profile.push(profileUpdate);
            }
            if (Calretec.eventTrackingSystem.contains("moengage")) {
                MoEHelper.getInstance(FacebookSdk.getApplicationContext()).setUserAttribute("last_chatted_product_id", productId);

            }
        } catch (CleverTapMetaDataNotFoundException e) {

        } catch (CleverTapPermissionsNotSatisfied e) {

        }
    }


    /**
     * Pushes the same identity fields as registerUserWithCleverTap, but without the token
     * registration or the MSG- subscription flags. There is no null check on the user. The
     * resulting NullPointerException falls into the silent catch, so nothing is pushed.
     */
    public void updateUserWithCleverTap(Context context) {

        try {
            CleverTapAPI cleverTap = CleverTapAPI.getDefaultInstance(FacebookSdk.getApplicationContext());
            UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();

            HashMap<String, Object> userDetailsMap = new HashMap<String, Object>();
            userDetailsMap.put("Name", userInfo.getFirstName() + " " + userInfo.getLastName());

            userDetailsMap.put("Identity", userInfo.getUserID());

            userDetailsMap.put("Email", userInfo.getEmail());

            userDetailsMap.put("Phone", userInfo.getPhonenumber());

            userDetailsMap.put("Gender", userInfo.getGender());

            userDetailsMap.put("calretec_user_unique_id", userInfo.getUserID());

            userDetailsMap.put("Email_id", userInfo.getEmail());


            cleverTap.pushProfile(userDetailsMap);
        } catch (Exception e) {

        }
    }

    /**
     * Returns quietly when no user is loaded. The Firebase user id is the Calretec user id, and name,
     * email, phone and gender become user properties.
     */
    public void updateUserWithFirebase(Context context) {

        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();
        if (userInfo == null) return;
        // user details
        firebaseAnalytics.setUserId(userInfo.getUserID());
        firebaseAnalytics.setUserProperty("Name", userInfo.getFirstName() + " " + userInfo.getLastName());
        firebaseAnalytics.setUserProperty("Email", userInfo.getEmail());
        firebaseAnalytics.setUserProperty("Phone", userInfo.getPhonenumber());
        firebaseAnalytics.setUserProperty("Gender", userInfo.getGender());

    }

    /**
     * Attaches the user's id, email and full name to Crashlytics reports through its static
     * setters. With no user loaded, nothing is set.
     */
    public void registerCrashlyticsEvents(Context context) {
        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();
        if (userInfo != null) {
            Crashlytics.setUserIdentifier(userInfo.getUserID());
            Crashlytics.setUserEmail(userInfo.getEmail());
            Crashlytics.setUserName(userInfo.getFirstName() + " " + userInfo.getLastName());

        }

    }

    /**
     * Writes the user's fields as MoEngage custom attributes under literal key names, rather than
     * through the dedicated setters that sendMoengageUserDetails uses. The notification flag is
     * stored as the string "true" or "false". With no user loaded, nothing is written.
     */
    public void updateMoengageUserDetails(Context context, boolean isNotificationEnabled) {
        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();

        if (userInfo != null) {
            MoEHelper.getInstance(context).setUserAttribute("calretec_user_unique_id", SpSharedPreferences.getInstance(context).getString("userid"));
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_UNIQUE_ID", userInfo.getEmail());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", userInfo.getFirstName());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_LAST_NAME", userInfo.getLastName());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_NAME", userInfo.getFirstName() + " " + userInfo.getLastName());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_EMAIL", userInfo.getEmail());
            MoEHelper.getInstance(context).setUserAttribute("USER_ATTRIBUTE_USER_MOBILE", userInfo.getPhonenumber());
            MoEHelper.getInstance(context).setUserAttribute("Calretec_App_Device_Notification_Status", isNotificationEnabled + "");

        }
    }


    // add wishlist tracking events...


    public void sendWishlistButtonEvent(Context context, long productId, String source) {
        // From here on the payloads start from an empty JSONObject instead of getUserInfo. These
        // events carry no email or phone, and they are still sent when no user is loaded.
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("product_id", productId);
            jsonObject.put("source", source);

            trackCalretecEvent(context, "Wishlist Button Event", jsonObject);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The price is the offer price unless that is exactly 0.00, in which case the cost price is
     * used. An offer of 0.0 with cost 999 gives 999, and an offer of 799 gives 799. The event then
     * goes to MoEngage/CleverTap, the last-wishlist profile attribute, Facebook, AppsFlyer plus
     * Branch, and Firebase with quantity 1. An exception skips the steps after it.
     */
    public void sendWishlistAddEvent(Context context, EcommProductDetails ecommProductDetails, String source, String userId) {

        try {

            Double product_price = ecommProductDetails.getOfferPrice() == 0.00 ? ecommProductDetails.getCostPrice() : ecommProductDetails.getOfferPrice();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("product_id", ecommProductDetails.getId());
            jsonObject.put("source", source);
            jsonObject.put("price", product_price);
            trackCalretecEvent(context, "Wishlist Add Event", jsonObject);
            updateLastAddedtoWishlistItem(ecommProductDetails.getId());
            sendFBAddtoWishlistEvent(context, ecommProductDetails.getId(), product_price);
            sendAFAddtoWishlist(context, ecommProductDetails.getId(), product_price, ecommProductDetails.getBrand(), ecommProductDetails.getCategoryId(), userId);
            sendFireAddToWishlist(1, ecommProductDetails.getCategoryId(), ecommProductDetails.getTitle(), ecommProductDetails.getId(), product_price);

        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Same steps for a resell Product. The numeric category id is turned into a string for
     * AppsFlyer and Firebase, and the brand comes from getBrandName.
     */
    public void sendWishlistAddEvent(Context context, Product product, String source, String userId) {

        try {

            Double product_price = product.getOfferPrice() == 0.00 ? product.getCostPrice() : product.getOfferPrice();

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("product_id", product.getId());
            jsonObject.put("source", source);
            jsonObject.put("price", product_price);
            trackCalretecEvent(context, "Wishlist Add Event", jsonObject);
            updateLastAddedtoWishlistItem(product.getId());
            sendFBAddtoWishlistEvent(context, product.getId(), product_price);
            sendAFAddtoWishlist(context, product.getId(), product_price, product.getBrandName(), product.getCategoryId() + "", userId);
            sendFireAddToWishlist(1, product.getCategoryId() + "", product.getTitle(), product.getId(), product_price);

        } catch (Exception e) {


            e.printStackTrace();
        }


    }

    /**
     * Besides the MoEngage/CleverTap event, logs a Facebook go-to-cart event with the same source
     * and a Branch VIEW_CART event for the user.
     */
    public void sendCartButtonEvent(Context context, long productId, boolean is_buy_now, String source, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", productId);
            jsonObject.put("is_buy_now", is_buy_now);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Cart Button Event", jsonObject);
            sendFBGoToCartEvent(context, source);
            sendBranchViewCartEvent(context, userId);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The price is the offer price when it is above zero, otherwise the cost price. This test
     * differs from the wishlist rule: a negative offer price is used there but not here. The first
     * image must exist, because get(0) on an empty list throws, and the catch then skips the
     * event, the profile update, Facebook and AppsFlyer.
     */
    public void sendCartAddEvent(Context context, EcommProductDetails ecommProductDetails, String source, String postId, String userId) {
        try {

            double price = ecommProductDetails.getOfferPrice() > 0 ? ecommProductDetails.getOfferPrice() : ecommProductDetails.getCostPrice();


            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", ecommProductDetails.getId());
            jsonObject.put("product_title", ecommProductDetails.getTitle());
            jsonObject.put("product_image_link", ecommProductDetails.getImagesArray().get(0));
            jsonObject.put("product_price", price);
            jsonObject.put("buy_type", "Normal");
            jsonObject.put("source", source);
            // post_id is added only when StringUtils.isString accepts it. Adds that do not come
            // from a post send no post key.
            if (StringUtils.isString(postId)) {
                jsonObject.put("post_id", postId);
            }
            trackCalretecEvent(context, "Cart Add Event", jsonObject);
            updateLastAddedtoCartItem(ecommProductDetails.getId());
            sendFBAddtoCartEvent(context, ecommProductDetails.getId(), price);
            sendAFAddtoCart(context, price, ecommProductDetails.getId(), ecommProductDetails.getBrand(), ecommProductDetails.getCategoryId(), userId);


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Records a gamified add under the same event name as sendCartAddEvent, told apart by buy_type
     * "Gamified" and the extra gamified_price. Facebook and AppsFlyer receive product_price, not
     * gamified_price. Branch gets empty brand and category.
     */
    public void sendGamifiedCartAddEvent(Context context, long product_id, String product_title, String product_image_link, double product_price, double gamified_price, String source, String postId, String userId) {


        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("product_title", product_title);
            jsonObject.put("product_image_link", product_image_link);
            jsonObject.put("product_price", product_price);
            jsonObject.put("gamified_price", gamified_price);
            jsonObject.put("buy_type", "Gamified");

            jsonObject.put("source", source);
            if (StringUtils.isString(postId)) {
                jsonObject.put("post_id", postId);
            }
            trackCalretecEvent(context, "Cart Add Event", jsonObject);
            updateLastAddedtoCartItem(product_id);
            sendFBAddtoCartEvent(context, product_id, product_price);
            sendAFAddtoCart(context, product_price, product_id, "", "", userId);


        } catch (Exception e) {

            e.printStackTrace();
        }


    }

    /**
     * Records a product share, with is_share_earn marking whether the share belonged to a
     * share-and-earn flow.
     */
    public void sendShareButtonEvent(Context context, long product_id, String source, boolean is_share_earn) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            jsonObject.put("is_share_earn", is_share_earn);
            trackCalretecEvent(context, "Share Button Event", jsonObject);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Facebook like event is sent only when isFbUser is true. If no user is loaded, isFbUser
     * throws after the MoEngage/CleverTap event has already gone out, and the catch ends the
     * method.
     */
    public void sendLikeEvent(Context context, long product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Like Event", jsonObject);
            if (isFbUser()) {
                sendFBLikesButtonClickedEvent(product_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an unlike for a product. Unlike sendLikeEvent, there is no Facebook counterpart.
     */
    public void sendUnLikeEvent(Context context, long product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Unlike Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tap on the comment button. The comment text itself is sent only by
     * sendCommentAddEvent.
     */
    public void sendCommentButtonEvent(Context context, long product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Comment Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Comment Add event
    public void sendCommentAddEvent(Context context, long product_id, String comment_text, String source) {
        // Sends the full comment text as a property, so MoEngage and CleverTap receive whatever
        // the user typed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("comment_text", comment_text);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Comment Add Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tap on the buy button with the product id and the screen it came from.
     */
    public void sendBuyButtonEvent(Context context, long product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Buy Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Facebook sell event depends on isFbUser in the same way as the like event, and it is
     * sent after the MoEngage/CleverTap event.
     */
    public void sendSellEvent(Context context, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Sell Event", jsonObject);
            if (isFbUser()) {
                sendFBSellButtonClickedEvent();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * partner_id is sent as the string the caller passes. No numeric conversion happens here.
     */
    public void sendFollowEvent(Context context, String partner_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_id", partner_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Follow Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of sendFollowEvent under the "Unfollow Event" name.
     */
    public void sendUnFollowEvent(Context context, String partner_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_id", partner_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Unfollow Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same Facebook gate as the like event, logging the Facebook similar-products event for the
     * product.
     */
    public void sendSimilarProductEvent(Context context, long product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Similar Product Event", jsonObject);
            if (isFbUser()) {
                sendFBSimilarButtonClickedEvent(product_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which screen the invite-friend action started from.
     */
    public void sendInviteFriendClickedEvent(Context context, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Invite Friend Clicked Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records which screen opened the user's listings.
     */
    public void sendMyListingsEvent(Context context, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "My Listings Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends the event name with an empty property object.
     */
    public void sendBuySuccessEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Buy Success Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the product id goes into the payload. product_position is accepted but does not appear
     * in what is sent.
     */
    public void sendCartRemoveEvent(Context context, long product_id, int product_position) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            trackCalretecEvent(context, "Cart Remove Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the entered promo code text exactly as typed.
     */
    public void sendCartPromoEvent(Context context, String promo_code_text) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("promo_code_text", promo_code_text);
            trackCalretecEvent(context, "Cart Promo Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the login type and source to MoEngage/CleverTap, then logs the custom Facebook login
     * event, which carries no parameters.
     */
    public void sendLoginEvent(Context context, String login_type, String source) {
        try {
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("login_type", login_type);
            jsonObject.put("source", source);


            trackCalretecEvent(context, "Login Event", jsonObject);
            sendFBLoginEvent(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event. The empty object still takes the property-taking tracker call.
     */
    public void sendForgotPasswordEvent(Context context) {

        try {
            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Forgot Password", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Property-free event, recorded under the name "Reset Password".
     */
    public void sendResetPasswordEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Reset Password", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which screen showed the login popup.
     */
    public void sendLoginPopupEvent(Context context, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Login Popup Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for dismissing the login popup.
     */
    public void sendLoginPopupSkipEvent(Context context) {

        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Login Popup Skip", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for opening the left navigation.
     */
    public void sendLeftNavClickEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Left Nav Click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for the top-navigation search tap.
     */
    public void sendTopNavSearchClickEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "TN Search Click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The platform is hard-coded to "Android". The payload passes through Utility.getUtmParamsJson
     * before sending, and the object that call returns is what MoEngage and CleverTap receive.
     * Facebook then gets its registration-complete event with the same signup method.
     */
    public void sendSignupEvent(Context context, String user_id, int app_version, String signup_method) {

        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_id", user_id);
            jsonObject.put("platform", "Android");
            jsonObject.put("app_version", app_version);
            jsonObject.put("signup_method", signup_method);
            trackCalretecEvent(context, "Signup Event", Utility.getUtmParamsJson(jsonObject));
            sendFBRegistationCompleted(context, signup_method);
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Logs a Crashlytics Answers sign-up that is always marked successful. It has no try block and
     * no null check, so a null userInfo throws to the caller.
     */
    public void sendCrashlyticsLoginUpEvent(Context context, int app_version, String signup_method, UserInfo userInfo) {
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod(signup_method)
                .putSuccess(true)
                .putCustomAttribute("user_id", userInfo.getUserID())
                .putCustomAttribute("app_version", app_version)
                .putCustomAttribute("platform", "Android"));
    }


    /**
     * Property-free event recorded on logout.
     */
    public void sendLogoutEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Logout Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event recorded on exit.
     */
    public void sendExitEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Exit Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Property-free app-open event. The overload below takes wishlist and cart counts.
     */
    public void sendAppOpenEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "App Open Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void sendAppOpenEvent(Context context, int wishlist_count, int cart_count) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wishlist_count", wishlist_count);
            jsonObject.put("cart_count", cart_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Property-free event recorded after a product upload completes.
     */
    public void sendProductSuccessUploadEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Product Success Upload Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records which screen the top-navigation wishlist icon was tapped from.
     */
    public void sendWishlistTopNavEvent(Context context, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Wishlist Top Nav Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same side effects as sendCartButtonEvent, the Facebook go-to-cart and Branch VIEW_CART
     * events, for the top-navigation cart icon.
     */
    public void sendCartTopNavEvent(Context context, String source, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Cart Top Nav Event", jsonObject);
            sendFBGoToCartEvent(context, source);
            sendBranchViewCartEvent(context, userId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for the search button.
     */
    public void sendSearchButtonEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();

            trackCalretecEvent(context, "Search Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A submitted search goes to MoEngage/CleverTap, Firebase's standard search event, and
     * AppsFlyer plus Branch, in that order.
     */
    public void sendSearchAddEvent(Context context, String search_text, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("search_text", search_text);
            trackCalretecEvent(context, "Search Add Event", jsonObject);
            sendFireSearchEvent(search_text);
            sendAFSearch(context, search_text, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends only the partner id when nearby is enabled.
     */
    public void sendNearbyEnableEvent(Context context, String partner_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_id", partner_id);
            trackCalretecEvent(context, "Nearby Enable Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event named "Login Skip". sendLoginPopupSkipEvent uses the different name
     * "Login Popup Skip".
     */
    public void sendSkipLoginEvent(Context context) {

        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Login Skip", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends under the same event name as sendCalretecZoneCardEvent, but the positions go out
     * exactly as given, without the +1. The inner position comes before the outer one in this
     * signature. This event carries no user email or phone.
     */
    public void sendSpoylzoneCardEvent(Context context, int card_id, int inner_position, int card_position) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("card_id", card_id);
            jsonObject.put("card_outer_position", card_position);
            jsonObject.put("card_inner_position", inner_position);
            trackCalretecEvent(context, "Calretec Zone Card Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The notification id is an int here, while sendNotificationEvent takes a String.
     */
    public void sendNotificationClickedEvent(Context context, String notification_type, int notification_id) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("notification_type", notification_type);
            jsonObject.put("notification_id", notification_id);
            trackCalretecEvent(context, "Notification Clicked Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All four values are strings, so distance is sent as text rather than as a number.
     */
    public void sendNewNearbyGroupEvent(Context context, String buyer_id, String seller_id, String seller_location, String distance) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("buyer_id", buyer_id);
            jsonObject.put("seller_id", seller_id);
            jsonObject.put("seller_location", seller_location);
            jsonObject.put("distance", distance);
            trackCalretecEvent(context, "New Nearby Group Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a caller-named event with no properties.
     */
    public void sendCustomEvent(Context context, String eventName) {

        try {
            trackCalretecEvent(context, eventName, new JSONObject());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * bvs_disabled is passed through as a boolean together with the action the user took.
     */
    public void sendBuyParentEvent(Context context, long product_id, String source, String action_taken, boolean bvs_disabled) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("action_taken", action_taken);
            jsonObject.put("bvs_disabled", bvs_disabled);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Buy Parent Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the drop-off account name chosen during upload.
     */
    public void sendUploadDropEvent(Context context, String dropoff_acc_name) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dropoff_acc_name", dropoff_acc_name);
            trackCalretecEvent(context, "Upload Drop Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * The category array becomes a JSON array in array order. A null array makes put receive null,
     * which drops the key, so cat_arr is then absent. CleverTap receives the array as a List
     * through toMap.
     */
    public void sendOnboarding1Event(Context context, String[] catArr) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cat_arr", catArr == null ? null : new JSONArray(Arrays.asList(catArr)));
            trackCalretecEvent(context, "Onboarding Screen 1 Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Records the interest picked on the second onboarding screen.
     */
    public void sendOnboarding2Event(Context context, String interest) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("interest", interest);
            trackCalretecEvent(context, "Onboarding Screen 2 Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a listing share for a partner, with the screen it came from.
     */
    public void sendShareListingEvent(Context context, String partner_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("partner_id", partner_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Share Listing Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The current and new coordinates are sent as doubles under the cur_ and new_ prefixes.
     */
    public void sendNearbyTFLocationEvent(Context context, double cur_lat, double cur_log, double new_lat, double new_log) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cur_lat", cur_lat);
            jsonObject.put("cur_log", cur_log);
            jsonObject.put("new_lat", new_lat);
            jsonObject.put("new_log", new_log);
            trackCalretecEvent(context, "Nearby TF Location Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The event name spells "Category" correctly, even though the method name does not.
     */
    public void sendNearbyTFCateogryEvent(Context context, String category_name) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_name", category_name);
            trackCalretecEvent(context, "Nearby TF Category Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Records the sort option applied in the nearby view.
     */
    public void sendNearbyTFSortEvent(Context context, String sort_applied) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sort_applied", sort_applied);

            trackCalretecEvent(context, "Nearby TF Sort Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Property-free event named "BN Shop Tab Event".
     */
    public void sendBNShopTabEvent(Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "BN Shop Tab Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Records chat search text as typed.
     */
    public void sendChatSearchEvent(Context context, String search_text) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("search_text", search_text);
            trackCalretecEvent(context, "Chat Search Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the group id and the shared image's URL.
     */
    public void sendImageShareEvent(Context context, String group_id, String image_url) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("image_url", image_url);
            trackCalretecEvent(context, "Chat Image Share Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * product_id is a string here, unlike the long ids most product events use.
     */
    public void sendMarkAsSoldEvent(Context context, String product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Mark As Sold Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Product ids become a JSON array. A null array drops the product_ids key, as in
     * sendOnboarding1Event.
     */
    public void sendGroupAddProductsEvent(Context context, long group_id, String source, String[] product_ids) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("source", source);
            jsonObject.put("product_ids", product_ids == null ? null : new JSONArray(Arrays.asList(product_ids)));
            trackCalretecEvent(context, "Group Add Products Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records group search text as typed.
     */
    public void sendGroupSearchEvent(Context context, String search_text) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("search_text", search_text);
            trackCalretecEvent(context, "Group Search Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * group_id is a string here, while several group events take a long or an int.
     */
    public void sendGroupJoinEvent(Context context, String source, String group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Join Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records leaving a group by its numeric id.
     */
    public void sendGroupLeaveEvent(Context context, long group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Leave Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the group an invite was sent for.
     */
    public void sendGroupInviteEvent(Context context, String group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Invite Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a post made in a group, with its source screen.
     */
    public void sendGroupActivityPostEvent(Context context, long group_id, String source, long post_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("source", source);
            jsonObject.put("post_id", post_id);
            trackCalretecEvent(context, "Group Activity Post Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a comment on a group post, with its source screen.
     */
    public void sendGroupCommentEvent(Context context, long group_id, long post_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Group Comment Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the int ids of the group and the deleted post.
     */
    public void sendGroupPostDeleteEvent(Context context, int group_id, int post_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            trackCalretecEvent(context, "Group Post Delete Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the group, post and comment ids for a deleted comment.
     */
    public void sendGroupCommentDeleteEvent(Context context, int group_id, int post_id, int comment_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            jsonObject.put("comment_id", comment_id);
            trackCalretecEvent(context, "Group Comment Delete Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order is source then group_id, but both keys are set regardless of order.
     */
    public void sendGroupViewEvent(Context context, String source, String group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Group View Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as the comment-delete event, under a report event name.
     */
    public void sendGroupCommentReportEvent(Context context, int group_id, int post_id, int comment_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            jsonObject.put("comment_id", comment_id);
            trackCalretecEvent(context, "Group Comment Report Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as the post-delete event, under a report event name.
     */
    public void sendGroupPostReportEvent(Context context, int group_id, int post_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            trackCalretecEvent(context, "Group Post Report Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the group and the reported member by int id.
     */
    public void sendGroupMemberReportEvent(Context context, int group_id, int member_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("member_id", member_id);
            trackCalretecEvent(context, "Group Member Report Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records opening a group's member list.
     */
    public void sendGroupMembersViewEvent(Context context, int group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Members View Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Boxed Long ids are listed into a JSON array, and a null array drops the key.
     */
    public void sendGroupProductRemoveEvent(Context context, long group_id, Long[] product_ids) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("product_ids", product_ids == null ? null : new JSONArray(Arrays.asList(product_ids)));
            trackCalretecEvent(context, "Group Product Remove Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a group share by int id.
     */
    public void sendGroupShareEvent(Context context, int group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Share Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a tap on a group's invite control.
     */
    public void sendGroupInviteClickEvent(Context context, int group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Invite Click Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One event name covers both liking and unliking, told apart by is_liked.
     */
    public void sendGroupPostLikeEvent(Context context, long group_id, long post_id, String user_id, boolean isLiked) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            jsonObject.put("user_id", user_id);
            jsonObject.put("is_liked", isLiked);
            trackCalretecEvent(context, "Group Post Like Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records which screen opened the full group list.
     */
    public void sendGroupViewAllEvent(Context context, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Group View All Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records opening all products of a group.
     */
    public void sendGroupProductViewAllEvent(Context context, long group_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            trackCalretecEvent(context, "Group Product View All Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records opening a single group post.
     */
    public void sendGroupSinglePostViewEvent(Context context, long group_id, long post_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("group_id", group_id);
            jsonObject.put("post_id", post_id);
            trackCalretecEvent(context, "Group Single Post View Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Property-free event named "BN Home Feed Tab Event".
     */
    public void sendHomeFeedTabEvent(Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "BN Home Feed Tab Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Property-free event recorded when the toggle button is used.
     */
    public void sendToggleButtonEvent(Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Toggle Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for the see-all-categories action.
     */
    public void sendSeeAllCatEvent(Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "See All Category Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Records the category id picked from the left navigation.
     */
    public void sendLeftNavCatEvent(Context context, String category_id) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("category_id", category_id);
            trackCalretecEvent(context, "LN Category Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the list type together with the search text.
     */
    public void sendSearchListEvent(Context context, String list_type, String search_text) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("list_type", list_type);
            jsonObject.put("search_text", search_text);
            trackCalretecEvent(context, "Search List Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Pairs the typed text with the suggestion the user picked.
     */
    public void sendSuggestedDropDownList(Context context, String search_text, String suggested_text) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("search_text", search_text);
            jsonObject.put("suggested_text", suggested_text);
            trackCalretecEvent(context, "Suggested Dropdown List", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends the entered zip text with the cash-on-delivery and delivery availability flags.
     */
    public void sendCheckPincodeAvailability(Context context, String zip_text,
                                             boolean cod_availability, boolean delivery_availability) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("zip_text", zip_text);
            jsonObject.put("cod_availability", cod_availability);
            jsonObject.put("delivery_availability", delivery_availability);
            trackCalretecEvent(context, "Zip Code Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Both ids are sent as strings.
     */
    public void sendSizeChartClickEvent(Context context, String product_id, String categoryId) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("category_id", categoryId);
            trackCalretecEvent(context, "Size Chart Click", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Property-free event for the sort floating button.
     */
    public void sendSortFABClick(Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Sort Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Property-free event for the filter floating button.
     */
    public void sendFilterFABClick(Context context) {
        try {

            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Filter Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The argument is stored under the key sort_by.
     */
    public void sendSortSelect(Context context, String sort_applied) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sort_by", sort_applied);
            trackCalretecEvent(context, "Sort Apply Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The filters arrive already joined into a single string and are sent unchanged.
     */
    public void sendFilterApply(Context context, String filterString) {
        try {

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("applied_filters", filterString);
            trackCalretecEvent(context, "Filter Apply Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Positions are sent one-based. A click at index 0 on child card 1 records click_position 1
     * and child_card_position 2, while click_count is sent as is. A null trackInfo throws inside
     * the try, so nothing is sent.
     */
    public void sendShopCardClick(Context context, CardTrackInfo trackInfo, String tabName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", tabName);
            jsonObject.put("parent_card_id", trackInfo.getParentCardId());
            jsonObject.put("parent_card_position", trackInfo.getParentCardPosition()+1);
            jsonObject.put("parent_card_type", trackInfo.getParentCardType());
            jsonObject.put("parent_card_title", trackInfo.getParentCardTitle());
            jsonObject.put("child_card_position", trackInfo.getChildCardPosition()+1);
            jsonObject.put("child_card_id", trackInfo.getChildCardId());
            jsonObject.put("click_position", trackInfo.getClickPosition()+1);
            jsonObject.put("click_count", trackInfo.getClickCount());
            jsonObject.put("target_screen", trackInfo.getTargetScreen());
            trackCalretecEvent(context, "Shop Card Click Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * click_position is sent as given, without the +1 that the card events apply. The Facebook
     * similar-products event is gated on isFbUser.
     */
    public void sendSimilarProductClickEvent(Context context, int position, long parent_product_id, long similar_product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("click_position", position);
            jsonObject.put("product_id", parent_product_id);
            jsonObject.put("similar_product_id", similar_product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Similar Product Click Event", jsonObject);
            if (isFbUser()) {
                sendFBSimilarButtonClickedEvent(parent_product_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same event name as sendSimilarProductClickEvent but has no click_position key. The
     * missing key is what separates see-all clicks from item clicks.
     */
    public void sendSimilarSeeAllClickEvent(Context context, long parent_product_id, String source) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", parent_product_id);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Similar Product Click Event", jsonObject);
            if (isFbUser()) {
                sendFBSimilarButtonClickedEvent(parent_product_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * store_status is sent under the key status.
     */
    public void sendAddToStoreButtonEvent(Context context, long product_id, String source, String store_status) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("status", store_status);
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Add To Store Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the product id under prod_id, not product_id, under the generic "Share Event" name.
     */
    public void sendProductShareEvent(Context context, String prod_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("prod_id", prod_id);
            trackCalretecEvent(context, "Share Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // post tracking events
    public void sendPostCreateEvent(Context context, String source) {
        // Records where post creation started.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            trackCalretecEvent(context, "Post Create Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null post throws inside the try, so no event is sent. post_type comes from the post's
     * media type.
     */
    public void sendPostDetailEvent(Context context, String source, Post post) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("post_id", post.getId());
            jsonObject.put("post_type", post.getMediaType());
            trackCalretecEvent(context, "Post Detail View Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like sendGroupPostLikeEvent, one event name covers both liking and unliking.
     */
    public void sendPostLikeEvent(Context context, String source, int postId, boolean isLiked) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("post_id", postId);
            jsonObject.put("is_liked", isLiked);
            trackCalretecEvent(context, "Post Like Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares the "Post Share Event" name with the overload below. This one sends is_share_earn,
     * and the other sends post_type.
     */
    public void sendPostShareEvent(Context context, String source, int postId, boolean isShareEarn) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("post_id", postId);
            jsonObject.put("is_share_earn", isShareEarn);
            trackCalretecEvent(context, "Post Share Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The string-id overload. It sends post_type from mediaType under the same event name.
     */
    public void sendPostShareEvent(Context context, String source, String postId, String mediaType) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("post_id", postId);
            jsonObject.put("post_type", mediaType);
            trackCalretecEvent(context, "Post Share Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a post deletion with its source screen.
     */
    public void sendPostDeleteEvent(Context context, String source, int postId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("post_id", postId);
            trackCalretecEvent(context, "Post Delete Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The viewed user's id is sent under partner_id.
     */
    public void sendProfileViewEVent(Context context, String source, String user_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", source);
            jsonObject.put("partner_id", user_id);
            trackCalretecEvent(context, "Profile View Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records promoting a product from the store.
     */
    public void sendStorePromoteEvent(Context context, long product_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            trackCalretecEvent(context, "Store Promote Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records sharing a product from the store.
     */
    public void sendStoreShareEvent(Context context, long product_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            trackCalretecEvent(context, "Store Share Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a payment gateway callback with its status, method and message.
     */
    public void sendPaymentEvent(Context context, String gateway, boolean status, String callbackMethod, String callbackMessage) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gateway", gateway);
            jsonObject.put("status", status);
            jsonObject.put("callback_method", callbackMethod);
            jsonObject.put("callback_message", callbackMessage);
            trackCalretecEvent(context, "Payment Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * cart_value stays a string in every SDK. The Branch call builds a custom Branch event named
     * like the tracker event and copies all three keys, with no_of_items as the text of the
     * number.
     */
    public void sendShippingReviewEvent(Context context, String cartId, String cartValue, int noOfItems, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cart_id", cartId);
            jsonObject.put("cart_value", cartValue);
            jsonObject.put("no_of_items", noOfItems);
            trackCalretecEvent(context, "Cart Page Continue Button Event", jsonObject);
            sendFBCartpageButtonEvent(context, cartId, cartValue, noOfItems);
            sendBranchCartPageContinueEvent(context, jsonObject, userId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Branch records this page as the standard INITIATE_PURCHASE event with every key above as
     * custom data. Facebook receives nothing here.
     */
    public void sendPaymentSelectionPageEvent(Context context, String cartId, String cartValue, String payableValue, int noOfItems, boolean isGamifiedCartPresent, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cart_id", cartId);
            jsonObject.put("cart_value", cartValue);
            jsonObject.put("payable_value", payableValue);
            jsonObject.put("no_of_items", noOfItems);
            jsonObject.put("is_gamified", isGamifiedCartPresent);
            trackCalretecEvent(context, "Checkout Page Continue Button Event", jsonObject);
            sendBranchCheckoutPageContinueEvent(context, jsonObject, userId);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The gateway arrives in the parameter named body. Branch gets INITIATE_PURCHASE with revenue
     * parsed from cartValue, not payableValue, so a cart of "1500" with "1200" payable logs
     * 1500.0. A cartValue that Double.parseDouble rejects throws into the catch after the Facebook
     * event has already been sent.
     */
    public void sendPaymentInitiatedEvent(Context context, String cartId, String cartValue, String payableValue, int noOfItems, String body, boolean isGamifiedCartPresent, String userId) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cart_id", cartId);
            jsonObject.put("cart_value", cartValue);
            jsonObject.put("payable_value", payableValue);
            jsonObject.put("no_of_items", noOfItems);
            jsonObject.put("gateway", body);
            jsonObject.put("is_gamified", isGamifiedCartPresent);

            trackCalretecEvent(context, "Payment Initiated Button Event", jsonObject);
            sendFBPaymentInitatedButtonEvent(context, cartId, cartValue, payableValue, noOfItems, body);
            sendBranchPaymentInitatedEvent(context, cartValue, jsonObject, userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four gamified button events send identical keys. costPrice goes out as normal_price, and
     * only the event name differs.
     */
    public void sendGamifiedBuyButtonEvent(Context context, Long product_id, Double gamifiedPrice, Double costPrice) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("gamified_price", gamifiedPrice);
            jsonObject.put("normal_price", costPrice);
            trackCalretecEvent(context, "Gamified Buy Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as the gamified buy event, under the normal-buy event name.
     */
    public void sendGamifiedNormalBuyButtonEvent(Context context, Long product_id, Double gamifiedPrice, Double costPrice) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("gamified_price", gamifiedPrice);
            jsonObject.put("normal_price", costPrice);
            trackCalretecEvent(context, "Gamified Normal Buy Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as the gamified buy event, under the invite event name.
     */
    public void sendGamifiedInviteButtonEvent(Context context, Long product_id, Double gamifiedPrice, Double costPrice) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("gamified_price", gamifiedPrice);
            jsonObject.put("normal_price", costPrice);
            trackCalretecEvent(context, "Gamified Invite Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keys as the gamified buy event, under the final-buy event name.
     */
    public void sendGamifiedFinalBuyButtonEvent(Context context, Long product_id, Double gamifiedPrice, Double costPrice) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("product_id", product_id);
            jsonObject.put("gamified_price", gamifiedPrice);
            jsonObject.put("normal_price", costPrice);
            trackCalretecEvent(context, "Gamified Final Buy Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Records the published post type and whether the media came from the gallery.
     */
    public void sendPostPublishEvent(Context context, String postType, boolean isFromGallery) {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("post_type", postType);
            jsonObject.put("is_From_Gallery", isFromGallery);
            trackCalretecEvent(context, "Post Publish Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************
     *
     * CALRETEC MONEY TRACKING
     *
     * ***********/

    public void sendSMCoinButtonEvent(Context context) {
        // Property-free event named "SM Icon Click Event".
        try {
            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "SM Icon Click Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for the cashout button.
     */
    public void sendCashoutButtonEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Cashout Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event for the earn-more button.
     */
    public void sendEarnMoreButtonEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "Earn More Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Property-free event named "SM FAQs Button Event".
     */
    public void sendSMFAQButtonEvent(Context context) {
        try {
            JSONObject jsonObject = new JSONObject();
            trackCalretecEvent(context, "SM FAQs Button Event", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*****
     *
     * FB EVENTS
     *
     */


    public boolean isFbUser() {
        // Reads the user from the Facebook SDK's application context, so it needs no context
        // argument. With no user loaded this throws NullPointerException. Every caller shown calls
        // it inside a try, after its MoEngage/CleverTap event.
        UserInfo userInfo = ((Calretec) (FacebookSdk.getApplicationContext())).getUser_2();

        return userInfo.isFB();
    }

    /**
     * The currency is fixed to INR, and the price is passed as the event value. A null
     * product_price fails when it is unboxed to the primitive value argument, and the catch logs
     * it.
     */
    public void sendFBAddtoCartEvent(Context context, long product_id, Double product_price) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle bundle = new Bundle();
            bundle.putString("fb_currency", "INR");
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_content_id", product_id + "");
            logger.logEvent("fb_mobile_add_to_cart", product_price, bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }


    /**
     * Same bundle and value rule as the add-to-cart event, logged as fb_mobile_add_to_wishlist.
     */
    public void sendFBAddtoWishlistEvent(Context context, long product_id, Double product_price) {
        try {

            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle bundle = new Bundle();
            bundle.putString("fb_currency", "INR");
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_content_id", product_id + "");
            logger.logEvent("fb_mobile_add_to_wishlist", product_price, bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }


    /**
     * Same bundle and value rule, logged as fb_mobile_content_view for product detail views.
     */
    public void sendFBProductViewEvent(Context context, long product_id, Double product_price) {

        try {

            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle bundle = new Bundle();
            bundle.putString("fb_currency", "INR");
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_content_id", product_id + "");
            logger.logEvent("fb_mobile_content_view", product_price, bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }


    /**
     * BigDecimal.valueOf uses the double's shortest decimal form, so 499.5 becomes exactly 499.5.
     * The en-IN locale resolves to the INR currency. cartId is not written into the bundle.
     */
    public void sendFBProductPurchaseEvent(Context context, String cartId, Double revenue, String product_id) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle bundle = new Bundle();

            bundle.putString("fb_currency", "INR");
            bundle.putString("fb_content_type", "product");
            bundle.putString("fb_content_id", product_id);

            logger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance(new Locale("en", "IN")), bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }


    /**
     * Sends the signup method as fb_registration_method with no value.
     */
    public void sendFBRegistationCompleted(Context context, String registration_method) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            bundle.putString("fb_registration_method", registration_method);
            logger.logEvent("fb_mobile_complete_registration", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }


    /**
     * Custom Facebook event name with no parameters.
     */
    public void sendFBLoginEvent(Context context) {
        try {

            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            logger.logEvent("FBLoginEvent");
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }


    /**
     * cart_value is stored as a string and no_of_items as an int in the bundle.
     */
    public void sendFBCartpageButtonEvent(Context context, String cart_id, String cart_value, int no_of_items) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            bundle.putString("cart_id", cart_id);
            bundle.putString("cart_value", cart_value);
            bundle.putInt("no_of_items", no_of_items);
            logger.logEvent("FBCartPageContinueButtonEvent", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    /**
     * Same as the cart-page event plus payable_value and gateway, all from the same checkout data.
     */
    public void sendFBPaymentInitatedButtonEvent(Context context, String cart_id, String cart_value, String payable_value, int no_of_items, String gateway) {
        try {

            AppEventsLogger logger = AppEventsLogger.newLogger(context);
            Bundle bundle = new Bundle();
            bundle.putString("cart_id", cart_id);
            bundle.putString("cart_value", cart_value);
            bundle.putString("payable_value", payable_value);
            bundle.putInt("no_of_items", no_of_items);
            bundle.putString("gateway", gateway);
            logger.logEvent("FBPaymentInitiatedButtonEvent", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    /**
     * Custom Facebook event carrying only the source screen.
     */
    public void sendFBGoToCartEvent(Context context, String source) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle bundle = new Bundle();

            bundle.putString("source", source);
            logger.logEvent("FBGoToCartEvent", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }

    /**
     * Marks the checkout content type as cart with fb_payment_info_available set to 0. The count
     * goes into fb_num_items and revenue is the event value.
     */
    public void sendFBCheckoutInitiated(Context context, String product_id, Double revenue, int count) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(context);

            Bundle bundle = new Bundle();

            bundle.putString("fb_currency", "INR");
            bundle.putString("fb_content_type", "cart");
            bundle.putString("fb_content_id", product_id);
            bundle.putInt("fb_num_items", count);
            bundle.putInt("fb_payment_info_available", 0);

            logger.logEvent("fb_mobile_initiated_checkout", revenue, bundle);
        } catch (Exception e) {

            DebugLog.e(e + "");

        }
    }

    /**
     * With no context parameter, this and the other button events below build their logger from
     * the Facebook SDK's application context.
     */
    public void sendFBSellButtonClickedEvent() {

        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());

            Bundle bundle = new Bundle();

            bundle.putString("fb_content_type", "Fb Sell");

            logger.logEvent("FBEventNameSell", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }


    /**
     * Labels the bundle "Fb Chat" and adds the product id as text.
     */
    public void sendFBChatButtonClickedEvent(long product_id) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());

            Bundle bundle = new Bundle();

            bundle.putString("fb_content_type", "Fb Chat");
            bundle.putString("fb_content_id", product_id + "");

            logger.logEvent("FBEventNameChat", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    /**
     * Shared by the similar-product methods once isFbUser passes.
     */
    public void sendFBSimilarButtonClickedEvent(long product_id) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());

            Bundle bundle = new Bundle();

            bundle.putString("fb_content_type", "Fb Similar Products");
            bundle.putString("fb_content_id", product_id + "");

            logger.logEvent("FBEventNameSimilarProducts", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }

    /**
     * Sent by sendLikeEvent once isFbUser passes.
     */
    public void sendFBLikesButtonClickedEvent(long product_id) {
        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(FacebookSdk.getApplicationContext());

            Bundle bundle = new Bundle();

            bundle.putString("fb_content_type", "Fb Like");
            bundle.putString("fb_content_id", product_id + "");

            logger.logEvent("FBEventNameProductLiked", bundle);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    /**************************************
     *
     * APPSFLYER EVENTS
     *
     **************************************/
    public void sendUserDetailsToAppsflyer(Context context) {

        // The context's application object must be a Calretec. Nothing here catches an error.
        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();

        // This sets the AppsFlyer customer id to the Calretec user id and starts tracking. A null
        // user throws to the caller.
        AppsFlyerLib.getInstance().setCustomerIdAndTrack(userInfo.getUserID(), context);
    }

    /**
     * Sets the Branch identity to the user id. A null user throws to the caller, since there is no
     * try block.
     */
    public void sendUserDetailToBranch(Context context) {
        UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();
        Branch.getInstance().setIdentity(userInfo.getUserID());

    }

    /**
     * AppsFlyer receives only the registration method. The Branch COMPLETE_REGISTRATION event adds
     * the user id. Neither call is wrapped in try, so SDK errors propagate.
     */
    public void sendAFCompleteRegistrationEvent(Context context, String registationMethod, String userId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        /*List Of Event-Parameters*/
        eventValue.put("af_registration_method", registationMethod);
        AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventValue);
        new BranchEvent(BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION).addCustomDataProperty("registration_method", registationMethod)
                .addCustomDataProperty("user_id", userId).logEvent(context);
    }

    /**
     * AppsFlyer gets af_login with an empty map, so the login type and user id reach only Branch.
     */
    public void sendAFLoginEvent(Context context, String loginType, String userId) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        AppsFlyerLib.getInstance().trackEvent(context, "af_login", eventValue);
        new BranchEvent(BRANCH_STANDARD_EVENT.LOGIN).addCustomDataProperty("login_type", loginType)
                .addCustomDataProperty("user_id", userId).logEvent(context);
    }

    /**
     * AppsFlyer gets the price, the id as a long and INR. Branch gets a product content item from
     * getBranchUniversalObjectForProduct, plus the id as a string. The two SDKs therefore see the
     * id in different types.
     */
    public void sendAFAddtoCart(Context context, double price, long product_id, String brand, String category, String userId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        /*List Of Event-Parameters*/
        eventValue.put("af_price", price);
        eventValue.put("af_content_id", product_id);
        eventValue.put("af_currency", "INR");
        AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_cart", eventValue);

        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                .addContentItems(getBranchUniversalObjectForProduct(product_id, price, brand, category))
                .addCustomDataProperty("product_id", String.valueOf(product_id))
                .addCustomDataProperty("user_id", userId).logEvent(context);

    }

    /**
     * Same split as the add-to-cart event. Branch also has its event currency set to INR.
     */
    public void sendAFAddtoWishlist(Context context, long product_id, double price, String brand, String category, String userId) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        /*List Of Event-Parameters*/
        eventValue.put("af_price", price);
        eventValue.put("af_content_id", product_id);
        eventValue.put("af_currency", "INR");
        AppsFlyerLib.getInstance().trackEvent(context, "af_add_to_wishlist", eventValue);

        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_WISHLIST)
                .addContentItems(getBranchUniversalObjectForProduct(product_id, price, brand, category))
                .addCustomDataProperty("product_id", String.valueOf(product_id))
                .addCustomDataProperty("user_id", userId)
                .setCurrency(CurrencyType.INR).logEvent(context);

    }

    /**
     * Branch receives the revenue only as a string custom property, for example "499.5", not
     * through setRevenue.
     */
    public void sendAFPurchase(Context context, double revenue, String userId) {

        Map<String, Object> eventValue = new HashMap<String, Object>();
        /*List Of Event-Parameters*/
        eventValue.put("af_revenue", revenue);
        eventValue.put("af_currency", "INR");
        AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);

        new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE).addCustomDataProperty("revenue", String.valueOf(revenue))
                .addCustomDataProperty("user_id", userId).logEvent(context);

    }

    /**
     * The search text goes to AppsFlyer as af_search_string. For Branch it is both the search
     * query and a custom property.
     */
    public void sendAFSearch(Context context, String searchText, String userId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        /*List Of Event-Parameters*/
        eventValue.put("af_search_string", searchText);
        AppsFlyerLib.getInstance().trackEvent(context, "af_search", eventValue);

        new BranchEvent(BRANCH_STANDARD_EVENT.SEARCH).setDescription("Search").setSearchQuery(searchText)
                .addCustomDataProperty("user_id", userId).addCustomDataProperty("search_text", searchText).logEvent(context);
    }

    /**
     * The product id is a long for AppsFlyer and a string for Branch's VIEW_ITEM event.
     */
    public void sendAFProductView(Context context, long product_id, String userId) {
        Map<String, Object> eventValue = new HashMap<String, Object>();
        /*List Of Event-Parameters*/
        eventValue.put("af_content_id", product_id);
        AppsFlyerLib.getInstance().trackEvent(context, "af_content_view", eventValue);

        new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM).addCustomDataProperty("user_id", userId)
                .addCustomDataProperty("product_id", String.valueOf(product_id)).logEvent(context);
    }


    /**
     * Builds one Branch content item for a single product: quantity 1, commerce-product schema,
     * the price in INR, the brand, and the id as the custom content_id.
     */
    private BranchUniversalObject getBranchUniversalObjectForProduct(long product_id, double price, String brand, String category) {

        BranchUniversalObject branchUniversalObject = new BranchUniversalObject();

        ContentMetadata contentMetadata = new ContentMetadata();
        contentMetadata.setQuantity(1.0);
        contentMetadata.setContentSchema(BranchContentSchema.COMMERCE_PRODUCT);
        contentMetadata.setPrice(price, CurrencyType.INR);
        contentMetadata.setProductBrand(brand);
        contentMetadata.addCustomMetadata("content_id", String.valueOf(product_id));
        branchUniversalObject.setContentMetadata(contentMetadata);
        return branchUniversalObject;
    }


    /**************************************
     *
     * FIREBASE EVENTS
     *
     **************************************/
// add to cart

    public void sendFireAddToCart(int quantity, String category, String title, long product_id, double price) {
        // "#.##" keeps at most two decimals and drops trailing zeros, so 1299.456 formats as
        // "1299.46" and is parsed back to 1299.46 before it goes into the bundle.
        DecimalFormat df = new DecimalFormat("#.##");
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, product_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(df.format(price)));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "product");
        // Uses the shared firebaseAnalytics field with Firebase's standard add-to-cart event.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_CART, bundle);
    }

    // add to wishlist

    public void sendFireAddToWishlist(int quantity, String category, String title, long product_id, double price) {
        // Same rounding and bundle as the add-to-cart event. It logs under the literal name
        // add_to_wishlist.
        DecimalFormat df = new DecimalFormat("#.##");
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, product_id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, title);
        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
        bundle.putInt(FirebaseAnalytics.Param.QUANTITY, quantity);
        bundle.putDouble(FirebaseAnalytics.Param.PRICE, Double.parseDouble(df.format(price)));
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "product");
        firebaseAnalytics.logEvent("add_to_wishlist", bundle);
    }

    // begin checkout
    public void sendFireBeginCheckout(String coupon, double price) {
        // The coupon and the rounded price go into Firebase's standard begin-checkout event as
        // COUPON and VALUE.
        DecimalFormat df = new DecimalFormat("#.##");
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.COUPON, coupon);
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(df.format(price)));
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }


    // add purchase
    public void sendFirePurchaseEvent(ShippingInfo shippingInfo, double value, double tax, double shipping, String id) {
        // Value, tax and shipping are each rounded to two decimals the same way as the prices
        // above.
        DecimalFormat df = new DecimalFormat("#.##");
        Bundle bundle = new Bundle();
        // The coupon comes from the first voucher only, and only when shippingInfo and a non-empty
        // voucher list exist. Otherwise the bundle has no COUPON.
        if (shippingInfo != null && shippingInfo.getVoucherDiscountInfoList() != null && shippingInfo.getVoucherDiscountInfoList().size() > 0) {
            bundle.putString(FirebaseAnalytics.Param.COUPON, shippingInfo.getVoucherDiscountInfoList().get(0).getVoucher().getVocCode());
        }

        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "INR");
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, Double.parseDouble(df.format(value)));
        bundle.putDouble(FirebaseAnalytics.Param.TAX, Double.parseDouble(df.format(tax)));
        bundle.putDouble(FirebaseAnalytics.Param.SHIPPING, Double.parseDouble(df.format(shipping)));
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, id);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, bundle);
    }

    //view product

    public void sendFireProductViewEvent(Long productId) {
        // The Long is unboxed by putLong, so a null id throws NullPointerException. Product detail
        // views catch that in their own try.
        Bundle bundle = new Bundle();
        bundle.putLong(FirebaseAnalytics.Param.ITEM_ID, productId);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
    }

    // search event
    public void sendFireSearchEvent(String searchText) {
        // Logs Firebase's standard search event with the text as SEARCH_TERM.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchText);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, bundle);
    }


    /**************************************
     *
     * GOOGLE ANALYTICS EVENTS
     *
     **************************************/

    private void sendGAProductViewEvent(Context context, String product_id, String product_price, String currentScreenName) {

        // The context must be an Activity whose application is a Calretec. Any other context
        // throws ClassCastException into the calling product-view method. A missing tracker skips
        // the hit. Dimension 1 carries the id, dimension 2 the screen name and dimension 3 the
        // price text.
        Calretec application = (Calretec) ((Activity) context).getApplication();
        Tracker mTracker = application.getDefaultTracker();

        if (mTracker != null)
            mTracker.send(new HitBuilders.ScreenViewBuilder().setCustomDimension(1, product_id).setCustomDimension(2, currentScreenName).
                    setCustomDimension(3, product_price).build()
            );                                       // price

    }


    /**
     * Passes the caller's event name and object straight to the MoEngage/CleverTap router. A null
     * object selects the property-free calls. This is the one public route into the router that
     * has no try of its own.
     */
    public void sendClickEvent(Context context, String eventName, JSONObject jsonObject) {
        trackCalretecEvent(context, eventName, jsonObject);

    }

    /**
     * The first product's type decides tagged_source for the whole list, and the ids are sent as
     * an array under product_id. The list must hold at least one product: get(0) on an empty list
     * throws IndexOutOfBoundsException, which the JSONException catch does not handle.
     */
    public void sendProductTaggedEvent(Context context, String eventName, List<EcommBasePostProduct> taggedProducts) {
        try {
            JSONArray taggedproducts=new JSONArray();
            String taggedSource=getTaggedProductSource(taggedProducts.get(0).getProductType());
            for(EcommBasePostProduct taggedProduct:taggedProducts ){
                taggedproducts.put(taggedProduct.getId());
            }
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("product_id",taggedproducts);
            jsonObject.put("tagged_source",taggedSource);
            trackCalretecEvent(context, eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Maps the three product-picker call types to "store", "search" and "wishlist". A null type,
     * or any other value, gives an empty string.
     */
    public static String getTaggedProductSource(ChooseTagProductsPopDialog.ADD_PRODUCTS_POP_CALLS mCallType) {
        if (mCallType != null) {
            switch (mCallType) {
                case STORE_POST_PRODUCTS:
                    return "store";
                case SEARCH_POST_PRODUCTS:
                    return "search";
                case WISHLIST_POST_PRODUCTS:
                    return "wishlist";
                default:
                    break;
            }
        }
        return  "";

    }


    /**
     * Hashtag strings go into a JSON array in list order. Duplicates are kept, so uniqueness
     * depends on the list the caller passes.
     */
    public void sendProductHashTaggedEvent(Context context, String eventName, List<HashTagHelper.HashTagObj> uniqueHashTags) {
        try {
            JSONArray hashtags=new JSONArray();
            for(HashTagHelper.HashTagObj hashTagObj: uniqueHashTags){
                hashtags.put(hashTagObj.getTagString());
            }
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("hashtags",hashtags);
            trackCalretecEvent(context, eventName, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds an INITIATE_PURCHASE event with INR as both the event currency and a custom property,
     * and the revenue parsed from the string. Then every payload key is copied onto it. Because
     * the event is non-null, the empty event name is ignored.
     */
    public void sendBranchPaymentInitatedEvent(Context context, String revenue, JSONObject jsonObject, String userId) {

        BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE)
                .setCurrency(CurrencyType.INR)
                .setRevenue(Double.parseDouble(revenue))
                .addCustomDataProperty("user_id", userId)
                .addCustomDataProperty("currency", CurrencyType.INR.toString());


        setPropertiestoBranch(branchEvent, "", jsonObject).logEvent(context);
    }


    /**
     * VIEW_CART carries only the user id and the INR currency.
     */
    public void sendBranchViewCartEvent(Context context, String userId) {
        BranchEvent branchEvent = new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_CART)
                .addCustomDataProperty("user_id", userId)
                .setCurrency(CurrencyType.INR);

        branchEvent.logEvent(context);
    }

    public void sendBranchCartPageContinueEvent(Context context, JSONObject jsonObject, String userId) {
        // Passing null makes the helper create a custom Branch event named "Cart Page Continue
        // Button Event". The user id is added after the payload keys.
        setPropertiestoBranch(null, "Cart Page Continue Button Event", jsonObject).addCustomDataProperty("user_id", userId).logEvent(context);
    }

    public void sendBranchCheckoutPageContinueEvent(Context context, JSONObject jsonObject, String userId) {
        // Uses the standard-event overload, so the payload keys land on an INITIATE_PURCHASE
        // event.
        setPropertiestoBranch(BRANCH_STANDARD_EVENT.INITIATE_PURCHASE, jsonObject).addCustomDataProperty("user_id", userId).logEvent(context);
    }

    public void sendBranchPurchaseEvent(Context context, String revenue, JSONObject jsonObject, String userId) {


        // The revenue must be numeric text, such as "499.5". Otherwise Double.parseDouble throws
        // before anything is logged.
        BranchEvent branchEvent2 = new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .addCustomDataProperty("user_id", userId)
                .setCurrency(CurrencyType.INR)
                .setRevenue(Double.parseDouble(revenue));
        setPropertiestoBranch(branchEvent2, "", jsonObject).logEvent(context);
    }


    /**
     * Creates a standard Branch event and copies each payload key as a string custom property. For
     * example, {"no_of_items":3} becomes "3". A key whose getString fails is logged and skipped,
     * and the remaining keys are still copied.
     */
    private BranchEvent setPropertiestoBranch(BRANCH_STANDARD_EVENT standard_event, JSONObject jsonObject) {

        BranchEvent branchEvent = new BranchEvent(standard_event);

        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                branchEvent.addCustomDataProperty(key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return branchEvent;

    }

    /**
     * Fills in an existing event, or creates a custom Branch event named eventName when the event
     * is null. When an event is passed, eventName is ignored. The key-copying rules are the same
     * as in the other overload.
     */
    private BranchEvent setPropertiestoBranch(BranchEvent branchEvent, String eventName, JSONObject jsonObject) {
        if (branchEvent == null) {
            branchEvent = new BranchEvent(eventName);

        }

        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                branchEvent.addCustomDataProperty(key, jsonObject.getString(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        return branchEvent;

    }


}
