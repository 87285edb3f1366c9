package com.calretec.android.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.util.DebugLog;
import java.util.HashMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds Volley requests for the API and adds them to mRequestQueue, each carrying the
 * access-token headers. Every method catches all exceptions and only logs them, so a failure
 * anywhere means no request is queued and the listener is never called.
 */
public class SpApiManager {

    /**
     * Both fields start null and every method dereferences them. Until they are assigned, each
     * call throws inside its own try and sends nothing.
     */
    private RequestQueue mRequestQueue = null;
    private SpRequestUrls mUrls = null;

    public void getAlgoliaLeftFiltersList(String filterName,
    		JSONObject attributes,String selected_suggestion_type, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            JSONObject filters = null;
			try {

				// Parsing the text builds a new object, so the put and remove calls below never
				// change the caller's attributes.
				if (attributes == null)
					filters =  new JSONObject();
				else
					filters =  new JSONObject(attributes.toString());

				// A name starting with "[" is taken as an already formed array and used as is. Any
				// other name is wrapped as a one-element array, so brand:Nike becomes
				// facetFilters=["brand:Nike"].
				if(filterName.startsWith("["))
					filters.put("options","facetFilters="+filterName);
				else
					filters.put("options","facetFilters=[\""+filterName+"\"]");

				// The key is left out when the type is empty. A null type throws here and the
				// outer catch swallows it, so no request is sent.
				if (!selected_suggestion_type.isEmpty()){
					filters.put("selected_suggestion_type",selected_suggestion_type);
				}

				// pre_filled is dropped before any regrouping, so it never reaches the server.
				if (filters.has("pre_filled")) {
					filters.remove("pre_filled");
				}

				// Keep "options" and "query" at the top level and nest every other key under "filters"
				if(filters.length() > 0 && !filters.toString().contains("filters")) {
					JSONObject jsonObject = new JSONObject();
					JSONObject queryObject = new JSONObject();
					for (int i = 0; i < filters.length(); i++) {
						// The names match without regard to case, and their values are always
						// copied as strings.
						if (filters.names().get(i).toString().equalsIgnoreCase("options") || filters.names().get(i).toString().equalsIgnoreCase("query")) {
							jsonObject.put(filters.names().get(i).toString(), filters.getString(filters.names().get(i).toString()));
						}
						else {
							try {
								// Array values stay arrays. Any other value makes getJSONArray
								// throw and is stored by its string form instead.
								queryObject.put(filters.names().get(i).toString(), filters.getJSONArray(filters.names().get(i).toString()));
							}catch (JSONException e){
								queryObject.put(filters.names().get(i).toString(), filters.getString(filters.names().get(i).toString()));
							}
						}
					}
					// The nested "filters" object is added only when at least one key other than
					// options and query was present. A non-empty suggestion type also ends up
					// there.
					if (queryObject.length() > 0)
						jsonObject.put("filters", queryObject);
					// "options" was put above, so jsonObject is never empty here and always
					// replaces filters.
					if(jsonObject.length() > 0)
						filters = jsonObject;
				}
				entity = new SpRequestEntity(SpRequestTypes.GET_ALGOLIA_LEFT_FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_ALGOLIA_LEFT_FILTERS));
				entity.setJsonBody(filters);
				DebugLog.i("STRING URL: " + entity.getUrl() + filters.toString());
				entity.setHeaders(map);
				SpVolleyRequest request = new SpVolleyRequest(entity, listener);
				mRequestQueue.add(request);
			} catch (JSONException e) {
				e.printStackTrace();
				DebugLog.d(e.getMessage());
			}
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    public void getAlgoliaSubFiltersList(String filterName,
    		JSONObject jsonObject, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();

		  // This removes pre_filled from the caller's own object, unlike
		  // getAlgoliaLeftFiltersList, which works on a copy.
		  if (jsonObject != null && jsonObject.has("pre_filled")) {
			  jsonObject.remove("pre_filled");
		  }

            entity = new SpRequestEntity(SpRequestTypes.GET_ALGOLIA_SUB_FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_ALGOLIA_SUB_FILTERS));
			entity.setJsonBody(jsonObject);
			DebugLog.i("STRING URL: " + entity.getUrl() + jsonObject.toString());
            entity.setHeaders(map);
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void createNewBankAccount(String name, String bankName,
                                     String accNo, String ifscCode, String accountType, SpVolleyCallback listener) {

        try {
            this.getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            object.put("name_in_bank", name);
            object.put("bank_name", bankName);
            object.put("account_number", accNo);
            object.put("ifsc_code", ifscCode);
            object.put("account_type", accountType);
            // Every account created here has a blank nick_name and is_primary set to false.
            object.put("nick_name", "");
            object.put("is_primary", false);

            HashMap<String, String> request_headers = getAccesTokenHeaders();
            SpRequestEntity requestEntity = new SpRequestEntity(SpRequestTypes.CREATE_BANK_ACCOUNT, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.CREATE_BANK_ACCOUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CREATE_BANK_ACCOUNT) + "\n" + object.toString());
            requestEntity.setHeaders(request_headers);
            requestEntity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(requestEntity, listener);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void createBankAccount(String name, String bankName,
                                  String accNo, String ifscCode, SpVolleyCallback listener) {

        try {
            this.getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            // This uses the key "name", while createNewBankAccount sends "name_in_bank" to the
            // same CREATE_BANK_ACCOUNT URL.
            object.put("name", name);
            object.put("bank_name", bankName);
            object.put("account_number", accNo);
            object.put("ifsc_code", ifscCode);


            HashMap<String, String> request_headers = getAccesTokenHeaders();
            SpRequestEntity requestEntity = new SpRequestEntity(SpRequestTypes.CREATE_BANK_ACCOUNT, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.CREATE_BANK_ACCOUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CREATE_BANK_ACCOUNT));
            requestEntity.setHeaders(request_headers);
            requestEntity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(requestEntity, listener);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    public void updateBankAccount(String name, String bankName,
                                  String accNo, String ifscCode, SpVolleyCallback listener) {

        try {
            this.getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("bank_name", bankName);
            object.put("account_number", accNo);
            object.put("ifsc_code", ifscCode);

            HashMap<String, String> request_headers = getAccesTokenHeaders();
            // Same body keys as createBankAccount, but sent with PUT under UPDATE_BANK_ACCOUNT.
            SpRequestEntity requestEntity = new SpRequestEntity(SpRequestTypes.UPDATE_BANK_ACCOUNT, Request.Method.PUT,
                    mUrls.getRequestUrl(SpRequestTypes.UPDATE_BANK_ACCOUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.UPDATE_BANK_ACCOUNT));
            requestEntity.setHeaders(request_headers);
            requestEntity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(requestEntity, listener);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET AVALIABLE PRODUCT SIZES
     *****/

    public void getProductSizes(int productId, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            // The id and a trailing slash are appended straight onto the base URL, so id 42 gives
            // <base>42/. The log below shows only the base.
            entity = new SpRequestEntity(SpRequestTypes.GET_PRODUCT_SIZES, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_SIZES)+ productId + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_SIZES));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET CART COUNT
     *****/

    public void getCartCount(SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            entity = new SpRequestEntity(SpRequestTypes.GET_CART_COUNT, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_CART_COUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_CART_COUNT));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET WISHLIST COUNT
     *****/

    public void getWishlistCount(SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            entity = new SpRequestEntity(SpRequestTypes.GET_WISHLIST_COUNT, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_WISHLIST_COUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_WISHLIST_COUNT));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET BOTH WISHLIST AND CART COUNT
     *****/

    public void getWishlistAndCartCount(SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            entity = new SpRequestEntity(SpRequestTypes.GET_WISHLIST_CART_COUNT, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_WISHLIST_CART_COUNT));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_WISHLIST_CART_COUNT));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET CALRETEC POINTS
     *****/

    public void getCalretecPoints(SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            entity = new SpRequestEntity(SpRequestTypes.GET_CALRETEC_POINTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_CALRETEC_POINTS));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_CALRETEC_POINTS));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * USE REFERRAL CODE
     *****/

    public void useReferralCode(String referralCode, SpVolleyCallback listener) {

        try {

            this.getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            object.put("referral_code", referralCode);

            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity requestEntity = new SpRequestEntity(SpRequestTypes.USE_REFERRAL_CODE, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.USE_REFERRAL_CODE));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.USE_REFERRAL_CODE));
            requestEntity.setHeaders(header);
            requestEntity.setJsonBody(object);

            SpVolleyRequest request = new SpVolleyRequest(requestEntity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /****
     * DEVICE ID UPDATE
     ****/

    public  void updateDeviceID(String userId, String deviceId,int versionCode , SpVolleyCallback listener){

        try {

            this.getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            object.put("user", userId);
            object.put("token", deviceId);
            object.put("app_type", "android");
            // The platform goes into the body twice, under app_type and under Calretec-App-Platform.
            object.put("Calretec-App-Platform", "android");
            object.put("app_version",versionCode);
            DebugLog.e("versionCode::"+versionCode);

            HashMap<String, String> request_headers = getAccesTokenHeaders();
            SpRequestEntity requestEntity = new SpRequestEntity(SpRequestTypes.UPDATE_DEVICE_TOKEN, Request.Method.POST,
                    mUrls.getRequestUrl(SpRequestTypes.UPDATE_DEVICE_TOKEN));
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.UPDATE_DEVICE_TOKEN) + "\n" + object.toString());
            requestEntity.setHeaders(request_headers);
            requestEntity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(requestEntity, listener);
            // This is the only request in this class that has retryOneTme set before it is queued.
            request.retryOneTme();
            mRequestQueue.add(request);
        }catch (Exception e){
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET LOCATION LIST
     *****/

    public void getLocations( SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            entity = new SpRequestEntity(SpRequestTypes.GET_LOCATIONS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_LOCATIONS));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_LOCATIONS));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /*****
     * PIN CODE AVALIABILITY CHECK
     *****/

    public void checkPinCodeAvailability( String pinCode, String product, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			object.put("postcode", pinCode);
            // The product key is sent only when a product is given. The postcode is always
            // included.
            if (product != null) {
                object.put("product", product);
            }

            entity = new SpRequestEntity(SpRequestTypes.PINCODE_CHECK, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.PINCODE_CHECK));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PINCODE_CHECK) + "\n" + object.toString());
			entity.setHeaders(map);
			entity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * PIN CODE AVALIABILITY CHECK FOR PICKUP FROM CALRETEC
     *****/

    public void checkPickupPinCodeAvailability( String pinCode, String categoryId, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			// putOpt skips null values, so a missing pin code or category id is left out of the
			// body rather than sent as null.
			object.putOpt("postcode", pinCode);
			object.putOpt("category_id", categoryId);

            entity = new SpRequestEntity(SpRequestTypes.PICKUP_PIN_CHECK, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.PICKUP_PIN_CHECK));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PICKUP_PIN_CHECK) + object.toString());
			entity.setHeaders(map);
			entity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * PIN CODE AVALIABILITY CHECK FOR PICKUP FROM ORDERS
     *****/

    public void checkOrdersPickupPinCodeAvailability( String pinCode, String lineId, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			// As above, a null postcode or line_id is left out of the body.
			object.putOpt("postcode", pinCode);
			object.putOpt("line_id", lineId);

            entity = new SpRequestEntity(SpRequestTypes.ORDERS_PICKUP_PIN_CHECK, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.ORDERS_PICKUP_PIN_CHECK));
			entity.setHeaders(map);
			entity.setJsonBody(object);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ORDERS_PICKUP_PIN_CHECK) + "\n" + object.toString());
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET CHECKOUT NEW ADDRESS
     *****/

    public void getCheckoutShippingAddress( SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            // This request is tagged SHIPPING_ADDRESS, the same type as getShippingAddresses, but
            // it calls the SHIPPING_NEW_ADDRESS URL.
            entity = new SpRequestEntity(SpRequestTypes.SHIPPING_ADDRESS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.SHIPPING_NEW_ADDRESS));
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SHIPPING_NEW_ADDRESS));
            entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * GET SHIPPING ADDRESS LIST
     *****/

    public void getShippingAddresses( SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            entity = new SpRequestEntity(SpRequestTypes.SHIPPING_ADDRESS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS));
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS));
            entity.setHeaders(map);
			
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * POST SHIPPING ADDRESS
     *****/

    public void createShippingAddresses( SpVolleyCallback listener,JSONObject object) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            // Posts to the address list URL under the ADDRESS_ADD type. The body is sent exactly
            // as the caller built it.
            entity = new SpRequestEntity(SpRequestTypes.ADDRESS_ADD, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS));
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS));
			entity.setHeaders(map);
            entity.setJsonBody(object);
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * PUT SHIPPING ADDRESS
     *****/

    public void updateShippingAddresses( SpVolleyCallback listener ,JSONObject object, int id) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            // Id 7 gives <address base>7/, sent with PUT under the ADDRESS_EDIT type.
            entity = new SpRequestEntity(SpRequestTypes.ADDRESS_EDIT, Request.Method.PUT, mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS) + id + "/");
            entity.setHeaders(map);
			entity.setJsonBody(object);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS) + id + "/" + "\n" + object.toString());
            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /*****
     * DELETE SHIPPING ADDRESS
     *****/

    public void deleteShippingAddresses( SpVolleyCallback listener,int id) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            // Deletes <address base><id>/. The log line shows only the base URL, without the id.
            entity = new SpRequestEntity(SpRequestTypes.ADDRESS_DELETE, Request.Method.DELETE, mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS)+ id + "/");
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SHIPPING_ADDRESS));
			entity.setHeaders(map);

            SpVolleyRequest request = new SpVolleyRequest(entity, listener);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

}
