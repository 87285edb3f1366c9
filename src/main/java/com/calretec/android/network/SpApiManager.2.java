package com.calretec.android.network;

import com.android.volley.RequestQueue;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.util.DebugLog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method builds one request with the access-token headers and adds it to
 * mRequestQueue. Any exception thrown inside the try is only logged, so a failure before the add
 * sends no request and never reaches the callback. mRequestQueue and mUrls start as null and must
 * be assigned before any call.
 */
public class SpApiManager {

    private RequestQueue mRequestQueue=null;
    private SpRequestUrls mUrls=null;



    /**
     * The search key goes in a JSON body only when it has at least two characters. A null, empty
     * or one-character key falls back to the paged listing, and the key is dropped.
     */
    public void getSearchFilterBrands(int page,String searchKey,String tag, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject json = null;
            if(searchKey!=null&&searchKey.length()>1) {
                 json = new JSONObject();
                json.put("search_key",searchKey);
            }
            SpRequestEntity entity = null;
            // This repeats the length test from above, so json is non-null whenever this branch
            // runs. In the search form, page is not sent.
            if(searchKey!=null&&searchKey.length()>1) {
                entity = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, 1,mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2));
                entity.setJsonBody(json);
                DebugLog.i("STRING: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2) +"\n"+ json.toString());
            }else{
                // For example, page 2 with a search key of "a" requests the brands URL followed by
                // "?page=2", with method code 0 and no body.
                entity = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, 0, mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2)+"?page="+page);
                DebugLog.i("STRING: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2)+"?page="+page);
            }
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            // The tag lets the caller cancel this request through the queue by tag.
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * There are three forms, chosen in order. With no filterKey, the screenType route is used.
     * With a filterKey and a non-empty url, the relative url route is used. With a filterKey and
     * no url, the filter list is fetched for that key.
     */
    public void getFilters(ArrayList<String> categories, JSONObject filter,String filterKey, String nodeType,String url, String brandDescription,String screenType,boolean ecommFilterProducts, SpVolleyCallback callBack) {
        try {
            HashMap<String                                                                                                                                                                                                                                                                ,String> headers = getAccesTokenHeaders();
            ArrayList<Integer> categoryList = null;
            // Every category must be a decimal integer. One non-numeric entry makes parseInt
            // throw, and the whole call ends in the catch with nothing queued.
            if(categories!=null&&categories.size()>0){
                categoryList = new ArrayList<>();
                for(int i=0;i<categories.size();i++)
                    categoryList.add(Integer.parseInt(categories.get(i)));
            }

            SpRequestEntity entity = null;
            // This removes the key from the caller's own object. Later puts also write into it,
            // because json is assigned to filter rather than copied.
            if(filter!=null&&filter.has("pre_filled")){
                filter.remove("pre_filled");
            }

            if(filterKey==null) {
                if(screenType==null) {
                    // ecommFilterProducts takes the ecomm endpoint. Otherwise FILTERS_V4 is used.
                    // Neither puts the screen into the URL here, because screenType is null.
                    if (ecommFilterProducts){
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1, mUrls.getRequestUrl(SpRequestTypes.ECOMM_FILTERS_V1));
                    }else
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1,mUrls.getRequestUrl(SpRequestTypes.FILTERS_V4));
                    JSONObject json = new JSONObject();
                    if(filter!=null)
                        json = filter;

                    if(brandDescription!=null)
                        json.put("parent_category",brandDescription);
                    if(categoryList!=null&&categoryList.size()>0)
                        json.put("categories",new JSONArray(categoryList));

                    entity.setJsonBody(json);
                    DebugLog.i("STRING URL: " + entity.getUrl() + "\n" + json.toString());
                }
                else{
                    JSONObject json = new JSONObject();
                    if(filter!=null)
                        json = filter;

                    if(brandDescription!=null)
                        json.put("parent_category",brandDescription);
                    if(categoryList!=null&&categoryList.size()>0)
                        json.put("categories",new JSONArray(categoryList));
                    // "nearby" and "similar" are never sent as filter_type, in any letter case.
                    // Any other non-null nodeType is sent.
                    if(nodeType!=null&&(!nodeType.equalsIgnoreCase("nearby")&&!nodeType.equalsIgnoreCase("similar")))
                        json.put("filter_type",nodeType);
                    // ecommFilterProducts is checked before the "similar" screen, so an ecomm
                    // request always uses ECOMM_FILTERS_V1 whatever the screen. In every branch
                    // the screen is passed as a "screen" query parameter.
                    if(ecommFilterProducts){
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1, mUrls.getRequestUrl(SpRequestTypes.ECOMM_FILTERS_V1)+"?screen="+screenType);
                        DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ECOMM_FILTERS_V1)+"?screen="+screenType+"\n" + json.toString());
                    }else if(screenType.equalsIgnoreCase("similar")) {
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1, mUrls.getRequestUrl(SpRequestTypes.FILTERS_V3)+"?screen="+screenType);
                        DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.FILTERS_V3)+"?screen="+screenType+"\n" + json.toString());

                    }else {
                        // Only this endpoint also receives the screen in the body, as screen_type.
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1, mUrls.getRequestUrl(SpRequestTypes.FILTERS_V4)+"?screen="+screenType);
                        json.put("screen_type",screenType);
                        DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.FILTERS_V4)+"?screen="+screenType+"\n" + json.toString());
                    }
                    entity.setJsonBody(json);
                }
            }else if(url!=null&&url.length()>0){
                JSONObject json = new JSONObject();
                if(filter!=null)
                    json = filter;

                if(brandDescription!=null)
                    json.put("parent_category",brandDescription);
                if(categoryList!=null&&categoryList.size()>0)
                    json.put("categories",new JSONArray(categoryList));
                // This runs even when nodeType is null. org.json's put with a null value removes
                // the key, so no filter_type is sent then.
                json.put("filter_type",nodeType);
                if(screenType!=null)
                    json.put("screen_type",screenType);
                // Both branches build the same URL: the ecomm host followed by the caller's
                // relative url.
                if(ecommFilterProducts){
                    entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1, mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url);
                    DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url+"\n" + json.toString());
                }else{
                    entity = new SpRequestEntity(SpRequestTypes.FILTERS, 1, mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url);
                    DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url+"\n" + json.toString());
                }

                entity.setJsonBody(json);
            }
            else {
                // filterKey is a path segment between the list URL and a trailing slash. For
                // example, "brand" gives the list URL followed by "brand/".
                entity = new SpRequestEntity(SpRequestTypes.FILTERS, 0, mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_LIST) +filterKey+"/");
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_LIST) +filterKey+"/");
            }
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getUploadedProductDetails(String id, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // Uploaded products are read from the PRODUCTS base plus "get/" and the id. Drafts,
            // below, use the PRODUCT_DETAILS base with the id alone.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PRODUCT_DETAILS,0, mUrls.getRequestUrl(SpRequestTypes.PRODUCTS)+"get/"+id+"/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCTS)+"get/"+id+"/");
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getDraftProductDetails(long id, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PRODUCT_DETAILS,0, mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS)+id+"/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS)+id+"/");
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getUserDetails(String userId,SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_USER_DETAILS,0, mUrls.getRequestUrl(SpRequestTypes.GET_USER_DETAILS)+"details/"+userId+"/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_USER_DETAILS)+"details/"+userId+"/");
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getMyDetails(String userId,SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // userId is not part of the URL. The endpoint is the same for every caller.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_MY_DETAILS,0, mUrls.getRequestUrl(SpRequestTypes.GET_MY_DETAILS));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MY_DETAILS));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getMyRecommDetails(String userId,SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The request type is GET_MY_DETAILS, while the URL comes from GET_MY_RECOMM_DETAILS.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_MY_DETAILS,0, mUrls.getRequestUrl(SpRequestTypes.GET_MY_RECOMM_DETAILS));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MY_RECOMM_DETAILS));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getLoginDetails(SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.LOGIN,0, mUrls.getRequestUrl(SpRequestTypes.LOGIN));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.LOGIN));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getMyListings(String userId,SpVolleyCallback callBack,String tag,int page){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The user id is a path segment, and the page is a query parameter after the trailing
            // slash. For example, userId "42" with page 3 gives the listings URL followed by
            // "42/?page=3".
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS, 0, mUrls.getRequestUrl(SpRequestTypes.GET_MY_LISTINGS)+userId+"/?page="+page);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MY_LISTINGS)+userId+"/?page="+page);
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getCategoryProducts(int categoryId, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCTS_BY_CATEGORY)+categoryId + "/";
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PRODUCTS_BY_CATEGORY, 0, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * cardId and cardChildId are sent as CARD and CARD-CHILD headers only when they are 0 or more.
     * Passing -1 leaves each one out.
     */
    public void doEcommFilterProducts(JSONArray jsonArray, JSONObject filter, String url,int page,int cardId,int cardChildId ,SpVolleyCallback callBack) {
        // This call is outside the try, so an exception from building the headers reaches the
        // caller instead of being logged.
        HashMap<String, String> headers = getAccesTokenHeaders();
        if(cardId>-1)
            headers.put("CARD",cardId+"");
        if(cardChildId>-1)
            headers.put("CARD-CHILD",cardChildId+"");

        try {
            SpRequestEntity entity=null;
            // After this line, filter is never null. The request therefore always uses method code
            // 1 with a JSON body, which is "{}" when the caller passed no filter.
            if(filter==null)
                filter = new JSONObject();

            // A null url means the default ecomm products endpoint. A non-null url is treated as a
            // path relative to the ecomm host.
            url=((url==null)?mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_PRODUCTS):mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url);

            if(filter!=null) {
                // The page always goes in the query string, not in the body. For example, page 1
                // with a null url gives the products URL followed by "?page=1".
                entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_PRODUCTS, 1, url + "?page=" + page);
                entity.setJsonBody(filter);
            }
            else
                entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_PRODUCTS, 0, url + "?page=" + page);

            DebugLog.i("STRING URL: " + url+"?page="+page+ "\nJSON Data"+filter.toString());
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getProdutsType(SpVolleyCallback callBack){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PRODUCT_TYPE, 0, mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_TYPE));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_TYPE));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    public void getBasketProducts(SpVolleyCallback callBack){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BASKET, 0, mUrls.getRequestUrl(SpRequestTypes.GET_BASKET));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BASKET));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getCompleteBasketDetails(SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_COMPLETE_BASKET_DETAILS, 0, mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_BASKET_DETAILS));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_BASKET_DETAILS));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getBasketLines(SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BASKET_LINES, 0, mUrls.getRequestUrl(SpRequestTypes.GET_BASKET_LINES));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BASKET_LINES));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The body is a JSON array holding exactly one object with owner, product, title and category.
     * A null data throws here, and nothing is queued.
     */
    public void ecommAddProductToWishList(String owner, EcommProductDetails data, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONArray json = new JSONArray();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("owner",owner);
            jsonObject.put("product",data.getId());
            jsonObject.put("title",data.getTitle());
            jsonObject.put("category",data.getCategoryId());
            json.put(jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.WISHLIST_PRODUCT, 1, mUrls.getRequestUrl(SpRequestTypes.WISHLIST_PRODUCT));
            entity.setHeaders(headers);
            entity.setJsonBody(json);
            DebugLog.d("STRING: " + mUrls.getRequestUrl(SpRequestTypes.WISHLIST_PRODUCT)+"\n"+ json.toString());
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void getProdductDetails(long productId, SpVolleyCallback callBack,String tag) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            // The URL comes from PRODUCT_DETAILS_V3, while the request type stays PRODUCT_DETAILS,
            // the same type as the two product detail calls above.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PRODUCT_DETAILS, 0, mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS_V3)+productId + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS_V3)+productId  + "/");
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            request.setTag(tag);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

};
