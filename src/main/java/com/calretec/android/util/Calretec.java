/*
 * Runs once per process before any screen. It wraps the existing uncaught-exception handler in
 * SpExceptionHandler, starts the Facebook, Fresco, Branch, Firebase and permission libraries,
 * restores the user saved in shared preferences and starts listening for connectivity changes.
 * Screens then share state through the getters and setters, while the static fields are read and
 * written directly. Connectivity changes go to the one registered SpNetworkChangeCallBack, tagged
 * with the screen name last set. The instance is also the Volley callback for the device-token
 * update it sends, and clearAllCalretecData resets the per-user state.
 */
package com.calretec.android.util;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.VolleyError;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpSwitchHomeActivity;
import com.calretec.android.listeners.SpNetworkChangeCallBack;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.ecommObjects.EcommChildCard;
import com.calretec.android.modelobjects.resellObjects.CategoryFilterObject;
import com.calretec.android.modelobjects.resellObjects.CategoryListItemElement;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.ShippingInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.videoFiltersEffects.PostModelObject.VideoImagePostObj;
import com.facebook.FacebookSdk;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import io.branch.referral.Branch;

/**
 * The Application. It starts the SDKs and crash handler, and holds the state shared by the
 * screens: the signed-in user, counts, checkout and upload data, filters and the request to replay
 * after a new login.
 */
public class Calretec extends Application implements SpVolleyCallback {

    /**
     * Set to the application in onCreate, so it is null only before that runs; getContext hands it
     * to code that has no Context of its own.
     */
    private static Context context;

    public static long sessionStartTime;
    // -1 means no feed row has its options open.
    public static int optionsSelectedPosition = -1;
    // Set from the version check; until then no event goes to MoEngage or CleverTap.
    public static String eventTrackingSystem = "";
    public static String contactUsPhNo;
    public static String orderPhNo;
    public static String utmReferedLink;
    public static boolean callCountServicesFlag;
    public static boolean isBuyNow;
    public static boolean isAppUpgraded;
    public static double current_latitude;
    public static double current_longitude;
    public static SpSwitchHomeActivity.SWITCHTYPE current_module;

