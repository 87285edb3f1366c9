/*
 * Turns a notification's JSON payload into a screen launch. Payloads carrying a deeplink object
 * are first copied into Notification and CalretecNotificationDeeplink by parseNotificationData,
 * then dispatched by notification type and target screen. Other payloads are read key by key in
 * oldImplementationOfRedirection. Both routes use the activity and context given to the
 * constructor, and several targets first call isLoggedIn and show BottomLoginActivity instead when
 * no user is set.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.BottomLoginActivity;
import com.calretec.android.activities.ECommIntermediateActivity;
import com.calretec.android.activities.ECommProductListActivity;
import com.calretec.android.activities.ECommSearchResultsActivity;
import com.calretec.android.activities.EcommGamifiedUsersListActivity;
import com.calretec.android.activities.EcommProductDetailActivity;
import com.calretec.android.activities.OrderItemDetailsActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpBrowserActivity;
import com.calretec.android.activities.SpCartActivity;
import com.calretec.android.activities.SpCategoryDetailsActivity;
import com.calretec.android.activities.SpFeedPostDetailsActivity;
import com.calretec.android.activities.SpHelpActivity;
import com.calretec.android.activities.SpInfluencerFormActivity;
import com.calretec.android.activities.SpInviteFriendActivity;
import com.calretec.android.activities.SpMyOrderNewActivity;
import com.calretec.android.activities.SpProfileStoreNewActivity;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.activities.SpUsersListActivity;
import com.calretec.android.activities.SpWishListActivity;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.modelobjects.spoylnotifications.IdArray;
import com.calretec.android.modelobjects.spoylnotifications.Notification;
import com.calretec.android.modelobjects.spoylnotifications.CalretecNotificationDeeplink;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.ui.spoylmoney.CalretecMoney;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the screen named by a marketing notification payload. Most targets cast the context to
 * BaseActivity, and the login check casts the activity's application to Calretec. The caller must
 * supply objects that satisfy both.
 */
public class CalretecTargetingScreens {

    /**
     * Used for the login check, for BottomLoginActivity, and as the launch source in the legacy
     * route and in INVITE_FRIEND; isLoggedIn casts its application to Calretec.
     */
    Activity activity;
    /**
     * Used where a target casts to BaseActivity or needs resources or a plain startActivity;
     * nothing here checks that it is the same object as activity.
     */
    Context context;

    /**
     * Stores both references as given and does no casting, so a context of the wrong type only
     * fails when a target that casts it is reached.
     */
    public CalretecTargetingScreens(Activity activity, Context ctx) {
        this.activity = activity;
        this.context = ctx;
    }

    /**
     * Payloads with a "calretec_notification_deeplink" object take the structured path. All others
     * are routed by their flat top-level keys.
     */
    public void launchScreenFromMarketingNotification(JSONObject jsonObject) throws Exception {

        // Only presence is checked here; the value must be a JSON object, or parseNotificationData
        // throws JSONException before any screen opens.
        if (jsonObject.has("calretec_notification_deeplink")) {
            Notification notification = parseNotificationData(jsonObject);
            newImplementationOfRedirection(notification);
        } else {
            oldImplementationOfRedirection(jsonObject);
        }
    }

    /**
     * Only the exact lowercase types "ecom_retail" and "feed_post" lead anywhere; any other
     * notification type, including "ECOM_RETAIL", falls out of the switch and opens nothing.
     */
    private void newImplementationOfRedirection(Notification notification) {
        CalretecNotificationDeeplink calretecNotificationDeeplink = notification.getCalretecNotificationDeeplink();
        switch (notification.getNotificationType()) {
            case "ecom_retail":
                moveToEcommTargetScreen(calretecNotificationDeeplink);
                break;

            case "feed_post":
                moveToFeedTargetScreen(calretecNotificationDeeplink);
                break;
        }
    }

