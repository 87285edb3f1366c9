/*
 * Gathers an incoming deep link from three asynchronous sources (a Facebook deferred app link, a
 * Firebase Dynamic Link and a Branch session) into the shared mDeepLink field, and builds Branch
 * short links for outgoing shares. Each source sets its own flag when it completes, and
 * isProcessDeeplink reports true once all three flags are set; resetProcessingLinks clears them
 * for a new round. Each completion passes the current mDeepLink to Callback.onDeepLinkParsed, and
 * displayDeepLinkFromUi then writes the link's query parameters into shared preferences. Outgoing
 * shares assemble an app URI, wrap it in Branch properties through buildDeepLink or
 * buildDeepLinkForReferral, and shortLink hands the short URL and message to
 * PreFetchSubscriberCallback.onShortUrlSuccess.
 */
package com.calretec.android.helper;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.FacebookSdk;
import com.facebook.applinks.AppLinkData;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.appinvite.FirebaseAppInvite;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.calretec.android.activities.BaseActivity;
import com.calretec.android.activities.R;
import com.calretec.android.activities.SpShareActivity;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.PostDetails;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.videoprocessinglib.uilts.MediaShareHelper;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHelper implements OnSuccessListener<PendingDynamicLinkData>, OnFailureListener, Branch.BranchReferralInitListener {

    private static final String TAG = DeepLinkHelper.class.getSimpleName();
    /**
     * Key in the Branch referring parameters whose string value onInitFinished copies into
     * jsonData for getjsonData.
     */
    private static final String CALRETEC_JSON_DATA = "calretec_branch_json_data";
    /**
     * Branch control parameter that links the outgoing and incoming sides: buildDeepLink stores
     * the app URI under it, and onInitFinished parses it back into mDeepLink.
     */
    private static final String DEEPLINK_PATH = "$deeplink_path";
    /**
     * Query keys shared by the URLs built in this class and by storeDeepLinkParamsInPref, so a key
     * changed on one side must change on the other as well.
     */
    private static final String CAMPAIGN_ID = "campaignId";
    private static final String USER_ID = "userId";
    private static final String REFERRAL = "referral";
    private static final String PRODUCT_ID = "productId";
    private static final String ID = "id";
    /**
     * UTM query keys, filled by getUtmParams or written straight into the hand-built promote and
     * gamified URLs.
     */
    private static final String UTM_SOURCE = "utm_source";
    private static final String UTM_MEDIUM = "utm_medium";
    private static final String UTM_CAMPAIGN = "utm_campaign";
    /**
     * Branch control parameters: the fallback URLs for desktop, iOS and Android, and the referral
     * code used only by buildDeepLinkForReferral.
     */
    private static final String DESKTOP_URL = "$desktop_url";
    private static final String IOS_URL = "$ios_url";
    private static final String ANDROID_URL = "$android_url";
    private static final String REFERRAL_CODE = "$referral_code";
    /**
     * Counts successful disk prefetches from downloadNewImages; it only goes up from
     * PrefetchSubscriber and is reset only through setDownloadImageCount.
     */
    private int downloadImageCount;
    /**
     * Raw JSON string from the latest Branch session that carried the key; it is not cleared, so a
     * later session without the key leaves the earlier value in place.
     */
    private String jsonData;
    /**
     * The constant's toString() is sent as the Branch link feature, so renaming a constant changes
     * the feature string that new links report.
     */
    private enum Feature {
        Product_Promote,
        Product_Details,
        Influencer_Profile,
        Post_Details,
        Youtube_Post,
        Product_Gamified_Invite
    }
    /**
     * Completion flags, one for each link source; each is set as soon as its source reports
     * success or failure, and isProcessDeeplink needs all three.
     */
    private boolean fbLink;
    private boolean firebaseLink;
    private boolean branchLink;
    /**
     * onDeepLinkParsed receives mDeepLink after any source completes, possibly null;
     * displayDeepLinkFromUi fires only on Firebase success and Branch success, and always before
     * onDeepLinkParsed.
     */
    public interface Callback {
        void onDeepLinkParsed(Uri deepLink);
        void displayDeepLinkFromUi();
    }

    /**
     * The prefetch methods report on images started by downloadNewImages; onShortUrlSuccess
     * delivers the message together with the short URL made by shortLink.
     */
    public interface PreFetchSubscriberCallback {
        void onPreFetchSuccess();
        void onPreFetchFailure();
        void onShortUrlSuccess(StringBuilder message, String url);
    }

    /**
     * Read when a source completes rather than when it starts, so a callback set afterwards misses
     * that result, although the source's flag is still set.
     */
    private Callback mCallback;
    /**
     * Shared by all three sources and by displayDeepLinkFromUi; a source overwrites it only when
     * it has a result of its own.
     */
    private Uri mDeepLink;
    /**
     * Set to true on every path that calls mCallback.
     */
    private boolean mISSendCallback;
    private PreFetchSubscriberCallback mFetchSubscriberCallback;
    /**
     * Preview image for buildDeepLink, set by the product and post share methods. No method here
     * clears it, so later shares reuse the last value; while it is null, the default image
     * resource is used.
     */
    private String imageUrl = null;


    /**
     * Sets no state; callbacks must be supplied through setCallback and
     * setPreFetchSubscriberCallback before the init methods run.
     */
    public DeepLinkHelper() {
    }

    /**
     * The CleverTap attribution id is set before initSession so that it goes out with the session
     * request. The result arrives in onInitFinished. Any exception is only logged, no Branch
     * session starts, and the Branch source counts as reported.
     */
    public void initBranchSdk(Activity activity, Intent intent) {
        try {
            CleverTapAPI cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(activity);
            // Set before initSession so the CleverTap attribution id travels with the session
            // request; a failure here skips initSession and goes to the catch.
            Branch.getInstance().setRequestMetadata("$clevertap_attribution_id", cleverTapDefaultInstance.getCleverTapAttributionIdentifier());

            // With a null activity or intent no session starts, and nothing in this method sets
            // branchLink.
            if (checkIsActivityNotNull(activity) && checkIsIntentNotNull(intent)) {
                Branch.getInstance()
                        .initSession(DeepLinkHelper.this, intent.getData(), activity);
            }
        }catch (Exception e){
            DebugLog.e(""+e);
            branchLink = true;
        }
    }

    /**
     * The outcome arrives in onSuccess or onFailure. The listeners are scoped to the activity, so
     * they are dropped if the activity stops first.
     */
    public void initFirebaseDynamicLinks(Activity activity, Intent intent) {

        // With a null activity or intent no request is made, and firebaseLink stays unset until
        // another call.
        if (checkIsActivityNotNull(activity) && checkIsIntentNotNull(intent)) {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(intent)
                    .addOnSuccessListener(activity, DeepLinkHelper.this::onSuccess)
                    .addOnFailureListener(activity, DeepLinkHelper.this::onFailure);
        }

    }

    /**
     * Fetches Facebook deferred app link data asynchronously. The target URI is preferred; without
     * one, the intent's own data is used, and if that is also absent, mDeepLink keeps whatever
     * another source stored. The intent must be non-null, because it is read whenever no app link
     * data arrives.
     */
    public void initFbDeferredLink(Activity activity,Intent intent) {
        AppLinkData.fetchDeferredAppLinkData(activity, appLinkData -> {

            DebugLog.e("fbDeeplink::" + String.valueOf(appLinkData));
            // Set before the callback, so a check of isProcessDeeplink made inside
            // onDeepLinkParsed already counts this source as finished; the Firebase and Branch
            // handlers follow the same order.
            fbLink = true;
            if (appLinkData != null) {
                mDeepLink = appLinkData.getTargetUri();
            } else {
                if (intent.getData() != null) {
                    mDeepLink = intent.getData();
                }
            }
            if (mCallback != null) {
                mISSendCallback = true;
                mCallback.onDeepLinkParsed(mDeepLink);
            }
            DebugLog.e("deeplink::facebook");
        });
    }

    /**
     * Must be set before the init methods if their results are to reach the caller.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public void setPreFetchSubscriberCallback(PreFetchSubscriberCallback preFetchSubscriberCallback) {
        this.mFetchSubscriberCallback = preFetchSubscriberCallback;
    }

    @Override
    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
        // Null data means the intent held no dynamic link, so mDeepLink keeps any earlier value.
        if(pendingDynamicLinkData != null){
            mDeepLink = pendingDynamicLinkData.getLink();
        }
        if(pendingDynamicLinkData != null){
            // The invitation is only read for its id, which is logged; it does not affect
            // mDeepLink.
            FirebaseAppInvite invite = FirebaseAppInvite.getInvitation(pendingDynamicLinkData);
            if (invite != null) {
                String invitationId = invite.getInvitationId();
                DebugLog.e("invitation id::" + invitationId);
            }
        }
        firebaseLink = true;
        if(mCallback != null){
            mISSendCallback = true;
            // The UI hook runs before onDeepLinkParsed, so the receiver can store parameters
            // before it handles the parsed link.
            mCallback.displayDeepLinkFromUi();
            mCallback.onDeepLinkParsed(mDeepLink);
        }
        DebugLog.e("deeplink::firebase::success");

    }

    @Override
    public void onFailure(Exception e) {
        // A failure still counts as completion, so isProcessDeeplink is not held back; the
        // callback gets whatever mDeepLink another source left, which may be null.
        firebaseLink = true;
        if(mCallback != null){
            mISSendCallback = true;
            mCallback.onDeepLinkParsed(mDeepLink);
        }
        DebugLog.e("deeplink::firebase::failure");
    }

    /**
     * With no stored link, the intent data is taken as the link; the link's parameters are then
     * written to preferences. A null context does nothing.
     */
    public void displayDeepLinkFromUi(Context context, Intent intent) {

        if (context == null) return;

        // A link already found by any source takes precedence over the intent's data.
        if (mDeepLink == null) {
            if(intent != null) {
                if (intent.getData() != null) {
                    mDeepLink = intent.getData();
                    DebugLog.e("getDynamicLink: no link found");
                }
            }
        }
        if (mDeepLink != null) {
            storeDeepLinkParamsInPref(context);
        }
    }

    private void storeDeepLinkParamsInPref(Context context) {

        DebugLog.e("deeplink::" + mDeepLink.toString());
        // These two values are read only for logging; each branch below reads its parameters
        // again.
        String productId = mDeepLink.getQueryParameter(PRODUCT_ID);
        DebugLog.e("deeplink::" + productId);

        String userId = mDeepLink.getQueryParameter(USER_ID);
        DebugLog.e("deeplink::" + userId);

        if (mDeepLink.getPath().toLowerCase().contains("/promote/")) {

            SpSharedPreferences.getInstance(context).put("promotedProductId", mDeepLink.getQueryParameter(PRODUCT_ID));
            SpSharedPreferences.getInstance(context).put("promotedUserId", mDeepLink.getQueryParameter(USER_ID));
        } else if (mDeepLink.getPath().toLowerCase().contains("/gamified/")) {

            SpSharedPreferences.getInstance(context).put("gamifiedProductId", mDeepLink.getQueryParameter(PRODUCT_ID));
            SpSharedPreferences.getInstance(context).put("gamifiedUserId", mDeepLink.getQueryParameter(USER_ID));
            SpSharedPreferences.getInstance(context).put("gamifiedCampaignId", mDeepLink.getQueryParameter(CAMPAIGN_ID));
            SpSharedPreferences.getInstance(context).put("userReferredCode", mDeepLink.getQueryParameter(REFERRAL));
        } else if (mDeepLink.getPath().toLowerCase().contains("/product/")) {

            // Product links carry the product under ID rather than PRODUCT_ID, and it is stored
            // both as promotedProductId and as shareAndEarnProduct.
            SpSharedPreferences.getInstance(context).put("promotedProductId", mDeepLink.getQueryParameter(ID));
            SpSharedPreferences.getInstance(context).put("promotedUserId", mDeepLink.getQueryParameter(USER_ID));
            // The post entry is cleared so that only the product is marked for the share-and-earn
            // popup; the post branch does the reverse.
            SpSharedPreferences.getInstance(context).put("shareAndEarnPost",null);
            SpSharedPreferences.getInstance(context).put("shareAndEarnProduct", mDeepLink.getQueryParameter(ID));
            SpSharedPreferences.getInstance(context).put("shareAndEarnUserId", mDeepLink.getQueryParameter(USER_ID));
            SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp", true);

        } else if (mDeepLink.getPath().toLowerCase().contains("/post/") || mDeepLink.getPath().toLowerCase().contains("/feedpost/")) {

            SpSharedPreferences.getInstance(context).put("shareAndEarnUserId", mDeepLink.getQueryParameter(USER_ID));
            SpSharedPreferences.getInstance(context).put("shareAndEarnProduct", null);
            SpSharedPreferences.getInstance(context).put("shareAndEarnPost", mDeepLink.getQueryParameter(ID));
            SpSharedPreferences.getInstance(context).put("shareAndEarnPopUp", true);
        }else if(mDeepLink.getPath().toLowerCase().contains("/userreferral/")){
            // The lowercase key referralcode matches the one inviteUserReferral passes to
            // setReferral.
            String referralCode = mDeepLink.getQueryParameter("referralcode");
            if (referralCode != null && !referralCode.isEmpty()) {
                SpSharedPreferences.getInstance(context).put("userReferredCode", referralCode);
                // The current user is taken from the application object, which must be a Calretec
                // instance for this cast to succeed.
                UserInfo userInfo = ((Calretec) FacebookSdk.getApplicationContext()).getUser_2();
                // The code is applied at once only for a loaded user whose referral info exists
                // and is not yet used; otherwise it just stays in preferences under
                // userReferredCode.
                if ((userInfo != null) && (userInfo.getReferralInfo() != null)
                        && (!userInfo.getReferralInfo().is_used())) {
                    SpApiManager.getInstance(context).useReferralCode(SpSharedPreferences.getInstance(FacebookSdk.getApplicationContext())
                            .getString("userReferredCode"), null);
                }
                // A static link tagged with the referral code as its campaign; for the code AB12
                // it ends in utm_campaign=AB12.
                Calretec.utmReferedLink = "http://www.shopapp.example/?" + "utm_source=shopapp&utm_medium=user_invite&utm_campaign=" +  referralCode;
            }
        }
    }

    /**
     * Branch calls this once the session started in initBranchSdk finishes. branchLink is set
     * before anything else, and set again on JSONException, so isProcessDeeplink still completes
     * when Branch reports an error or bad JSON. On error, mCallback gets mDeepLink as the other
     * sources left it. When error is null, referringParams is expected to be non-null.
     * $deeplink_path is the value that buildDeepLink stores as a control parameter, so a link made
     * by this class round-trips back into mDeepLink here.
     */
    @Override
    public void onInitFinished(JSONObject referringParams, BranchError error) {
        try {
            branchLink = true;
            // check if the deeplink is branch link and consists of data
            if (error == null) {
                Log.e(TAG, referringParams.toString());
                // Without this key mDeepLink keeps whatever another source stored; with it, the
                // Branch path overrides that value.
                if (referringParams.has(DEEPLINK_PATH)) {
                    mDeepLink = Uri.parse(referringParams.getString(DEEPLINK_PATH));
                }
                if(referringParams.has(CALRETEC_JSON_DATA)){
                    jsonData = referringParams.getString(CALRETEC_JSON_DATA);
                }
                if(mCallback != null){
                    mISSendCallback = true;
                    // Same order as Firebase success: the UI hook first, then onDeepLinkParsed.
                    mCallback.displayDeepLinkFromUi();
                    mCallback.onDeepLinkParsed(mDeepLink);
                }
                DebugLog.e("deeplink::branch::success");

            } else if (mCallback != null) {
                mISSendCallback = true;
                mCallback.onDeepLinkParsed(mDeepLink);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            branchLink = true;
        }
    }

    /************************************************************************
     *
     * Sharing Intents and branch short url to support Deeplinks
     ************************************************************************/

    /**
     * for sharing profile of a user as well as user itself, when clicked on share profile
     */
    public void sharingProfile(Context context, UserInfo targetUserInfo, UserInfo currentUserInfo) {
        try {

            String title;

            // Both IDs are compared ignoring case; targetUserInfo must be non-null. Sharing one's
            // own profile gets the plain title, while any other profile gets a title built around
            // the target's first and last name.
            if ((currentUserInfo != null) && (targetUserInfo.getUserID().equalsIgnoreCase(currentUserInfo.getUserID()))) {
                title = context.getString(R.string.profile_share_title);
            } else {
                title = context.getString(R.string.profile_share_title_part_1) + targetUserInfo.getFirstName() + " " + targetUserInfo.getLastName() + context.getString(R.string.profile_share_title_part_2);

            }

            StringBuilder message = new StringBuilder().append(title).append("\n");
            DeepLink.Builder builder = new DeepLink.Builder();
            builder.setUrl(context.getString(R.string.profile_page));
            builder.setId(ID, targetUserInfo.getUserID());
            builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_PROFILE.toString().toLowerCase(),targetUserInfo.getUserID()));
            // Any exception in this method is swallowed, so a failed build produces no short link
            // and no callback.
            buildDeepLink(context, builder.build(), message, Feature.Influencer_Profile.toString());
        } catch (Exception ignored) {
        }
    }

    /**
     * Builds a fresh map each call, with utm_source fixed, utm_medium set to the lowercased
     * purpose string and utm_campaign set to the given id.
     */
    private Map<String,String> getUtmParams(String type, String id){
        Map<String,String> map = new HashMap<>();
        map.put(UTM_SOURCE ,"shopapp");
        map.put(UTM_MEDIUM , type);
        map.put(UTM_CAMPAIGN , id);
        return map;
    }

    /**
     * for sharing product and user itself to promote page
     */
    public void sharingForPromote(Context context, Object productObject, UserInfo userInfo, String currentCurrencySymbol) {

        // With no user or no product nothing is built and no callback fires.
        if (userInfo != null && productObject != null) {
            try {
                String productId = "", product_name = "", productPrice = "";

                // Any other object type leaves the id, name and price as empty strings, and the
                // link is still built.
                if (productObject instanceof Product) {
                    productId = "" + ((Product) productObject).getId();
                    product_name = ((Product) productObject).getTitle();
                    // Uses the offer price of the first stock entry, so a product without stock
                    // entries throws, and the exception is swallowed.
                    productPrice = "" + ((Product) productObject).getStockInfo().get(0).getOfferPrice();
                } else if (productObject instanceof EcommProductDetails) {
                    productId = "" + ((EcommProductDetails) productObject).getId();
                    product_name = ((EcommProductDetails) productObject).getTitle();
                    productPrice = "" + ((EcommProductDetails) productObject).getOfferPrice();
                }

                // Hand-built promote URI. For productId 12 and user id 7 it reads
                // ...promote/?productId=12&userId=7&utm_source=shopapp&utm_medium=<purpose>&utm_campaign=12,
                // and its /promote/ path makes the receiving side store the promoted ids.
                String strUrl = "shopapp://www.shopapp.example/mobile/promote/?" +
                        PRODUCT_ID + "=" + productId +
                        "&" + USER_ID + "=" + userInfo.getId() +
                        "&" + UTM_SOURCE + "=" + "shopapp" +
                        "&" + UTM_MEDIUM + "=" + SpShareActivity.Purpose.PROMOTE.toString().toLowerCase() +
                        "&" + UTM_CAMPAIGN + "=" + productId;

                StringBuilder message = new StringBuilder()
                        .append(context.getString(R.string.hey)+userInfo.getFirstName()+context.getString(R.string.promote_title))
                        .append("\n").append(product_name).append("\n")
                        .append(currentCurrencySymbol + productPrice).append("\n")
                        .append(context.getString(R.string.discount_text)).append("\n")
                        .append(context.getString(R.string.purchase_text)).append("\n");
                buildDeepLink(context, strUrl, message, Feature.Product_Promote.toString());
            } catch (Exception ignored) {

            }
        }

    }

    /**
     * product share
     */
    public void sharingProduct(Context context, Object productInfoObject) {

        try {
            StringBuilder message;

            String productId = "";

            if (productInfoObject != null) {
                if (productInfoObject instanceof Product) {
                    // The first image becomes the preview through imageUrl; an empty list throws,
                    // the error is logged and no link is built.
                    imageUrl = ((Product) productInfoObject).getImageUrls().get(0);
                    productId = "" + ((Product) productInfoObject).getId();
                } else if (productInfoObject instanceof EcommProductDetails) {
                    imageUrl = ((EcommProductDetails) productInfoObject).getImagesArray().get(0);
                    productId = "" + ((EcommProductDetails) productInfoObject).getId();
                }
            }

             // A fixed English line is used here instead of a string resource.
             message = new StringBuilder().append("I love these items on ShopApp! Check it out now").append("\n");
            DeepLink.Builder builder = new DeepLink.Builder();
            builder.setUrl(context.getString(R.string.product_page));
            builder.setId(ID, productId);
            builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_PRODUCT.toString().toLowerCase(),productId));
            buildDeepLink(context, builder.build(), message, Feature.Product_Details.toString());
        }catch (Exception e){
            DebugLog.e(""+e);
        }

    }

    /**
     * Product sharing with title, price and the sharing user
     */
    public void sharingProduct(Context context, Object productInfoObject, UserInfo userInfo) {

        try {
            StringBuilder message;

            String product_name = "";
            String productId = "";
            String productPrice = "";
            if (productInfoObject != null) {
                if (productInfoObject instanceof Product) {
                    imageUrl = ((Product) productInfoObject).getImageUrls().get(0);
                    productId = "" + ((Product) productInfoObject).getId();
                    product_name = ((Product) productInfoObject).getTitle();

                    // The offer price is preferred when it is non-zero, with the cost price as
                    // fallback; the int cast drops any fractional part, so 499.9 shows as 499.
                    if (((Product) productInfoObject).getOfferPrice() != 0) {
                        productPrice = context.getString(R.string.rupee_symbol) + " " + (int) ((Product) productInfoObject).getOfferPrice();
                    } else {
                        productPrice = context.getString(R.string.rupee_symbol) + " " + ((int) ((Product) productInfoObject).getCostPrice());
                    }
                } else if (productInfoObject instanceof EcommProductDetails) {
                    imageUrl = ((EcommProductDetails) productInfoObject).getImagesArray().get(0);
                    productId = "" + ((EcommProductDetails) productInfoObject).getId();
                    product_name = ((EcommProductDetails) productInfoObject).getTitle();

                    // When both prices are zero the price text is left empty, although the price
                    // label is still added to the message below.
                    if (((EcommProductDetails) productInfoObject).getOfferPrice() == 0 && ((EcommProductDetails) productInfoObject).getCostPrice() == 0) {
                        productPrice = "";
                    } else {

                        if (((EcommProductDetails) productInfoObject).getOfferPrice() != 0) {
                            productPrice = context.getString(R.string.rupee_symbol) + " " + ((int) ((EcommProductDetails) productInfoObject).getOfferPrice());
                        } else {
                            productPrice = context.getString(R.string.rupee_symbol) + " " + ((int) ((EcommProductDetails) productInfoObject).getCostPrice());
                        }
                    }
                }
            }

            message = new StringBuilder()
                    .append(product_name).append("\n")
                    .append(" price: " + productPrice + "\n")
                    .append(context.getString(R.string.share_prod_txt)).append("\n");

            DeepLink.Builder builder = new DeepLink.Builder();
            builder.setUrl(context.getString(R.string.product_page));
            builder.setId(ID, productId);
            // userInfo must be non-null, since its id becomes the sharer parameter of the link.
            builder.setUserId(USER_ID, userInfo.getUserID());
            builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_PRODUCT.toString().toLowerCase(),productId));
            buildDeepLink(context, builder.build(), message, Feature.Product_Details.toString());
        }catch (Exception e){
            DebugLog.e(""+e);
        }
    }


    /**
     * Prefetches the image into Fresco's disk cache only, without decoding it. PrefetchSubscriber
     * is notified through the UI-thread executor; each success raises downloadImageCount, so a
     * caller can compare the count against the number of images it requested.
     */
    public void downloadNewImages(String iamgeUrl) {
        Uri url = Uri.parse(iamgeUrl);
        PrefetchSubscriber dataSubscriber = new PrefetchSubscriber();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<Void> dataSource = imagePipeline.prefetchToDiskCache(ImageRequest.fromUri(url), null);
        dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Gamified Product Buying Invite to friend
     */
    public void gamifiedBuyingInvite(Context context, UserInfo userInfo, EcommProductDetails productDetails, String currenyCode, String customText) {
        try {

            StringBuilder message = new StringBuilder();
            // Custom text replaces the default gamified title only when it is non-empty.
            if (!TextUtils.isEmpty(customText)) {
                message.append(customText);
            } else {
                message.append(context.getString(R.string.gamified_title));
            }
            message.append("\n");

            // Requires the user's referral info and the product's gamified details to be non-null.
            // The /gamified/ path makes the receiving side store the product, user, campaign and
            // referral code.
            String strGamifiedUrl = "shopapp://www.shopapp.example/mobile/gamified/?" +
                    PRODUCT_ID + "=" + productDetails.getId() +
                    "&" + USER_ID + "=" + userInfo.getId() +
                    "&" + REFERRAL + "=" + userInfo.getReferralInfo().getMy_referral() +
                    "&" + CAMPAIGN_ID + "=" + productDetails.getProductPriceGamifiedBuyingDetails().getCampaignId() +
                    "&" + UTM_SOURCE + "=" + "shopapp" +
                    "&" + UTM_MEDIUM + "=" + SpShareActivity.Purpose.GAMIFIED_BUYING_INVITE.toString().toLowerCase() +
                    "&" + UTM_CAMPAIGN + "=" + productDetails.getId();
            buildDeepLink(context, strGamifiedUrl, message, Feature.Product_Gamified_Invite.toString());
        }catch (Exception e){
            DebugLog.e(""+e);
        }

    }

    /**
     * post sharing, Article
     */
    public void sharingPost(Context context, final PostDetails postDetails, UserInfo userInfo) {
        try {
            // The post thumbnail becomes the preview image for the link built below.
            imageUrl = postDetails.getPost().getThumbnailImg();

            StringBuilder message = new StringBuilder()
                    .append(context.getString(R.string.share_post_title)).append("\n");

            DeepLink.Builder builder = new DeepLink.Builder();
            builder.setUrl(context.getString(R.string.feed_post_page));
            builder.setId(ID, postDetails.getPost().getId());
            builder.setUserId(USER_ID, userInfo.getUserID());
            builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_POST.toString().toLowerCase(),postDetails.getPost().getId()));
            buildDeepLink(context, builder.build(), message, Feature.Post_Details.toString());
        }catch (Exception ignored){

        }

    }

    /**
     * Post, Image, Video
     */
    public void sharingImageVideoPost(Context context, FeedPost feedPost, UserInfo userInfo) {

        try{
            StringBuilder message = new StringBuilder();
            message.append(context.getString(R.string.share_post_title));
            message.append("\n");

            imageUrl = feedPost.getPost().getThumbnailImg();

            // Video and non-video posts get the same link here; only the shared thumbnail differs
            // between posts.
            if (feedPost.getPost().getMediaType().equalsIgnoreCase("video")) {

                DeepLink.Builder builder = new DeepLink.Builder();
                builder.setUrl(context.getString(R.string.feed_post_page));
                // The feed post's own id is preferred over the nested post's id; if both are null,
                // the link gets neither an id nor UTM parameters.
                if (feedPost.getPostId() != null) {
                    builder.setId(ID, String.valueOf(feedPost.getPostId()));
                } else if (feedPost.getPost().getId() != null) {
                    builder.setId(ID, String.valueOf(feedPost.getPost().getId()));
                }
                builder.setUserId(USER_ID, userInfo.getUserID());
                if (feedPost.getPostId() != null) {
                    builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_POST.toString().toLowerCase(),feedPost.getPostId()));
                } else if (feedPost.getPost().getId() != null) {
                    builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_POST.toString().toLowerCase(),feedPost.getPost().getId()));
                }
                buildDeepLink(context, builder.build(), message, Feature.Post_Details.toString());
            } else {
                DeepLink.Builder builder = new DeepLink.Builder();
                builder.setUrl(context.getString(R.string.feed_post_page));
                if (feedPost.getPostId() != null) {
                    builder.setId(ID, String.valueOf(feedPost.getPostId()));
                } else if (feedPost.getPost().getId() != null) {
                    builder.setId(ID, String.valueOf(feedPost.getPost().getId()));
                }
                builder.setUserId(USER_ID, userInfo.getUserID());
                if (feedPost.getPostId() != null) {
                    builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_POST.toString().toLowerCase(),feedPost.getPostId()));
                } else if (feedPost.getPost().getId() != null) {
                    builder.setUtmParams(getUtmParams(SpShareActivity.Purpose.SHARE_POST.toString().toLowerCase(),feedPost.getPost().getId()));
                }
                buildDeepLink(context, builder.build(), message, Feature.Post_Details.toString());
            }
        }catch (Exception e){

        }
    }

    /**
     * Common method for creating deeplinks
     */
    public void buildDeepLink(Context context, String uri, StringBuilder message, String feature) {
        // An empty or null URI returns at once, without a callback.
        if(TextUtils.isEmpty(uri)){
            return;
        }
        DebugLog.d("deeplink::"+uri);
        try {
            Uri deepLinkUri = Uri.parse(uri);
            BranchUniversalObject universalObject = new BranchUniversalObject();
            universalObject.setTitle(context.getString(com.razorpay.R.string.app_name));
            universalObject.setContentDescription(context.getString(R.string.deeplink_title));
            // Falls back to the default preview image when no share has set imageUrl.
            if (imageUrl != null) {
                universalObject.setContentImageUrl(imageUrl);
            } else {
                universalObject.setContentImageUrl(context.getString(R.string.deeplink_image_url));
            }
            universalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

            // Links opened outside the app use the fallback URLs, while the app receives the URI
            // under DEEPLINK_PATH; feature labels the kind of share.
            LinkProperties linkProperties = new LinkProperties()
                    .setChannel(context.getString(R.string.link_channel))
                    .setFeature(feature)
                    .addControlParameter(DESKTOP_URL, context.getString(R.string.website_url))
                    .addControlParameter(IOS_URL, context.getString(R.string.ios_url))
                    .addControlParameter(ANDROID_URL, context.getString(R.string.play_store_url))
                    .addControlParameter(DEEPLINK_PATH, deepLinkUri.toString());
            shortLink(context, message, universalObject, linkProperties);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Common method for creating deeplinks only for referral
     */
    public void buildDeepLinkForReferral(Context context, String uri, StringBuilder message, String referralCode) {
        // Unlike buildDeepLink, this variant always uses the default preview image, takes its
        // feature and campaign from resources, and adds the referral code as a control parameter.
        if (TextUtils.isEmpty(uri)) {
            return;
        }

        try {
            Uri deepLinkUri = Uri.parse(uri);
            BranchUniversalObject universalObject = new BranchUniversalObject();
            universalObject.setTitle(context.getString(com.razorpay.R.string.app_name));
            universalObject.setContentDescription(context.getString(R.string.deeplink_title));

            universalObject.setContentImageUrl(context.getString(R.string.deeplink_image_url));
            universalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

            LinkProperties linkProperties = new LinkProperties()
                    .setChannel(context.getString(R.string.link_channel))
                    .setFeature(context.getString(R.string.feature))
                    .setCampaign(context.getString(R.string.campaign))
                    .addControlParameter(DESKTOP_URL, context.getString(R.string.website_url))
                    .addControlParameter(IOS_URL, context.getString(R.string.ios_url))
                    .addControlParameter(ANDROID_URL, context.getString(R.string.play_store_url))
                    .addControlParameter(DEEPLINK_PATH, deepLinkUri.toString())
                    .addControlParameter(REFERRAL_CODE, referralCode);
            shortLink(context, message, universalObject, linkProperties);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * method to convert long url into short link
     */
    private void shortLink(Context context, StringBuilder message, BranchUniversalObject universalObject, LinkProperties linkProperties) {

        // A null argument does nothing, and a Branch error is dropped, so callers get
        // onShortUrlSuccess only when a URL was made. mFetchSubscriberCallback is read when the
        // URL arrives, not when it is requested.
        if ((linkProperties != null) && (universalObject != null) && (message != null)) {
            universalObject.generateShortUrl(context, linkProperties, (url, error) -> {
                if (error == null) {
                    if (mFetchSubscriberCallback != null) {
                        mFetchSubscriberCallback.onShortUrlSuccess(message, url);
                    }
                }

            });
        }
    }

    /**
     * Image and text sharing
     */
    public void shareImageAndText(final Activity context, Object sharedObject, final SpShareActivity.Purpose purpose, String fileUri, String str_title, SpShareActivity.ShareTo flag, String packageName) {

        try {

            String packagename = packageName;
            // The shared content is str_title, sent as text/plain.
            Intent share = MediaShareHelper.getShareIntent(str_title, null, "text/plain");
            // Without a package name, the chooser offers every app that accepts the intent.
            if (packagename == null) {
                context.startActivityForResult(Intent.createChooser(share, "Send to:"), 222);
            } else {
                // The package name com.copy.link is handled as a special value: the text goes to
                // the clipboard and the activity finishes instead of sharing. In this case context
                // must be a BaseActivity for the toast.
                if (packagename.equalsIgnoreCase("com.copy.link")) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Description", str_title.toString());
                    clipboard.setPrimaryClip(clip);
                    ((BaseActivity) context).showToast("Copied link");
                    context.finish();
                } else {
                    // The matching ShareTo flags tie the intent to one package; any other flag
                    // leaves the chooser open to all apps.
                    if (flag == SpShareActivity.ShareTo.WHATSAPP) {
                        share.setPackage("com.whatsapp");
                    } else if (flag == SpShareActivity.ShareTo.FACEBOOK) {
                        share.setPackage("com.facebook.katana");
                    } else if (flag == SpShareActivity.ShareTo.PACKAGE_NAME) {
                        share.setPackage(packagename);
                    }
                    context.startActivityForResult(Intent.createChooser(share, "Send to:"), 222);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /***
     * get download image count of image
     */
    public int getDownloadImageCount() {
        return downloadImageCount;
    }

    public void setDownloadImageCount(int downloadImageCount) {
        this.downloadImageCount = downloadImageCount;
    }

    /**
     * True only after each of the three sources has completed since the last reset; for example,
     * with Facebook and Firebase done but Branch pending, it returns false.
     */
    public boolean isProcessDeeplink(){
        return fbLink && firebaseLink && branchLink;
    }

    public String getjsonData(){
        return jsonData;
    }

    /**
     * Placeholders are replaced longest first. XXXXX is replaced before XXXX and XXX because the
     * shorter markers are substrings of it; in the reverse order, XXXXX would lose four X's to the
     * referral code and leave a stray X.
     */
    public void inviteUserReferral(Context context, UserInfo userInfo, String referalLinkMessage) {
        try {
            StringBuilder builder = new StringBuilder();
            if (referalLinkMessage.contains("XXXXX")) {
                referalLinkMessage = referalLinkMessage.replace("XXXXX", "<link>");
            }
            if (referalLinkMessage.contains("XXXX")) {
                referalLinkMessage = referalLinkMessage.replace("XXXX", userInfo.getReferralInfo().getMy_referral());
            }
            if (referalLinkMessage.contains("XXX")) {
                referalLinkMessage = referalLinkMessage.replace("XXX", "shopapp points" + userInfo.getReferralInfo().getPoints());
            }
            builder.append(referalLinkMessage).append("\n");

            DeepLink.Builder deeplinkBuilder = new DeepLink.Builder();
            deeplinkBuilder.setUrl(context.getString(R.string.user_referral_page));
            deeplinkBuilder.setUserId(USER_ID, userInfo.getId());
            deeplinkBuilder.setReferral("referralcode", userInfo.getReferralInfo().getMy_referral());
            // The referral code is passed twice: once as a URI parameter, read back by
            // storeDeepLinkParamsInPref, and once as the Branch $referral_code control parameter.
            buildDeepLinkForReferral(context, deeplinkBuilder.build(), builder, userInfo.getReferralInfo().getMy_referral());
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    /**
     * Clears only the completion flags, leaving mDeepLink and jsonData as they are; call it before
     * starting the three sources again so that isProcessDeeplink waits for all of them.
     */
    public void resetProcessingLinks() {
        fbLink = false;
        firebaseLink = false;
        branchLink = false;
    }

    /**
     * No DEEPLINK_PATH is set, so opening this link gives onInitFinished no path and mDeepLink is
     * left unchanged.
     */
    public void noDeeplinkShare(Context context, StringBuilder message) {
        try {

            BranchUniversalObject universalObject = new BranchUniversalObject();
            universalObject.setTitle(context.getString(com.razorpay.R.string.app_name));
            universalObject.setContentDescription(context.getString(R.string.deeplink_title));

            universalObject.setContentImageUrl(context.getString(R.string.deeplink_image_url));
            universalObject.setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC).setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC);

            LinkProperties linkProperties = new LinkProperties()
                    .setChannel(context.getString(R.string.link_channel))
                    .addControlParameter(DESKTOP_URL, context.getString(R.string.website_url))
                    .addControlParameter(IOS_URL, context.getString(R.string.ios_url))
                    .addControlParameter(ANDROID_URL, context.getString(R.string.play_store_url));
            shortLink(context, message, universalObject, linkProperties);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * An inner class, so that it can update downloadImageCount and reach mFetchSubscriberCallback
     * on the outer helper.
     */
    private class PrefetchSubscriber extends BaseDataSubscriber<Void> {

        @Override
        protected void onNewResultImpl(DataSource<Void> dataSource) {
            // Counted before the callback, so onPreFetchSuccess already sees the new count.
            downloadImageCount++;
            if (mFetchSubscriberCallback != null) {
                mFetchSubscriberCallback.onPreFetchSuccess();
            }
        }

        @Override
        protected void onFailureImpl(DataSource<Void> dataSource) {
            // A failure leaves downloadImageCount unchanged, so a caller can detect it by the
            // count falling short.
            if (mFetchSubscriberCallback != null) {
                mFetchSubscriberCallback.onPreFetchFailure();
            }
        }
    }

    private boolean checkIsActivityNotNull(Activity activity) {
        return activity != null;
    }

    private boolean checkIsIntentNotNull(Intent intent) {
        return intent != null;
    }

    private void shortenLink(Uri deepLink, StringBuilder sharingMessage) {
    }

}
