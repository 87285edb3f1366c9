package com.calretec.android.network;

import android.app.Activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.ecommObjects.ProductPriceGamifiedBuyingDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.parser.SpUploadProductImagesTask;
import com.calretec.android.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Builds and queues Volley requests for wishlist, cart, brand, category, follow, profile and request endpoints.
public class SpApiManager {
    /**
     * Every request method adds to this queue and reads urls from mUrls, so both must be set
     * before any method is called. Otherwise each call fails, and the try/catch methods drop the
     * request silently.
     */
    private RequestQueue mRequestQueue = null;
    private SpRequestUrls mUrls = null;

    public void likeProducts(String ownerId, Product productDetail,
                             SpVolleyCallback spVolleyCallback, String like) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject likeJsonObject = new JSONObject();
            likeJsonObject.put("owner", ownerId);
            likeJsonObject.put("product", like);
            likeJsonObject.put("title", productDetail.getTitle());
            likeJsonObject.put("category", productDetail.getCategoryId());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(likeJsonObject);

            // The body is a one-element array. The "product" field carries the like argument, not
            // an id read from productDetail.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.WISHLIST_PRODUCT, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.WISHLIST_PRODUCT));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(jsonArray);

            DebugLog
                    .d("STRING: " + mUrls.getRequestUrl(SpRequestTypes.WISHLIST_PRODUCT) + "\n"
                            + jsonArray.toString());

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            // Adding to the queue is the last step, so a failure in any earlier step leaves
            // nothing queued.
            mRequestQueue.add(spVolleyRequest);


        } catch (Exception e) {
            // Any failure while building the body or the request is only logged. The request is
            // never queued and this method gives the caller no other signal.
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void addToStore(String ownerId, EcommProductDetails ecommProductDetail,
                           SpVolleyCallback spVolleyCallback) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();

            JSONObject sellProductJsonObject = new JSONObject();
            sellProductJsonObject.put("owner", ownerId);
            sellProductJsonObject.put("product", ecommProductDetail.getId());
            sellProductJsonObject.put("title", ecommProductDetail.getTitle());
            sellProductJsonObject.put("category", ecommProductDetail.getCategoryId());
            // Every item added through this method is sent with visibility PUBLIC.
            sellProductJsonObject.put("visibility", "PUBLIC");

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(sellProductJsonObject);

            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.ADD_TO_STORE, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.ADD_TO_STORE));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(jsonArray);

            DebugLog
                    .d("STRING: " + mUrls.getRequestUrl(SpRequestTypes.ADD_TO_STORE) + "\n"
                            + jsonArray.toString());

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);


        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void deleteListingProducts(JSONObject postDetails, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The body is sent exactly as the caller built it, as a POST to the PRODUCT_DETAILS
            // url.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.PRODUCT_DETAILS, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(postDetails);

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void deleteLikedProducts(JSONArray postDetails, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The caller supplies the whole array of wishlist entries to remove. This method adds
            // nothing to it.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.DELETE_WISHLIST_PRODUCT, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.DELETE_WISHLIST_PRODUCT));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(postDetails);

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());

        }
    }

    public void deleteCartItem(String productId, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The id is appended as a path segment with a trailing "/". For example, id 42 gives
            // <DELETE_CART_ITEM url>42/.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.DELETE_CART_ITEM, Request.Method.DELETE,
                    mUrls.getRequestUrl(SpRequestTypes.DELETE_CART_ITEM) + productId + "/");
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void addVoucherToCartItem(JSONObject jsonObject, SpVolleyCallback spVolleyCallback, String tag) {

        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.ADD_VOUCHER, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.ADD_VOUCHER));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(jsonObject);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            // Tagged so the caller can cancel this voucher request by tag through the queue.
            spVolleyRequest.setTag(tag);

            mRequestQueue.add(spVolleyRequest);


        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void removeVoucherToCartItem(String code, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The voucher code is placed straight into the path, so any characters in it end up in
            // the url unescaped.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.REMOVE_VOUCHER, Request.Method.DELETE,
                    mUrls.getRequestUrl(SpRequestTypes.REMOVE_VOUCHER) + code + "/");
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void createNewBrand(JSONObject json, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The entity is typed CREATE_NEW_BRAND but posts to the GET_BRANDS url. The type and
            // the url are chosen separately.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.CREATE_NEW_BRAND, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.GET_BRANDS));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(json);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void productAddToBasket(JSONArray jsonArray, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The caller's array is posted unchanged as the basket body.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.PRODUCT_ADD_TO_BASKET, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.PRODUCT_ADD_TO_BASKET));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(jsonArray);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCT_ADD_TO_BASKET) + "\n" +
                    jsonArray.toString());
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    public void productAddToGamifiedBasket(JSONObject jsonObject, ProductPriceGamifiedBuyingDetails
            gamifiedBuying, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            // jsonObject is changed in place. When it is non-null, gamifiedBuying must also be
            // non-null. buy_now is sent as the string "TRUE", not a JSON boolean.
            if (jsonObject != null) {
                jsonObject.put("buy_now", "TRUE");
                jsonObject.put("campaign_name", gamifiedBuying.getCampaignName());
                jsonObject.put("campaign_id", gamifiedBuying.getCampaignId());
            }

            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.ADD_GAMIFIED_PRODUCT_TO_BASKET, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.ADD_GAMIFIED_PRODUCT_TO_BASKET));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(jsonObject);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ADD_GAMIFIED_PRODUCT_TO_BASKET) + "\n" +
                    jsonObject.toString());
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void createFollowUser(JSONObject json, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The caller's JSON is posted unchanged.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.CREATE_FOLLOW_USER, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.CREATE_FOLLOW_USER));
            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(json);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CREATE_FOLLOW_USER) + "\n" +
                    json.toString());
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void deleteDraftProduct(long id, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The entity is typed PRODUCT_DETAILS, while the DELETE goes to the
            // PRODUCT_ADD_TO_BASKET url with the id as a path segment. For example, id 7 gives
            // <url>7/.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.PRODUCT_DETAILS, Request.Method.DELETE,
                    mUrls.getRequestUrl(SpRequestTypes.PRODUCT_ADD_TO_BASKET) + id + "/");
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCT_ADD_TO_BASKET) + id + "/");
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getWishlistProducts(SpVolleyCallback
                                            spVolleyCallback, int curpage, String tag) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.GET_WISH_LIST, Request.Method.GET,
                    mUrls.getRequestUrl(SpRequestTypes.GET_WISH_LIST) + "?page=" + curpage);
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            // The tag lets the caller drop pending wishlist pages with
            // RequestQueue.cancelAll(tag).
            spVolleyRequest.setTag(tag);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_WISH_LIST) + "?page=" + curpage);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void getCategories(SpVolleyCallback spVolleyCallback, String
            categoryId, SpRequestTypes type, String tag) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            // The url always comes from MEN_CATEGORIES. The caller's type only labels the entity,
            // and categoryId is appended as a path segment ending in "/".
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    type, Request.Method.GET,
                    mUrls.getRequestUrl(SpRequestTypes.MEN_CATEGORIES) + categoryId + "/");
            spRequestEntity.setHeaders(headers);

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.MEN_CATEGORIES) + categoryId + "/");
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            // Tagged so pending category loads can be cancelled together by tag.
            spVolleyRequest.setTag(tag);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void getSubCategories(SpVolleyCallback
                                         spVolleyCallback, ArrayList<String> categoryId,
                                 String mainCategoryId,
                                 String categoryRootPath,
                                 SpRequestTypes type,
                                 JSONObject prefillData,
                                 boolean isEcomm,
                                 String tag) {
        try {
            String requestUrl = null;
            // A non-null categoryRootPath always goes to the ecomm host, even when isEcomm is
            // false. isEcomm only picks the main-categories endpoint when categoryRootPath is
            // null. An empty path sends the request to the bare host URL.
            if (isEcomm) {
                if (categoryRootPath != null) {

                    requestUrl = mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)
                            + (categoryRootPath.length() > 0 ? categoryRootPath : "");
                } else {
                    requestUrl = mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_MAIN_CATEGORIES);
                }
            } else {
                if (categoryRootPath != null) {
                    requestUrl = mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + (categoryRootPath.length() > 0 ? categoryRootPath : "");
                } else {
                    requestUrl = mUrls.getRequestUrl(SpRequestTypes.GET_MAIN_CATEGORIES);
                }
            }
            HashMap<String, String> headers = getAccesTokenHeaders();
            ArrayList<Integer> categoryPath = null;

            if (categoryId != null && categoryId.size() > 0) {
                categoryPath = new ArrayList<>();
                for (int i = 0; i < categoryId.size(); i++) {
                    // Every id must parse as an int. A non-numeric entry throws
                    // NumberFormatException, which the outer catch swallows, so no request is
                    // queued for any of the ids.
                    categoryPath.add(Integer.parseInt(categoryId.get(i)));
                }
            }

            // When prefillData is non-null, this is the caller's own object, so the caller's JSON
            // gains parent_category, categories and filter_type and loses pre_filled. Pass a copy
            // if the original must stay unchanged.
            JSONObject categoryPrefill = prefillData == null ? new JSONObject() : prefillData;
            if (mainCategoryId != null && mainCategoryId.length() > 0) {
                categoryPrefill.put("parent_category", mainCategoryId);
            }

            if (categoryPrefill.has("pre_filled")) {
                categoryPrefill.remove("pre_filled");
            }
            if (categoryPath != null && categoryPath.size() > 0) {
                categoryPrefill.put("categories", new JSONArray(categoryPath));
            }

            // filter_type is always overwritten to "categories", whatever the prefill held.
            categoryPrefill.put("filter_type", "categories");
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    type, Request.Method.POST, requestUrl);
            DebugLog.i("STRING URL: " + requestUrl + "\n" + categoryPrefill.toString());
            spRequestEntity.setJsonBody(categoryPrefill);
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            // Tagged so pending subcategory requests can be cancelled by tag.
            spVolleyRequest.setTag(tag);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void getAllBrands(SpVolleyCallback spVolleyCallback, String categoryId) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            // The entity type is GET_BRANDS, but the request is a POST to the
            // GET_FILTERS_BRANDS_V3 url.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.GET_BRANDS, Request.Method.POST, mUrls.
                    getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V3));

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V3));
            JSONObject json = new JSONObject();
            // categoryId must be a decimal integer string. Null or non-numeric input throws
            // NumberFormatException, the catch swallows it, and nothing is queued.
            json.put("category", Integer.parseInt(categoryId));

            spRequestEntity.setHeaders(headers);
            spRequestEntity.setJsonBody(json);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);

            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void logout(SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // DELETE with headers only. No body is attached.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.LOGOUT, Request.Method.DELETE,
                    mUrls.getRequestUrl(SpRequestTypes.LOGOUT));
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void deleteFollowUser(String followId, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // followId is appended as a path segment with a trailing "/" for the DELETE.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.DELETE_FOLLOW_USER, Request.Method.DELETE,
                    mUrls.getRequestUrl(SpRequestTypes.DELETE_FOLLOW_USER) + followId + "/");
            spRequestEntity.setHeaders(headers);
            DebugLog.d("STING: " + mUrls.getRequestUrl(SpRequestTypes.DELETE_FOLLOW_USER) + followId + "/");

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    public void doPhoneNumberUpdate(String phoneNo, SpVolleyCallback spVolleyCallback) {

        try {

            HashMap<String, String> headers = getAccesTokenHeaders();

            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.UPDATE_MOBILE_NO, Request.Method.PUT,
                    mUrls.getRequestUrl(SpRequestTypes.UPDATE_MOBILE_NO));

            spRequestEntity.setHeaders(headers);
            // If building the body throws JSONException, setJsonBody is skipped, but the request
            // is still queued, with headers and no body.
            try {
                JSONObject json = new JSONObject();
                json.put("phone_number", phoneNo);
                // is_mobile_verified is always sent as true for whatever number is passed.
                json.put("is_mobile_verified", true);

                DebugLog.d("STING: " + mUrls.getRequestUrl(SpRequestTypes.UPDATE_MOBILE_NO));
                spRequestEntity.setJsonBody(json);
            } catch (JSONException e) {
                DebugLog.e("" + e);
            }

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    public void doProfileUpdate(Activity activity, ArrayList<String> imgPaths,
                                String productDetails, String userName, String categoryId, String brandId,
                                String profilePicType, String id, boolean isEdit, String city,
                                String phoneNo, String EMAIL, String countryCode) {

        // There is no try here, so failures from building the URL or starting the task reach the
        // caller. The upload goes to the UPDATE_PROFILE url plus id and "/", through
        // SpUploadProductImagesTask rather than the Volley queue.
        HashMap<String, String> headers = getAccesTokenHeaders();
        new SpUploadProductImagesTask(activity, mUrls.getRequestUrl(SpRequestTypes.UPDATE_PROFILE)
                + id + "/", headers, imgPaths, "", productDetails, userName, categoryId, brandId,
                profilePicType, isEdit, city, phoneNo, EMAIL, countryCode).execute();

    }

    public void getOldRequests(SpVolleyCallback spVolleyCallback, String userId) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            // userId becomes a path segment. The log line below prints only the base url, not the
            // full request url.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.GET_OLD_REQUESTS, Request.Method.GET, mUrls.
                    getRequestUrl(SpRequestTypes.GET_OLD_REQUESTS) + userId + "/");

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_OLD_REQUESTS));

            spRequestEntity.setHeaders(headers);

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);

            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void deleteProductRequest(SpVolleyCallback spVolleyCallback, String productId) {
        // These headers are fetched outside the try, so anything thrown here reaches the caller
        // instead of being logged.
        HashMap<String, String> headers = getAccesTokenHeaders();

        try {
            JSONObject postDetails = new JSONObject();
            postDetails.put("product", productId);
            // The product id goes only into the URL as delete/<id>/, for example id 42 gives
            // <POST_REQUEST url>delete/42/. postDetails is not attached to the request.
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.DELETE_PRODUCT_REQUEST, Request.Method.DELETE, mUrls.
                    getRequestUrl(SpRequestTypes.POST_REQUEST) + "delete/" + productId + "/");

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_REQUEST));

            spRequestEntity.setHeaders(headers);

            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);

            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
}