    /**
     * A null deeplink is ignored. The try around the whole switch catches JSONException from any
     * case, so a malformed json_request or a missing key inside it is logged and no screen opens.
     */
    private void moveToEcommTargetScreen(CalretecNotificationDeeplink calretecNotificationDeeplink) {
        if (calretecNotificationDeeplink != null) {

            try {
                // Target names are upper-cased first, so "products" and "Products" both reach
                // PRODUCTS; a name that matches no label opens nothing.
                switch (calretecNotificationDeeplink.getTargetScren().toUpperCase()) {

                    // The three filter lists held on the application are replaced with new empty
                    // lists before the list opens, so filters chosen earlier are not applied to
                    // this result.
                    case "PRODUCTS":
                        ((Calretec) ((BaseActivity) context).getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
                        ((Calretec) ((BaseActivity) context).getApplication()).setSelectedFilterCategories(new ArrayList<>());
                        ((Calretec) ((BaseActivity) context).getApplication()).setSelectedCategories(new ArrayList<>());
                        // json_request is passed through as a string and the action URL argument
                        // is null, unlike the legacy PRODUCTS branch, which forwards the top-level
                        // action_url.
                        ECommProductListActivity.newCardClickActivity((BaseActivity) context, calretecNotificationDeeplink.getJsonRequest(), 0, 0, "", null, null);
                        break;

                    case "PRODUCT_DETAILS":
                        JSONObject json = new JSONObject(calretecNotificationDeeplink.getJsonRequest());
                        // product_id is read as a string and parsed, so "12345" opens product
                        // 12345; a value that is not a decimal long throws NumberFormatException,
                        // which the JSONException catch below does not handle, so it propagates
                        // out of launchScreenFromMarketingNotification.
                        EcommProductDetailActivity.newActivity((BaseActivity) context, Long.parseLong(json.getString("product_id")), "");
                        break;

                    case "INTERMEDIATE":
                        // The action URL is the payload's top-level url key, copied in
                        // parseNotificationData.
                        ECommIntermediateActivity.newActivity((BaseActivity) context, calretecNotificationDeeplink.getActionUrl(), null);
                        break;

                    case "WISHLIST":
                        // Login is checked first; with no user set, BottomLoginActivity is shown
                        // on the activity instead of the wishlist.
                        if (isLoggedIn())
                            SpWishListActivity.newActivity((BaseActivity) context);
                        else
                            BottomLoginActivity.show(activity);
                        break;

                    case "CART":
                        // Same login gate as WISHLIST, here in front of the cart.
                        if (isLoggedIn()) {
                            SpCartActivity.newActivity((BaseActivity) context);
                        } else {
                            BottomLoginActivity.show(activity);
                        }
                        break;

                    case "CATEGORIES":
                        // parent_category must be present in the request, or getString throws and
                        // the outer catch logs it.
                        JSONObject requestObject = new JSONObject(calretecNotificationDeeplink.getJsonRequest());
                        // The string array must hold at least two entries: index 0 labels the
                        // men's screen and index 1 the women's.
                        List cat_name = Arrays.asList(context.getResources().getStringArray(R.array.left_nav_shop_cat_names));
                        // Only "1" (in any case) selects men with category id "1"; every other
                        // value, for example "2", "0" or "01", falls to the women branch with id
                        // "2".
                        if (requestObject.getString("parent_category").equalsIgnoreCase("1")) { //Mens
                            SpCategoryDetailsActivity.newCategoryDetailsIntent(context, true, "1", (String) cat_name.get(0), R.drawable.filters_men, "men");
                        } else { //Women
                            SpCategoryDetailsActivity.newCategoryDetailsIntent(context, true, "2", (String) cat_name.get(1), R.drawable.filters_women, "women");
                        }
                        break;

                    case "INVITE_FRIEND":
                        // Launched with an explicit Intent on the activity rather than through a
                        // helper, after the same login gate as WISHLIST.
                        if (isLoggedIn()) {
                            Intent invite = new Intent(activity, SpInviteFriendActivity.class);
                            activity.startActivity(invite);
                        } else
                            BottomLoginActivity.show(activity);

                        break;

                    case "WEB_VIEW":
                        // Opens the in-app SpBrowserActivity with the top-level url; BROWSER below
                        // instead reads url from inside json_request and hands it to whichever app
                        // handles ACTION_VIEW.
                        Intent i = new Intent(context, SpBrowserActivity.class);
                        i.putExtra("url", calretecNotificationDeeplink.getActionUrl());
                        context.startActivity(i);
                        break;

                    case "INFLUENCER_APPLICATION": {
                        // Opens the form with true as its second argument; no payload data is
                        // passed to it.
                        SpInfluencerFormActivity.newActivity((BaseActivity) context, true);
                        break;
                    }

                    case "USER_LIST": {
                        // Passes json_request, the top-level url and the title; the title stays
                        // unset when the deeplink has no title key and is "Calretec" when that key
                        // holds an empty string.
                        SpUsersListActivity.newUsersListFromJsonRequest(context, calretecNotificationDeeplink.getJsonRequest(),
                                calretecNotificationDeeplink.getActionUrl(), calretecNotificationDeeplink.getmTitle(), SpUsersListActivity.USERS_LIST_SCREEN.FOR_JSON_REQUEST);
                        break;
                    }

                    case "USER_STORE":
                        // A null json_request skips the case; malformed JSON is logged by the
                        // inner catch, and a request without user_id opens nothing.
                        if (calretecNotificationDeeplink.getJsonRequest() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(calretecNotificationDeeplink.getJsonRequest());
                                if (jsonObject.has("user_id")) {
                                    SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) context, jsonObject.getString("user_id"));
                                }

                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;

                    case "POST_DETAILS":
                        if (calretecNotificationDeeplink.getJsonRequest() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(calretecNotificationDeeplink.getJsonRequest());
                                if (jsonObject.has("id")) {
                                    // The id is read as a string and opened in
                                    // VideoDetailsActivity; the legacy POST_DETAILS opens
                                    // SpFeedPostDetailsActivity instead.
                                    VideoDetailsActivity.newActivity((BaseActivity) context, "" + jsonObject.getString("id"), null);
                                }
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;
                    // Handled exactly like POST_DETAILS in this route, opening the same
                    // VideoDetailsActivity.
                    case "POST_VIDEO_DETAILS":
                        if (calretecNotificationDeeplink.getJsonRequest() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(calretecNotificationDeeplink.getJsonRequest());
                                if (jsonObject.has("id")) {
                                    VideoDetailsActivity.newActivity((BaseActivity) context, "" + jsonObject.getString("id"), null);
                                }
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;

                    case "BROWSER":
                        // Here url is read from inside json_request, not from the top-level url
                        // that WEB_VIEW and INTERMEDIATE use.
                        if (calretecNotificationDeeplink.getJsonRequest() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(calretecNotificationDeeplink.getJsonRequest());
                                if (jsonObject.has("url")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(jsonObject.getString("url")));
                                    context.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;


                }
            } catch (JSONException e) {
                // Reached by JSON errors from PRODUCTS' request-free path aside, chiefly
                // PRODUCT_DETAILS and CATEGORIES, which have no inner try of their own.
                DebugLog.e("" + e);
            }
        }
    }

    /**
     * Target screens are compared ignoring case against lowercase names, and every branch reads
     * entry 0 of the id list, which parseNotificationData builds with exactly one element when the
     * deeplink has id_obj. Example: target "Liked_User_List" with id_obj {post_id: "88"} opens the
     * liked-users list for "88".
     */
    private void moveToFeedTargetScreen(CalretecNotificationDeeplink calretecNotificationDeeplink) {
        if (calretecNotificationDeeplink != null) {
            if (calretecNotificationDeeplink.getTargetScren().equalsIgnoreCase("followers_user_list")) {
                // Followers and store_list use the user id from id_obj; liked users and both post
                // targets use the post id. A field absent from id_obj stays unset on the IdArray.
                SpUsersListActivity.newUsersList(context, calretecNotificationDeeplink.getIdArray().get(0).getUserId(), SpUsersListActivity.USERS_LIST_SCREEN.FOR_FOLLOWERS);

            } else if (calretecNotificationDeeplink.getTargetScren().equalsIgnoreCase("liked_user_list")) {
                SpUsersListActivity.newUsersList(context, calretecNotificationDeeplink.getIdArray().get(0).getPostId(), SpUsersListActivity.USERS_LIST_SCREEN.FOR_LIKED_USERS);

            } else if (calretecNotificationDeeplink.getTargetScren().equalsIgnoreCase("post_details")) {
                // post_details and post_video_details open the same VideoDetailsActivity with the
                // post id.
                VideoDetailsActivity.newActivity((BaseActivity) context, "" + calretecNotificationDeeplink.getIdArray().get(0).getPostId(), null);

            } else if (calretecNotificationDeeplink.getTargetScren().equalsIgnoreCase("post_video_details")) {
                VideoDetailsActivity.newActivity((BaseActivity) context, "" + calretecNotificationDeeplink.getIdArray().get(0).getPostId(), null);
            }
            else if (calretecNotificationDeeplink.getTargetScren().equalsIgnoreCase("store_list")) {
                // Opens the profile store of the user id taken from id_obj; an unmatched target
                // screen falls past this and opens nothing.
                SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) context, calretecNotificationDeeplink.getIdArray().get(0).getUserId());
            }

        }
    }


    /**
     * The keys "calretec_notification_deeplink", "id", "notification_type", "url", "json_request",
     * "target_screen" and "request_method" are required. If any is missing, getString or
     * getJSONObject throws JSONException, nothing is returned, and the exception propagates out of
     * launchScreenFromMarketingNotification.
     */
    private Notification parseNotificationData(JSONObject jsonObject) throws Exception {
        // Builds a fresh Notification and deeplink on each call; nothing is cached, so parsing one
        // payload twice yields two independent objects.
        Notification notification = new Notification();
        JSONObject jsonObjectDeepLink = jsonObject.getJSONObject("calretec_notification_deeplink");
        CalretecNotificationDeeplink calretecNotificationDeeplink = new CalretecNotificationDeeplink();
        // The user list is attached even when the payload has no user array, so the deeplink
        // receives an empty list rather than none.
        ArrayList<UserInfo> userList = new ArrayList<>();
        // user is optional; when present, every element needs user_id, user_uid, name and
        // profile_pic, or getString throws and the whole parse fails.
        if (jsonObject.has("user")) {
            JSONArray jsonArrayUser = jsonObject.getJSONArray("user");

            for (int i = 0; i < jsonArrayUser.length(); i++) {
                JSONObject jsonObjectUser = jsonArrayUser.getJSONObject(i);
                UserInfo userInfoData = new UserInfo();
                userInfoData.setId(jsonObjectUser.getString("user_id"));
                userInfoData.setUID(jsonObjectUser.getString("user_uid"));
                userInfoData.setFirstName(jsonObjectUser.getString("name"));
                userInfoData.setPic(jsonObjectUser.getString("profile_pic"));
                userList.add(userInfoData);
            }
        }

        // id_obj yields exactly one IdArray, with each of post_id, comment_id, general_id and
        // user_id copied only if present; without id_obj the deeplink gets no id list at all.
        if (jsonObjectDeepLink.has("id_obj")) {
            JSONObject jsonObjectIdObj = jsonObjectDeepLink.getJSONObject("id_obj");
            IdArray idArray = new IdArray();
            if (jsonObjectIdObj.has("post_id")) {
                idArray.setPostId(jsonObjectIdObj.getString("post_id"));
            }
            if (jsonObjectIdObj.has("comment_id")) {
                idArray.setCommentId(jsonObjectIdObj.getString("comment_id"));
            }
            if (jsonObjectIdObj.has("general_id")) {
                idArray.setGeneralId(jsonObjectIdObj.getString("general_id"));
            }
            if (jsonObjectIdObj.has("user_id")) {
                idArray.setUserId(jsonObjectIdObj.getString("user_id"));
            }
            ArrayList<IdArray> IdArrayList = new ArrayList<>();
            IdArrayList.add(idArray);
            calretecNotificationDeeplink.setIdArray(IdArrayList);
        }


        notification.setId(jsonObject.getString("id"));
        notification.setNotificationType(jsonObject.getString("notification_type"));
        // The action URL is read from the top-level "url" key, not from the deeplink object.
        // INTERMEDIATE, WEB_VIEW and USER_LIST use this value, so the payload must carry it at the top level.
        calretecNotificationDeeplink.setActionUrl(jsonObject.getString("url"));
        // An absent title leaves it unset; an empty one becomes "Calretec". Example: "" gives
        // "Calretec", while "Sale" stays "Sale".
        if (jsonObjectDeepLink.has("title"))
            calretecNotificationDeeplink.setmTitle(jsonObjectDeepLink.getString("title").isEmpty() ? "Calretec" : jsonObjectDeepLink.getString("title"));
        calretecNotificationDeeplink.setJsonRequest(jsonObjectDeepLink.getString("json_request"));
        calretecNotificationDeeplink.setUserInfo(userList);
        // target_screen is stored as sent; moveToEcommTargetScreen upper-cases it and
        // moveToFeedTargetScreen compares it ignoring case.
        calretecNotificationDeeplink.setTargetScreen(jsonObjectDeepLink.getString("target_screen"));
        calretecNotificationDeeplink.setRequestMethod(jsonObjectDeepLink.getString("request_method"));
        notification.setCalretecNotificationDeeplink(calretecNotificationDeeplink);
        return notification;
    }

    /**
     * Legacy payloads without a deeplink object. The top-level type is matched case-insensitively.
     * Any type not listed falls to the last branch, which shows view 1 when the activity is
     * SpSwitchHomeActivity and does nothing for any other activity.
     */
    private void oldImplementationOfRedirection(JSONObject json) throws Exception {

        // Default when notification_type is absent, so a payload with only target_screen is routed
        // through the ecom_retail branch; with neither key nothing opens.
        String actionType = "ecom_retail";
        if (json.has("notification_type")) {
            actionType = json.getString("notification_type");
        }
        // Each type is compared ignoring case and the first matching branch wins. Unlike the CART
        // and WISHLIST target screens below, these launches do no login check.
        if (actionType.equalsIgnoreCase("cart")) {
            Intent intent = new Intent(activity, SpCartActivity.class);
            activity.startActivity(intent);
        } else if (actionType.equalsIgnoreCase("wishlist")) {
            Intent i = new Intent(activity, SpWishListActivity.class);
            activity.startActivity(i);
        } else if (actionType.equalsIgnoreCase("listings")) {
            // user_id is required; without it getString throws JSONException, which propagates to
            // the caller.
            SpProfileStoreNewActivity.newProfileStoreActivity(activity, json.getString("user_id"));
        } else if (actionType.equalsIgnoreCase("order")) {
            // type, line_id and order_id are each optional and start as null.
            String type = null;
            String lineId = null;
            if (json.has("type")) {
                type = json.getString("type");
            }
            if (json.has("line_id")) {
                lineId = json.getString("line_id");
            }

            String orderId = null;
            if (json.has("order_id")) {
                orderId = json.getString("order_id");
            }
            // Both type and line_id are needed for the item details screen; order_id may still be
            // null and is then put as a null extra. Example: type "x" and line_id "7" without
            // order_id opens item details, while line_id alone opens the order list.
            if (type != null && lineId != null) {
                Intent orderIntent = new Intent(activity, OrderItemDetailsActivity.class);
                orderIntent.putExtra("from", "notifications");
                orderIntent.putExtra("type", type);
                orderIntent.putExtra("order_line_id", lineId);
                orderIntent.putExtra("order_id", orderId);

                activity.startActivity(orderIntent);
            } else {
                activity.startActivity(new Intent(activity, SpMyOrderNewActivity.class));
            }
        } else if (actionType.equalsIgnoreCase("blog")) {
            Intent intent = new Intent(activity, SpHelpActivity.class);
            intent.putExtra("fromBlog", true);
            activity.startActivity(intent);
        } else if (actionType.equalsIgnoreCase("calretec_money")) {
            CalretecMoney.Companion.newActivity(activity, CalretecMoney.CalretecTransType.CALRETEC_MONEY);
        } else if (actionType.equalsIgnoreCase("calretec_points")) {
            CalretecMoney.Companion.newActivity(activity, CalretecMoney.CalretecTransType.CALRETEC_POINTS);
        } else if (actionType.equalsIgnoreCase("calretec_point")) {
            // Both "calretec_points" and "calretec_point" open the points view.
            CalretecMoney.Companion.newActivity(activity, CalretecMoney.CalretecTransType.CALRETEC_POINTS);
        } else if (actionType.equalsIgnoreCase("open_url")) {
            Intent intent = new Intent(activity, SpBrowserActivity.class);
            // action_url and title are both required; a missing one throws JSONException out of
            // this method before the browser opens.
            intent.putExtra("url", json.getString("action_url"));
            intent.putExtra("title", json.getString("title"));
            activity.startActivity(intent);
        } else if (actionType.equalsIgnoreCase("invite_friend")) {
            Intent invite = new Intent(activity, SpInviteFriendActivity.class);
            activity.startActivity(invite);
        } else if (actionType.equalsIgnoreCase("similar_products")) {
            // no screen is opened for similar products
        } else if (actionType.equalsIgnoreCase("ecom_retail")) {
            // Without target_screen this branch opens nothing.
            if (json.has("target_screen")) {
                // Unlike the new path, this switch is case-sensitive, and its labels mix upper
                // case ("PRODUCTS") and lower case ("calretec_points"). The sender must match the
                // exact spelling.
                switch (json.getString("target_screen")) {
                    case "ALGOLIA_PRODUCTS":

                        // Unlike PRODUCTS, which sets empty lists, this clears four application
                        // fields to null, including the women category list. The catch takes every
                        // Exception, so a bad json_request or a missing action_url is logged and
                        // no screen opens.
                        try {
                            ((Calretec) activity.getApplication()).setSelectedFilterCategories(null);
                            ((Calretec) activity.getApplication()).setWomenCategoryList(null);
                            ((Calretec) activity.getApplication()).setSelectedCategories(null);
                            ((Calretec) activity.getApplication()).setCategoryFilterObjectArrayList(null);
                            // search_key stays null when the request has no query key.
                            String searchKey = null;
                            JSONObject jsonObject = new JSONObject(json.getString("json_request"));
                            if (jsonObject.has("query")) {
                                searchKey = jsonObject.getString("query");

                            }
                            Intent intent = new Intent(activity, ECommSearchResultsActivity.class);
                            // The request is re-serialised from the parsed object rather than
                            // passed as the raw string.
                            intent.putExtra("json", jsonObject.toString());
                            intent.putExtra("search_key", searchKey);
                            intent.putExtra("action_url", json.getString("action_url"));
                            activity.startActivity(intent);
                        } catch (Exception e) {

                            DebugLog.e("" + e);
                        }
                        break;

                    case "FEED":
                        // Switches the bottom tab only when the current activity is
                        // SpSwitchHomeActivity; from any other activity FEED and SHOP do nothing.
                        if (activity instanceof SpSwitchHomeActivity)
                            ((SpSwitchHomeActivity) activity).setBottomNavigationTab(SpSwitchHomeActivity.SWITCHTYPE_SCREEN.FEED);
                        break;

                    case "SHOP":
                        if (activity instanceof SpSwitchHomeActivity)
                            ((SpSwitchHomeActivity) activity).setBottomNavigationTab(SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP);
                        break;

                    // These two labels are lowercase, so "CALRETEC_POINTS" in this field would
                    // match nothing.
                    case "calretec_points":
                        CalretecMoney.Companion.newActivity(activity, CalretecMoney.CalretecTransType.CALRETEC_POINTS);
                        break;

                    case "calretec_money":
                        CalretecMoney.Companion.newActivity(activity, CalretecMoney.CalretecTransType.CALRETEC_MONEY);
                        break;

                    case "PRODUCTS":
                        ((Calretec) ((BaseActivity) context).getApplication()).setCategoryFilterObjectArrayList(new ArrayList<>());
                        ((Calretec) ((BaseActivity) context).getApplication()).setSelectedFilterCategories(new ArrayList<>());
                        ((Calretec) ((BaseActivity) context).getApplication()).setSelectedCategories(new ArrayList<>());
                        // Both keys are optional here: a missing json_request becomes an empty
                        // string and a missing action_url becomes null.
                        ECommProductListActivity.newCardClickActivity((BaseActivity) context, json.has("json_request") ? json.getString("json_request") : "", 0, 0, "", null, json.has("action_url") ? json.getString("action_url") : null);
                        break;

                    case "PRODUCT_DETAILS":
                        // There is no try around this case, so a missing json_request or
                        // product_id, or a non-numeric id, throws out of the method.
                        JSONObject jsonObject = new JSONObject(json.getString("json_request"));
                        EcommProductDetailActivity.newActivity((BaseActivity) context, Long.parseLong(jsonObject.getString("product_id")), "");
                        break;

                    case "INTERMEDIATE":
                        // Reads action_url, whereas the new route's INTERMEDIATE uses the
                        // top-level url key.
                        ECommIntermediateActivity.newActivity((BaseActivity) context, json.getString("action_url"), null);
                        break;

                    case "WISHLIST":
                        if (isLoggedIn())
                            SpWishListActivity.newActivity((BaseActivity) context);
                        else
                            BottomLoginActivity.show(activity);
                        break;

                    case "CART":
                        if (isLoggedIn()) {
                            SpCartActivity.newActivity((BaseActivity) context);
                        } else {
                            BottomLoginActivity.show(activity);
                        }
                        break;

                    case "CATEGORIES":
                        // Same men and women choice as the new route, but without a catch, so JSON
                        // errors here propagate to the caller.
                        JSONObject requestObject = new JSONObject(json.getString("json_request"));
                        List cat_name = Arrays.asList(context.getResources().getStringArray(R.array.left_nav_shop_cat_names));
                        if (requestObject.getString("parent_category").equalsIgnoreCase("1")) { //Mens
                            SpCategoryDetailsActivity.newCategoryDetailsIntent(context, true, "1", (String) cat_name.get(0), R.drawable.filters_men, "men");
                        } else { //Women
                            SpCategoryDetailsActivity.newCategoryDetailsIntent(context, true, "2", (String) cat_name.get(1), R.drawable.filters_women, "women");
                        }
                        break;

                    case "INVITE_FRIEND":
                        if (isLoggedIn()) {
                            Intent invite = new Intent(activity, SpInviteFriendActivity.class);
                            activity.startActivity(invite);
                        } else
                            BottomLoginActivity.show(activity);

                        break;

                    case "GAMIFIED_INVITIES_LIST":
                        // action_url is optional; without it the list opens with null.
                        if (json.has("action_url"))
                            EcommGamifiedUsersListActivity.newActivity(activity, json.getString("action_url"));
                        else
                            EcommGamifiedUsersListActivity.newActivity(activity, null);
                        break;

                    case "USER_LIST": {
                        // title is optional, while json_request and action_url are required and
                        // throw when absent.
                        String title = json.has("title") ? json.getString("title") : null;
                        SpUsersListActivity.newUsersListFromJsonRequest(context, json.getString("json_request"), json.getString("action_url"), title, SpUsersListActivity.USERS_LIST_SCREEN.FOR_JSON_REQUEST);
                        break;
                    }
                    case "USER_STORE":
                        // This getString sits outside the inner try, so a missing json_request
                        // throws out of the method; only errors inside the request are logged.
                        if (json.getString("json_request") != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(json.getString("json_request"));
                                if (jsonObject1.has("user_id")) {
                                    SpProfileStoreNewActivity.newProfileStoreActivity((BaseActivity) context, jsonObject1.getString("user_id"));
                                }

                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;
                    case "POST_DETAILS":
                        // Same structure as USER_STORE; with an id present this opens
                        // SpFeedPostDetailsActivity, not VideoDetailsActivity as the new route and
                        // POST_VIDEO_DETAILS do.
                        if (json.getString("json_request") != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(json.getString("json_request"));
                                if (jsonObject1.has("id")) {
                                    SpFeedPostDetailsActivity.newSpFeedPostDetails(context, "" + jsonObject1.getString("id"));
                                }
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;
                    case "POST_VIDEO_DETAILS":
                        // Same structure as POST_DETAILS, but the id opens VideoDetailsActivity.
                        if (json.getString("json_request") != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(json.getString("json_request"));
                                if (jsonObject1.has("id")) {
                                    VideoDetailsActivity.newActivity((BaseActivity) context, "" + jsonObject1.getString("id"), null);
                                }
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;

                    case "HOME":
                        if (json.getString("json_request") != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(json.getString("json_request"));
                                // Defaults to 1, which maps to FEED below.
                                int type = 1;
                                if (jsonObject1.has("tab_position")) {
                                    type = jsonObject1.getInt("tab_position");
                                }
                                Intent intent = new Intent(context, SpSwitchHomeActivity.class);
                                // 1, 2 and 3 map to the FEED, SHOP and CART ordinals; any other
                                // number, for example 4, starts SpSwitchHomeActivity with no
                                // TAB_POSITION extra.
                                if (type == 1) {
                                    intent.putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.FEED.ordinal());

                                } else if (type == 2) {
                                    intent.putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
                                } else if (type == 3) {
                                    intent.putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.CART.ordinal());
                                }
                                context.startActivity(intent);
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;

                    case "BROWSER":
                        if (json.getString("json_request") != null) {
                            try {
                                JSONObject jsonObject1 = new JSONObject(json.getString("json_request"));
                                if (jsonObject1.has("url")) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(jsonObject1.getString("url")));
                                    context.startActivity(intent);
                                }
                            } catch (JSONException e) {
                                DebugLog.e("" + e);
                            }
                        }
                        break;
                }
            }
        } else if (actionType.equalsIgnoreCase("BROWSER")) {
            // Here url is read from the top level of the payload; without it nothing opens, and
            // the catch only covers getString.
            if (json.has("url")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(json.getString("url")));
                    context.startActivity(intent);
                } catch (JSONException e) {
                    DebugLog.e("" + e);
                }
            }
        } else if (actionType.equalsIgnoreCase("HOME")) {
            try {
                int type = 1;
                if (json.has("tab_position")) {
                    // Same mapping as the HOME target screen, but tab_position sits at the
                    // payload's top level; absent, it defaults to 1, and org.json's getInt also
                    // accepts a numeric string such as "2".
                    type = json.getInt("tab_position");
                }
                Intent intent = new Intent(context, SpSwitchHomeActivity.class);
                if (type == 1) {
                    intent.putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.FEED.ordinal());

                } else if (type == 2) {
                    intent.putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
                } else if (type == 3) {
                    intent.putExtra(SpSwitchHomeActivity.TAB_POSITION, SpSwitchHomeActivity.SWITCHTYPE_SCREEN.CART.ordinal());
                }
                context.startActivity(intent);
            } catch (JSONException e) {
                DebugLog.e("" + e);
            }
        } else {

            // displayView receives SHOP's ordinal as an int, rather than setBottomNavigationTab
            // being called as the FEED and SHOP target screens do.
            if (activity instanceof SpSwitchHomeActivity)
                ((SpSwitchHomeActivity) activity).displayView(SpSwitchHomeActivity.SWITCHTYPE_SCREEN.SHOP.ordinal());
        }
    }

    /**
     * A user counts as logged in when getUser_2 on the application returns non-null; the cast
     * requires the activity's application to be Calretec.
     */
    public boolean isLoggedIn() {
        return ((Calretec) activity.getApplication()).getUser_2() != null;
    }

}
