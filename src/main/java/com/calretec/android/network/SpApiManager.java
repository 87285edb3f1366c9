/*
 * Turns app actions into backend HTTP calls. Most public methods build a JSON body and a header
 * map, wrap them in an SpRequestEntity with an SpRequestTypes value, a Volley method constant and
 * a URL from the SpRequestUrls table, and add an SpVolleyRequest to one shared queue. Where a
 * typed reply is wanted they add an SpVolleyGsonRequest carrying a Gson Type instead, and replies
 * reach the caller's SpVolleyCallback. getInstance builds the single instance once, reading the
 * version code and screen width and creating the queue over an OkHttp3Stack together with the URL
 * table, and every later call depends on these. Session calls take headers from
 * getAccesTokenHeaders, rebuilt per call from the stored cookie, while login, registration, OTP,
 * password-reset and version-check calls assemble a cookie-free set by hand. Profile and post
 * uploads go to background tasks, and a failure while building a request is caught and logged
 * inside the method without the callback being called.
 */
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
import java.net.URLEncoder;
import org.json.JSONObject;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import java.util.ArrayList;
import org.json.JSONArray;
import android.app.Activity;
import com.android.volley.Request;
import com.calretec.android.modelobjects.ecommObjects.ProductPriceGamifiedBuyingDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.parser.SpUploadProductImagesTask;
import org.json.JSONException;
import com.calretec.android.modelobjects.resellObjects.ShippingAddress;
import com.calretec.android.ui.spoylmoney.Money;
import com.calretec.android.ui.spoylmoney.CalretecMoney;
import com.calretec.android.ui.spoylmoney.CalretecTransactions;
import com.calretec.android.ui.spoylmoney.Transaction;
import java.lang.reflect.Type;
import com.calretec.android.activities.SpUsersListActivity;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.parser.SpPostMessageImageTask;
import com.calretec.android.posts.SpCreatePostActivity;
import amazonpay.silentpay.AuthorizationResponse;
import com.calretec.android.posts.modelObjects.PostComment;
import com.calretec.android.posts.videodetails.view.VideoDetailsActivity;
import com.calretec.android.videoFiltersEffects.PostModelObject.EcommBasePostProduct;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.calretec.android.modelobjects.OnboardingRequest;
import com.calretec.android.modelobjects.UserPreferenceItem;
import com.calretec.android.modelobjects.cashoutObjects.BankDetails;
import com.calretec.android.modelobjects.cashoutObjects.CashOutTypeObj;
import com.calretec.android.modelobjects.cashoutObjects.OtpHashCodeObj;
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderDetails;
import com.calretec.android.modelobjects.completeOrderDetails.CompleteOrderItemDetails;
import com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj;

/**
 * Manager class for network related operations
 */
public class SpApiManager {

	/**
	 * The single shared instance. getInstance creates it lazily and it is kept for the process.
	 * Every method that queues a request relies on the queue and URL table stored in it.
	 */
	private static SpApiManager mSpApiManager = null;
	/**
	 * Holds the context given to the first getInstance call, and later calls never replace it. It
	 * is read for the package version, the stored COOKIE, the Calretec application object and the
	 * direct SpRequestUrls lookups that some methods make.
	 */
	private Context context = null;
	/**
	 * The Volley queue that request methods add to. intilaLize builds it and setmRequestQueue can
	 * replace it. cancelAllRequest and cancelRequestsWithTag cancel by tag on whichever queue is
	 * held here.
	 */
	private RequestQueue mRequestQueue = null;
	/**
	 * URL table resolved once in intilaLize. Each method turns an SpRequestTypes value into a base
	 * URL with getRequestUrl, then appends ids, paths or page parameters by plain string
	 * concatenation.
	 */
	private SpRequestUrls mUrls = null;
	/**
	 * Screen width taken from the application object at construction. getAccesTokenHeaders sends
	 * it as the width header only when it is positive, so the initial 0 means the header is
	 * absent.
	 */
	int screenWidth = 0;
	/**
	 * Value of the Calretec-App-Version header. It is fixed at construction and shared by the
	 * session header map and by the hand-built maps in the login, registration and version-check
	 * calls.
	 */
	String appVersion;

	private SpApiManager() {

	}

	private SpApiManager(Context context) {
		this.context = context;
		// Runs after the context field is set because getAppVersionCode reads it, and before
		// intilaLize. The header value is the versionCode with a leading space, so versionCode 42
		// is sent as " 42".
		appVersion =" "+getAppVersionCode();
		// The application context must be a Calretec instance or this cast throws and no instance is
		// created.
		screenWidth = ((Calretec)context.getApplicationContext()).getScreenWidth();
		// Must come last in the constructor. intilaLize creates the queue and the URL table, and
		// the public request methods dereference both, so the instance is unusable until this
		// returns.
		intilaLize(context);
	}

	/**
	 * Returns the live queue, not a copy, so callers can add or cancel requests on the same queue
	 * this class uses. cancelRequestsWithTag reaches the queue through this getter.
	 */
	public RequestQueue getVolleyRequestQueue() {
		return mRequestQueue;
	}

	/**
	 * Replaces the queue for all later calls. Requests already added to the old queue stay there,
	 * and cancelAllRequest and cancelRequestsWithTag no longer reach them once the replacement is
	 * set.
	 */
	public void setmRequestQueue(RequestQueue mRequestQueue) {
		this.mRequestQueue = mRequestQueue;
	}

	
	/**
	 * Reads versionCode from PackageManager for this app's own package name. If the lookup throws
	 * NameNotFoundException, the trace is printed and 0 is returned, so the version header becomes
	 * " 0".
	 */
	private int getAppVersionCode(){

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

		// Creates the queue with OkVelley.newRequestQueue over an OkHttp3Stack, so the requests
		// queued below go through that stack. The URL table comes from the context-keyed
		// SpRequestUrls instance.
		mRequestQueue = OkVelley.newRequestQueue(context, new OkHttp3Stack());
		mUrls = SpRequestUrls.getInstance(context);
	}

	
	/**
	 * Builds a new map on every call, so a method can add its own entries without affecting other
	 * requests; doEcommFilterProducts adds CARD and CARD-CHILD this way. The cookie is read from
	 * SpSharedPreferences at call time, so a cookie stored after login is picked up by the next
	 * request.
	 */
	private HashMap<String, String>getAccesTokenHeaders(){
		final HashMap<String, String> headers = new HashMap<String, String>();
        
    	headers.put("Authorization", "Token YOUR_API_TOKEN");
    	// The stored COOKIE is what this shared header set adds over the hand-built maps in the
    	// login, registration, OTP, forgot-password and version-check methods, which do not send
    	// one.
    	headers.put("COOKIE", SpSharedPreferences.getInstance(context).getString("COOKIE"));
           
		headers.put("Accept", "application/json");
		headers.put("Content-Type",
				"application/json; application/x-www-form-urlencoded; charset=utf-8");
		headers.put("Calretec-App-Version", appVersion);
		headers.put("Calretec-App-Platform", "android");
		// The width header is added only for a positive width. For example, 1080 is sent as
		// "1080", and with 0 the header is left out.
		if (screenWidth>0){
			headers.put("width", screenWidth+"");
		}
		return headers;
		
	}
	
	/**
	 * Lazily creates the singleton. The null check is repeated inside a class-level lock, so two
	 * threads racing on the first call construct it once. The context passed by whichever call
	 * creates it is kept, and contexts passed to later calls are ignored.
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
		// Posts the caller's userObject unchanged to the LOGIN URL. The header set is built by
		// hand with the fixed Authorization value, the platform and version headers, and no
		// cookie.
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
					SpRequestTypes.LOGIN, Request.Method.POST,
					mUrls.getRequestUrl(SpRequestTypes.LOGIN));

			entity.setJsonBody(userObject);
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			SpVolleyRequest request = new SpVolleyRequest(entity, listener);
			
			// The whole Volley response cache is emptied before the login is queued, so no
			// response cached under the previous session can be returned to a later request.
			mRequestQueue.getCache().clear();
			mRequestQueue.cancelAll(request);
			// The literal "LOGIN" tag lets cancelAllRequest("LOGIN") drop a pending login. A
			// literal string is the same object wherever it is written, which Volley's identity
			// comparison needs.
			request.setTag("LOGIN");
			mRequestQueue.add(request);

		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}


	/**
	 * Sends email, password and is_fb as a JSON POST to the LOGIN URL but types the entity as
	 * APP_LOGIN. The endpoint matches doOnlineLogin while the type seen with the reply differs.
	 * Only the user name is written to the debug log.
	 */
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
			SpRequestEntity mRequestEntity = new SpRequestEntity(
					SpRequestTypes.APP_LOGIN, Request.Method.POST,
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


	/**
	 * GET on the LOGIN URL typed APP_LOGIN. The entity's headers come from getAccesTokenHeaders,
	 * so the stored cookie is sent. The request is tagged with the email, so it can be cancelled
	 * with the same string object.
	 */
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
					SpRequestTypes.APP_LOGIN, Request.Method.GET,
					 mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			 entity.setHeaders(getAccesTokenHeaders());
			
			DebugLog.i("STRING URL: " +  mUrls.getRequestUrl(SpRequestTypes.LOGIN));
			
			SpVolleyRequest request = new SpVolleyRequest(
					entity, listener);
			request.setTag(email);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}