    /**
     * Null while nobody is signed in. onCreate fills it from the saved JSON, setUser stores it
     * back, and removeUser drops both copies.
     */
    private UserInfo user;
    /**
     * Passed as is to the network callback; null until some screen calls setCurrentActivityName.
     */
    private String currentActivityName;
    // 0 paused, 1 resumed, -1 before any screen reported.
    private int appState = -1;
    /**
     * One slot: each set replaces the previous listener, and while it is null connectivity changes
     * are dropped.
     */
    private SpNetworkChangeCallBack networkCallBack;
    /**
     * Cleared by clearAllCalretecData, so a later sign-in starts with none.
     */
    private SpRequestEntity lastRequestEntity;
    private String loginJsonObject;
    /**
     * Kept across clearAllCalretecData; sendRegIdToHomeActivity sends its argument, not this
     * field.
     */
    private String mGCMRegistrationId;
    /**
     * 0 until some screen sets it.
     */
    private int screenWidth;
    private int wishListCount;
    private int cartCount;
    private EcommChildCard shareAndEarnCard;
    /**
     * Null until set and again after clearAllCalretecData, like the other per-user objects.
     */
    private ShippingInfo shippingInfo;
    private Product uploadProduct;
    private boolean[] checkBoxList;
    private VideoImagePostObj videoImagePostObj;
    /**
     * The lists are held by reference, like the other list fields, and clearAllCalretecData sets
     * them to null rather than emptying them, so readers must expect null.
     */
    private ArrayList<String> selectedCategories;
    private ArrayList<String> selectedFilterCategories;
    private ArrayList<CategoryFilterObject> categoryFilterObjectArrayList;
    private ArrayList<CategoryListItemElement> menCategoryList;
    private ArrayList<CategoryListItemElement> womenCategoryList;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Created lazily by getDefaultTracker and kept for the life of the process.
     */
    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getContext already works for the code below and for anything it
        // calls.
        context = this;
        // Read before installing the new handler; asked afterwards, the JVM would return
        // SpExceptionHandler itself and the existing handler would be lost.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        if (defaultHandler == null) {
            // Outside Android (tests on the JVM) there is none: report as the JVM would.
            defaultHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable exception) {
                    System.err.print("Exception in thread \"" + thread.getName() + "\" ");
                    exception.printStackTrace();
                }
            };
        }
        // Applies to every thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new SpExceptionHandler(this, defaultHandler));

        // Application.onCreate runs on the main thread before any activity, so these libraries are
        // started before a screen can use them.
        FacebookSdk.sdkInitialize(this);
        Fresco.initialize(this);
        Branch.getAutoInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        PermissionsManager.init(this);

        // The user saved by setUser (or the crash handler) comes back on the next start.
        String savedUser = SpSharedPreferences.getInstance(this).getString("userinfo");
        // Only a stored string is parsed; otherwise user stays null and the app starts with nobody
        // signed in.
        if (StringUtils.isString(savedUser)) {
            user = new UserInfo();
            user.setUserJsonObject(savedUser);
        }

        // Registered on the application context and not unregistered here, so it lives as long as
        // the process.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Changes that arrive before any screen has set a callback, or after it was
                // cleared, are ignored.
                if (networkCallBack == null) {
                    return;
                }
                // isOnline also counts a connecting network as online. The active network is read
                // again to pass its type, for example ConnectivityManager.TYPE_WIFI.
                if (NetworkUtil.isOnline(context)) {
                    NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                    networkCallBack.onNetworkConnected(currentActivityName, networkInfo.getType());
                } else {
                    networkCallBack.onNetworkDisconnected(currentActivityName);
                }
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Null before onCreate has run.
     */
    public static Context getContext() {
        return context;
    }

    /**
     * Null when no user is signed in.
     */
    public UserInfo getUser_2() {
        return user;
    }

    /**
     * user must not be null, because its JSON is read for storage; to sign out use removeUser.
     */
    public void setUser(UserInfo user) {
        this.user = user;
        // Kept for the next start, in the form the crash handler writes.
        SpSharedPreferences.getInstance(this).put("userinfo", user.getUserJSONObject().toString());
    }

    public void removeUser() {
        user = null;
        SpSharedPreferences.getInstance(this).removeParticularPreference("userinfo");
    }

    /**
     * Forgets the user and everything held for them.
     */
    public void clearAllCalretecData() {
        // Static fields, screen width, push token, app state, network callback and analytics
        // objects are kept.
        removeUser();
        lastRequestEntity = null;
        loginJsonObject = null;
        wishListCount = 0;
        cartCount = 0;
        shareAndEarnCard = null;
        shippingInfo = null;
        uploadProduct = null;
        checkBoxList = null;
        videoImagePostObj = null;
        selectedCategories = null;
        selectedFilterCategories = null;
        categoryFilterObjectArrayList = null;
        menCategoryList = null;
        womenCategoryList = null;
    }

    public void setCurrentActivityName(String currentActivityName) {
        this.currentActivityName = currentActivityName;
    }

    /**
     * Stored without checking the value; getAppState gives back whatever was last set.
     */
    public void updateAppState(int appState) {
        this.appState = appState;
    }

    public int getAppState() {
        return appState;
    }

    /**
     * The one receiver of connectivity changes, given the name of the screen last set here.
     */
    public void setNetworkCallBack(SpNetworkChangeCallBack networkCallBack) {
        this.networkCallBack = networkCallBack;
    }

    public SpNetworkChangeCallBack getNetworkCallBack() {
        return networkCallBack;
    }

    public SpRequestEntity getLastRequestEntity() {
        return lastRequestEntity;
    }

    public void setLastRequestEntity(SpRequestEntity lastRequestEntity) {
        this.lastRequestEntity = lastRequestEntity;
    }

    public String getLoginJsonObject() {
        return loginJsonObject;
    }

    public void setLoginJsonObject(String loginJsonObject) {
        this.loginJsonObject = loginJsonObject;
    }

    public String getmGCMRegistrationId() {
        return mGCMRegistrationId;
    }

    public void setmGCMRegistrationId(String mGCMRegistrationId) {
        this.mGCMRegistrationId = mGCMRegistrationId;
    }

    /**
     * Registers a new push token with the server for the signed-in user; with nobody signed in,
     * the login does it.
     */
    public void sendRegIdToHomeActivity(String registrationId) {
        // The token is not stored here either, so skipping leaves nothing pending in this class.
        if (user == null || user.getUserID() == null) {
            return;
        }
        try {
            // Version code of the installed app, sent with the token.
            int versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // This object is the callback, so the reply lands in the callback methods below.
            SpApiManager.getInstance(this).updateDeviceID(user.getUserID(), registrationId, versionCode, this);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package is only logged, and the token is not sent.
            DebugLog.e("" + e);
        }
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getWishListCount() {
        return wishListCount;
    }

    /**
     * Any int is kept, negatives included; clearAllCalretecData resets it to 0.
     */
    public void setWishListCount(int wishListCount) {
        this.wishListCount = wishListCount;
    }

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    public EcommChildCard getShareAndEarnCard() {
        return shareAndEarnCard;
    }

    public void setShareAndEarnCard(EcommChildCard shareAndEarnCard) {
        this.shareAndEarnCard = shareAndEarnCard;
    }

    public ShippingInfo getShippingInfo() {
        return shippingInfo;
    }

    public void setShippingInfo(ShippingInfo shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

    public Product getUploadProduct() {
        return uploadProduct;
    }

    public void setUploadProduct(Product uploadProduct) {
        this.uploadProduct = uploadProduct;
    }

    /**
     * Same as setUploadProduct(null); clearAllCalretecData also clears it.
     */
    public void clearUploadProduct() {
        uploadProduct = null;
    }

    public boolean[] getCheckBoxList() {
        return checkBoxList;
    }

    public void setCheckBoxList(boolean[] checkBoxList) {
        // The array itself is kept, so changes the caller makes to it afterwards show here too.
        this.checkBoxList = checkBoxList;
    }

    public VideoImagePostObj getVideoImagePostObj() {
        return videoImagePostObj;
    }

    public void setVideoImagePostObj(VideoImagePostObj videoImagePostObj) {
        this.videoImagePostObj = videoImagePostObj;
    }

    public ArrayList<String> getSelectedCategories() {
        return selectedCategories;
    }

    public void setSelectedCategories(ArrayList<String> selectedCategories) {
        this.selectedCategories = selectedCategories;
    }

    public ArrayList<String> getSelectedFilterCategories() {
        return selectedFilterCategories;
    }

    public void setSelectedFilterCategories(ArrayList<String> selectedFilterCategories) {
        this.selectedFilterCategories = selectedFilterCategories;
    }

    public ArrayList<CategoryFilterObject> getCategoryFilterObjectArrayList() {
        return categoryFilterObjectArrayList;
    }

    public void setCategoryFilterObjectArrayList(ArrayList<CategoryFilterObject> categoryFilterObjectArrayList) {
        this.categoryFilterObjectArrayList = categoryFilterObjectArrayList;
    }

    public void setMenCategoryList(ArrayList<CategoryListItemElement> menCategoryList) {
        this.menCategoryList = menCategoryList;
    }

    public ArrayList<CategoryListItemElement> getWomenCategoryList() {
        return womenCategoryList;
    }

    public void setWomenCategoryList(ArrayList<CategoryListItemElement> womenCategoryList) {
        this.womenCategoryList = womenCategoryList;
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * The Google Analytics tracker, made on first use from the app's tracker configuration.
     */
    public synchronized Tracker getDefaultTracker() {
        // synchronized so two threads asking at once still share one tracker; the tracking id
        // comes from the ga_trackingId string resource.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }

    // Replies to the device-token updates sent from here and by the push and upgrade services;
    // nothing waits on them.
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface response) {
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object response) {
    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes requestType) {
        // Failures are only logged with the request type; nothing is retried.
        DebugLog.e("" + requestType + " failed: " + volleyError);
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object response) {
    }

    @Override
    public void onAuthFailure(SpRequestEntity request) {
    }
}
