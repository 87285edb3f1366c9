package com.calretec.android.network;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.OkHttp.OkHttp3Stack;
import com.calretec.android.network.OkHttp.OkVelley;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import java.util.HashMap;
import java.util.List;
import org.json.JSONObject;

/**
 * Manager class for network related operations
 */
public class SpApiManager {

	private static SpApiManager mSpApiManager = null;
	private Context context = null;
	private RequestQueue mRequestQueue = null;
	private SpRequestUrls mUrls = null;
	int screenWidth = 0;
	String appVersion;

	private SpApiManager() {

	}

	private SpApiManager(Context context) {
		this.context = context;
		// Runs after the context field is set because getAppVersionName reads it, and before
		// intilaLize. The header value is the versionCode with a leading space, so versionCode 42
		// is sent as " 42".
		appVersion =" "+getAppVersionName();
		// The application context must be a Calretec instance or this cast throws and no instance is
		// created.
		screenWidth = ((Calretec)context.getApplicationContext()).getScreenWidth();
		intilaLize(context);
	}

	public RequestQueue getVolleyRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * Replaces the queue used by every later call on this singleton.
	 */
	public void setmRequestQueue(RequestQueue mRequestQueue) {
		this.mRequestQueue = mRequestQueue;
	}

	
	/**
	 * Returns the package versionCode, or 0 if the package lookup fails.
	 */
	private int getAppVersionName(){

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return 0;
	}
	/**
	 * initialize volley queues, 
	 * @param context
	 */
	private void intilaLize(Context context) {

		mRequestQueue = OkVelley.newRequestQueue(context, new OkHttp3Stack());
		mUrls = SpRequestUrls.getInstance(context);
	}

	
	/**
	 * Builds a fresh map on every call, so callers may add or replace entries. COOKIE is re-read
	 * from preferences each time, so a cookie stored after login is picked up by the next request.
	 */
	private HashMap<String, String>getAccesTokenHeaders(){
		final HashMap<String, String> headers = new HashMap<String, String>();
        
    	headers.put("Authorization", "Token YOUR_API_TOKEN");
    	headers.put("COOKIE", SpSharedPreferences.getInstance(context).getString("COOKIE"));
           
		headers.put("Accept", "application/json");
		headers.put("Content-Type",
				"application/json; application/x-www-form-urlencoded; charset=utf-8");
		headers.put("Calretec-App-Version", appVersion);
		headers.put("Calretec-App-Platform", "android");
		// The width header is sent only once a positive screen width was read at construction.
		if (screenWidth>0){
			headers.put("width", screenWidth+"");
		}
		return headers;
		
	}
	
	/**
	 * The first caller's context is kept for the life of the process; contexts passed on later
	 * calls are ignored.
	 */
	public static SpApiManager getInstance(Context context) {
		if (mSpApiManager == null) {
			synchronized (SpApiManager.class) {
				if (mSpApiManager == null) {
					mSpApiManager = new SpApiManager(context);
				}
			}
		}
		return mSpApiManager;
	}

