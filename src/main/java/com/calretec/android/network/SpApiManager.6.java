package com.calretec.android.network;
import android.content.Context;

import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.ui.spoylmoney.CalretecTransactions;
import com.calretec.android.ui.spoylmoney.Transaction;
import com.calretec.android.util.DebugLog;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * 
 * <h1>SpApiManager</h1> - this class handles API request calls for the application
 * <p>
 * 
 */
public class SpApiManager {
	/**
	 * Used only for SpRequestUrls.getInstance in the ecomm and search calls; the other calls use
	 * mUrls.
	 */
	private Context context = null;
	private RequestQueue mRequestQueue = null;

	private SpRequestUrls mUrls = null;
	/**
	 * Sent only as the "Calretec-App-Version" header in checkAppVesrion.
	 */
	String appVersion;

	public void checkAppVesrion(SpVolleyCallback callback){
		try {
			// This call builds its own headers instead of the access-token headers, and it is the
			// only call that sends the app version.
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Token YOUR_API_TOKEN");
			headers.put("Accept", "application/json");
			headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("Calretec-App-Version", appVersion);
			// request method: 0 = GET, 1 = POST
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHECK_APP_VERSION,
					1,
					mUrls.getRequestUrl(SpRequestTypes.CHECK_APP_VERSION));

				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CHECK_APP_VERSION));

			JSONObject data = new JSONObject();
			data.put("platform", "android");
			entity.setJsonBody(data);
			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This method used to fetch pickup addresses
	 */
	public void getPickupAddresses(SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PICKUP_ADDRESS,
					0,
					mUrls.getRequestUrl(SpRequestTypes.PICKUP_ADDRESS));

				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PICKUP_ADDRESS));

			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This method used to fetch My Listings
	 */
	public void getMyListings(SpVolleyCallback callback, String reqTag,
							  String productId, String json, int page) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			JSONObject jsonBodyObj = null;
			// A non-empty json string turns this into a POST with that body. An empty or null
			// string gives a plain GET. Malformed json throws JSONException, which is caught, so
			// no request is sent.
			if (json != null && json.length() > 0) {
				jsonBodyObj = new JSONObject(json);
			}
			String url = "";
			// productId is appended directly to the product-details URL, and the page query is
			// still added. Both branches keep the MY_LISTINGS request type.
			if (productId != null && productId.length() > 0) {
				url = mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS) + productId;
			} else {
				url = mUrls.getRequestUrl(SpRequestTypes.GET_MY_LISTINGS);
			}
			SpRequestEntity entity = null;

			// The request type stays MY_LISTINGS in both branches; only the method and the body
			// differ.
			if(jsonBodyObj == null){
				entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS,
						0,
						url + "?page=" + page);
				DebugLog.i("STRING URL: " + url + "?page=" + page);
			}else{
				entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS,
						1,
						url + "?page=" + page);
				entity.setJsonBody(jsonBodyObj);
				DebugLog.i("STRING URL: " + url + "?page=" + page + jsonBodyObj.toString());
			}

			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			request.setTag(reqTag);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This method used to fetch My Listings
	 */
	public void getMyListings(SpVolleyCallback callback, String reqTag, int page) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS,
					0,
					mUrls.getRequestUrl(SpRequestTypes.MY_LISTINGS) + "?page=" + page);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.MY_LISTINGS) + "?page=" + page);
			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			request.setTag(reqTag);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This method used to fetch Referral details
	 */
	public void getReferralDetails(SpVolleyCallback callback) {
		try {
			HashMap<String, String> additionalHeaders = new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.REFERRAL_DETAILS,
					0,
					mUrls.getRequestUrl(SpRequestTypes.REFERRAL_DETAILS));
			entity.setHeaders(headers);
			DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.REFERRAL_DETAILS));
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * Volley rejects a null tag here with IllegalArgumentException. Only requests that were given
	 * a tag can be cancelled, namely the listings, transactions, return-product, time-slot and
	 * search-suggestion calls.
	 */
	public void cancelAllRequest(String tag) {
		mRequestQueue.cancelAll(tag);
	}

	public void doRequestFromEnity(SpRequestEntity entity, SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();

				DebugLog.i("STRING URL: " + entity.getUrl());

			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void getCalretecTransactions(SpVolleyCallback callback, String reqTag,
									 int page, CalretecTransactions.PageType pageType) {
		try {
			SpVolleyGsonRequest request = null;
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = null;
			// Only these four page types build a request. Any other value leaves entity null, so
			// setHeaders throws, the catch logs it, and nothing is sent. A null pageType fails the
			// same way one line earlier.
			if (pageType.equals(CalretecTransactions.PageType.MONEY_HISTORY)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_MONEY_HISTORY_TRANS,
						0,
						mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_HISTORY_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_HISTORY_TRANS) + "?page=" + page);
			} else if (pageType.equals(CalretecTransactions.PageType.MONEY_PENDING)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_MONEY_PENDING_TRANS,
						0,
						mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_PENDING_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_PENDING_TRANS) + "?page=" + page);
			} else if (pageType.equals(CalretecTransactions.PageType.POINTS_HISTORY)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_POINTS_HISTORY_TRANS,
						0,
						mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_HISTORY_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_HISTORY_TRANS) + "?page=" + page);
			} else if (pageType.equals(CalretecTransactions.PageType.POINTS_PENDING)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_POINTS_PENDING_TRANS,
						0,
						mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_PENDING_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_PENDING_TRANS) + "?page=" + page);
			}

			entity.setHeaders(headers);
			// The anonymous TypeToken subclass keeps the generic List<Transaction> type at
			// runtime, so Gson can parse the response as a typed list.
			Type type = new TypeToken<List<Transaction>>(){}.getType();
			request = new SpVolleyGsonRequest(entity, callback, type);
			request.setTag(reqTag);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void getIFSCDetails(SpVolleyCallback callback, String ifsc) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.IFSC_CHECK,
					0,
					mUrls.getRequestUrl(SpRequestTypes.IFSC_CHECK) + ifsc);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.IFSC_CHECK));
			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void getReturnProduct(String lineId, String condNo,
								 SpVolleyCallback callback, String reqTag) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			String url = mUrls.getRequestUrl(SpRequestTypes.RETURN_PRODUCT) + "lines/" + lineId + "/";
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.RETURN_PRODUCT,
					0, url);
			DebugLog.i("STRING URL: " + url);
			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			// With a null reqTag the request is left untagged, so cancelAllRequest can never reach
			// it.
			if (reqTag != null) {
				request.setTag(reqTag);
			}

			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void postReturnProduct(String lineId, String orderNum, String date,
								  String fromTime, String toTime, String reason, ShippingAddress shipAddress,
								  SpVolleyCallback callback) {
		try {
			String url = mUrls.getRequestUrl(SpRequestTypes.RETURN_PRODUCT) + "lines/" + lineId + "/";
			JSONObject objData = new JSONObject();

			// The pickup window is sent only when date, fromTime or toTime is non-null. When sent,
			// the times are expected as hours and minutes, and seconds are added. For example,
			// fromTime "10:30" becomes "<date> 10:30:00".
			if(fromTime == null && toTime == null && date == null){
				if(objData.has("from_pickup_date")){
					objData.remove("from_pickup_date");
				}
				if(objData.has("to_pickup_date")){
					objData.remove("to_pickup_date");
				}
			}else {
				objData.put("from_pickup_date", date + " " + fromTime + ":00");
				objData.put("to_pickup_date", date + " " + toTime + ":00");
			}
			objData.put("reason", reason);
			objData.put("return_desc", ""); // empty

			// Without an address, the body carries no "shipping_address" key at all.
			if (shipAddress != null) {
				JSONObject objAddres = new JSONObject();
				objAddres.put("id", shipAddress.getId());
				objAddres.put("country", "IN"); // hardcoded
				objAddres.put("first_name", shipAddress.getName());
				objAddres.put("last_name", ""); // always empty
				objAddres.put("line1", shipAddress.getAddress1());
				objAddres.put("line2", shipAddress.getAddress2());
				objAddres.put("line3", shipAddress.getLandmark());
				// The address fields are mapped onto the server's line1 to line4 slots. The
				// landmark goes in line3 and the city in line4.
				objAddres.put("line4", shipAddress.getCity()); // Seems city
				objAddres.put("notes", "");
				objAddres.put("phone_number", shipAddress.getMobile());
				objAddres.put("postcode", shipAddress.getPin());
				objAddres.put("state", shipAddress.getState()); // Seems state
				objAddres.put("title", ""); // empty
				objAddres.put("label", shipAddress.getName());
				objAddres.put("search_text", "");
				objData.put("shipping_address", objAddres);
			}
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_RETURN_PRODUCT,
					1, url);
				DebugLog.i("STRING URL: " + url + objData.toString());
			entity.setHeaders(headers);
			entity.setJsonBody(objData);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * Despite the "get" name, this is a POST whose JSON body carries the pincode.
	 */
	public void getTimeSlots(String pinCode, SpVolleyCallback callback, String reqTag) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_TIME_SLOTS,
					1,
					mUrls.getRequestUrl(SpRequestTypes.GET_TIME_SLOTS));
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_TIME_SLOTS));
			JSONObject objData = new JSONObject();
			objData.put("pincode", pinCode);
			entity.setHeaders(headers);
			entity.setJsonBody(objData);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			if (reqTag != null) {
				request.setTag(reqTag);
			}
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void sendOnboardingData(SpRequestTypes requestType, JSONObject body,
								   SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			// The request type comes from the caller, but the URL is always the onboarding
			// endpoint.
			SpRequestEntity entity = new SpRequestEntity(requestType,
					1,
					mUrls.getRequestUrl(SpRequestTypes.ONBOARDING_URL));
				// A null body throws here, before the request exists, so nothing is sent.
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ONBOARDING_URL) + "\n" + body.toString());
			entity.setHeaders(headers);
			entity.setJsonBody(body);
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This is for getting *new ecomm home*
	 */
	public void getNewEcommHome(SpVolleyCallback callback, int page) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
				// Headers are fetched before the URL is built, so a failure in either step skips
				// the request.
				SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_HOME,
						0, SpRequestUrls
								.getInstance(context).getRequestUrl(
								SpRequestTypes.GET_ECOMM_HOME) + "?page=" + page);
				entity.setHeaders(headers);
				DebugLog.i("STRING URL: " + SpRequestUrls
						.getInstance(context).getRequestUrl(
								SpRequestTypes.GET_ECOMM_HOME) + "?page=" + page);
				SpVolleyRequest request = new SpVolleyRequest(entity, callback);
				mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This is for getting *new ecomm intermediate screen*
	 */
	public void getNewEcommIntermediateScreen(SpVolleyCallback callback,
											  String path, int page) {
		try {
			SpRequestEntity entity = null;
			HashMap<String, String> headers = getAccesTokenHeaders();
			// A null path loads the default collections URL. Any other path is appended to the
			// host and must begin where the host URL ends.
			if (path == null) {
				entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_INTERMEDIATE ,
						0,
						SpRequestUrls.getInstance(context).getRequestUrl(
								SpRequestTypes.GET_ECOMM_COLLECTIONS) + "?page=" + page);
			} else {
				entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_INTERMEDIATE,
						0, SpRequestUrls
								.getInstance(context)
								.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + path +
						"?page=" + page);
			}
			entity.setHeaders(headers);
				DebugLog.i("STRING URL: " + entity.getUrl());
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This is for getting *new ecomm search screen*
	 */
	public void getNewEcommSearchScreen(SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_SEARCH,
					0,
					SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_ECOMM_SEARCH));
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_ECOMM_SEARCH));
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void getPaytmCheckSumHash(JSONObject data, SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PAYTM_CHECKSUM,
					1,
					mUrls.getRequestUrl(SpRequestTypes.GET_PAYTM_CHECKSUM));
			entity.setHeaders(headers);
			entity.setJsonBody(data);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_PAYTM_CHECKSUM) + "\n" + data.toString());
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void verifySimplAuthorizationToken(String token, SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.VERIFY_SIMPL_TOKEN,
					1,
					mUrls.getRequestUrl(SpRequestTypes.VERIFY_SIMPL_TOKEN));
			entity.setHeaders(headers);
			JSONObject data = new JSONObject();
			data.put("token", token);
			entity.setJsonBody(data);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.VERIFY_SIMPL_TOKEN));
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void getAlgoliaSearchSuggestions(SpVolleyCallback callback,
											JSONObject body, SpRequestTypes reqType) {
		// Cancels any earlier suggestion request before queuing a new one, so only the newest
		// query's response should reach the callback. The tag string must stay identical to the
		// one set on the request below.
		cancelRequestsWithTag("tag_search_sugg");
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			// As with onboarding, the caller's type labels the request while the URL stays fixed
			// at the suggestion endpoint.
			SpRequestEntity entity = new SpRequestEntity(reqType,
					1, SpRequestUrls
							.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG));
			entity.setHeaders(headers);
			entity.setJsonBody(body);
			// A null body throws here, after the older suggestion request was already cancelled,
			// so no suggestion request remains queued.
			DebugLog.i("STRING URL: " +
					SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG) + "\n" + body.toString());
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			request.setTag("tag_search_sugg");
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * This method is used to get search results
	 */
	public void getAlgoliaSearchResults(SpVolleyCallback callback, String searchPath,
										JSONObject parms, SpRequestTypes reqType, int page) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			String url;
			// A null or empty searchPath falls back to the fixed search-results URL. Otherwise the
			// path is appended to the host, and the page query always follows. For example,
			// "/abc/" with page 2 gives host + "/abc/?page=2".
			if (searchPath != null && !searchPath.isEmpty())
				url = SpRequestUrls.getInstance(context)
						.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + searchPath;
			else
				url = SpRequestUrls
						.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_RESULTS);

			SpRequestEntity entity = new SpRequestEntity(reqType,
					1, url + "?page=" + page);
			entity.setHeaders(headers);
			// This edits the caller's JSONObject in place. After the call, "pre_filled" is gone
			// from the caller's copy too, and the key never reaches the server.
			if (parms.has("pre_filled")) {
				parms.remove("pre_filled");
			}
			entity.setJsonBody(parms);
				DebugLog.i("STRING URL: " + url + "?page=" + page + "\n" + parms.toString());
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}
}