	/**
	 * With isFb true, the body holds email and is_fb without a password and the type is LOGIN.
	 * Otherwise it holds username, is_fb and password with type APP_LOGIN. Both go to the LOGIN
	 * URL with cookie-free headers. A null isFb fails to unbox in the if, the catch logs it and
	 * nothing is queued.
	 */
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
			if (isFb) {
				mRequestEntity = new SpRequestEntity(
						SpRequestTypes.LOGIN, Request.Method.POST,
						 mUrls.getRequestUrl(SpRequestTypes.LOGIN));
				
				object.put("email", userName);
				object.put("is_fb", isFb);

			}
			else {
				object.put("username", userName);
				object.put("is_fb", isFb);
				object.put("password", password);
				mRequestEntity = new SpRequestEntity(
						SpRequestTypes.APP_LOGIN, Request.Method.POST,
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
			object.put("email", userObject.getEmail().toLowerCase());
			object.put("first_name", (userObject.getFirstName()));
			object.put("last_name", (userObject.getLastName()));
			object.put("phone_number", (userObject.getPhonenumber()));
			object.put("password", (userObject.getPassword()));
			
			// referral_code is sent only when both the referral object and its code exist, and the
			// code is trimmed, so " AB12 " goes out as "AB12".
			if(userObject.getReferralInfo()!=null && userObject.getReferralInfo().getMy_referral()!=null)
				object.put("referral_code", userObject.getReferralInfo().getMy_referral().trim());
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
					SpRequestTypes.REGISTER, Request.Method.POST,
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

	/**
	 * POSTs an empty JSON object to the GET_BASKET base with "move-to-basket/" appended. That join
	 * forms a new path segment only when the base ends with a slash, as the other appended paths
	 * in this class also expect.
	 */
	public void doRemoveBuyNowProduct(SpVolleyCallback listener) {
		try {
			
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity requestEntity=new SpRequestEntity(SpRequestTypes.REMOVE_BASKET, Request.Method.POST,
					mUrls.getRequestUrl(SpRequestTypes.GET_BASKET)+"move-to-basket/");
		
			requestEntity.setHeaders(headers);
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
		// GET on the CHECKOUT URL typed GET_CHECKOUT. doCheckout uses the same URL with POST and a
		// body, so the two differ only in method, type and body.
		try {

			
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.GET_CHECKOUT, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.CHECKOUT));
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
		// GET on GET_SECURE_CHECKOUT with the session headers. It has no body and no tag, so it
		// can only be cancelled by a tag-independent means such as a queue-wide cancel.
		try {
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.GET_SECURE_CHECKOUT, Request.Method.GET,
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
		// POSTs the caller's basket object unchanged to CHECKOUT. The whole body is also written
		// to the debug log next to the URL.
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.CHECKOUT, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CHECKOUT));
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
	
	/**
	 * Same shape and CHECKOUT type as doCheckout, but the URL is PAYTM_INITIATE_TRANSACTION. The
	 * postPayTm methods and unLinkPaytm reuse that URL with an api_type wrapper, while here the
	 * caller's object is sent without one.
	 */
	public void doPayTmCheckout(JSONObject object,SpVolleyCallback listener) {
		try {
			
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			
			SpRequestEntity es=new SpRequestEntity(SpRequestTypes.CHECKOUT, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION));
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


	/**
	 * PUT that sets status to the literal "Cancelled" and sends the reason as comments. lineIds
	 * goes out as a single string under line_id, not as a JSON array, so any list of lines must
	 * already be in one string.
	 */
	public void doCancelOrder(String orderId,String reason,String lineIds,SpVolleyCallback listener) {
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity es = new SpRequestEntity(SpRequestTypes.POST_CANCEL_ORDER_REASON, Request.Method.PUT,
					mUrls.getRequestUrl(SpRequestTypes.POST_CANCEL_ORDER_REASON));
			JSONObject object = new JSONObject();
			object.put("order_id",orderId);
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


	/**
	 * DELETE with no body. The product id is appended to the wishlist URL with a trailing slash,
	 * so pId "88" gives base + "88/".
	 */
	public void doDeleteWishListProductFromDetails(String pId,SpVolleyCallback listener){
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.DELETE_FROM_WISHLIST, Request.Method.DELETE,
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


	/**
	 * product goes out as a JSON number from the int id. like is the string "true" or "false" made
	 * by String.valueOf, not a JSON boolean, so the server must accept the text form.
	 */
	public void doProductLike(int pId,boolean isLike,SpVolleyCallback listener){
		try {

			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			object.put("product",pId);
			object.put("like",String.valueOf(isLike));
			
			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.PRODUCTLIKES, Request.Method.POST,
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


	/**
	 * Keyed post_id and is_like, with is_like again sent as a string. The reply is declared to
	 * SpVolleyGsonRequest as a List of PostDetails, the same type getFeedPostDetails and
	 * getFeedMoreVideos use.
	 */
	public void doPostLike(String pId,boolean isLike,SpVolleyCallback listener){
		try {
			HashMap<String, String>params =new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			object.put("post_id",pId);
			object.put("is_like",String.valueOf(isLike));
		
			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.POST_LIKE, Request.Method.POST,
					mUrls.getRequestUrl(SpRequestTypes.POST_LIKE));
			entity.setJsonBody(object);
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_LIKE) +"\n"+object.toString());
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
		// PUTs the caller's product object to PRODUCT_PUBLISH. doSoldProduct uses the same URL and
		// method and differs only in the POST_PRODUCT_SOLD type, so on the wire the two requests
		// are told apart only by their bodies.
		try {

			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.PRODUCT_PUBLISH, Request.Method.PUT,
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

	/**
	 * Marks a product sold through the same PRODUCT_PUBLISH PUT as doPublishProduct. The caller's
	 * object is the whole body and nothing is added to it.
	 */
	public void doSoldProduct(JSONObject req,SpVolleyCallback listener){
		try {

			HashMap<String, String> headers = getAccesTokenHeaders();

			SpRequestEntity entity=new SpRequestEntity(SpRequestTypes.POST_PRODUCT_SOLD,Request.Method.PUT, mUrls.getRequestUrl(SpRequestTypes.PRODUCT_PUBLISH));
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
		// Adds keys to the caller's _params object in place, so reusing the object for a later
		// call still carries searchSuggestions and type. searchSuggestions is added only when
		// longer than one character, so "a" is dropped while "ab" is sent.
		try {

			HashMap<String, String> headers =getAccesTokenHeaders();

			SpRequestEntity es;
			if (searchSuggestions != null && searchSuggestions.length() > 1) {
				_params.put("searchSuggestions", (searchSuggestions));
			}
			if (type!=null) {
				_params.put("type", type);
			}
			// Only the brands type is paged through the URL, compared case-insensitively. Page 3
			// gives base + "?page=3", and every other type ignores page.
			if("brands".equalsIgnoreCase(type)){// brands are fetched page-wise by passing "page" in URL
				es = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, Request.Method.POST,
						mUrls.getRequestUrl(SpRequestTypes.SEARCH_FILTERS)+"?page=" +page);
			}else{
				es = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, Request.Method.POST,
						mUrls.getRequestUrl(SpRequestTypes.SEARCH_FILTERS));
			}

			es.setJsonBody(_params);
			es.setHeaders(headers);
			DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.SEARCH_FILTERS)+"\n"+_params.toString());
			SpVolleyRequest request = new SpVolleyRequest(es, listener);
			// The caller's tag lets a newer search cancel this one with cancelAllRequest, provided
			// the same tag object is passed.
			request.setTag(tag);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		} 
	}

    /**
     * A searchKey longer than one character makes this a POST of {"search_key": key}. Otherwise it
     * is a paged GET, so page 2 gives base + "?page=2". Because of that length rule, a one-letter
     * key lists brands page by page instead of searching.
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
            if(searchKey!=null&&searchKey.length()>1) {
                entity = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, Request.Method.POST,mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2));
                entity.setJsonBody(json);
                DebugLog.i("STRING: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2) +"\n"+ json.toString());
            }else{
                entity = new SpRequestEntity(SpRequestTypes.SEARCH_FILTERS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2)+"?page="+page);
                DebugLog.i("STRING: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V2)+"?page="+page);
            }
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
     * Picks one of four URL shapes. With no filterKey and no screenType, it POSTs to
     * ECOMM_FILTERS_V1 or FILTERS_V4 depending on ecommFilterProducts. With no filterKey and a
     * screen, it POSTs with ?screen= to ECOMM_FILTERS_V1, to FILTERS_V3 for "similar", or else to
     * FILTERS_V4. With a filterKey and a non-empty url, it POSTs to the ecomm host plus url. With
     * a filterKey and no url, it GETs that key's filter list.
     */
    public void getFilters(ArrayList<String> categories, JSONObject filter,String filterKey, String nodeType,String url, String brandDescription,String screenType,boolean ecommFilterProducts, SpVolleyCallback callBack) {
        try {
            HashMap<String                                                                                                                                                                                                                                                                ,String> headers = getAccesTokenHeaders();
            ArrayList<Integer> categoryList = null;
            // Category ids arrive as strings and are sent as JSON numbers, so ["4","9"] becomes
            // [4,9]. A non-numeric entry makes parseInt throw, the outer catch logs it and no
            // request is sent. A null or empty list leaves categoryList null, so no categories key
            // is added.
            if(categories!=null&&categories.size()>0){
                categoryList = new ArrayList<>();
                for(int i=0;i<categories.size();i++)
                    categoryList.add(Integer.parseInt(categories.get(i)));
            }

            SpRequestEntity entity = null;
            // pre_filled is stripped from the caller's object before it becomes a body, so the
            // server does not receive it. The removal is visible to the caller afterwards.
            if(filter!=null&&filter.has("pre_filled")){
                filter.remove("pre_filled");
            }

            if(filterKey==null) {
                if(screenType==null) {
                    if (ecommFilterProducts){
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.ECOMM_FILTERS_V1));
                    }else
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST,mUrls.getRequestUrl(SpRequestTypes.FILTERS_V4));
                    JSONObject json = new JSONObject();
                    // When a filter is given, json becomes the caller's own object rather than a
                    // copy, so the parent_category and categories keys put below stay on it after
                    // the call.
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
                    // filter_type is sent only for node types other than nearby and similar,
                    // compared case-insensitively. A null nodeType adds nothing.
                    if(nodeType!=null&&(!nodeType.equalsIgnoreCase("nearby")&&!nodeType.equalsIgnoreCase("similar")))
                        json.put("filter_type",nodeType);
                    if(ecommFilterProducts){
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.ECOMM_FILTERS_V1)+"?screen="+screenType);
                        DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.ECOMM_FILTERS_V1)+"?screen="+screenType+"\n" + json.toString());
                    }else if(screenType.equalsIgnoreCase("similar")) {
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.FILTERS_V3)+"?screen="+screenType);
                        DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.FILTERS_V3)+"?screen="+screenType+"\n" + json.toString());

                    }else {
                        entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.FILTERS_V4)+"?screen="+screenType);
                        // Only this branch puts screen_type in the body as well as in the query
                        // string. For example, screenType "home" gives ?screen=home plus
                        // screen_type "home".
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
                // filter_type is put unconditionally here. With a null nodeType, org.json's put
                // removes any existing filter_type key instead of storing null.
                json.put("filter_type",nodeType);
                if(screenType!=null)
                    json.put("screen_type",screenType);
                if(ecommFilterProducts){
                    entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url);
                    DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url+"\n" + json.toString());
                }else{
                    entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url);
                    DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url+"\n" + json.toString());
                }

                entity.setJsonBody(json);
            }
            else {
                // A filterKey without a url fetches that filter's options by GET with no body. For
                // example, key "size" gives base + "size/".
                entity = new SpRequestEntity(SpRequestTypes.FILTERS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_LIST) +filterKey+"/");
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

    /**
     * The product URL is PRODUCTS + "get/" + id + "/", so id "45" gives base + "get/45/".
     * getDraftProductDetails instead appends the id directly to PRODUCT_DETAILS, under the same
     * PRODUCT_DETAILS type.
     */
    public void getUploadedProductDetails(String id, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PRODUCT_DETAILS,Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.PRODUCTS)+"get/"+id+"/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCTS)+"get/"+id+"/");
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The long id is appended with a trailing slash, so 1001 gives base + "1001/". No tag is set,
     * so this lookup cannot be cancelled by tag.
     */
    public void getDraftProductDetails(long id, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PRODUCT_DETAILS,Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS)+id+"/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS)+id+"/");
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Fetches another user's profile at base + "details/" + userId + "/", so "12" gives base +
     * "details/12/". The caller's tag allows cancelling with cancelAllRequest.
     */
    public void getUserDetails(String userId,SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_USER_DETAILS,Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_USER_DETAILS)+"details/"+userId+"/");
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

    /**
     * The URL is the bare GET_MY_DETAILS address with the session headers. No user id appears in
     * the path or the query.
     */
    public void getMyDetails(String userId,SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_MY_DETAILS,Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_MY_DETAILS));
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

    /**
     * Typed GET_MY_DETAILS but sent to the GET_MY_RECOMM_DETAILS URL, so a callback that switches
     * on type handles it the same way as getMyDetails.
     */
    public void getMyRecommDetails(String userId,SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_MY_DETAILS,Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_MY_RECOMM_DETAILS));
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

    /**
     * GET on the LOGIN URL with the session headers and a caller tag, unlike doOnlineLogin's
     * cookie-free POST. getUserDetails(SpVolleyCallback) requests the same URL under the
     * GET_USER_DETAILS type.
     */
    public void getLoginDetails(SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.LOGIN,Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.LOGIN));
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

    /**
     * The userId and page are joined as userId + "/?page=" + page, so "7" and 2 give base +
     * "7/?page=2". The MY_LISTINGS type is shared with both other getMyListings overloads.
     */
    public void getMyListings(String userId,SpVolleyCallback callBack,String tag,int page){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_MY_LISTINGS)+userId+"/?page="+page);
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

    /**
     * The integer category id is appended with a slash, so 5 gives base + "5/". The URL string is
     * built once and reused for the log line.
     */
    public void getCategoryProducts(int categoryId, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCTS_BY_CATEGORY)+categoryId + "/";
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PRODUCTS_BY_CATEGORY, Request.Method.GET, url);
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
     * Headers are built before the try. CARD and CARD-CHILD are added when their ids are 0 or more
     * and left out for -1, so cardId 3 with cardChildId -1 sends only CARD: "3".
     * getAccesTokenHeaders returns a fresh map, so these extra headers stay on this one request.
     */
    public void doEcommFilterProducts(JSONArray jsonArray, JSONObject filter, String url,int page,int cardId,int cardChildId ,SpVolleyCallback callBack) {
        HashMap<String, String> headers = getAccesTokenHeaders();
        if(cardId>-1)
            headers.put("CARD",cardId+"");
        if(cardChildId>-1)
            headers.put("CARD-CHILD",cardChildId+"");

        try {
            SpRequestEntity entity=null;
            // A null filter is replaced with an empty object, so a body is attached and the log
            // line below can call toString on it.
            if(filter==null)
                filter = new JSONObject();

            // A null url selects GET_ECOMM_PRODUCTS, and any other url is a path appended to the
            // ecomm host. The page is then added as ?page=, so page 4 gives url + "?page=4".
            url=((url==null)?mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_PRODUCTS):mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)+url);

            if(filter!=null) {
                entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_PRODUCTS, Request.Method.POST, url + "?page=" + page);
                entity.setJsonBody(filter);
            }
            else
                entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_PRODUCTS, Request.Method.GET, url + "?page=" + page);

            DebugLog.i("STRING URL: " + url+"?page="+page+ "\nJSON Data"+filter.toString());
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Plain GET of product types with the session headers. It has no body and no tag.
     */
    public void getProdutsType(SpVolleyCallback callBack){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PRODUCT_TYPE, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_TYPE));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_PRODUCT_TYPE));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    /**
     * GET of the basket at GET_BASKET, the same base that doRemoveBuyNowProduct extends with
     * "move-to-basket/".
     */
    public void getBasketProducts(SpVolleyCallback callBack){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BASKET, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_BASKET));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BASKET));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, callBack);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * GET of the full basket details, tagged by the caller so the screen can cancel it.
     */
    public void getCompleteBasketDetails(SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_COMPLETE_BASKET_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_BASKET_DETAILS));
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

    /**
     * GET of the basket lines under the caller's tag. It uses its own type and URL, separate from
     * getBasketProducts and getCompleteBasketDetails.
     */
    public void getBasketLines(SpVolleyCallback callBack,String tag){
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BASKET_LINES, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_BASKET_LINES));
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
     * Wraps a single product in a JSON array, so the wishlist endpoint receives a list even for
     * one item. owner comes from the argument, and id, title and category id come from the
     * EcommProductDetails. A null data makes getId throw, the catch logs it and nothing is queued.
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
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.WISHLIST_PRODUCT, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.WISHLIST_PRODUCT));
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
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PRODUCT_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS_V3)+productId + "/");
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