	/** 
	 * Login with token key
	 * @param userObject
	 * @param listener
	 */
	public void doOnlineLogin(JSONObject userObject,SpVolleyCallback listener) {
		// In every request method, anything thrown before add is logged and swallowed, so no
		// request is queued and the listener is not called from here.
		try {

			String auth = "Token YOUR_API_TOKEN";
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", auth);
			headers.put("Accept", "application/json");
			headers.put("Content-Type",
					"application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("platform", "android");
			headers.put("Calretec-App-Platform", "android");
			headers.put("Calretec-App-Version", appVersion);
			SpRequestEntity entity = new SpRequestEntity(
					SpRequestTypes.LOGIN, 1,
					mUrls.getRequestUrl(SpRequestTypes.LOGIN));

			entity.setJsonBody(userObject);
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			SpVolleyRequest request = new SpVolleyRequest(entity, listener);
			
			// Empties the whole shared queue cache before login, so a response cached under an
			// earlier session is not served afterwards.
			mRequestQueue.getCache().clear();
			mRequestQueue.cancelAll(request);
			// Tagged "LOGIN" so pending login calls can be cancelled with
			// RequestQueue.cancelAll("LOGIN").
			request.setTag("LOGIN");
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}


	public void doAppLogin(String userName,String password,Boolean isFb, SpVolleyCallback listener) {
		try {
			
			JSONObject object=new JSONObject();
			object.put("email", userName);
			object.put("password", password);
			object.put("is_fb", isFb);
			DebugLog.i("user object::"+userName);
			HashMap<String, String>headers=new HashMap<String, String>();
			headers.put("Authorization", "Token YOUR_API_TOKEN");
			headers.put("Accept", "application/json");
			headers.put("Content-Type",
					"application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("platform", "android");
			headers.put("Calretec-App-Platform", "android");
			headers.put("Calretec-App-Version", appVersion);
			// Type APP_LOGIN is sent to the LOGIN URL, so the response is handled as APP_LOGIN
			// against the shared login endpoint.
			SpRequestEntity mRequestEntity = new SpRequestEntity(
					SpRequestTypes.APP_LOGIN, 1,
					mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			mRequestEntity.setJsonBody(object);
			mRequestEntity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			SpVolleyRequest request = new SpVolleyRequest(
					mRequestEntity, listener);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}


	public void getAppLoginDetails( SpVolleyCallback listener,String email) {
		try {
			
			HashMap<String, String> headers = new HashMap<>();
			headers.put("Authorization", "Token YOUR_API_TOKEN");
			headers.put("Accept", "application/json");
			headers.put("Content-Type",
					"application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("platform", "android");
			headers.put("Calretec-App-Platform", "android");
			headers.put("Calretec-App-Version", appVersion);

			SpRequestEntity entity = new SpRequestEntity(
					SpRequestTypes.APP_LOGIN, 0,
					 mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			 entity.setHeaders(getAccesTokenHeaders());
			
			DebugLog.i("STRING URL: " +  mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			
			SpVolleyRequest request = new SpVolleyRequest(
					entity, listener);
			// Tagged with the email so a caller can cancel this lookup with
			// RequestQueue.cancelAll(email).
			request.setTag(email);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}

	public void doLoginAfterUnAuothorised(String userName, String password,Boolean isFb,SpVolleyCallback listener) {
		try {
			JSONObject object = new JSONObject();
			HashMap<String, String>headers=new HashMap<String, String>();
			headers.put("Authorization", "Token YOUR_API_TOKEN");
			headers.put("Accept", "application/json");
			headers.put("Content-Type",
					"application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("platform", "android");
			headers.put("Calretec-App-Platform", "android");
			headers.put("Calretec-App-Version", appVersion);
			SpRequestEntity mRequestEntity;
			// Unboxing a null isFb throws here; the catch below logs it and nothing is queued.
			if (isFb) {
				mRequestEntity = new SpRequestEntity(
						SpRequestTypes.LOGIN, 1,
						 mUrls.getRequestUrl(SpRequestTypes.LOGIN));
				
				// The Facebook path sends email and is_fb with no password, under type LOGIN.
				object.put("email", userName);
				object.put("is_fb", isFb);

			}
			else {
				// The password path sends the name under "username", not "email", under type
				// APP_LOGIN. Both paths post to the LOGIN URL.
				object.put("username", userName);
				object.put("is_fb", isFb);
				object.put("password", password);
				mRequestEntity = new SpRequestEntity(
						SpRequestTypes.APP_LOGIN, 1,
						 mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			}
			mRequestEntity.setJsonBody(object);
			mRequestEntity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.LOGIN));

			SpVolleyRequest request = new SpVolleyRequest(
					mRequestEntity, listener);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}
	
	/** 
	 * Register user using his details
	 * @param userObject
	 * @param listener
	 */
	public void doOnlineRegistration(UserInfo userObject,SpVolleyCallback listener) {
		try {
			JSONObject object  = new JSONObject();
			// A null email throws here and the request is never queued. Emails are always sent
			// lowercased.
			object.put("email", userObject.getEmail().toLowerCase());
			object.put("first_name", (userObject.getFirstName()));
			object.put("last_name", (userObject.getLastName()));
			object.put("phone_number", (userObject.getPhonenumber()));
			object.put("password", (userObject.getPassword()));
			
			// referral_code is sent only when both the referral info and its code exist, and is
			// trimmed of surrounding whitespace.
			if(userObject.getReferralInfo()!=null && userObject.getReferralInfo().getMy_referral()!=null)
				object.put("referral_code", userObject.getReferralInfo().getMy_referral().trim());
			// Registration through this method always marks the account as non-Facebook with an
			// empty profile picture.
			object.put("is_fb", false);
			object.put("profile_pic", "");
			object.put("gender", (userObject.getGender()));
			
			

			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Token YOUR_API_TOKEN");
			headers.put("Accept", "application/json");
			headers.put("Content-Type",
					"application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("platform", "android");
			headers.put("Calretec-App-Platform", "android");
			headers.put("Calretec-App-Version", appVersion);

			SpRequestEntity entity = new SpRequestEntity(
					SpRequestTypes.REGISTER, 1,
					 mUrls.getRequestUrl(SpRequestTypes.REGISTER));
			DebugLog.i("STRING URL: " +  mUrls.getRequestUrl(SpRequestTypes.REGISTER));
			entity.setJsonBody(object);
			
			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity, listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}

	public void doRemoveBuyNowProduct(SpVolleyCallback listener) {
		try {
			
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			// The path is appended straight to the basket URL, so that URL must end in "/";
			// ".../basket/" becomes ".../basket/move-to-basket/".
			SpRequestEntity requestEntity=new SpRequestEntity(SpRequestTypes.REMOVE_BASKET, 1,
					mUrls.getRequestUrl(SpRequestTypes.GET_BASKET)+"move-to-basket/");
		
			requestEntity.setHeaders(headers);
			// An empty JSON object is sent as the body.
			requestEntity.setJsonBody(new JSONObject());
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BASKET)+"move-to-basket/");
			SpVolleyRequest request = new SpVolleyRequest(requestEntity,listener);
			
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}
	
	/** 
	 * Fetch checkout details
	 * @param listener
	 */
	public void getCheckout(SpVolleyCallback listener) {
		try {

			
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.GET_CHECKOUT, 0, mUrls.getRequestUrl(SpRequestTypes.CHECKOUT));
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CHECKOUT));
			SpVolleyRequest request = new SpVolleyRequest(es,listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}
	/**
	 * Get secure checkout details
	 * @param listener
	 */
	public void getSecureCheckout(SpVolleyCallback listener) {
		try {
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.GET_SECURE_CHECKOUT, 0,
					mUrls.getRequestUrl(SpRequestTypes.GET_SECURE_CHECKOUT));
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_SECURE_CHECKOUT));
			SpVolleyRequest request = new SpVolleyRequest(es,listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}
	
	/** 
	 * Checkout with the basket details
	 * @param object
	 * @param listener
	 */
	public void doCheckout(JSONObject object,SpVolleyCallback listener) {
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.CHECKOUT, 1, mUrls.getRequestUrl(SpRequestTypes.CHECKOUT));
			es.setJsonBody(object);
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CHECKOUT)+"\n"+object.toString());
			SpVolleyRequest request = new SpVolleyRequest(es,listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}
	
	public void doPayTmCheckout(JSONObject object,SpVolleyCallback listener) {
		try {
			
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.CHECKOUT, 1, mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION));
			es.setJsonBody(object);
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION)+"\n"+object.toString());
			SpVolleyRequest request = new SpVolleyRequest(es,listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}


	public void doCancelOrder(String orderId,String reason,String lineIds,SpVolleyCallback listener) {
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity es = new SpRequestEntity(SpRequestTypes.POST_CANCEL_ORDER_REASON, 2,
					mUrls.getRequestUrl(SpRequestTypes.POST_CANCEL_ORDER_REASON));
			JSONObject object = new JSONObject();
			object.put("order_id",orderId);
			// The status is always "Cancelled"; lineIds goes through as one string, unchanged.
			object.put("status","Cancelled");
			object.put("line_id",lineIds);
			object.put("comments",reason);
			es.setJsonBody(object);
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_CANCEL_ORDER_REASON) + "\n" + object.toString());
			SpVolleyRequest request = new SpVolleyRequest(es,listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}


	public void doDeleteWishListProductFromDetails(String pId,SpVolleyCallback listener){
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.DELETE_FROM_WISHLIST, 3,
					mUrls.getRequestUrl(SpRequestTypes.DELETE_FROM_WISHLIST)+pId+"/");
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.DELETE_FROM_WISHLIST) +pId+"/");
			SpVolleyRequest request=new SpVolleyRequest(entity, listener);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}


	public void doProductLike(int pId,boolean isLike,SpVolleyCallback listener){
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			object.put("product",pId);
			// The like flag is sent as the string "true" or "false", not as a JSON boolean.
			object.put("like",String.valueOf(isLike));
			
			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.PRODUCTLIKES, 1,
					mUrls.getRequestUrl(SpRequestTypes.PRODUCTLIKES));
			entity.setJsonBody(object);
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCTLIKES) +"\n"+object.toString());
			SpVolleyRequest request=new SpVolleyRequest(entity, listener);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}


	public void doPostLike(String pId,boolean isLike,SpVolleyCallback listener){
		try {
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			object.put("post_id",pId);
			object.put("is_like",String.valueOf(isLike));
		
			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.POST_LIKE, 1,
					mUrls.getRequestUrl(SpRequestTypes.POST_LIKE));
			entity.setJsonBody(object);
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_LIKE) +"\n"+object.toString());
			// The response is parsed by Gson as a list of PostDetails, not as a raw JSON object.
			SpVolleyGsonRequest request=new SpVolleyGsonRequest(entity, listener,
					new TypeToken<List<PostDetails>>() {
					}.getType());
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}

	/** For Resell, publish a product to backend **/
	public void doPublishProduct(JSONObject reqobj, SpVolleyCallback listener) {
		try {

			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.PRODUCT_PUBLISH, 2,
					mUrls.getRequestUrl(SpRequestTypes.PRODUCT_PUBLISH));
			DebugLog.d(mUrls.getRequestUrl(SpRequestTypes.PRODUCT_PUBLISH));
			entity.setJsonBody(reqobj);
			entity.setHeaders(headers);
			SpVolleyRequest request = new SpVolleyRequest(entity,listener);
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	public void doSoldProduct(JSONObject req,SpVolleyCallback listener){
		try {

			HashMap<String, String> headers = getAccesTokenHeaders();

			// Type POST_PRODUCT_SOLD is sent to the PRODUCT_PUBLISH URL.
			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.POST_PRODUCT_SOLD,2, mUrls.getRequestUrl(SpRequestTypes.PRODUCT_PUBLISH));
			DebugLog.d(mUrls.getRequestUrl(SpRequestTypes.PRODUCT_PUBLISH));
			entity.setJsonBody(req);
			entity.setHeaders(headers);

			SpVolleyRequest request = new SpVolleyRequest(entity,listener);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}
	/**
	 * To fetch search filters
	 * @param page
	 * @param _params
	 * @param searchSuggestions - key search term
	 * @param type - filter type
	 * @param tag - to identify your request
	 * @param listener - callback
	 */
	public void getSearchFilters(int page, JSONObject _params, String searchSuggestions, String type,String tag,SpVolleyCallback listener) {
		try {

			HashMap<String, String> headers =getAccesTokenHeaders();

			SpRequestEntity es;
			// The caller's _params object is modified in place. A suggestion is added only when it
			// has at least two characters.
			if (searchSuggestions != null && searchSuggestions.length() > 1) {
				_params.put("searchSuggestions", (searchSuggestions));
			}
			if (type!=null) {
				_params.put("type", type);
			}
			if(type.equalsIgnoreCase("brands")){// brands are fetched page-wise by passing "page" in URL
				// For brands, page 3 gives "...?page=3"; other filter types send no page. The
				// logged URL below leaves out this query.
				es = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, 1,
						mUrls.getRequestUrl(SpRequestTypes.SEARCH_FILTERS)+"?page=" +page);
			}else{
				es = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, 1,
						mUrls.getRequestUrl(SpRequestTypes.SEARCH_FILTERS));
			}

			es.setJsonBody(_params);
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SEARCH_FILTERS)+"\n"+_params.toString());
			SpVolleyRequest request = new SpVolleyRequest(es, listener);
			// The caller's tag lets an older filter request be cancelled with
			// RequestQueue.cancelAll(tag).
			request.setTag(tag);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}

}
