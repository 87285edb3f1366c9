/*
 * Runs the shared sign-in flow for screens that log a user in by Facebook, Google or email and
 * password, and leaves subclasses to react to login, OTP and mobile-number outcomes through the
 * abstract callbacks. onCreate builds the Google client and registers a Facebook callback. Both
 * social paths end in doCalretecLogin, which builds a JSON body, caches it on the Application
 * object and posts it, while emailLogin calls the app-login API directly. Replies for several
 * request types are handed to SpParserTask in onRequestSuccessFull, and parsed results arrive in
 * onParserSuccessFull, which stores the user, fires tracking events and calls
 * loginSignUpCompleted. That method pushes tokens, posts UserLoggedInEvent and requests wishlist
 * and cart counts, and the result of that request, success or failure, ends in loginSuccessful.
 */
package com.calretec.android.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.VolleyError;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.moengage.push.PushManager;
import com.calretec.android.customui.SpProgressDialog;
import com.calretec.android.event.UserLoggedInEvent;
import com.calretec.android.fcm.FcmCommonUtilities;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.modelobjects.WishListCartCount;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends base activity
 * and declares the abstract
 * methods needed to perform login
 * in calretec
 *
 */

public abstract class LoginBaseActivity extends BaseActivity implements SpVolleyCallback, SpProgressDialog.ProgressBarCancelation, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code for the Google sign-in intent; onActivityResult compares against it to tell the
     * Google result apart, and every other request code is routed to the Facebook callback
     * manager.
     */
    public static final int RC_SIGN_IN = 9001;

    private static final String TAG = "LoginBaseActivity";

    /**
     * Created in onCreate and fed every non-Google activity result, so the Facebook callback
     * registered there only fires because onActivityResult forwards to it.
     */
    private CallbackManager callbackManager;
    /**
     * Login channel label set by emailLogin or doCalretecLogin and read by the tracking calls in
     * onParserSuccessFull; it stays null until one of those methods has run.
     */
    private String typeOfSignUpLogin = null;
    private static final String FB_TAG = "LoginBaseActivity_fb";
    private static final String GOOGLE_TAG = "LoginBaseActivity_googl";
    /**
     * Stays null if building it throws in onCreate; revokeAccess checks for null and a connection
     * before using it.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Passed with each login event in onParserSuccessFull; empty unless assigned elsewhere.
     */
    String source = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestProfile()
                .requestEmail()
                .build();
        // The options above ask for an ID token for the configured client id plus profile and
        // email, because the Task overload of handleSignInResult sends the ID token, email and
        // names to the server. enableAutoManage ties the client's connection to this activity's
        // lifecycle and reports connection errors to onConnectionFailed; an exception while
        // building is ignored and leaves the client null.
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();
        } catch (Exception e) {
        }

        // Must exist before a Facebook login starts, since onActivityResult forwards Facebook
        // results to it.
        callbackManager = CallbackManager.Factory.create();

        // Entry point for every Facebook login result: success continues to the profile request
        // only when email is among the permissions granted in this login, otherwise the email
        // dialog is shown; error and cancel close the progress dialog and log out of Facebook so
        // the next attempt starts without a session.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A success without an access token takes no further step here.
                if (loginResult.getAccessToken() != null) {
                    loginResult.getRecentlyDeniedPermissions();
                    // Without the email grant, showAlert() offers to request the email permission
                    // again.
                    if (loginResult.getRecentlyGrantedPermissions().contains("email")) {
                        checkFBLogin();
                    } else {
                        showAlert();
                    }
                }
            }

            @Override
            public void onError(FacebookException exception) {
                dismissProgressDialog();
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onCancel() {
                dismissProgressDialog();
                LoginManager.getInstance().logOut();
            }
        });
    }

    /**
     * Starts the Facebook login with profile and email read permissions; the outcome comes back
     * through onActivityResult to the callback registered in onCreate, which closes the progress
     * dialog shown here on error or cancel.
     */
    protected void facebookLogin() {
        showProgressDialog();
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
    }

    /**
     * When the client is connected, signs out and revokes the current Google grant before
     * launching the sign-in intent; the result returns to onActivityResult under RC_SIGN_IN.
     */
    protected void googleLogin() {
        showProgressDialog();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            revokeAccess();
        }
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Email and password path: instead of the JSON body built in doCalretecLogin it calls the
     * app-login API directly, after storing the password in shared preferences under the password
     * key.
     */
    protected void emailLogin(String emailStr,String passwordStr){
        showProgressDialog();
        // Sets the channel label that the tracking events read once the login reply is parsed.
        typeOfSignUpLogin = "Calretec";
        showProgressDialogWithoutTimer();
        SpSharedPreferences.getInstance(getApplicationContext()).put("password",passwordStr);
        SpApiManager.getInstance(this).doAppLogin(emailStr, passwordStr, false, this);
    }

    /**
     * Function fo checking facebook login
     */
    private void checkFBLogin() {
        // Runs a Graph API me request for the fields listed below and, once it completes, turns
        // the profile into the arguments of doCalretecLogin. The progress dialog is closed on
        // completion and reopened by doCalretecLogin when the device is online.
        showProgressDialog();
        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                dismissProgressDialog();
                // A null object ends the flow here with the dialog already closed and no message
                // shown.
                if (object != null) {
                    // Tests the whole JSON text for the word email; getString below still throws
                    // JSONException if the email key itself is absent, and the catch only prints
                    // it.
                    if (object.toString().contains("email")) {
                        try {
                            // Large profile picture address built from the user id; sent to the
                            // server as profile_pic.
                            final String
                                    picUrl = "http://graph.facebook.com/" + object.getString("id") + "/picture" + "?" + "type=large";
                            final String fbUserId = object.getString("id");
                            final String email = object.getString("email");
                            final String userName = object.getString("name");
                            String fbAuthToken = "";
                            // gender and about are optional: gender defaults to an empty string
                            // and bio to null, and doCalretecLogin turns only male and female into
                            // a gender code.
                            String gender = object.has("gender") ? object.getString("gender") : "";
                            String bio = object.has("about") ? object.getString("about") : null;
                            String ageRange = "";
                            // Formats age_range as min-max, with 0 for a missing bound: min 18 and
                            // max 24 give 18-24, only max 17 gives 0-17, only min 21 gives 21-0;
                            // with neither bound ageRange stays empty and doCalretecLogin leaves
                            // the key out.
                            if (object.has("age_range")) {
                                JSONObject jsonObject = object.getJSONObject("age_range");
                                if (jsonObject.has("min") && jsonObject.has("max")) {
                                    ageRange = jsonObject.getString("min") + "-" + jsonObject.getString("max");
                                } else if (jsonObject.has("max")) {
                                    ageRange = "0" + "-" + jsonObject.getString("max");
                                } else if (jsonObject.has("min")) {
                                    ageRange = jsonObject.getString("min") + "-" + "0";
                                }
                            }
                            // first_name and last_name are required: if either is absent getString
                            // throws and no login request is sent.
                            String firstName = object.getString("first_name");
                            String lastName = object.getString("last_name");

                            // The token is sent only while it exists and has not expired;
                            // otherwise fbAuthToken stays empty.
                            AccessToken accessToken = AccessToken.getCurrentAccessToken();
                            if (accessToken != null && !accessToken.isExpired()) {
                                fbAuthToken = accessToken.getToken();
                            }
                            // Phone number and cover picture go out empty, isFb is true and the
                            // channel label is FB.
                            doCalretecLogin(fbAuthToken, object.getString("id"),object.getString("email"), firstName, lastName, "", picUrl, true, gender, ageRange, "", bio,"FB");

                        } catch (JSONException e) {
                            // A parsing error is only printed; the progress dialog was already
                            // closed above, so no login request follows.
                            e.printStackTrace();
                        }
                    } else {
                        showAlert();
                    }
                }
            }
        });
        // The fields parameter chooses which profile fields the me response carries; the callback
        // above reads id, name, email, first_name, last_name, gender, about and age_range.
        Bundle parameters = new Bundle();
        parameters.putString("fields", "id,name,email,last_name,first_name,age_range,birthday,gender,locale,cover,about");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Function to register user with calretec
     * @param fbUid
     * @param fbemail
     * @param firstName
     * @param lastName
     * @param phoneNumber
     * @param pic
     */
    private void doCalretecLogin(String fbAuthToken,String fbUid, String fbemail, String firstName, String lastName, String phoneNumber, String pic, Boolean isFb, String gender, String ageRange, String coverPic, String bio, String loginType) {
        // Shared by the Facebook and Google paths: records the channel and, when online, builds
        // the social-login JSON body and posts it with doOnlineLogin; offline it only shows a
        // toast. The body is also cached as a string on the Application object, where
        // registerUserAfterMobileVerificaiton reads it to resend with a verified number.
        typeOfSignUpLogin = loginType;
        hideSoftKeyboard(getCurrentFocus());
        if (NetworkUtil.isOnline(getApplicationContext())) {
            showProgressDialog();
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("access_token",fbAuthToken);
                jsonObject.put("email", fbemail);
                jsonObject.put("facebook_id", fbUid);
                jsonObject.put("first_name", firstName);
                jsonObject.put("last_name", lastName);
                jsonObject.put("phone_number", phoneNumber);
                jsonObject.put("profile_pic", pic);
                jsonObject.put("login_type", loginType);
                jsonObject.put("is_fb", isFb);
                jsonObject.put("cover_pic", coverPic);
                jsonObject.put("bio_text", bio);

                // gender must be non-null for equals, which both callers meet by passing a string;
                // any value other than male or female leaves the gender key out.
                if (gender.equals("male")) {
                    jsonObject.put("gender", "M");
                } else if (gender.equals("female")) {
                    jsonObject.put("gender", "F");
                }
                // Left out when blank, as on the Google path, which passes an empty range.
                if (!ageRange.trim().isEmpty()) {
                    jsonObject.put("age_range", ageRange);
                }
                // A missing referral code is sent as an empty string, whereas referred_by is added
                // only when a stored id exists.
                String referralCode = SpSharedPreferences.getInstance(this).getString("userReferredCode");
                if (referralCode != null) {
                    jsonObject.put("referral_code", referralCode);
                } else {
                    jsonObject.put("referral_code", "");
                }

                String referredUserId = SpSharedPreferences.getInstance(this).getString("shareAndEarnUserId");
                if (referredUserId != null) {
                    jsonObject.put("referred_by", referredUserId);
                }

                // The gamified fields are added only when StringUtils.isString accepts both stored
                // ids. The product and campaign ids are parsed as integers, so a non-numeric or
                // missing value throws; the catch then skips caching the body, but the request
                // below still goes out with the fields put so far.
                if(StringUtils.isString(SpSharedPreferences.getInstance(this).getString("gamifiedProductId")) && StringUtils.isString(SpSharedPreferences.getInstance(this).getString("gamifiedUserId"))){
                    // only for gamified social auth
                    jsonObject.put("is_gamified_referral", true);
                    jsonObject.put("product_id", Integer.parseInt(SpSharedPreferences.getInstance(this).getString("gamifiedProductId")));
                    jsonObject.put("campaign_id", Integer.parseInt(SpSharedPreferences.getInstance(this).getString("gamifiedCampaignId")));
                }

                ((Calretec) getApplication()).setLoginJsonObject(jsonObject.toString());
            } catch (Exception e) {
                DebugLog.e(""+e);
            }
            // Runs after the try block even when building the body threw, sending whatever fields
            // had been added.
            SpApiManager.getInstance(getApplicationContext()).doOnlineLogin(jsonObject, this);
        } else {
            showToast("Check Internet Connection");
        }
    }

    /**
     * Sends the Google sign-in result (RC_SIGN_IN) to the Task overload of handleSignInResult with
     * a progress dialog shown, and every other result to the Facebook callback manager; without
     * that forwarding the Facebook callback registered in onCreate would never run.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            showProgressDialog();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Signs out and revokes this app's access for the connected Google account; nothing happens
     * when the client is null or not connected. The result callback is empty, so completion is not
     * awaited.
     */
    private void revokeAccess() {
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient);

            Auth.GoogleSignInApi.revokeAccess(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status arg0) {
                        }
                    });
        }
    }

    private void handleSignInResult(GoogleSignInResult result) {
        // A null result shows an error toast and closes the progress dialog.
        if (result == null) {
            showToast("Error getting result");
            dismissProgressDialog();
        } else {
            Log.d(GOOGLE_TAG, "handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                GoogleSignInAccount acct = result.getSignInAccount();
                acct.getDisplayName();
                acct.getDisplayName();
                acct.getEmail();
                acct.getPhotoUrl();
            }
        }
    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled; that closes the
     * dialog and revokes access. A given name, email and id must all pass StringUtils.isString
     * before doCalretecLogin is called with the ID token, the family name, the photo URL or an
     * empty string, and the GOOGLE channel; otherwise the user is asked to try again and the
     * Google grant is revoked.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount acct = completedTask.getResult(ApiException.class);
            if(StringUtils.isString(acct.getGivenName()) && StringUtils.isString(acct.getEmail()) && StringUtils.isString(acct.getId())){
                doCalretecLogin(acct.getIdToken(), acct.getId(), acct.getEmail(), acct.getGivenName(), acct.getFamilyName(), "", acct.getPhotoUrl() != null ? acct.getPhotoUrl().toString() : "" , true, "", "", "", "","GOOGLE");
            }else {
                dismissProgressDialog();
                showToast("Please Tryagain!");
                revokeAccess();
            }
        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
            dismissProgressDialog();
            revokeAccess();
        }
        catch (Exception e){
            // Any other exception is only logged.
            DebugLog.e(""+e);
        }
    }

    /**
     * Shows msg in a dialog whose Ok button just closes it; if building or showing the dialog
     * throws, msg is shown as a toast instead. onCalretecFailure uses it for server error
     * messages.
     */
    public void showAlert(String msg) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
            alertDialogBuilder.setMessage(msg);
            alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });
            alertDialogBuilder.show();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(msg);
        }
    }

    /**
     * Function to show alert
     */
    public void showAlert() {
        // Explains that the email permission is missing and offers to ask again: the positive
        // button re-requests only the email permission, whose result returns through the Facebook
        // callback registered in onCreate, while cancelling the dialog logs out of Facebook. If
        // the dialog cannot be built, a toast is shown instead.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
            View v = LayoutInflater.from(this).inflate(android.R.layout.select_dialog_item, null);
            builder.setTitle(getResources().getString(R.string.facebook_error_title));
            builder.setMessage(getResources().getString(R.string.facebook_email_error_msg));
            builder.setView(v);
            builder.setPositiveButton("ASK Me", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoginManager.getInstance().logInWithReadPermissions(LoginBaseActivity.this, Arrays.asList("email"));
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoginManager.getInstance().logOut();
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            showToast("Unable to login with facebook");
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface responseObj) {
        super.onRequestSuccessFull(requestType, responseObj);
        // Only these request types are handed to an SpParserTask; any other type gets only the
        // super call above. The two user-detail types close the progress dialog at once, while the
        // OTP, mobile-number and count requests keep it until onParserSuccessFull closes it.
        switch (requestType) {
            case GET_WISHLIST_CART_COUNT:
                new SpParserTask(this, SpRequestTypes.GET_WISHLIST_CART_COUNT, responseObj).execute();
                break;
            case SEND_OTP:
                new SpParserTask(this, SpRequestTypes.SEND_OTP, responseObj).execute();
                break;
            case CHECK_OTP:
                new SpParserTask(this, SpRequestTypes.CHECK_OTP, responseObj).execute();
                break;
            case RESEND_OTP:
                new SpParserTask(this, SpRequestTypes.RESEND_OTP, responseObj).execute();
                break;
            case UPDATE_MOBILE_NO:
                new SpParserTask(this, SpRequestTypes.UPDATE_MOBILE_NO, responseObj).execute();
                break;
            case GET_USER_DETAILS:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.GET_USER_DETAILS, responseObj).execute();
                break;
            case GET_MY_DETAILS:
                dismissProgressDialog();
                new SpParserTask(this, SpRequestTypes.GET_MY_DETAILS, responseObj).execute();
                break;
        }
    }

    /**
     * Receives each parsed object and dispatches on its request type; the progress dialog is
     * closed first, whatever the type.
     */
    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object dataObject) {
        super.onParserSuccessFull(requestType, dataObject);
        dismissProgressDialog();
        switch (requestType) {
            // Social login: stores the user on the Application object, clears the notLogged flag,
            // saves the referral messages and login time, sends signup events when the flag value
            // is 3 and login events otherwise, then completes the login. If no user came back but
            // mobile verification is required, the mobile-number screen opens with this activity's
            // intent.
            case LOGIN:
                DebugLog.i("parse login");
                Login login = (Login) dataObject;
                if (login != null && login.getUserInfo() != null) {
                    UserInfo userInfo = login.getUserInfo();
                    ((Calretec) getApplication()).setUser(userInfo);
                    SpSharedPreferences.getInstance(this).put("notLogged", false);
                    SpSharedPreferences.getInstance(this).put("referral_msg_1", userInfo.getReferral_msg_1());
                    SpSharedPreferences.getInstance(this).put("referral_msg_2", userInfo.getReferral_msg_2());
                    SpSharedPreferences.getInstance(this).put("userloggedintime", System.currentTimeMillis());
                    // Tracking failures, including a missing package entry, are logged and do not
                    // stop loginSignUpCompleted below.
                    try {
                        if (String.valueOf(userInfo.getFlag_value()).equals("3")) {
                            PackageInfo pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
                            CalretecEventTracking.getInstance(this).sendSignupEvent(this, userInfo.getUserID(), pInfo.versionCode, typeOfSignUpLogin);
                            CalretecEventTracking.getInstance(this).sendCrashlyticsLoginUpEvent(this, pInfo.versionCode, typeOfSignUpLogin, userInfo);
                            CalretecEventTracking.getInstance(this).sendUserDetailsToAppsflyer(this);
                            CalretecEventTracking.getInstance(this).sendAFCompleteRegistrationEvent(this, typeOfSignUpLogin, userInfo.getUserID());
                        } else {
                            CalretecEventTracking.getInstance(this).sendLoginEvent(this, typeOfSignUpLogin, source);
                            CalretecEventTracking.getInstance(this).sendAFLoginEvent(this, typeOfSignUpLogin, userInfo.getUserID());
                        }
                    } catch (Exception e) {
                        DebugLog.e("");
                    }
                    loginSignUpCompleted(true);
                } else if (login != null && login.isMobileVerificationRequired()) {
                    SpEnterMobileNoActivity.newActivityWithExtras(this, SpScreensTypes.LOGIN.ordinal(), true, getIntent());
                }
                break;
            // Email login: the same user storage as LOGIN, but a flag value of 2 opens
            // SpConfirmPassword instead of completing the login. With flag value 3 the signup
            // events are sent and then, since 3 is not 2, the login also completes and the login
            // events follow loginSignUpCompleted.
            case APP_LOGIN:
                Login loginApp = (Login) dataObject;
                if (loginApp != null && loginApp.getUserInfo() != null) {
                    UserInfo userInfo = loginApp.getUserInfo();

                    ((Calretec) getApplication()).setUser(userInfo);
                    SpSharedPreferences.getInstance(this).put("notLogged", false);
                    SpSharedPreferences.getInstance(this).put("referral_msg_1", userInfo.getReferral_msg_1());
                    SpSharedPreferences.getInstance(this).put("referral_msg_2", userInfo.getReferral_msg_2());
                    SpSharedPreferences.getInstance(this).put("userloggedintime", System.currentTimeMillis());
                    if (userInfo.getFlag_value() == 3) {
                        try {
                            PackageInfo pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
                            CalretecEventTracking.getInstance(this).sendSignupEvent(this, userInfo.getUserID(), pInfo.versionCode, typeOfSignUpLogin);
                            CalretecEventTracking.getInstance(this).sendCrashlyticsLoginUpEvent(this, pInfo.versionCode, typeOfSignUpLogin, userInfo);
                            CalretecEventTracking.getInstance(this).sendUserDetailsToAppsflyer(this);
                            CalretecEventTracking.getInstance(this).sendAFCompleteRegistrationEvent(this, typeOfSignUpLogin, userInfo.getUserID());
                        } catch (Exception e) {
                            DebugLog.e("");
                        }
                    }
                    if (String.valueOf(userInfo.getFlag_value()).equals("2")) {
                        dismissProgressDialog();
                        Intent intent = new Intent(LoginBaseActivity.this, SpConfirmPassword.class);
                        intent.putExtra("fromWhichScreen", "login");
                        startActivity(intent);
                    } else {
                        loginSignUpCompleted(true);
                        CalretecEventTracking.getInstance(this).sendLoginEvent(this, typeOfSignUpLogin, source);
                        CalretecEventTracking.getInstance(this).sendAFLoginEvent(this, typeOfSignUpLogin, userInfo.getUserID());
                    }
                } else if (loginApp != null && loginApp.isMobileVerificationRequired()) {
                    SpEnterMobileNoActivity.newActivityWithExtras(this, SpScreensTypes.LOGIN.ordinal(), true, getIntent());
                }
                break;
            // Copies wishlist and cart counts onto the Application object, turning zero or
            // negative counts into 0 (a count of -1 is stored as 0), sets the share card only when
            // one is present, sends the push token again and hands over to loginSuccessful.
            case GET_WISHLIST_CART_COUNT:
                WishListCartCount wishListCartCount = (WishListCartCount) dataObject;
                if (wishListCartCount.getWishListCount() > 0) {
                    ((Calretec) getApplication()).setWishListCount(wishListCartCount.getWishListCount());
                } else {
                    ((Calretec) getApplication()).setWishListCount(0);
                }

                if (wishListCartCount.getCartCount() > 0) {
                    ((Calretec) getApplication()).setCartCount(wishListCartCount.getCartCount());
                } else {
                    ((Calretec) getApplication()).setCartCount(0);
                }

                if (wishListCartCount.getEcommChildCard() != null) {
                    ((Calretec) getApplication()).setShareAndEarnCard(wishListCartCount.getEcommChildCard());
                }
                updateGCMTokenWithServer();
                loginSuccessful();
                break;
            // For the three OTP results the subclass callback runs only on success, but the server
            // message is shown either way; an exception, for instance from a null result, is
            // printed and the case ends.
            case SEND_OTP:
                final ResultInfo sendOTPResult = (ResultInfo) dataObject;
                try {
                    if (sendOTPResult.getIsSucess()) {
                        sentOTP();
                    }
                    showToast(sendOTPResult.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case CHECK_OTP:
                final ResultInfo checkOTPResult = (ResultInfo) dataObject;
                try {
                    if (checkOTPResult.getIsSucess()) {
                        otpCheckSuccessful();
                    }
                    showToast(checkOTPResult.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case RESEND_OTP:
                final ResultInfo resendOTPResult = (ResultInfo) dataObject;
                try {
                    if (resendOTPResult.getIsSucess()) {
                        resentOTP();
                    }
                    showToast(resendOTPResult.getMessage());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Shows the server message first, then calls updatedMobileNo only on success.
            case UPDATE_MOBILE_NO:
                final ResultInfo updateMobileNoResult = (ResultInfo) dataObject;
                showToast(updateMobileNoResult.getMessage());
                if (updateMobileNoResult.getIsSucess()) {
                    updatedMobileNo();
                }
                break;
            // Both detail requests replace the user stored on the Application object with the
            // parsed one.
            case GET_USER_DETAILS:
            case GET_MY_DETAILS:
                UserInfo userInfo = (UserInfo) dataObject;
                ((Calretec) getApplication()).setUser(userInfo);
                break;
        }
    }

    /**
     * Called once the wishlist and cart count request ends, whether it succeeded, failed at the
     * server or failed on the network, so every login that reaches that request finishes here.
     */
    public abstract void loginSuccessful();

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {

    }

    /**
     * Called after a successful SEND_OTP reply, before its message toast is shown.
     */
    public abstract void sentOTP();

    /**
     * Called after a successful CHECK_OTP reply, before its message toast is shown.
     */
    public abstract void otpCheckSuccessful();

    /**
     * Called after a successful RESEND_OTP reply, before its message toast is shown.
     */
    public abstract void resentOTP();

    /**
     * Called after a successful UPDATE_MOBILE_NO reply, after its message toast is shown.
     */
    public abstract void updatedMobileNo();

    /**
     * When the user cancels the progress bar, closes it and logs out of Facebook so no Facebook
     * session remains from the interrupted attempt.
     */
    @Override
    public void onProgressBarCancelled() {
        dismissProgressDialog();
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        int errorCode = connectionResult.getErrorCode();
        String msg = connectionResult.getErrorMessage();
    }

    /**
     * Server-side failure: the data object is cast to ResultInfo and its message shown in a
     * dialog. A failed LOGIN also signs out of Facebook and Google, and a failed count request
     * still ends the login through loginSuccessful, as on the success path.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object dataObject) {
        dismissProgressDialog();
        ResultInfo result = (ResultInfo) dataObject;
        showAlert(result.getMessage());
        switch (requestType) {
            case LOGIN:
                logoutFromSocialLogins();
                break;
            case GET_WISHLIST_CART_COUNT:
                loginSuccessful();
                break;
        }
    }

    /**
     * Network failure: a failed LOGIN clears the app's stored data, logs out of Facebook and asks
     * the user to retry; a failed count request still calls loginSuccessful; any other type only
     * closes the dialog.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        switch (requestType) {
            case LOGIN:
                dismissProgressDialog();
                ((Calretec) getApplication()).clearAllCalretecData();
                LoginManager.getInstance().logOut();
                showToast("Network might be slow, Please try again.");
                break;
            case GET_WISHLIST_CART_COUNT:
                loginSuccessful();
                break;
            default:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Logs out of Facebook and signs out of Google using mGoogleApiClient as it stands; the Google
     * result callback is empty.
     */
    public void logoutFromSocialLogins() {
        LoginManager.getInstance().logOut();
        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
            }
        });
    }

    /**
     * Runs once a user is stored: pushes the token to partners, announces UserLoggedInEvent on the
     * Rx bus, then sends user details to the tracking services, each in its own try so one failure
     * does not stop the rest. It ends by sending the device token to the server and requesting
     * wishlist and cart counts, whose result ends the login through loginSignUpCompleted's caller
     * chain in loginSuccessful.
     */
    protected void loginSignUpCompleted(boolean status) {
        dismissProgressDialog();
        // Runs first because, when a token is found, it stores it on the Application object, and
        // registerUserWithCleverTap below reads it back through getmGCMRegistrationId.
        sendFCMTokentoAllPartners();

        RxEventBus.getInstance().post(new UserLoggedInEvent());

        // reset CleverTap registration flag and gamified referral data
        SpSharedPreferences.getInstance(this).put("clevertap_registered", false);
        SpSharedPreferences.getInstance(this).put("gamifiedUserId", "");
        SpSharedPreferences.getInstance(this).put("gamifiedProductId", "");

        try {
            CalretecEventTracking.getInstance(this).sendMoengageUserDetails(this);
        } catch (Exception e) {
            DebugLog.e(""+e);
        }
        try {
            CalretecEventTracking.getInstance(this).registerUserWithCleverTap(getApplicationContext(), ((Calretec) getApplication()).getmGCMRegistrationId());
        } catch (Exception e) {
            DebugLog.e(""+e);
        }
        try {
            CalretecEventTracking.getInstance(this).sendUserDetailToBranch(this);
        } catch (Exception e){}

        // Not inside a try block: an exception here propagates and the two calls after it do not
        // run.
        CalretecEventTracking.getInstance(this).updateUserWithFirebase(this);
        updateGCMTokenWithServer();
        // Shows a progress dialog that onParserSuccessFull or a failure callback later closes.
        getWishlistAndCartCount();
    }

    /**
     * Requests wishlist and cart counts behind a progress dialog; the reply is parsed under
     * GET_WISHLIST_CART_COUNT and leads to loginSuccessful.
     */
    public void getWishlistAndCartCount() {
        showProgressDialog();
        SpApiManager.getInstance(this).getWishlistAndCartCount(this);
    }

    /**
     * Sends the stored push registration id together with the logged-in user's id and the app's
     * version code to the server; nothing is sent when no id is stored, and any failure, such as
     * no user on the Application object, is only logged. msg only carries the log text.
     */
    public void updateGCMTokenWithServer() {
        String msg = "";
        try {
            final String regId = FcmCommonUtilities.getRegistrationId(getApplicationContext());
            DebugLog.d("REGISTRATION ID: Sending to server " + regId);
            if (!TextUtils.isEmpty(regId)) {
                SpApiManager.getInstance(getApplicationContext()).updateDeviceID(((Calretec) getApplication()).getUser_2().getUserID(), FcmCommonUtilities.getRegistrationId(getApplicationContext()), getApplication().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode, this);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            msg = "REGISTRATION ID: Sending to server failed";
            DebugLog.d(msg);
        } catch (Exception e) {
            DebugLog.e(""+e);
            msg = "REGISTRATION ID: Sending to server failed";
            DebugLog.d(msg);
            DebugLog.d(msg);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation: no animation for the screen being revealed and a
        // slide-down for the one closing.
        overridePendingTransition(0, R.anim.slide_down);
    }

    /**
     * Resends the social-login body cached by doCalretecLogin with the verified number and
     * is_mobile_verified set; when no body is cached nothing is sent. The number gets a +91 prefix
     * unless it already starts with one: 12345 becomes +9112345, while +9112345 is kept as is.
     */
    public void registerUserAfterMobileVerificaiton(String mobileNo) {
        JSONObject jsonObject = null;
        try {
            if (StringUtils.isString(((Calretec) getApplication()).getLoginJsonObject())) {
                jsonObject = new JSONObject(((Calretec) getApplication()).getLoginJsonObject());
            }
            if (jsonObject != null) {
                jsonObject.put("phone_number", mobileNo.startsWith("+91") ? mobileNo : "+91" + mobileNo);
                jsonObject.put("is_mobile_verified", true);

                SpApiManager.getInstance(getApplicationContext()).doOnlineLogin(jsonObject, this);

            }
        } catch (Exception e) {
            DebugLog.e(""+e);
        }

    }

    /**
     * Takes the current Firebase token, falling back to the stored registration id when it is
     * null, and returns without doing anything if neither passes StringUtils.isString. Otherwise
     * it refreshes the token with MoEngage and CleverTap, then saves it on the Application object
     * and through FcmCommonUtilities.storeRegistrationId.
     */
    private void sendFCMTokentoAllPartners() {
        String gcmToken = FirebaseInstanceId.getInstance().getToken();
        if (gcmToken == null) {
            DebugLog.e("null gcm token");
            gcmToken = FcmCommonUtilities.getRegistrationId(this);
        }
        if(!StringUtils.isString(gcmToken)){
            return;
        }
        DebugLog.e("fcm-on handle intent :: " + gcmToken);

        // moengage
        PushManager.getInstance().refreshToken(getApplicationContext(), gcmToken);

        // cleverTap
        try {
            // A CleverTap failure is only logged, so the token is still saved below.
            CleverTapAPI.getDefaultInstance(getApplicationContext()).pushFcmRegistrationId(gcmToken, true);
        } catch (Exception e) {
            DebugLog.e(""+e);
        }
        ((Calretec) getApplication()).setmGCMRegistrationId(gcmToken);
        FcmCommonUtilities.storeRegistrationId(getApplicationContext(), gcmToken);

    }
}
