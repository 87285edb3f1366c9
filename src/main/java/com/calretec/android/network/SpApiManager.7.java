package com.calretec.android.network;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.calretec.android.activities.SpUsersListActivity;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.parser.SpPostMessageImageTask;
import com.calretec.android.posts.SpCreatePostActivity;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.util.DebugLog;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each public call builds an SpRequestEntity for one endpoint, attaches the access-token headers
 * and enqueues it on mRequestQueue; results arrive on the supplied SpVolleyCallback. The three
 * fields start as null and must be assigned before any call. Otherwise the NullPointerException is
 * swallowed by the method's catch, except in doCreatePost, which has no catch.
 */
public class SpApiManager {

    private Context context = null;
    private RequestQueue mRequestQueue = null;
    private SpRequestUrls mUrls = null;

    /**
     * Purpose of the below method is to call the Algolia search suggestions
     * in the product upload details screen.
     *
     *  @purpose : To get search suggestions in product upload screen.
     *  @type : POST.
     */
    public void getAlgoliaSearchSuggestionsInUpload(SpVolleyCallback callback  ,
                                                    JSONObject jsonRequest , SpRequestTypes requestType ) {

        // Any suggestion request still in flight is cancelled before the new one is queued, so
        // only the response for the latest query reaches the callback.
        cancelRequestsWithTag("tag_search_sugg");

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            // The request type recorded on the entity comes from the caller, while the URL is
            // always the search-suggestion one.
            SpRequestEntity entity = new SpRequestEntity(requestType, Request.Method.POST, SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG));
            entity.setHeaders(mHeaders);
            entity.setJsonBody(jsonRequest);

