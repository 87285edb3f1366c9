package com.calretec.android.network;

import amazonpay.silentpay.AuthorizationResponse;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Volley requests for the app's endpoints and queues them. Every method catches its own
 * exceptions and only logs them. Any failure while building a request means nothing is queued and
 * the callback is never called.
 */
public class SpApiManager {

    private Context context = null;

    /**
     * Every method reads mRequestQueue and mUrls. While either is null, the resulting
     * NullPointerException is caught and logged, and no request is sent.
     */
    private RequestQueue mRequestQueue = null;
    private SpRequestUrls mUrls = null;

    public void getAmazonPayBalance(AuthorizationResponse authorizationResponse, String codeVerifier, SpVolleyCallback callBack, String tag) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject jsonObject = new JSONObject();
            // A null authorization response sends nothing and never calls the callback.
            if (authorizationResponse != null) {
                jsonObject.put("code", authorizationResponse.getAuthCode());
                jsonObject.put("client_id", authorizationResponse.getClientId());
                jsonObject.put("redirect_uri", authorizationResponse.getRedirectUri());
                jsonObject.put("code_verifier", codeVerifier);
                jsonObject.put("grant_type", "authorization_code");
                SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_AMAZONPAY_BALANCE, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_AMAZONPAY_BALANCE));
                entity.setHeaders(headers);
                entity.setJsonBody(jsonObject);
                // The body holds the authorization code and verifier, so only the URL is logged
                DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_AMAZONPAY_BALANCE));
                SpVolleyRequest spVolleyRequest = new SpVolleyRequest(entity, callBack);
                // The tag lets the caller cancel this request through RequestQueue.cancelAll(tag).
                // No other method here tags its request.
                spVolleyRequest.setTag(tag);
                mRequestQueue.add(spVolleyRequest);
            }
        } catch (JSONException json) {
            // The request is silently not sent when the body cannot be built
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    public void getGamifiedUsersList(String urlString, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url;
            // A null urlString requests the default list URL. Any other value is treated as a path
            // relative to the ecomm host and appended to it unchanged.
            if (urlString == null) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_GAMIFIED_USERS_LIST);
            } else {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + urlString;
            }
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_GAMIFIED_USERS_LIST, Request.Method.GET, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);

            SpVolleyRequest  spVolleyRequest = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }
    public void getPaymentsList(JSONObject requestObject, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PAYMENTS_LIST, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_PAYMENTS_LIST));
            // requestObject must not be null. Calling toString() on it here would throw before the
            // request is queued, and the exception is only logged.
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_PAYMENTS_LIST) + "\n" + requestObject.toString());
            entity.setJsonBody(requestObject);
            entity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    public void getAmazonWalletStatus(JSONObject jsonObject, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_AMAZON_PAY_STATUS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_AMAZON_PAY_STATUS));
            // jsonObject must not be null. Calling toString() on it here would throw before
            // anything is queued.
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_AMAZON_PAY_STATUS) + jsonObject.toString());
            entity.setHeaders(headers);
            entity.setJsonBody(jsonObject);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getInfluencerPostStatus(SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_INFLUENCER_POST_STATUS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_INFLUENCER_POST_STATUS));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_INFLUENCER_POST_STATUS));
            entity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getHashTagsList(String hashTag, SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_HASH_TAGS_LIST);
            // hashTag is appended without URL encoding, and a null becomes the text "null".
            url = url + hashTag;
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_HASH_TAGS_LIST, Request.Method.GET, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getTrendingHashTagsList(SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_TRENDING_HASH_TAGS);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_HASH_TAGS_LIST, Request.Method.GET, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getPostComments(String postId, SpVolleyCallback callBack, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            // The page is joined with "&", so the base URL must already end with the query
            // parameter that takes the post id. For example, post "p1" and page 3 give
            // "<base>p1&page=3".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_POST_COMMENTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_POST_COMMENTS) + postId + "&page=" + page);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POST_COMMENTS) + postId + "&page=" + page);
            entity.setHeaders(headers);
            // The anonymous TypeToken subclass keeps the generic ArrayList<PostComment> type at
            // runtime. Gson needs it to build a list of PostComment objects instead of untyped
            // maps.
            Type listType = new TypeToken<ArrayList<PostComment>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void postComment(String postId, String comment, SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_COMMENT, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_COMMENT));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("text", comment);
            jsonObject.put("post_id", postId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_COMMENT) + postId);
            entity.setHeaders(headers);
            entity.setJsonBody(jsonObject);

            // The reply is a single PostComment, not a list, unlike getPostComments.
            Type listType = new TypeToken<PostComment>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getPostWishListPostList(int pageNum, SpVolleyCallback
            callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The page number is appended directly to the base URL, so page 4 gives "<base>4".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_WISH_LIST_IN_POST, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_WISH_LIST_IN_POST) + pageNum);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_WISH_LIST_IN_POST) + pageNum);
            entity.setHeaders(headers);
            Type listType = new TypeToken<ArrayList<EcommBasePostProduct>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void bookmarkVideo(String postId, SpVolleyCallback callBack, boolean isBookmark) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.BOOKMARK_VIDEO, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.BOOKMARK_VIDEO));
            JSONObject jsonObject = new JSONObject();
            // Both true and false go to the same endpoint, and only the boolean in the body
            // differs.
            jsonObject.put("is_bookmark", isBookmark);
            jsonObject.put("post_id", postId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.BOOKMARK_VIDEO) + jsonObject.toString());
            entity.setHeaders(headers);
            entity.setJsonBody(jsonObject);

            Type listType = new TypeToken<ResultInfo>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getPostStoreProductsList(String userId, int pageNum, SpVolleyCallback callBack) {
        try {
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_STORE_IN_POST);
            // The user id and page are appended only when userId is null, taking the id from the
            // application's current user. For example, id 42 and page 2 give "<base>42&page=2".
            // With no current user the base URL is requested bare.
            if (userId == null) {
                UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();
                if (userInfo != null) {
                    url += userInfo.getId() + "&page=" + pageNum;
                }
            }
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_STORE_IN_POST, Request.Method.GET, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);

            // The reply is parsed as a list of EcommBasePostProduct, the same shape as the
            // wish-list and search calls.
            Type listType = new TypeToken<ArrayList<EcommBasePostProduct>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getPostSearchProductsList(String queryText, int pageNum, SpVolleyCallback
            callBack) {
        try {

            String url = mUrls.getRequestUrl(SpRequestTypes.GET_SEARCH_IN_POST);
            JSONObject jsonObject = null;
            // A null queryText leaves the body null, yet the request is still sent as a POST.
            if (queryText != null) {
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("query", queryText);
                } catch (JSONException json) {
                    DebugLog.e(json.getMessage());
                }
            }
            // The page number goes straight onto the end of the base URL, so that URL must end
            // where the page value belongs.
            url += pageNum;
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SEARCH_IN_POST, Request.Method.POST, url);
            entity.setJsonBody(jsonObject);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);

            Type listType = new TypeToken<ArrayList<EcommBasePostProduct>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void doCommentLike(String comment_id, boolean isDoLike, SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.COMMENT_LIKE, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.COMMENT_LIKE));
            JSONObject jsonObject = new JSONObject();
            // As with bookmarks, liking and unliking share one endpoint and differ only in the
            // is_like value.
            jsonObject.put("is_like", isDoLike);
            jsonObject.put("comment_id", comment_id);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.COMMENT_LIKE) + jsonObject.toString());
            entity.setHeaders(headers);
            entity.setJsonBody(jsonObject);

            Type listType = new TypeToken<ResultInfo>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getChannelDetails(SpVolleyCallback callBack, String channelId, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            // The base URL carries no query of its own here, and "?hashtag=" starts it. For
            // example, channel "abc" and page 1 give "<base>?hashtag=abc&page=1".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.TAG_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.TAG_DETAILS) + "?hashtag=" + channelId + "&page=" + page);

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.TAG_DETAILS) + "?hashtag=" + channelId + "&page=" + page);
            entity.setHeaders(headers);

            Type listType = new TypeToken<ArrayList<PostDetails>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);


            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void getChannelDetailsPostMethod(SpVolleyCallback callBack, String channelId, JSONObject jsonObject, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity;
            // A non-null body switches the call to POST. Without one, the same URL is fetched with
            // GET. For example, channelId "abc" and page 2 give "<common>abc&page=2" either way.
            if (jsonObject != null) {
                entity = new SpRequestEntity(SpRequestTypes.TAG_DETAILS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.COMMON_URL) + channelId + "&page=" + page);
                entity.setJsonBody(jsonObject);
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.COMMON_URL) + channelId + "&page=" + page + "\n" + jsonObject.toString());
            } else {
                entity = new SpRequestEntity(SpRequestTypes.TAG_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.COMMON_URL) + channelId + "&page=" + page);
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.COMMON_URL) + channelId + "&page=" + page);
            }
            entity.setHeaders(headers);

            Type listType = new TypeToken<ArrayList<PostDetails>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void getBookmarkedPosts(SpVolleyCallback callBack, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            // For example, page 2 requests "<base>?page=2".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.BOOKMARKED_POSTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.BOOKMARKED_POSTS) + "?page=" + page);

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.BOOKMARKED_POSTS) + "?page=" + page);
            entity.setHeaders(headers);

            Type listType = new TypeToken<ArrayList<PostDetails>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);


            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getFeedMoreVideos(String postId, int categoryId, String metaData, SpVolleyCallback callBack,
                                  VideoDetailsActivity.Poststype poststype, int pageNumber)

    {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            String url;
            // How the arguments are read depends on poststype. categoryId is sent as the user id
            // for USER_POSTS. metaData is the hashtag for HASHTAG_POSTS or the channel id for
            // CHANNEL_POSTS. Any other value, null included, falls to the general more-posts URL.
            if (poststype == VideoDetailsActivity.Poststype.USER_POSTS) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_MORE_USER_POSTS) + "?user=" + categoryId + "&post=" + postId + "&page=" + pageNumber;
            } else if (poststype == VideoDetailsActivity.Poststype.BOOKMARK_POSTS) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_MORE_BOOKMARKED_POSTS) + "?post=" + postId + "&page=" + pageNumber;
            } else if (poststype == VideoDetailsActivity.Poststype.HASHTAG_POSTS) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_MORE_HASHTAG_POSTS) + "?hashtag=" + metaData + "&post=" + postId + "&page=" + pageNumber;
            } else if (poststype == VideoDetailsActivity.Poststype.CHANNEL_POSTS) {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_MORE_CHANNEL_POSTS) + "?channel_id=" + metaData + "&post_id=" + postId + "&page=" + pageNumber;
            } else {
                url = mUrls.getRequestUrl(SpRequestTypes.GET_MORE_POSTS) + "?post_id=" + postId + "&page=" + pageNumber;
            }

            // All five URLs share the GET_MORE_POSTS request type and are parsed into the same
            // List<PostDetails>.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_MORE_POSTS, Request.Method.GET, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);
            Type listType = new TypeToken<List<PostDetails>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }


    }

    public void deleteComment(String commentId, SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.DELETE_COMMENT, Request.Method.DELETE, mUrls.getRequestUrl(SpRequestTypes.POST_COMMENT) + "?id=" + commentId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.DELETE_COMMENT) + "?id=" + commentId);
            entity.setHeaders(headers);
            Type listType = new TypeToken<ResultInfo>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

}