// Builds and queues Volley requests for wishlist, cart, brand, category, follow, profile and request endpoints.

    public void likeProducts(String ownerId, Product productDetail,
                             SpVolleyCallback spVolleyCallback, String productId) {
        // Posts to the same WISHLIST_PRODUCT URL and type as ecommAddProductToWishList, but the
        // title and category are read from a resell Product instead of an EcommProductDetails.
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject likeJsonObject = new JSONObject();
            likeJsonObject.put("owner", ownerId);
            likeJsonObject.put("product", productId);
            likeJsonObject.put("title", productDetail.getTitle());
            likeJsonObject.put("category", productDetail.getCategoryId());

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(likeJsonObject);

            // The body is a one-element array. The "product" field carries the productId argument, not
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
            mRequestQueue.add(spVolleyRequest);


        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Uses the same one-element array shape as the wishlist calls, with visibility fixed to
     * "PUBLIC", posted to ADD_TO_STORE. getStoreProducts reads from that same URL with GET.
     */
    public void addToStore(String ownerId, EcommProductDetails ecommProductDetail,
                           SpVolleyCallback spVolleyCallback) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();

            JSONObject sellProductJsonObject = new JSONObject();
            sellProductJsonObject.put("owner", ownerId);
            sellProductJsonObject.put("product", ecommProductDetail.getId());
            sellProductJsonObject.put("title", ecommProductDetail.getTitle());
            sellProductJsonObject.put("category", ecommProductDetail.getCategoryId());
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

    /**
     * Posts the caller's object to the PRODUCT_DETAILS base with no id in the URL, so the body is
     * the only thing that identifies the listing.
     */
    public void deleteListingProducts(JSONObject postDetails, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * Posts the caller's array to DELETE_WISHLIST_PRODUCT. doDeleteWishListProductFromDetails
     * sends an HTTP DELETE for one id, whereas this call carries any number of entries in one
     * body.
     */
    public void deleteLikedProducts(JSONArray postDetails, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * DELETE with no body. productId is appended with a slash, so "17" gives base + "17/".
     */
    public void deleteCartItem(String productId, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * Posts the caller's voucher object unchanged under the caller's tag. Removal goes through
     * removeVoucherToCartItem, which puts the code in the path.
     */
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
            spVolleyRequest.setTag(tag);

            mRequestQueue.add(spVolleyRequest);


        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * DELETE with the voucher code placed in the path as given, without URL encoding, so "SAVE10"
     * gives base + "SAVE10/".
     */
    public void removeVoucherToCartItem(String code, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * POSTs the new brand to the GET_BRANDS URL under the CREATE_NEW_BRAND type. getAllBrands
     * reads brands from GET_FILTERS_BRANDS_V3 instead.
     */
    public void createNewBrand(JSONObject json, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * Posts a caller-built array of basket lines unchanged. The array is written to the debug log
     * with the URL.
     */
    public void productAddToBasket(JSONArray jsonArray, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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


    /**
     * When jsonObject is non-null, it is edited in place: buy_now is added as the string "TRUE",
     * and the campaign name and id come from gamifiedBuying. The object is then posted to
     * ADD_GAMIFIED_PRODUCT_TO_BASKET.
     */
    public void productAddToGamifiedBasket(JSONObject jsonObject, ProductPriceGamifiedBuyingDetails
            gamifiedBuying, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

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

    /**
     * Posts the caller's follow object. The matching removal is deleteFollowUser, which puts the
     * follow id in the URL path.
     */
    public void createFollowUser(JSONObject json, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * DELETE to the PRODUCT_ADD_TO_BASKET base plus the id and a slash, typed PRODUCT_DETAILS, so
     * 31 gives base + "31/".
     */
    public void deleteDraftProduct(long id, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * Paged GET, so curpage 2 gives base + "?page=2". It is tagged so the caller can cancel it,
     * and the URL is logged after the tag is set.
     */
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
            spVolleyRequest.setTag(tag);
            DebugLog.d("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_WISH_LIST) + "?page=" + curpage);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * The caller's type is stored on the entity, while the URL is always MEN_CATEGORIES plus
     * categoryId and a slash, so "3" gives base + "3/".
     */
    public void getCategories(SpVolleyCallback spVolleyCallback, String
            categoryId, SpRequestTypes type, String tag) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    type, Request.Method.GET,
                    mUrls.getRequestUrl(SpRequestTypes.MEN_CATEGORIES) + categoryId + "/");
            spRequestEntity.setHeaders(headers);

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.MEN_CATEGORIES) + categoryId + "/");
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            spVolleyRequest.setTag(tag);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * A non-null categoryRootPath is appended to the ecomm host whatever isEcomm says, so an empty
     * path requests the host itself. With a null path, isEcomm picks GET_ECOMM_MAIN_CATEGORIES or
     * GET_MAIN_CATEGORIES. The body is the prefill object with parent_category, categories and
     * filter_type "categories" set on it.
     */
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

            // String ids become JSON numbers, so ["4","9"] is sent as [4,9]. A non-numeric id
            // makes parseInt throw, the catch logs it and no request is made.
            if (categoryId != null && categoryId.size() > 0) {
                categoryPath = new ArrayList<>();
                for (int i = 0; i < categoryId.size(); i++) {
                    categoryPath.add(Integer.parseInt(categoryId.get(i)));
                }
            }

            // prefillData is used directly, not copied, so the keys put below remain on the
            // caller's object and its pre_filled key is removed.
            JSONObject categoryPrefill = prefillData == null ? new JSONObject() : prefillData;
            // parent_category is set only for a non-empty mainCategoryId. An empty string leaves
            // any existing parent_category in the prefill untouched.
            if (mainCategoryId != null && mainCategoryId.length() > 0) {
                categoryPrefill.put("parent_category", mainCategoryId);
            }

            if (categoryPrefill.has("pre_filled")) {
                categoryPrefill.remove("pre_filled");
            }
            if (categoryPath != null && categoryPath.size() > 0) {
                categoryPrefill.put("categories", new JSONArray(categoryPath));
            }

            categoryPrefill.put("filter_type", "categories");
            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    type, Request.Method.POST, requestUrl);
            DebugLog.i("STRING URL: " + requestUrl + "\n" + categoryPrefill.toString());
            spRequestEntity.setJsonBody(categoryPrefill);
            spRequestEntity.setHeaders(headers);
            SpVolleyRequest spVolleyRequest = new SpVolleyRequest(spRequestEntity,
                    spVolleyCallback);
            spVolleyRequest.setTag(tag);
            mRequestQueue.add(spVolleyRequest);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * categoryId must be numeric. It is parsed to an int and sent as {"category": n}, so "14"
     * gives {"category":14}. A non-numeric value throws NumberFormatException, the catch logs it
     * and nothing is queued.
     */
    public void getAllBrands(SpVolleyCallback spVolleyCallback, String categoryId) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.GET_BRANDS, Request.Method.POST, mUrls.
                    getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V3));

            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_FILTERS_BRANDS_V3));
            JSONObject json = new JSONObject();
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

    /**
     * DELETE on LOGOUT with the session headers, so the current cookie is what the server
     * receives. Nothing in this method clears the stored cookie.
     */
    public void logout(SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * The follow id, not the user id, goes into the path, so "61" gives base + "61/".
     */
    public void deleteFollowUser(String followId, SpVolleyCallback spVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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


    /**
     * PUTs the new number with is_mobile_verified fixed to true, using the session headers.
     */
    public void doPhoneNumberUpdate(String phoneNo, SpVolleyCallback spVolleyCallback) {

        try {

            HashMap<String, String> headers = getAccesTokenHeaders();

            SpRequestEntity spRequestEntity = new SpRequestEntity(
                    SpRequestTypes.UPDATE_MOBILE_NO, Request.Method.PUT,
                    mUrls.getRequestUrl(SpRequestTypes.UPDATE_MOBILE_NO));

            spRequestEntity.setHeaders(headers);
            // Building the body has its own try, so a JSONException here is logged and the PUT is
            // still queued, only without a body.
            try {
                JSONObject json = new JSONObject();
                json.put("phone_number", phoneNo);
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

    /**
     * No try block and no Volley request here. The session headers and the UPDATE_PROFILE URL with
     * id and slash (id "8" gives base + "8/") are handed, with the image paths and profile fields,
     * to SpUploadProductImagesTask, whose execute() starts the upload. An empty string fills the
     * argument slot after imgPaths.
     */
    public void doProfileUpdate(Activity activity, ArrayList<String> imgPaths,
                                String productDetails, String userName, String categoryId, String brandId,
                                String profilePicType, String id, boolean isEdit, String city,
                                String phoneNo, String EMAIL, String countryCode) {

        HashMap<String, String> headers = getAccesTokenHeaders();
        new SpUploadProductImagesTask(activity, mUrls.getRequestUrl(SpRequestTypes.UPDATE_PROFILE)
                + id + "/", headers, imgPaths, "", productDetails, userName, categoryId, brandId,
                profilePicType, isEdit, city, phoneNo, EMAIL, countryCode).execute();

    }

    /**
     * GET of a user's earlier requests, so userId "20" gives base + "20/". The log line prints
     * only the base URL.
     */
    public void getOldRequests(SpVolleyCallback spVolleyCallback, String userId) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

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

    /**
     * Headers are built outside the try. The DELETE path is POST_REQUEST + "delete/" + productId +
     * "/", so "5" gives base + "delete/5/", and no body is attached.
     */
    public void deleteProductRequest(SpVolleyCallback spVolleyCallback, String productId) {
        HashMap<String, String> headers = getAccesTokenHeaders();

        try {
            JSONObject postDetails = new JSONObject();
            postDetails.put("product", productId);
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

    /**
     * isMoneyPoint chooses the path. false gives GET_ORDER_DETAILS + "lines/" + orderLine + "/",
     * and true gives GET_ORDER_DETAILS_FROM_MONEY_POINTS + orderLine + "/". Both are typed
     * GET_ORDER_DETAILS, so one callback handles either.
     */
    public void getOrderDetails(SpVolleyCallback aVolleyCallback, String aTag, String orderNumber, String orderLine, boolean isMoneyPoint) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = null;
            if (!isMoneyPoint) {
                entity = new SpRequestEntity(SpRequestTypes.GET_ORDER_DETAILS, Request.Method.GET,
                        mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS) + "lines/" + orderLine + "/");
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS) + "lines/" + orderLine + "/");
            } else {
                entity = new SpRequestEntity(SpRequestTypes.GET_ORDER_DETAILS, Request.Method.GET,
                        mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS_FROM_MONEY_POINTS) + orderLine + "/");
                DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ORDER_DETAILS_FROM_MONEY_POINTS) + orderLine + "/");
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

    /**
     * A POST used for reading: the page goes in the query and an optional status filter in the
     * body, so ["Delivered"] with page 1 gives ?page=1 and {"status":["Delivered"]}. An empty
     * aFilters sends no body at all. A null aFilters throws on length() and nothing is queued.
     */
    public void getSoldOrders(SpVolleyCallback aVolleyCallback, String aTag, int page, JSONArray aFilters) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_SOLD_ORDERS);
            url += "?page=" + page;
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SOLD_ORDERS, Request.Method.POST, url);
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

    /**
     * Same as getSoldOrders for bought orders, except that an empty filter array still sends an
     * empty JSON object as the body. The log prints only the URL.
     */
    public void getBoughtOrders(SpVolleyCallback aVolleyCallback, String aTag, int page, JSONArray aFilters) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_BOUGHT_ORDERS);
            url += "?page=" + page;
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BOUGHT_ORDERS, Request.Method.POST, url);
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

    /**
     * Fetches the current user's record from the LOGIN URL under the GET_USER_DETAILS type.
     * getLoginDetails hits the same URL with the LOGIN type and a tag.
     */
    public void getUserDetails(SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_USER_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.LOGIN));
            entity.setHeaders(headers);
            SpVolleyRequest request = new SpVolleyRequest(entity, aVolleyCallback);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Builds the seller's answer for an order line: order number and line, status from commonName,
     * and pick_from CALRETEC or SELLER. It then adds either the caller's comments for a
     * cancellation or a pickup address, and PUTs the result to CONFIRM_SELLING.
     */
    public void doSellingConfirmation(String orderNum, String orderLine, String pickupDate,
                                      String fromPickupTime, String toPickupTime,
                                      String commonName, String acceptComments, SpVolleyCallback aSpVolleyCallback,
                                      ShippingAddress address, boolean pickFromCalretec) {
        try {
            JSONObject baseObject = new JSONObject();
            baseObject.put("order_number", orderNum);
            baseObject.put("order_line", orderLine);
            if (fromPickupTime == null && toPickupTime == null && pickupDate == null) {
                if (baseObject.has("from_pickup_date")) {
                    baseObject.remove("from_pickup_date");
                }
                if (baseObject.has("to_pickup_date")) {
                    baseObject.remove("to_pickup_date");
                }
            } else {
                // Each window string joins the date, a space, the time and ":00". A date D with
                // times "10:30" and "12:30" gives "D 10:30:00" and "D 12:30:00".
                baseObject.put("from_pickup_date", pickupDate + " " + fromPickupTime + ":00");
                baseObject.put("to_pickup_date", pickupDate + " " + toPickupTime + ":00");
            }
            baseObject.put("status", commonName);
            if (pickFromCalretec) {
                baseObject.put("pick_from", "CALRETEC");
            } else {
                baseObject.put("pick_from", "SELLER");
            }

            // The status check ignores case, so "cancelled" also sends acceptComments. A null
            // commonName throws here, the catch logs it and nothing is queued.
            if (commonName.equalsIgnoreCase("Cancelled")) {
                baseObject.put("comments", acceptComments);
            } else {
                // Outside cancellation the comment is a single space. A pickup_address object is
                // added only for an address with a positive id, so an id of 0 sends none.
                if (address == null || address.getId() <= 0) {
                    baseObject.put("comments", " ");
                } else {
                    baseObject.put("comments", " ");
                    JSONObject select_address_obj = new JSONObject();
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
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CONFIRM_SELLING, Request.Method.PUT, mUrls.getRequestUrl(SpRequestTypes.CONFIRM_SELLING));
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
     * Resends an OTP using getAccesTokenHeaders, so the stored cookie is sent. The body carries
     * user_id as well as phone_number, unlike resendOTP.
     */
    public void resendOTPWithCookies(String userId, String phoneNumber, SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject body = new JSONObject();
            body.put("user_id", userId);
            body.put("phone_number", phoneNumber);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.RESEND_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.RESEND_OTP));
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
     * Checks an OTP with the session headers. The phone number and OTP are posted to CHECK_OTP,
     * and only the URL is logged.
     */
    public void checkOTPWithCookies(String phoneNumber, String otp, SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject body = new JSONObject();
            body.put("phone_number", phoneNumber);
            body.put("otp", otp);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHECK_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CHECK_OTP));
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
     * The header set is built by hand with no cookie, version or platform, so this call does not
     * depend on a stored session. The body carries email and phone_number and is written to the
     * log with the URL.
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
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.SEND_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.SEND_OTP));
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

    /**
     * Cookie-free resend. Only phone_number is sent, posted to the same RESEND_OTP URL as
     * resendOTPWithCookies.
     */
    public void resendOTP(String phoneNumber, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone_number", phoneNumber);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.RESEND_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.RESEND_OTP));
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
     * Cookie-free OTP check with phone_number and otp in the body. Only the URL is logged.
     */
    public void checkOTP(String phoneNumber, String otp, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("phone_number", phoneNumber);
            body.put("otp", otp);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHECK_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CHECK_OTP));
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
     * Uses the same cookie-free header set as sendOTP. Only the email is sent to FORGOT_PASSWORD.
     */
    public void doForgotPassword(String email, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("email", email);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Authorization", "Token YOUR_API_TOKEN");
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.FORGOT_PASSWORD, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.FORGOT_PASSWORD));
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

    /**
     * Unlike the forgot-password call, this one uses getAccesTokenHeaders and PUT, so the stored
     * cookie goes with it. Only the new password is in the body.
     */
    public void doChangePassword(String password, SpVolleyCallback aVolleyCallback) {
        try {
            JSONObject body = new JSONObject();
            body.put("password", password);
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHANGE_PASSWORD, Request.Method.PUT, mUrls.getRequestUrl(SpRequestTypes.CHANGE_PASSWORD));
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
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_CALRETEC_MONEY, Request.Method.GET, url);
            DebugLog.i("STRING URL: " + url);
            entity.setHeaders(headers);
            // The reply is declared to Gson as a single Money object.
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

        // amount and notes are sent as strings, so "250" stays "250". cashOutSendMoney posts to
        // the same TRANSFER_CALRETEC_MONEY URL with a fuller body.
        try {
            getAccesTokenHeaders();
            JSONObject object = new JSONObject();
            object.put("amount", aAmount);
            object.put("notes", aRemarks);
            HashMap<String, String> headers1 = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.TRANSFER_CALRETEC_MONEY, Request.Method.POST,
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

    /**
     * GET of the saved bank account with the session headers. It has no body and no tag.
     */
    public void getBankAccount(SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BANK_ACCOUNT, Request.Method.GET,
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

    /**
     * isEComm changes only the URL. Both requests carry the GET_MAIN_CATEGORIES type, and the log
     * reads the chosen URL back from the entity.
     */
    public void getMainCategories(boolean isEComm, SpVolleyCallback aVolleyCallback) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity;
            if (isEComm) {
                entity = new SpRequestEntity(SpRequestTypes.GET_MAIN_CATEGORIES, Request.Method.GET,
                        mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_MAIN_CATEGORIES));
            } else {
                entity = new SpRequestEntity(SpRequestTypes.GET_MAIN_CATEGORIES, Request.Method.GET,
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
     * Works on a copy made by re-parsing aFilters.toString(), so the caller's object keeps its
     * keys. If the copy already has a filters object, parent_category is dropped from it and query
     * is set beside it. Otherwise {"brand":["x"]} with query "shoes" becomes
     * {"filters":{"brand":["x"]},"query":"shoes"}. A null aFilters throws and nothing is sent.
     */
    public void getAlgoliaMainCategories(JSONObject aFilters, String aQuery, SpVolleyCallback aVolleyCallback) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();

            JSONObject baseObject = new JSONObject(aFilters.toString());
            if (baseObject.has("pre_filled")) {
                baseObject.remove("pre_filled");
            }
            try {
                if (baseObject.has("filters")) {
                    JSONObject filterObj = baseObject.getJSONObject("filters");
                    if (filterObj != null) {
                        if (filterObj.has("parent_category")) {
                            filterObj.remove("parent_category");
                        }
                        baseObject.put("filters", filterObj);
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
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ALGOLIA_MAIN_CATEGORIES, Request.Method.POST,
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


    /**
     * attributes is copied by re-parsing, so the caller's object is untouched, and a null
     * attributes starts from {}. A filterName already starting with "[" is used as is in options.
     * Any other name is wrapped, so "size:M" gives options facetFilters=["size:M"].
     */
    public void getAlgoliaLeftFiltersList(String filterName,
    		JSONObject attributes,String selected_suggestion_type, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
            JSONObject filters = null;
			try {

				if (attributes == null)
					filters =  new JSONObject();
				else
					filters =  new JSONObject(attributes.toString());

				if(filterName.startsWith("["))
					filters.put("options","facetFilters="+filterName);
				else
					filters.put("options","facetFilters=[\""+filterName+"\"]");

				// A null selected_suggestion_type throws NullPointerException here. The inner
				// JSONException catch does not handle that, so the outer catch logs it and nothing
				// is queued. An empty string just omits the key.
				if (!selected_suggestion_type.isEmpty()){
					filters.put("selected_suggestion_type",selected_suggestion_type);
				}

				if (filters.has("pre_filled")) {
					filters.remove("pre_filled");
				}

				// Keep "options" and "query" at the top level and nest every other key under "filters"
				if(filters.length() > 0 && !filters.toString().contains("filters")) {
					// The rebuild runs only when the serialized object lacks the exact text
					// "filters". The check is case-sensitive, so the options value
					// "facetFilters=..." does not block it. For example,
					// {"size":["M"],"options":"facetFilters=[\"x\"]"} becomes
					// {"options":"facetFilters=[\"x\"]","filters":{"size":["M"]}}.
					JSONObject jsonObject = new JSONObject();
					JSONObject queryObject = new JSONObject();
					for (int i = 0; i < filters.length(); i++) {
						if (filters.names().get(i).toString().equalsIgnoreCase("options") || filters.names().get(i).toString().equalsIgnoreCase("query")) {
							jsonObject.put(filters.names().get(i).toString(), filters.getString(filters.names().get(i).toString()));
						}
						else {
							try {
								// Non-option values are read as arrays first and fall back to
								// their string form when getJSONArray throws, so "red" is kept as
								// the string "red" instead of being dropped.
								queryObject.put(filters.names().get(i).toString(), filters.getJSONArray(filters.names().get(i).toString()));
							}catch (JSONException e){
								queryObject.put(filters.names().get(i).toString(), filters.getString(filters.names().get(i).toString()));
							}
						}
					}
					if (queryObject.length() > 0)
						jsonObject.put("filters", queryObject);
					// The rebuilt object replaces filters only when it holds something. Since
					// options is put on every path above, that happens whenever the loop has run.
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


    /**
     * Posts the caller's object itself after removing its pre_filled key. A null jsonObject
     * reaches toString in the log line and throws before the request is built, so nothing is
     * queued.
     */
    public void getAlgoliaSubFiltersList(String filterName,
    		JSONObject jsonObject, SpVolleyCallback listener) {
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();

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

    /**
     * Body keys are name_in_bank, bank_name, account_number, ifsc_code and account_type, with
     * nick_name empty and is_primary false. createBankAccount posts to the same
     * CREATE_BANK_ACCOUNT URL with a shorter body that uses name instead.
     */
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

    /**
     * Posts name, bank_name, account_number and ifsc_code to CREATE_BANK_ACCOUNT. There is no
     * account type, nick name or primary flag, and only the URL is logged.
     */
    public void createBankAccount(String name, String bankName,
                                  String accNo, String ifscCode, SpVolleyCallback listener) {

        try {
            this.getAccesTokenHeaders();
            JSONObject object = new JSONObject();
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

    /**
     * PUTs the same four fields as createBankAccount to UPDATE_BANK_ACCOUNT. No account id appears
     * in the URL or the body.
     */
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
        // The product id is appended with a slash, so 77 gives base + "77/". The log prints only
        // the base URL.
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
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
        // GET of the cart count with the session headers, untagged.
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
        // GET of the wishlist count with the session headers, untagged.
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
        // A single GET to GET_WISHLIST_CART_COUNT under its own type, separate from the two
        // single-count requests above.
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
        // GET of the points balance at GET_CALRETEC_POINTS. This is a plain request, unlike
        // getCalretecMoney's Gson-typed one.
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

        // Posts only the referral code with the session headers. Registration sends a code inside
        // the sign-up body instead.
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

        // The body carries the user id, the device token under token, app_type, and the caller's
        // versionCode as a JSON number. That number is separate from the appVersion header, which
        // is read from the package at construction.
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
            // Only this request calls retryOneTme before being queued. All other requests keep
            // whatever retry setting SpVolleyRequest gives them.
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
        // GET of the location list with the session headers, untagged.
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
        // postcode is put whenever pinCode is non-null, and product only when non-null. put with a
        // null pinCode would leave the key out, because org.json's put removes on null.
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
			JSONObject object = new JSONObject();
			object.put("postcode", pinCode);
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
			// Same putOpt rule, so only non-null postcode and line_id reach the body posted to
			// ORDERS_PICKUP_PIN_CHECK.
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
        // Typed SHIPPING_ADDRESS but fetched from SHIPPING_NEW_ADDRESS, so the callback sees the
        // same type as it does for getShippingAddresses.
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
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
        // GET of the saved addresses at the base SHIPPING_ADDRESS URL. The create, update and
        // delete calls below share that base.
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
        // POSTs the caller's address object to the list URL. Updates and deletes append the
        // address id instead.
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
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
        // PUT to base + id + "/", so id 12 gives base + "12/". The body is the caller's object,
        // logged with the URL.
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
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
        // DELETE with no body on the same id path as the update. The log prints only the base URL.
        try {
            SpRequestEntity entity;
            HashMap<String, String> map = this.getAccesTokenHeaders();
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

/**
 * 
 * <h1>SpApiManager</h1> - this class handles API request calls for the application
 * <p>
 * 
 */

	public void checkAppVesrion(SpVolleyCallback callback){
		// The hand-built headers include the version but neither the cookie nor the platform
		// header. The platform is sent in the body instead, as {"platform":"android"}.
		try {
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("Authorization", "Token YOUR_API_TOKEN");
			headers.put("Accept", "application/json");
			headers.put("Content-Type", "application/json; application/x-www-form-urlencoded; charset=utf-8");
			headers.put("Calretec-App-Version", appVersion);
			// request method: 0 = GET, 1 = POST
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.CHECK_APP_VERSION,
					Request.Method.POST,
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
		// GET of pickup addresses with the session headers, untagged.
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PICKUP_ADDRESS,
					Request.Method.GET,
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
		// With a productId, the URL is PRODUCT_DETAILS + productId with no trailing slash;
		// otherwise it is GET_MY_LISTINGS. A non-empty json string turns the request into a POST
		// with that body, so productId "9", page 1 and {"a":1} POST to base + "9?page=1". Invalid
		// json throws before an entity exists, so nothing is sent.
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			JSONObject jsonBodyObj = null;
			if (json != null && json.length() > 0) {
				jsonBodyObj = new JSONObject(json);
			}
			String url = "";
			if (productId != null && productId.length() > 0) {
				url = mUrls.getRequestUrl(SpRequestTypes.PRODUCT_DETAILS) + productId;
			} else {
				url = mUrls.getRequestUrl(SpRequestTypes.GET_MY_LISTINGS);
			}
			SpRequestEntity entity = null;

			if(jsonBodyObj == null){
				entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS,
						Request.Method.GET,
						url + "?page=" + page);
				DebugLog.i("STRING URL: " + url + "?page=" + page);
			}else{
				entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS,
						Request.Method.POST,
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
		// Uses the MY_LISTINGS URL itself rather than GET_MY_LISTINGS, which the other two
		// overloads use, and adds ?page= to it.
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.MY_LISTINGS,
					Request.Method.GET,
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
		// GET of referral details with the session headers. The URL is logged through the debug
		// level.
		try {
			HashMap<String, String> additionalHeaders = new HashMap<String, String>();
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.REFERRAL_DETAILS,
					Request.Method.GET,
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
	 * Cancels the requests whose tag is the same object as tag, since Volley compares tags by
	 * identity. Literals such as "LOGIN" or "tag_search_sugg" match wherever they are written, but
	 * an equal string built at run time does not. Untagged requests are unaffected.
	 */
	public void cancelAllRequest(String tag) {
		mRequestQueue.cancelAll(tag);
	}

	/**
	 * Sends an entity the caller built, setting the session headers on it. The method, URL and
	 * body all come from the caller.
	 */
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

	/**
	 * Four page types map to four URLs, each paged the same way, so POINTS_PENDING with page 3
	 * gives GET_POINTS_PENDING_TRANS + "?page=3". The reply is declared as a List of Transaction.
	 * A null pageType throws on equals and nothing is queued.
	 */
	public void getCalretecTransactions(SpVolleyCallback callback, String reqTag,
									 int page, CalretecTransactions.PageType pageType) {
		try {
			SpVolleyGsonRequest request = null;
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = null;
			if (pageType.equals(CalretecTransactions.PageType.MONEY_HISTORY)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_MONEY_HISTORY_TRANS,
						Request.Method.GET,
						mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_HISTORY_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_HISTORY_TRANS) + "?page=" + page);
			} else if (pageType.equals(CalretecTransactions.PageType.MONEY_PENDING)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_MONEY_PENDING_TRANS,
						Request.Method.GET,
						mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_PENDING_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_MONEY_PENDING_TRANS) + "?page=" + page);
			} else if (pageType.equals(CalretecTransactions.PageType.POINTS_HISTORY)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_POINTS_HISTORY_TRANS,
						Request.Method.GET,
						mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_HISTORY_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_HISTORY_TRANS) + "?page=" + page);
			} else if (pageType.equals(CalretecTransactions.PageType.POINTS_PENDING)) {
				entity = new SpRequestEntity(SpRequestTypes.GET_POINTS_PENDING_TRANS,
						Request.Method.GET,
						mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_PENDING_TRANS)
								+ "?page=" + page);
				DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POINTS_PENDING_TRANS) + "?page=" + page);
			}

			entity.setHeaders(headers);
			Type type = new TypeToken<List<Transaction>>(){}.getType();
			request = new SpVolleyGsonRequest(entity, callback, type);
			request.setTag(reqTag);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * The IFSC code is appended with no slash, so the base must end where the code belongs. The
	 * log shows only the base.
	 */
	public void getIFSCDetails(SpVolleyCallback callback, String ifsc) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.IFSC_CHECK,
					Request.Method.GET,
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

	/**
	 * The path is RETURN_PRODUCT + "lines/" + lineId + "/". A null reqTag leaves the request
	 * untagged rather than setting a null tag.
	 */
	public void getReturnProduct(String lineId, String condNo,
								 SpVolleyCallback callback, String reqTag) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			String url = mUrls.getRequestUrl(SpRequestTypes.RETURN_PRODUCT) + "lines/" + lineId + "/";
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.RETURN_PRODUCT,
					Request.Method.GET, url);
			DebugLog.i("STRING URL: " + url);
			entity.setHeaders(headers);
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

	/**
	 * POSTs to the same lines/lineId/ path that getReturnProduct reads. The body has the reason,
	 * an empty return_desc, an optional pickup window and an optional shipping_address built from
	 * shipAddress.
	 */
	public void postReturnProduct(String lineId, String orderNum, String date,
								  String fromTime, String toTime, String reason, ShippingAddress shipAddress,
								  SpVolleyCallback callback) {
		try {
			String url = mUrls.getRequestUrl(SpRequestTypes.RETURN_PRODUCT) + "lines/" + lineId + "/";
			JSONObject objData = new JSONObject();

			if(fromTime == null && toTime == null && date == null){
				if(objData.has("from_pickup_date")){
					objData.remove("from_pickup_date");
				}
				if(objData.has("to_pickup_date")){
					objData.remove("to_pickup_date");
				}
			}else {
				// The window strings are date + " " + time + ":00", built the same way as in
				// doSellingConfirmation.
				objData.put("from_pickup_date", date + " " + fromTime + ":00");
				objData.put("to_pickup_date", date + " " + toTime + ":00");
			}
			objData.put("reason", reason);
			objData.put("return_desc", ""); // empty

			if (shipAddress != null) {
				// Unlike doSellingConfirmation's pickup_address, this object adds notes, title and
				// search_text, all empty, and uses the name as label instead of the address title.
				JSONObject objAddres = new JSONObject();
				objAddres.put("id", shipAddress.getId());
				objAddres.put("country", "IN"); // hardcoded
				objAddres.put("first_name", shipAddress.getName());
				objAddres.put("last_name", ""); // always empty
				objAddres.put("line1", shipAddress.getAddress1());
				objAddres.put("line2", shipAddress.getAddress2());
				objAddres.put("line3", shipAddress.getLandmark());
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
					Request.Method.POST, url);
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
	 * The pin code goes under "pincode", while the pin-check calls above use "postcode".
	 */
	public void getTimeSlots(String pinCode, SpVolleyCallback callback, String reqTag) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_TIME_SLOTS,
					Request.Method.POST,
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

	/**
	 * The caller's requestType is stored on the entity, but the URL is always ONBOARDING_URL, so
	 * any type sent here shares one endpoint and differs only in type and body.
	 */
	public void sendOnboardingData(SpRequestTypes requestType, JSONObject body,
								   SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(requestType,
					Request.Method.POST,
					mUrls.getRequestUrl(SpRequestTypes.ONBOARDING_URL));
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
		// Looks the URL up through SpRequestUrls.getInstance(context) instead of the cached mUrls.
		// The page is added as ?page=, so 2 gives base + "?page=2".
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
				SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_HOME,
						Request.Method.GET, SpRequestUrls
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
			// A null path loads the default collections path. Any path is appended to the host
			// and must begin where the host URL ends.
			if (path == null) {
				entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_INTERMEDIATE ,
						Request.Method.GET,
						SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_ECOMM_HOST)
								+ SpRequestUrls.getInstance(context).getRequestUrl(
								SpRequestTypes.GET_ECOMM_COLLECTIONS) + "?page=" + page);
			} else {
				entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_INTERMEDIATE,
						Request.Method.GET, SpRequestUrls
								.getInstance(context)
								.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + path +
						"?page=" + page);
			}
			// Both branches add ?page= last, so path "c/x/" with page 2 gives host +
			// "c/x/?page=2". The log reads the final URL back from the entity.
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
		// Delegates with page 1, so both overloads build the same request shape.
		getNewEcommSearchScreen(callback, 1);
	}

	/**
	 * One page of the search screen's cards; pages count from 1.
	 */
	public void getNewEcommSearchScreen(SpVolleyCallback callback, int page) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_SEARCH,
					Request.Method.GET,
					SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_ECOMM_SEARCH) + "?page=" + page);
			entity.setHeaders(headers);
			DebugLog.i("STRING URL: " + SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_ECOMM_SEARCH));
			SpVolleyRequest request = new SpVolleyRequest(entity, callback);
			mRequestQueue.add(request);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.d(e.getMessage());
		}
	}

	/**
	 * Posts the caller's data object unchanged to GET_PAYTM_CHECKSUM. No api_type wrapper is
	 * added, and the full body is logged.
	 */
	public void getPaytmCheckSumHash(JSONObject data, SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PAYTM_CHECKSUM,
					Request.Method.POST,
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

	/**
	 * Sends {"token": token} and logs only the URL, so the token is not written to the debug log.
	 */
	public void verifySimplAuthorizationToken(String token, SpVolleyCallback callback) {
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.VERIFY_SIMPL_TOKEN,
					Request.Method.POST,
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
		// Cancels any pending suggestion request before adding the new one, so only the latest
		// query's reply arrives. The tag is shared with getAlgoliaSearchSuggestionsInUpload, so a
		// call to either method also cancels the other's pending request.
		cancelRequestsWithTag("tag_search_sugg");
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			SpRequestEntity entity = new SpRequestEntity(reqType,
					Request.Method.POST, SpRequestUrls
							.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG));
			entity.setHeaders(headers);
			entity.setJsonBody(body);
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
		// A non-empty searchPath is appended to the ecomm host, while null or empty uses
		// GET_SEARCH_RESULTS. The page follows, so "s/x" with page 2 gives host + "s/x?page=2".
		// pre_filled is removed from the caller's parms, and a null parms throws so nothing is
		// sent.
		try {
			HashMap<String, String> headers = getAccesTokenHeaders();
			String url;
			if (searchPath != null && !searchPath.isEmpty())
				url = SpRequestUrls.getInstance(context)
						.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + searchPath;
			else
				url = SpRequestUrls
						.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_RESULTS);

			SpRequestEntity entity = new SpRequestEntity(reqType,
					Request.Method.POST, url + "?page=" + page);
			entity.setHeaders(headers);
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

    /**
     * Purpose of the below method is to call the Algolia search suggestions
     * in the product upload details screen.
     *
     *  @purpose : To get search suggestions in product upload screen.
     *  @type : POST.
     */
    public void getAlgoliaSearchSuggestionsInUpload(SpVolleyCallback callback  ,
                                                    JSONObject jsonRequest , SpRequestTypes requestType ) {

        // Uses the same cancel-then-queue step and the same tag as getAlgoliaSearchSuggestions, so
        // suggestion calls from search and from upload cancel one another.
        cancelRequestsWithTag("tag_search_sugg");

        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(requestType, Request.Method.POST, SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG));
            entity.setHeaders(mHeaders);
            entity.setJsonBody(jsonRequest);

            DebugLog.i("STRING URL: " + SpRequestUrls.getInstance(context).getRequestUrl(SpRequestTypes.GET_SEARCH_SUGG) + "\n" + jsonRequest.toString());

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
            request.setTag("tag_search_sugg");
            mRequestQueue.add(request);

        } catch (Exception e) {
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

        // The long id is appended with a slash, so 500 gives base + "500/". The caller's tag lets
        // the lookup be cancelled.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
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
        // Same effect as cancelAllRequest, but it goes through getVolleyRequestQueue, so it acts
        // on whatever queue setmRequestQueue last installed.
        getVolleyRequestQueue().cancelAll(tag);
    }

    /**
     * Purpose of the below method is get product children.
     *
     * @purpose 	: to get product children.
     * @type 		: GET.
     */
    public void getEcommProductChildrens(long id, SpVolleyCallback callback, String tag) {

        // The path is base + id + "/children/", so 500 gives base + "500/children/". It is tagged
        // like the other product lookups.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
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

        // Marks the caller's object with is_similar true and the product id before posting it to
        // the product list URL. For example, id 500 and page 1 post
        // {...,"is_similar":true,"product":500} to base + "?page=1". Both keys stay on the
        // caller's object, and a null object throws so nothing is sent.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ECOMM_PRODUCTS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_PRODUCTS) + "?page=" + page);
            jsonObject.put("is_similar", true);
            jsonObject.put("product", id);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_PRODUCTS) + "?page=" + page + "\n" + "JSON Data" + jsonObject.toString());
            entity.setHeaders(mHeaders);
            entity.setJsonBody(jsonObject);

            SpVolleyRequest request = new SpVolleyRequest(entity, callback);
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

        // DELETE with no body on base + id + "/", so "33" gives base + "33/".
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

        // Reads store products with GET from the ADD_TO_STORE URL that addToStore posts to, paged
        // by ?page= and tagged by the caller.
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

        // Every field goes out as a string, age included, so "24" is sent as "24". The body is
        // logged with the URL.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            JSONObject formJson = new JSONObject();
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

        // GET on the POST_INFLUENCER_FORM URL, the same address postInfluencerForm posts to, but
        // typed GET_INFLUENCER_STATUS.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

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

        // No Volley request and no headers are built here. EDIT selects UPDATE_POST and any other
        // purpose selects CREATE_POST, and that URL is handed with the post fields, images, post
        // id and index to SpPostMessageImageTask, whose execute() starts the work.
        String postURL;

        if(mPostPurpose == SpCreatePostActivity.POST_PURPOSE.EDIT){
            postURL = mUrls.getRequestUrl(SpRequestTypes.UPDATE_POST);
        }else{
            postURL = mUrls.getRequestUrl(SpRequestTypes.CREATE_POST);
        }
        new SpPostMessageImageTask( mActivity , postType , postCaption , imagesJsonArray , postTitle , postURL , mPostPurpose , postId, selectedIndex ).execute();



    }






    /**
     * Purpose of the below method to fetch the home feed.
     *  @purpose : To fetch the home feed.
     *  @type : GET.
     */
    public void getHomeFeed(SpVolleyCallback callback, int pageNo) {

        // Paged GET of the home feed, so page 2 gives base + "?page=2". It has no tag.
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

        // The post id goes in the query as ?id= rather than in the path. The reply is declared as
        // a List of PostDetails, the same type doPostLike uses.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_POST_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_POST_DETAILS) + "?id=" + postId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POST_DETAILS) + "?id=" + postId);

            entity.setHeaders(mHeaders);

            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, new TypeToken<List<PostDetails>>() {
            }.getType());
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }


    /**
     * Returns a fixed sample login body. If any put throws, the exception is swallowed and the
     * partly filled object is returned.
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

        // The query is ?user= followed by &page=, so user "3" and page 2 give base +
        // "?user=3&page=2". getOldPosts and getInfluencerStoreList build the same shape on their
        // own URLs.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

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

        // Same ?user=...&page= shape as getMyPosts, on the GET_OLD_POSTS URL.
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

        // Same ?user=...&page= shape, on the influencer store list URL.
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

        // The URL depends on listType. Liked users and followers append requestId and "&page=" to
        // their list URLs, so "55" with page 2 gives base + "55&page=2". FOR_JSON_REQUEST appends
        // productId as a path on the ecomm host and adds ?page=. Any unlisted type falls back to
        // the followers URL.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            String url = null;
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
                    url = mUrls.getRequestUrl(SpRequestTypes.GET_ECOMM_HOST) + productId + "?page=" + page;
                    break;
                default:
                    url = mUrls.getRequestUrl(SpRequestTypes.GET_FOLLOWERS_LIST) + requestId + "&page=" + page;
                    break;

            }

            SpRequestEntity entity = null;

            // With no jsonBody the request is a GET. Otherwise the parsed body loses its title key
            // and what remains decides the method: any key left makes it a POST with that body,
            // and none leaves a GET. For example, {"title":"x"} alone ends as a GET.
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
                    // A parse failure leaves jsonObject null, so length() below throws and the
                    // outer catch ends the call without queuing a request.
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

        // DELETE on the post details URL with ?id=, the same address getFeedPostDetails reads. The
        // reply is declared as ResultInfo.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();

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
        // Increments the quantity by a GET on base + id + "/", so "17" gives base + "17/".
        // productRemoveQuantityToBasket decrements with a DELETE on its own URL in the same shape.
        try {
            HashMap<String, String> headersMap = getAccesTokenHeaders();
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
        // DELETE on REMOVE_PRODUCT_QTY_BASKET + id + "/", with no body. It mirrors the increment
        // call.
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

        // Posts the caller's object under the caller's tag, so a pending apply can be cancelled
        // with cancelAllRequest.
        try {
            HashMap<String, String> mHeaders = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.APPLY_CALRETEC_POINTS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.APPLY_CALRETEC_POINTS));
            entity.setHeaders(mHeaders);
            entity.setJsonBody(jsonObject);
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

            // The URL is a template in which each literal "<product_id>" is replaced by productId,
            // so "a/<product_id>/b" with "9" becomes "a/9/b". A null productId makes replace throw
            // and nothing is queued.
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


    /**
     * With an authorization response, posts its code, client id and redirect URI together with the
     * codeVerifier and grant_type "authorization_code", the fields of an OAuth authorization-code
     * exchange. With a null response nothing is sent and the callback is not called.
     */
    public void getAmazonPayBalance(AuthorizationResponse authorizationResponse, String codeVerifier, SpVolleyCallback callBack, String tag) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            JSONObject jsonObject = new JSONObject();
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
    /**
     * A null urlString requests GET_GAMIFIED_USERS_LIST, and anything else is a path appended to
     * the ecomm host.
     */
    public void getGamifiedUsersList(String urlString, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            String url;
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
    /**
     * Posts the caller's object unchanged. A null object throws in the log line before the request
     * is built, so nothing is sent.
     */
    public void getPaymentsList(JSONObject requestObject, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_PAYMENTS_LIST, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_PAYMENTS_LIST));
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
    /**
     * Posts the caller's object to GET_AMAZON_PAY_STATUS, with the body logged after the URL.
     */
    public void getAmazonWalletStatus(JSONObject jsonObject, SpVolleyCallback callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_AMAZON_PAY_STATUS, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.GET_AMAZON_PAY_STATUS));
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

    /**
     * GET of the influencer post status with the session headers, untagged.
     */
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
            // hashTag is URL encoded before it is appended, and a null becomes the text "null".
            url = url + (hashTag == null ? hashTag : URLEncoder.encode(hashTag, "UTF-8"));
            // For example, "summer sale" is appended as "summer+sale", because URLEncoder's form
            // encoding turns spaces into plus signs.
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

    /**
     * Typed GET_HASH_TAGS_LIST like getHashTagsList, so a callback that switches on type handles
     * trending tags and searched tags alike.
     */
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

    /**
     * Builds base + postId + "&page=" + page, so "40" and 2 give base + "40&page=2". The reply is
     * declared as an ArrayList of PostComment.
     */
    public void getPostComments(String postId, SpVolleyCallback callBack, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_POST_COMMENTS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_POST_COMMENTS) + postId + "&page=" + page);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_POST_COMMENTS) + postId + "&page=" + page);
            entity.setHeaders(headers);
            Type listType = new TypeToken<ArrayList<PostComment>>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Posts text and post_id. The reply is declared as a single PostComment, while getPostComments
     * expects a list.
     */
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

            Type listType = new TypeToken<PostComment>() {
            }.getType();
            SpVolleyGsonRequest spVolleyRequest = new SpVolleyGsonRequest(entity, callBack, listType);
            mRequestQueue.add(spVolleyRequest);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The page number is appended directly to the base, so 3 gives base + "3", and the base must
     * end where the page value belongs.
     */
    public void getPostWishListPostList(int pageNum, SpVolleyCallback
            callBack) {
        try {
            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * is_bookmark goes out as a JSON boolean, unlike doPostLike's string is_like. The reply is
     * declared as ResultInfo.
     */
    public void bookmarkVideo(String postId, SpVolleyCallback callBack, boolean isBookmark) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.BOOKMARK_VIDEO, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.BOOKMARK_VIDEO));
            JSONObject jsonObject = new JSONObject();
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

    /**
     * The reply is declared as an ArrayList of EcommBasePostProduct, the same type
     * getPostWishListPostList and getPostSearchProductsList use.
     */
    public void getPostStoreProductsList(String userId, int pageNum, SpVolleyCallback callBack) {
        try {
            String url = mUrls.getRequestUrl(SpRequestTypes.GET_STORE_IN_POST);
            // The user id and page are appended; when userId is null the id is taken from the
            // application's current user. For example, id 42 and page 2 give "<base>42&page=2".
            // With a null userId and no current user the base URL is requested bare.
            if (userId == null) {
                UserInfo userInfo = ((Calretec) context.getApplicationContext()).getUser_2();
                if (userInfo != null) {
                    url += userInfo.getId() + "&page=" + pageNum;
                }
            } else {
                url += userId + "&page=" + pageNum;
            }
            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_STORE_IN_POST, Request.Method.GET, url);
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

    /**
     * A null queryText leaves the body null while the request stays a POST; otherwise the body is
     * {"query": text}. pageNum is appended directly to the base, so 2 gives base + "2".
     */
    public void getPostSearchProductsList(String queryText, int pageNum, SpVolleyCallback
            callBack) {
        try {

            String url = mUrls.getRequestUrl(SpRequestTypes.GET_SEARCH_IN_POST);
            JSONObject jsonObject = null;
            if (queryText != null) {
                try {
                    jsonObject = new JSONObject();
                    jsonObject.put("query", queryText);
                } catch (JSONException json) {
                    DebugLog.e(json.getMessage());
                }
            }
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

    /**
     * is_like is a JSON boolean here, with the comment id beside it. The reply is declared as
     * ResultInfo.
     */
    public void doCommentLike(String comment_id, boolean isDoLike, SpVolleyCallback callBack) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.COMMENT_LIKE, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.COMMENT_LIKE));
            JSONObject jsonObject = new JSONObject();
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

    /**
     * Fetches hashtag posts with ?hashtag= and &page=, so "abc" and 1 give base +
     * "?hashtag=abc&page=1". channelId is inserted without encoding.
     */
    public void getChannelDetails(SpVolleyCallback callBack, String channelId, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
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

    /**
     * A non-null jsonObject makes this a POST with that body; otherwise it is a GET. Both use
     * COMMON_URL + channelId + "&page=" + page and expect an ArrayList of PostDetails.
     */
    public void getChannelDetailsPostMethod(SpVolleyCallback callBack, String channelId, JSONObject jsonObject, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            SpRequestEntity entity;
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

    /**
     * Paged GET of bookmarked posts, with the reply declared as an ArrayList of PostDetails.
     */
    public void getBookmarkedPosts(SpVolleyCallback callBack, int page) {
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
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
        // poststype selects the URL and query. USER_POSTS sends categoryId as user, so 12, post
        // "p" and page 1 give base + "?user=12&post=p&page=1". BOOKMARK_POSTS sends post and page.
        // HASHTAG_POSTS adds metaData as hashtag. CHANNEL_POSTS sends metaData as channel_id with
        // post_id. Any other value, null included, uses GET_MORE_POSTS with post_id.
        try {

            HashMap<String, String> headers = getAccesTokenHeaders();
            String url;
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

    /**
     * DELETE on the POST_COMMENT URL with ?id=, the address postComment posts to. The reply is
     * declared as ResultInfo.
     */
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


    /**
     * Reads the onboarding choices and declares the reply as an ArrayList of UserPreferenceItem.
     * postUserPreference sends the chosen answers back.
     */
    public void getUserPreference(final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_ONBOARDING, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_ONBOARDING));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_ONBOARDING));
            entity.setHeaders(header);
            Type classType = new TypeToken<ArrayList<UserPreferenceItem>>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    public void postUserPreference(final SpVolleyCallback callback,OnboardingRequest mOnboardingRequest) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_PREFERENCE, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_PREFERENCE));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_PREFERENCE));
            entity.setHeaders(header);
            // The OnboardingRequest is serialized by Gson into a JSON string and passed to
            // setJsonBody as text, so the body keys follow Gson's field naming rather than keys
            // set by hand.
            String postDataJsonStr=new Gson().toJson(mOnboardingRequest);
            entity.setJsonBody(postDataJsonStr);
            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Posts {"post_id": postId} to POST_VIEW. The reply is declared as ResultInfo.
     */
    public void postView(final SpVolleyCallback callback,String postId) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_VIEW, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_VIEW));

            JSONObject postIdJson= new JSONObject();
            postIdJson.put("post_id",postId);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_VIEW)+"json"+postIdJson);
            entity.setHeaders(header);
            entity.setJsonBody(postIdJson);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The order id is appended with a slash, and the reply is declared as a single
     * CompleteOrderDetails.
     */
    public void getCompleteOrderDetails(final SpVolleyCallback callback, String orderId) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_COMPLETE_ORDER_DETAILS, Request.Method.GET, mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_DETAILS) + orderId + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_DETAILS)+ orderId + "/");
            entity.setHeaders(header);
            Type classType = new TypeToken<CompleteOrderDetails>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * The item id is appended with a slash, and the reply is declared as CompleteOrderItemDetails.
     */
    public void getCompleteItemOrderDetails(final SpVolleyCallback callback, String orderItemId) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS, Request.Method.GET,mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS) + orderItemId + "/");
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_COMPLETE_ORDER_ITEM_DETAILS)+ orderItemId + "/");
            entity.setHeaders(header);
            Type classType = new TypeToken<CompleteOrderItemDetails>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * The postPayTm methods and unLinkPaytm all post to PAYTM_INITIATE_TRANSACTION. The outer
     * object names the operation in api_type and nests its fields under data; here the operation
     * is INIT_TRANSACTION with phone, address, postcode, order id and amount.
     */
    public void postPayTmInitiateTransaction(final SpVolleyCallback callback, ShippingAddress adr, String orderId, String amount) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", adr.getMobile());
            // The address parts are joined by commas in the order line1, line2, city, landmark,
            // state, pin. Parts A, B, C, D, E and F give "A,B,C,D,E,F".
            jsonObject.put("address", adr.getAddress1() + "," + adr.getAddress2() + "," + adr.getCity() + "," + adr.getLandmark() + "," + adr.getState() + "," + adr.getPin());
            jsonObject.put("postcode", adr.getPin());
            jsonObject.put("order_id", orderId);
            jsonObject.put("amount", amount);
            mainJsonobj.put("api_type", "INIT_TRANSACTION");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_INITIATE_TRANSACTION, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * The mobileNumber argument is sent under mobile_number, with api_type SEND_OTP.
     */
    public void postPayTmSendOtp(final SpVolleyCallback callback, String mobileNumber) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", mobileNumber);

            mainJsonobj.put("api_type", "SEND_OTP");
            mainJsonobj.put("data", jsonObject);
            // Only the PAYTM_SEND_OTP type and the SEND_OTP api_type distinguish this from the
            // other calls to the same URL.
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_SEND_OTP, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Sends VALIDATE_OTP with the number, the OTP and the caller's state string under data.
     */
    public void postPayTmValidateOtp(final SpVolleyCallback callback, String number, String otp, String state) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("mobile_number", number);
            jsonObject.put("otp", otp);
            jsonObject.put("state", state);
            mainJsonobj.put("api_type", "VALIDATE_OTP");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_VALIDATE_OTP, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            // the body holds the OTP, so only the URL is logged
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }
    /**
     * Sends CHECK_BALANCE with user_token and amount under data, typed PAYTM_CHECK_BALANCE.
     */
    public void postPayTmCheckBalance(final SpVolleyCallback callback, String authToken, String amount) {

        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("user_token", authToken);
            jsonObject.put("amount", amount);
            mainJsonobj.put("api_type", "CHECK_BALANCE");
            mainJsonobj.put("data", jsonObject);
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_CHECK_BALANCE, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            // the body holds the user token, so only the URL is logged
            DebugLog.i("STRING URL: " + requestUrl);

            entity.setHeaders(header);

            SpVolleyRequest mVolleyRequest = new SpVolleyRequest(entity, callback);

            mRequestQueue.add(mVolleyRequest);
        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * The orderId argument is sent as order_id. orderLineId and rating go out as JSON numbers, not
     * strings.
     */
    public void postOrderReview(final SpVolleyCallback callback, String orderId, int orderLineId, int rating, String userComment){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.POST_REVIEW_DATA, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.POST_REVIEW_DATA));

            JSONObject mainJson= new JSONObject();
            mainJson.put("order_id",orderId);
            mainJson.put("line_id",orderLineId);
            mainJson.put("rating",rating);
            mainJson.put("review",userComment);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.POST_REVIEW_DATA)+"json"+mainJson);
            entity.setHeaders(header);
            entity.setJsonBody(mainJson);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            // The reply is declared as ResultInfo.
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * GET of all saved bank details, with the reply declared as a List of BankDetails.
     */
    public void getCompleteBankDetailsList(final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_BANK_DETAILS_LIST, Request.Method.GET,mUrls.getRequestUrl(SpRequestTypes.GET_BANK_DETAILS_LIST));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_BANK_DETAILS_LIST));
            entity.setHeaders(header);
            Type classType = new TypeToken<List<BankDetails>>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * Posts {"api_type":"SEND_OTP"} to CASHOUT_VERIFY_OTP_URL, and cashOutVerifyOtp posts
     * VERIFY_OTP to the same URL. If the body cannot be built, mainJson stays null, the log line
     * throws and nothing is sent.
     */
    public void sendCashOutVerifyOtp(final SpVolleyCallback callback){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.SEND_CASHOUT_VERIFY_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL));

            JSONObject mainJson= null;
            try {
                mainJson = new JSONObject();
                mainJson.put("api_type","SEND_OTP");
            } catch (JSONException e) {
                DebugLog.e(""+e);
            }
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL)+"\n"+mainJson.toString());
            entity.setJsonBody(mainJson);
            entity.setHeaders(header);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * The body is whatever entity.getTotalJsonObj returns for "VERIFY_OTP" and {"otp": otpNumber}.
     * The reply is declared as OtpHashCodeObj.
     */
    public void cashOutVerifyOtp(final SpVolleyCallback callback, String otpNumber){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.VERIFY_CASHOUT_VERIFY_OTP, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL));

            JSONObject mainJson= null;
            try {
                JSONObject jsonData= new JSONObject();
                jsonData.put("otp",otpNumber);
                mainJson = entity.getTotalJsonObj("VERIFY_OTP", jsonData);
            } catch (JSONException e) {
                DebugLog.e(""+e);
            }
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.CASHOUT_VERIFY_OTP_URL)+"\n"+mainJson.toString());
            entity.setJsonBody(mainJson);
            entity.setHeaders(header);

            Type classType = new TypeToken<OtpHashCodeObj>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * Posts to TRANSFER_CALRETEC_MONEY with verification_hash taken from verificationHashCode,
     * transfer_type PAYTM_MOBILE or BANK_TRANSFER chosen by isPaytmAccount, and amount. A null
     * bank account or phone number becomes an empty string, so both keys are always present.
     */
    public void cashOutSendMoney(final SpVolleyCallback callback, String amount, String bankAccount,String verificationHashCode,String phoNumber,boolean isPaytmAccount){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.TRANSFER_CALRETEC_MONEY, Request.Method.POST, mUrls.getRequestUrl(SpRequestTypes.TRANSFER_CALRETEC_MONEY) );

            JSONObject mainJson= null;
            try {
                mainJson= new JSONObject();
                mainJson.put("verification_hash",verificationHashCode);
                if(isPaytmAccount){
                    mainJson.put("transfer_type","PAYTM_MOBILE");
                }else {
                    mainJson.put("transfer_type","BANK_TRANSFER");
                }
                if(bankAccount==null){
                    mainJson.put("bank_account","");
                }else {
                    mainJson.put("bank_account",bankAccount);
                }
                if(phoNumber==null){
                    mainJson.put("phone_number","");
                }else{
                    mainJson.put("phone_number",phoNumber);
                }
                mainJson.put("amount",amount);
            } catch (JSONException e) {
                DebugLog.e(""+e);
            }
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.TRANSFER_CALRETEC_MONEY)+"\n"+mainJson.toString());
            entity.setJsonBody(mainJson);
            entity.setHeaders(header);

            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }


    /**
     * Sends api_type UNLINK with data as an empty string rather than an object, typed
     * PAYTM_CHECK_BALANCE. The reply is declared as ResultInfo.
     */
    public void unLinkPaytm(final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();

            String requestUrl = mUrls.getRequestUrl(SpRequestTypes.PAYTM_INITIATE_TRANSACTION);
            JSONObject mainJsonobj = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            mainJsonobj.put("api_type", "UNLINK");
            mainJsonobj.put("data", "");
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.PAYTM_CHECK_BALANCE, Request.Method.POST,requestUrl);
            entity.setJsonBody(mainJsonobj);
            DebugLog.i("STRING URL: " + requestUrl+"\n"+mainJsonobj.toString());
            entity.setHeaders(header);
            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        }catch (JsonIOException e){
            DebugLog.e(""+e);
        }
        catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * GET of the cash-out types, with the reply declared as a List of CashOutTypeObj.
     */
    public void getCashOutTypesList(final SpVolleyCallback callback){
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_CASHOUT_TYPES_LIST, Request.Method.GET,mUrls.getRequestUrl(SpRequestTypes.GET_CASHOUT_TYPES_LIST));
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_CASHOUT_TYPES_LIST));
            entity.setHeaders(header);
            Type classType = new TypeToken<List<CashOutTypeObj>>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }

    }

    /**
     * product and post are added only when non-null. referred_by is always put, and org.json's put
     * removes that key when referredBy is null. The reply is declared as ShareEarnInviteObj.
     */
    public void getSharePopUp(String productId, String referredBy,String postId, final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SHARE_POPUP, Request.Method.POST,mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_POPUP));
            JSONObject bodyJson= new JSONObject();
            if(productId!=null){
                bodyJson.put("product",productId);
            }
            if(postId!=null){
                bodyJson.put("post",postId);
            }
            bodyJson.put("referred_by", referredBy);
            entity.setJsonBody(bodyJson);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_POPUP)+"\n"+bodyJson.toString());
            entity.setHeaders(header);
            Type classType = new TypeToken<ShareEarnInviteObj>() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

    /**
     * Builds the same body as getSharePopUp and posts it to GET_SHARE_JOIN_RESP, with the reply
     * declared as ResultInfo.
     */
    public void sharePopUpJoin(String productId, String referredBy,String postId, final SpVolleyCallback callback) {
        try {
            HashMap<String, String> header = getAccesTokenHeaders();
            SpRequestEntity entity = new SpRequestEntity(SpRequestTypes.GET_SHARE_JOIN_RESP, Request.Method.POST,mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_JOIN_RESP));
            JSONObject bodyJson= new JSONObject();
            if(productId!=null){
                bodyJson.put("product",productId);
            }
            if(postId!=null){
                bodyJson.put("post",postId);
            }
            bodyJson.put("referred_by", referredBy);

            entity.setJsonBody(bodyJson);
            DebugLog.i("STRING URL: " + mUrls.getRequestUrl(SpRequestTypes.GET_SHARE_JOIN_RESP)+"\n"+bodyJson.toString());
            entity.setHeaders(header);
            Type classType = new TypeToken< ResultInfo >() {
            }.getType();
            SpVolleyGsonRequest request = new SpVolleyGsonRequest(entity, callback, classType);
            mRequestQueue.add(request);

        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.d(e.getMessage());
        }
    }

}