            DebugLog.i("STRING URL: " + SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG) + "\n" + jsonRequest.toString());

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            request.setTag("tag_search_sugg");
            mRequestQueue.add(request);

        } catch (Exception e) {
            // A failure while building or queuing the request is only logged; the callback is
            // never invoked, so the caller gets no success or error for this call. Every method in
            // this class except doCreatePost follows this rule.
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }



    /**
     * Purpose of the below method is to get the product details.
     *  @purpose : To get the product details.
     *  @type : Get.
     */
    public void getEcommProductDetails(long id, SpVolleyCallback callback, String tag) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            // The id becomes a path segment with a trailing slash; for example, id 42 gives base +
            // "42/".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.ECOMM_PRODUCT_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.ECOMM_PRODUCT_DETAILS) + id + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ECOMM_PRODUCT_DETAILS) + id + "/");

            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            request.setTag(tag);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to Cancel Requests With Tag
     *  @purpose : To Cancel Requests With Tag.
     */
    public void cancelRequestsWithTag(String tag) {
        // Volley matches tags by identity, not equals(), so pass the same String instance given to
        // setTag; string literals are interned, which is why the two "tag_search_sugg" literals in
        // the suggestion call match. Cancelled requests deliver nothing to their callbacks, and
        // requests enqueued without a tag can't be cancelled here.
        getVolleyRequestQueue().cancelAll(tag);
    }

    /**
     * Purpose of the below method is get product children.
     *
     * @purpose 	: to get product children.
     * @type 		: GET.
     */
    public void getEcommProductChildrens(long id, SpVolleyCallback callback, String tag) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            // For example, id 42 gives base + "42/children/".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.ECOMM_PRODUCT_CHILDS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.ECOMM_PRODUCT_CHILDS) + id + "/children/");

            entity.setHeaders(mHeaders);

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ECOMM_PRODUCT_CHILDS) + id + "/children/");

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            request.setTag(tag);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to get the similar products.
     *  @purpose : To get the similar products.
     *  @type : POST.
     */

    public void getSimilarProducts(JSONObject jsonObject, long id, int page, SpVolleyCallback callback) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            // The caller's JSONObject is changed in place, and any existing "is_similar" or
            // "product" keys are overwritten. With page 2 the URL ends in "?page=2".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_PRODUCTS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_PRODUCTS) + "?page=" + page);
            jsonObject.put("is_similar", true);
            jsonObject.put("product", id);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_PRODUCTS) + "?page=" + page + "\n" + "JSON Data" + jsonObject.toString());
            entity.setHeaders(mHeaders);
            entity.setJsonBody(jsonObject);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            // No tag is set, so this request can't be cancelled by cancelRequestsWithTag.
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is delete Store product.
     *
     * @purpose: to delete the Store product.
     * @type: DELETE.
     */
    public void deleteStoreProduct(String id, SpVolleyCallback callback) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.DELETE_STORE_PRODUCT, Request.Method.DELETE, mUrls.getRequestUrl(SpRequestTypes.DELETE_STORE_PRODUCT) + id + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.DELETE_STORE_PRODUCT) + id + "/");

            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is get Store products.
     *
     * @purpose 	: to get Store products.
     * @type 		: GET.
     */
    public void getStoreProducts(SpVolleyCallback callback, int page, String tag) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_STORE_PRODUCTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.ADD_TO_STORE) + "?page=" + page);
            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            request.setTag(tag);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ADD_TO_STORE) + "?page=" + page);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to post the applied influencer information to the server.
     * @purpose : To post the influencer form.
     * @type : POST.
     */
    public void postInfluencerForm(String name, String phoneNumber, String email, String gender, String age, String instaProfile, String fbProfile, SpVolleyCallback callback) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            JSONObject formJson = new JSONObject();
            // org.json drops a key whose value is put as null, so absent form fields are omitted
            // from the body instead of being sent as null.
            formJson.put("name", name);
            formJson.put("email", email);
            formJson.put("age", age);
            formJson.put("phone_number", phoneNumber);
            formJson.put("gender", gender);
            formJson.put("insta_profile", instaProfile);
            formJson.put("fb_profile", fbProfile);
            mHeaders = getAccesTokenHeaders();

            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_INFLUENCER_FORM, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_INFLUENCER_FORM));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_INFLUENCER_FORM) + "\n" + formJson.toString());
            entity.setHeaders(mHeaders);
            entity.setJsonBody(formJson);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to check the influencer Status.
     * @purpose : To get the  influencer Status.
     * @type : GET.
     */
    public void getInfluencerStatus(SpVolleyCallback callback){

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            // The status is read with a GET on the same URL that the form is posted to.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_INFLUENCER_STATUS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.POST_INFLUENCER_FORM));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_INFLUENCER_FORM));
            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to create the post .
     *  @purpose : To create the post service call.
     *  @type : POST.
     */
    public void doCreatePost(  Activity mActivity,
                               String postType,
                               String postCaption,
                               String postTitle,
                               JSONArray imagesJsonArray,
                               SpCreatePostActivity.POST_PURPOSE mPostPurpose,
                               String postId,
                               int selectedIndex) {

        String postURL;

        // Only EDIT selects the update URL. Any other purpose, including null, creates a new post.
        if(mPostPurpose == SpCreatePostActivity.POST_PURPOSE.EDIT){
            postURL = mUrls.getRequestUrl(SpRequestTypes.UPDATE_POST);
        }else{
            postURL = mUrls.getRequestUrl(SpRequestTypes.CREATE_POST);
        }
        // No SpVolleyCallback is taken here, so the outcome of the post is not reported through
        // this class.
        new SpPostMessageImageTask( mActivity , postType , postCaption , imagesJsonArray , postTitle , postURL , mPostPurpose , postId, selectedIndex ).execute();



    }






    /**
     * Purpose of the below method to fetch the home feed.
     *  @purpose : To fetch the home feed.
     *  @type : GET.
     */
    public void getHomeFeed(SpVolleyCallback callback, int pageNo) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_HOME_FEED, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_HOME_FEED) + "?page=" + pageNo);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_HOME_FEED) + "?page=" + pageNo);

            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to get the Post Details .
     *
     * @type : Get.
     * @purpose : To get the Post Details.
     */

    public void getFeedPostDetails(String postId, SpVolleyCallback callback) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            // The post is chosen by the "id" query parameter; for example, "abc" gives base +
            // "?id=abc".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_POST_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_POST_DETAILS) + "?id=" + postId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POST_DETAILS) + "?id=" + postId);

            entity.setHeaders(mHeaders);

            // The anonymous TypeToken subclass keeps the generic List<PostDetails> type at
            // runtime, so the response is parsed as a JSON array of posts.
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, new TypeToken<List<PostDetails>>() {
            }.getType());
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }


    /**
     * Returns a fixed sample user body. Each put uses a non-null value, so the object always ends
     * up with all eleven keys.
     */
    private JSONObject getTestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", "test.user@mail.example");
            jsonObject.put("facebook_id", "1000000000000000000000");
            jsonObject.put("first_name", "Test");
            jsonObject.put("last_name", "User");
            jsonObject.put("phone_number", "+910000000000");
            jsonObject.put("profile_pic", "");
            jsonObject.put("is_fb", true);
            jsonObject.put("login_type", "GOOGLE");
            jsonObject.put("is_mobile_verified", false);
            jsonObject.put("is_gamified_referral", false);
            jsonObject.put("signup_source", "mb");

        } catch (Exception e) {

        }

        return jsonObject;
    }

    /**
     * Purpose of the below method to fetch my posts.
     *  @purpose : To fetch my posts.
     *  @type : GET.
     */

    public void getMyPosts(SpVolleyCallback callback, String userId, int pageNo) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            // For example, userId "7" and page 2 give base + "?user=7&page=2". The same shape is
            // used for old posts and the store list.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_MY_POSTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_MY_POSTS) + "?user=" + userId + "&page=" + pageNo);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MY_POSTS) + "?user=" + userId + "&page=" + pageNo);
            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Purpose of the below method to fetch influencer Old posts.
     *  @purpose : To fetch influencer Old posts.
     *  @type : GET.
     */
    public void getOldPosts(SpVolleyCallback callback, String userId, int pageNo) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_OLD_POSTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_OLD_POSTS) + "?user=" + userId + "&page=" + pageNo);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_OLD_POSTS) + "?user=" + userId + "&page=" + pageNo);
            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Purpose of the below method is to get the Influencer store list.
     *
     * @purpose : To get the Influencer store list.
     * @type : get.
     */
    public void getInfluencerStoreList(SpVolleyCallback callback, String userId, int pageNo) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_INFLUENCER_STORE_LIST, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_INFLUENCER_STORE_LIST) + "?user=" + userId + "&page=" + pageNo);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_INFLUENCER_STORE_LIST) + "?user=" + userId + "&page=" + pageNo);
            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     *  Purpose of the below method to get the Users list
     *   for liked, followers and Promoters.
     *  @type: GET, POST.
     */
    public void getUsersList(String requestId, SpUsersListActivity.USERS_LIST_SCREEN listType, String productId, String jsonBody, int page, SpVolleyCallback mCallback) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            String url = null;
            // The liked and followers URLs append requestId and then "&page=", so their base URL
            // is expected to end in an open query parameter. For example, requestId "15" and page
            // 3 give base + "15&page=3". The product case uses "?page=" instead.
            switch (listType) {
                case FOR_LIKED_USERS:
                    url = mUrls.getRequestUrl(SpRequestTypes.GET_USERS_LIST) + requestId + "&page=" + page;
                    break;
                case FOR_FOLLOWERS:
                    url = mUrls.getRequestUrl(SpRequestTypes.GET_FOLLOWERS_LIST) + requestId + "&page=" + page;
                    break;
                case FOR_PROMOTERS:

                    break;

                case FOR_JSON_REQUEST:
                    // For the JSON request case the path is built from productId rather than
                    // requestId.
                    url = mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + productId + "?page=" + page;
                    break;
                default:
                    // Any other list type builds the same URL as the followers case.
                    url = mUrls.getRequestUrl(SpRequestTypes.GET_FOLLOWERS_LIST) + requestId + "&page=" + page;
                    break;

            }

            SpRequestEntity entity = null;

            // A null or empty body means a plain GET. Otherwise the "title" key is stripped and
            // the request is a POST only if keys remain; for example {"title":"Likes"} becomes {}
            // and falls back to a GET.
            if (jsonBody == null || jsonBody.length() == 0) {
                entity = new SpRequestEntity(SpRequestTypes.GET_USERS_LIST, Request.Method.GET, url);

            } else {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(jsonBody);
                    if (jsonObject.has("title")) {
                        jsonObject.remove("title");
                    }
                } catch (JSONException e) {
                    DebugLog.e("" + e);
                }

                if (jsonObject.length() > 0) {
                    entity = new SpRequestEntity(SpRequestTypes.GET_USERS_LIST, Request.Method.POST, url);
                    entity.setJsonBody(jsonObject);

                } else {
                    entity = new SpRequestEntity(SpRequestTypes.GET_USERS_LIST, Request.Method.GET, url);
                }
                DebugLog.i("STRING URL: " + url + "\n" + jsonObject.toString());
            }
            // Headers are set after the method is chosen so that both the GET and the POST
            // branches carry the access token.
            entity.setHeaders(mHeaders);


            SpVolleyRequest request = new SpVolleyRequest(entity, mCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }


    /**
     * Purpose of the below method is to delete the post
     *
     * @type: Delete.
     */
    public void doDeletePost(String postID, SpVolleyCallback callback) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            // Deleting uses the post-details URL with the DELETE method, and the response is
            // parsed into a single ResultInfo.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.DELETE_POST, Request.Method.DELETE, mUrls.getRequestUrl(SpRequestTypes.GET_POST_DETAILS) + "?id=" + postID);
            entity.setHeaders(mHeaders);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POST_DETAILS) + "?id=" + postID);

            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, new TypeToken<ResultInfo>() {
            }.getType());
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Purpose of the below method is to add product quantity to the basket.
     *  @purpose : To Add or increment the product quantity to basket.
     *  @type : GET.
     */
    public void productAddQuantityToBasket(String id, SpVolleyCallback callback) {
        try {
            HashMap<String, String> headersMap = getAccesTokenHeaders();
            // The increment uses GET on the add URL, and the decrement uses DELETE on the remove
            // URL; both put the id as a path segment ending in "/".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.ADD_PRODUCT_QTY_BASKET, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.ADD_PRODUCT_QTY_BASKET) + id + "/");
            entity.setHeaders(headersMap);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ADD_PRODUCT_QTY_BASKET) + id + "/");

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Purpose of the below method is to remove product quantity from the basket.
     *  @purpose : To Remove or decrement the product quantity to basket.
     *  @type : Delete.
     */
    public void productRemoveQuantityToBasket(String id, SpVolleyCallback callback) {
        try {
            HashMap<String, String> headersMap = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.REMOVE_PRODUCT_QTY_BASKET, Request.Method.DELETE, mUrls.getRequestUrl(SpRequestTypes.REMOVE_PRODUCT_QTY_BASKET) + id + "/");
            entity.setHeaders(headersMap);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.REMOVE_PRODUCT_QTY_BASKET) + id + "/");

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Purpose of the below method is to Apply calretec coins.
     *
     * @type: POST.
     */
    public void applyCalretecPoints(JSONObject jsonObject, SpVolleyCallback callback, String tag) {

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.APPLY_CALRETEC_POINTS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.APPLY_CALRETEC_POINTS));
            entity.setHeaders(mHeaders);
            entity.setJsonBody(jsonObject);
            // This logged string is not the request URL; the body is sent separately as JSON.
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.APPLY_CALRETEC_POINTS) + jsonObject.toString() + "/");

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Purpose of the below method is to get the Referred user list for Influencer product.
     *
     * @purpose: To get the referred users list.
     * @type: GET.
     */
    public void getProductReferredUsers(SpVolleyCallback callback , String productId){

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            // String.replace substitutes every "<product_id>" in the template. A null productId
            // throws, which is caught below, so no request is sent.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PRODUCT_REFERRED_USERS, Request.Method.GET,  mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_REFERRED_USERS).replace("<product_id>",productId));
            DebugLog.i("STRING URL: " +  mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_REFERRED_USERS).replace("<product_id>",productId));

            entity.setHeaders(mHeaders);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }


    }

}
