/*
 * Runs the launch screen. onStart asks a link helper to resolve incoming links from three sources,
 * and each result reaches onDeepLinkParsed, which keeps the link and calls processData. Once the
 * helper reports that processing is finished, processData runs splashHandler a single time on the
 * UI thread. When online, that either plays the bundled intro video or goes straight to the server
 * version check; when offline, it offers a retry button. The version response leads to a blocking
 * dialog or to gotoNext, which starts the home screen with extras built from the kept link and
 * then closes this screen.
 */
package com.calretec.android.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import bolts.AppLinks;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.facebook.applinks.AppLinkData;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.util.Util;
import com.calretec.android.fcm.FcmCommonUtilities;
import com.calretec.android.helper.DeepLinkHelper;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpJsonParser;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.StringUtils;

import io.fabric.sdk.android.Fabric;

import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

/**
 * Splash screen: resolves incoming deep links, optionally plays the intro
 * video on first open, checks the app version and then opens the home screen.
 */

public class SpSplash extends BaseActivity implements SpVolleyCallback, DeepLinkHelper.Callback {
    private TextView tvLoading;
    private RelativeLayout splashBackground;
    private ImageView noInternetImageView;
    private Button btTryAgain;
    FrameLayout imagesLayout;
    /**
     * Set from the version response when its type is FORCE. onActivityResult reads it so that
     * backing out of the store does not skip a forced update.
     */
    private boolean isForceUpdate = false;

    /**
     * Request code for the store screen started from the update dialog. onActivityResult matches
     * results against it.
     */
    static int APP_UPDATE_REQUEST_CODE = 199;
    private SimpleExoPlayer videoPlayer;
    private PlayerView videoView;

    private DeepLinkHelper deepLinkHelper;

    /**
     * Guard that lets splashHandler run only once per activity instance. onStart also reads it, so
     * returning to this screen does not start link resolution again.
     */
    private boolean isProcessDataCalled = false;
    /**
     * The link kept by onDeepLinkParsed. prepareExtraParameters turns it into extras for the home
     * screen, and it stays null when no link was kept.
     */
    Uri deepLink;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);

        // Helpers from the app-link and crash-reporting libraries are set up before
        // super.onCreate, so they are ready before anything in the base activity runs.
        AppLinkData.createFromActivity(this);
        Fabric.with(this, new Crashlytics());

        deepLinkHelper = new DeepLinkHelper();

        super.onCreate(savedInstanceState);

        CalretecEventTracking.getInstance(this).registerCrashlyticsEvents(this);

        tvLoading = (TextView) findViewById(R.id.tv_loading);
        imagesLayout = (FrameLayout) findViewById(R.id.images_layout);
        splashBackground = (RelativeLayout) findViewById(R.id.splash_background);
        noInternetImageView = (ImageView) findViewById(R.id.imageView_no_internet);
        btTryAgain = (Button) findViewById(R.id.bt_tryagain);

        tvLoading.setTypeface(FontDetails.getRegularFont(this));

        // The full display width in pixels is measured once here and stored on the application
        // object for other screens to read.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;

        ((Calretec) SpSplash.this.getApplication()).setScreenWidth(width);

        // An inbound app-link target may carry a referral code in its "referralcode" query
        // parameter, and it is saved under "userReferredCode". When the parameter is absent, the
        // stored value is whatever getQueryParameter returns for a missing key. Any failure is
        // only logged, so the splash screen still continues.
        try {
            Uri targetUrl = AppLinks.getTargetUrlFromInboundIntent(this, getIntent());
            if (targetUrl != null) {
                DebugLog.e("App Link Target URL: " + targetUrl.toString());
                String referralCode = targetUrl.getQueryParameter("referralcode");
                DebugLog.e("Referral Code: " + referralCode);
                SpSharedPreferences.getInstance(getApplicationContext()).put("userReferredCode", referralCode);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Once all links were processed, coming back (e.g. from the store) does not check again.
        if (deepLinkHelper != null && !isProcessDataCalled) {
            // All three link sources are started against the launch intent. The callback is
            // registered so that each parsed result comes back through onDeepLinkParsed.
            deepLinkHelper.initBranchSdk(this, getIntent());
            deepLinkHelper.initFirebaseDynamicLinks(this, getIntent());
            deepLinkHelper.initFbDeferredLink(this, getIntent());
            deepLinkHelper.setCallback(this);
        }
    }

    /**
     * Synchronized, so the read and write of isProcessDataCalled happen as one step when reports
     * from the sources arrive at the same time.
     */
    public synchronized void processData() {
        if (deepLinkHelper != null) {

            // Returns while the helper still reports links as unprocessed. A later
            // onDeepLinkParsed call comes back here once they are done.
            if (!deepLinkHelper.isProcessDeeplink()) {
                return;
            }
        }
        // The sources report on different threads, so two reports can both find all three done;
        // only the first goes on.
        if (isProcessDataCalled) {
            return;
        }
        isProcessDataCalled = true;
        // The sources can report on background threads, and splashHandler changes views, so it is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                splashHandler();
            }
        });
    }

    private void splashHandler() {
        if (NetworkUtil.isOnline(this)) {
            // The online branch hides the offline image, the retry button and the loading text
            // that an earlier offline attempt may have shown.
            splashBackground.setBackgroundColor(getResources().getColor(R.color.white));
            imagesLayout.setVisibility(View.VISIBLE);
            btTryAgain.setVisibility(View.GONE);
            noInternetImageView.setVisibility(View.GONE);
            tvLoading.setVisibility(View.GONE);

            // The intro video is only shown on first open when no user is logged in
            if (!SpSharedPreferences.getInstance(this).getBoolean("notLogged") && ((Calretec) getApplication()).getUser_2() != null || !SpSharedPreferences.getInstance(this).getBoolean("firstOpen")) {

                checkAppVersion();
            } else {
                startVideo();

            }

        } else {
            splashBackground.setBackgroundColor(getResources().getColor(R.color.white));
            noInternetImageView.setVisibility(View.VISIBLE);
            imagesLayout.setVisibility(View.GONE);
            tvLoading.setVisibility(View.VISIBLE);
            tvLoading.setText(getResources().getString(R.string.no_internet_text));
            btTryAgain.setVisibility(View.VISIBLE);
            // The retry button reruns this whole method. A tap while still offline simply shows
            // the same screen again.
            btTryAgain.setOnClickListener(new SpSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    splashHandler();
                }
            });
            showToast(getResources().getString(R.string.no_internet_text));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(this.getClass().getSimpleName());

        // The video view becomes visible only once the player reports STATE_READY, so these checks
        // resume playback only after the video has started, and do nothing when the video path was
        // never taken.
        if (videoView != null && videoView.getVisibility() == View.VISIBLE && videoPlayer != null) {
            videoPlayer.setPlayWhenReady(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.getVisibility() == View.VISIBLE && videoPlayer != null)
            videoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        // The player holds decoder resources, so it is released here and its reference cleared so
        // later lifecycle calls skip it.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onProgressBarCancelled() {
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface spInputStreamMarker) {
        switch (requestType) {
            case CHECK_APP_VERSION:
                // The body is read as UTF-8 text and its "data" object is parsed. "version",
                // "message" and "type" are read with getters that throw when a key is absent, and
                // any such exception falls to the catch, which goes home.
                SpJsonParser spJsonParser = new SpJsonParser(spInputStreamMarker);
                try {
                    String jsonString = spJsonParser.getStringFromInputStream(new InputStreamReader(spJsonParser.getSpInputStream(), "UTF-8"));
                    JSONObject jsObject = new JSONObject(jsonString).getJSONObject("data");
                    int version = jsObject.getInt("version");
                    String message = jsObject.getString("message");
                    // An availability notice takes priority: the server-down dialog is shown and
                    // the method returns, so no update check or home navigation follows.
                    if (jsObject.has("calretec_availability")) {
                        showServerDownDialog(jsObject.getString("calretec_availability"));
                        return;
                    }
                    // The type is compared without regard to case, so "force" and "FORCE" both
                    // mark the update as mandatory. Any other value leaves the flag false.
                    if (jsObject.getString("type").equalsIgnoreCase("FORCE")) {
                        isForceUpdate = true;
                    }
                    // These optional keys overwrite static fields on the application class, so
                    // their values last for the rest of the process. A key that is absent leaves
                    // the earlier value in place.
                    if (jsObject.has("event_tracking")) {
                        Calretec.eventTrackingSystem = jsObject.getString("event_tracking");
                    }
                    if (jsObject.has("contact_us")) {
                        Calretec.contactUsPhNo = jsObject.getString("contact_us");
                    }
                    if (jsObject.has("order_contact")) {
                        Calretec.orderPhNo = jsObject.getString("order_contact");
                    }
                    showForceUpdateDialog(version, isForceUpdate, true, message);
                } catch (Exception e) {
                    e.printStackTrace();
                    gotoNext();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object response) {
        dismissProgressDialog();
        // The failure payload is cast to ResultInfo, so this callback expects callers to pass that
        // type. Its message is shown before navigation.
        ResultInfo resultInfo = (ResultInfo) response;
        showToast(resultInfo.getMessage());
        switch (requestType) {
            case CHECK_APP_VERSION:
                // A rejected version check still moves on to the home screen instead of leaving
                // the user on the splash.
                gotoNext();
                break;
        }
    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        switch (requestType) {
            case CHECK_APP_VERSION:
                // A network error on the version check also proceeds home. Other request types
                // only dismiss the progress dialog.
                gotoNext();
                break;
            default:
                dismissProgressDialog();
                break;
        }

    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object result) {
    }

    @Override
    public void onNetworkConnected(String activityName, int networkType) {
    }

    private void checkAppVersion() {
        if (NetworkUtil.isOnline(this)) {
            SpApiManager.getInstance(getApplicationContext()).checkAppVesrion(this);
        } else {
            // With no connection at this point, the activity closes after the toast instead of
            // showing the retry screen.
            showToast("Check Internet Connection");
            finish();
        }
    }

    private void showForceUpdateDialog(int version, boolean isForce, boolean isUpdateVersion, String updateMessage) throws Exception {
        PackageInfo pInfo;
        int versionCode;
        // The installed versionCode is compared with the server's minimum. For example, installed
        // 45 against server 45 goes straight home, while installed 45 against server 46 shows the
        // dialog.
        pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
        versionCode = pInfo.versionCode;
        if (versionCode >= version) {
            gotoNext();
            return;
        }


        final Dialog dialog = new Dialog(this);
        View layout;
        LayoutInflater inflater = LayoutInflater.from(this);
        layout = inflater.inflate(R.layout.version_check, null);
        final View seperatorView = layout.findViewById(R.id.view_seperation);
        // The message is split on newlines. "A\nB" puts A in the content line and B in the second
        // line, and any lines after the second are not shown.
        String[] messageArray = updateMessage.split("\n");
        ((TextView) layout.findViewById(R.id.tv_update_txt)).setTypeface(FontDetails.getBoldFont(this));
        ((TextView) layout.findViewById(R.id.tv_content)).setTypeface(FontDetails.getRegularFont(this));
        ((TextView) layout.findViewById(R.id.tv_shopping)).setTypeface(FontDetails.getRegularFont(this));
        layout.findViewById(R.id.tv_shopping).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.tv_cancel)).setTypeface(FontDetails.getBoldFont(this));

        // The only call in this class passes true, so the update branch is the one taken here.
        if (isUpdateVersion) {
            if (messageArray.length > 1) {
                ((TextView) layout.findViewById(R.id.tv_content)).setText(messageArray[0]);
                layout.findViewById(R.id.tv_shopping).setVisibility(View.VISIBLE);
                ((TextView) layout.findViewById(R.id.tv_shopping)).setText(messageArray[1]);
            } else {
                ((TextView) layout.findViewById(R.id.tv_content)).setText(messageArray[0]);
                layout.findViewById(R.id.tv_shopping).setVisibility(View.GONE);

            }

            // A forced update hides the cancel button and its separator, leaving update as the
            // only action. Since the dialog is not cancelable, back does not dismiss it either.
            if (isForce) {
                layout.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
                seperatorView.setVisibility(View.GONE);

            } else {
                layout.findViewById(R.id.tv_cancel).setVisibility(View.VISIBLE);
                seperatorView.setVisibility(View.VISIBLE);
                // Cancelling an optional update closes the dialog and continues to the home
                // screen.
                layout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        dialog.dismiss();
                        gotoNext();
                    }
                });
            }
            ((TextView) layout.findViewById(R.id.tv_update)).setTypeface(FontDetails.getBoldFont(this));
            layout.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    final String appName = SpSplash.this.getApplication().getPackageName();
                    try {
                        // The store app's scheme is tried first. If no activity handles it, the
                        // same listing is opened as a web page instead.
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appName)), APP_UPDATE_REQUEST_CODE);
                    } catch (ActivityNotFoundException anfe) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)), APP_UPDATE_REQUEST_CODE);
                    } catch (Exception e) {
                        startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appName)), APP_UPDATE_REQUEST_CODE);
                    }
                }
            });
        } else {
            ((TextView) layout.findViewById(R.id.tv_update_txt)).setText("Oops !!!");
            ((TextView) layout.findViewById(R.id.tv_update)).setText("Ok");
            layout.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    finish();
                }
            });
            layout.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
            layout.findViewById(R.id.tv_shopping).setVisibility(View.GONE);
            layout.findViewById(R.id.view_seperation).setVisibility(View.GONE);
            ((TextView) layout.findViewById(R.id.tv_content)).setText(updateMessage);
        }


        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        // Non-cancelable, so neither back nor an outside tap can dismiss the dialog without using
        // its buttons.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Shows the availability message from the server in the same layout. Its only button closes
     * the activity, so the app does not proceed while the server reports itself unavailable.
     */
    private void showServerDownDialog(String updateMessage) throws Exception {
        PackageInfo pInfo;
        pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);

        final Dialog dialog = new Dialog(this);
        View layout;
        LayoutInflater inflater = LayoutInflater.from(this);
        layout = inflater.inflate(R.layout.version_check, null);
        final View seperatorView = layout.findViewById(R.id.view_seperation);
        // The split result is not used for display: the whole message, including any newlines,
        // goes into the content line.
        String[] messageArray = updateMessage.split("\n");
        ((TextView) layout.findViewById(R.id.tv_update_txt)).setTypeface(FontDetails.getBoldFont(this));
        ((TextView) layout.findViewById(R.id.tv_content)).setTypeface(FontDetails.getRegularFont(this));
        ((TextView) layout.findViewById(R.id.tv_shopping)).setTypeface(FontDetails.getRegularFont(this));
        layout.findViewById(R.id.tv_shopping).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.tv_cancel)).setTypeface(FontDetails.getBoldFont(this));

        ((TextView) layout.findViewById(R.id.tv_update_txt)).setText("Oops !!!");
        ((TextView) layout.findViewById(R.id.tv_update)).setText("Ok");
        layout.findViewById(R.id.tv_update).setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                finish();
            }
        });
        layout.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
        layout.findViewById(R.id.tv_shopping).setVisibility(View.GONE);
        layout.findViewById(R.id.view_seperation).setVisibility(View.GONE);
        ((TextView) layout.findViewById(R.id.tv_content)).setText(updateMessage);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        wlp.gravity = Gravity.CENTER;
        window.setAttributes(wlp);
        dialog.setCancelable(false);
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a cancelled return from the store is handled. For an optional update it continues
        // home, while for a forced one nothing happens and the dialog stays up.
        if (requestCode == APP_UPDATE_REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_CANCELED:
                    if (!isForceUpdate)
                        gotoNext();
                    break;
            }
        }
    }

    /**
     * Logs a Base64 form of the SHA digest of each signing certificate of the named package.
     * Base64 flag 0 is DEFAULT, which appends a newline to the encoded text.
     */
    private void generateHashKey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.calretec.android.activities", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String hashKey = new String(Base64.encode(md.digest(), 0));
                DebugLog.e("Hash key " + hashKey);
                System.out.println("Hash key" + hashKey);
            }
        } catch (PackageManager.NameNotFoundException e) {
            DebugLog.e("name not found" + e.toString());
        } catch (NoSuchAlgorithmException e) {
            DebugLog.e("no such an algorithm" + e.toString());
        } catch (Exception e) {
            DebugLog.e("exception" + e.toString());
        }
    }

    /**
     * Reads the stored push registration id and, only when it is non-empty, registers it with the
     * CleverTap tracking helper. Failures at either step are only logged.
     */
    private void updateDeviceTokenToTrackingEvents() {
        try {
            final String deviceToken = FcmCommonUtilities.getRegistrationId(getApplicationContext());

            if (deviceToken != null && deviceToken.length() > 0) {
                DebugLog.d("DEVICE TOKEN: " + deviceToken);

                try {
                    CalretecEventTracking.getInstance(this).registerUserWithCleverTap(getApplicationContext(), deviceToken);
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Intent prepareExtraParameters(Intent intent) {
        try {
            // The launch intent's extras are copied first, including the "data" JSON that
            // onDeepLinkParsed may have added, so the extras set from the link below are added on
            // top of them.
            if (getIntent().getExtras() != null) {
                intent.putExtras(getIntent().getExtras());
            }

            // Path checks are case-insensitive substring tests taken in order, and the first match
            // wins. For example, "/Product?id=12" sets shared_product_id to "12", while a path
            // containing "similarproducts" skips the product branch and fills product_id and
            // category_id. Where "" is prepended, a missing parameter becomes the text "null".
            if (deepLink != null) {
                Uri uri = deepLink;
                String ids = uri.getQueryParameter("id");
                if (uri.getPath().toLowerCase().contains("user")) {
                    // For user links, the listing id is added only when StringUtils accepts the
                    // id.
                    if (StringUtils.isString(ids)) {
                        intent.putExtra("shared_listings_id", "" + ids);
                    }
                } else if (uri.getPath().toLowerCase().contains("product") && !uri.getPath().toLowerCase().contains("similarproducts")) {
                    intent.putExtra("shared_product_id", "" + ids);

                } else if (uri.getPath().toLowerCase().contains("invitefriend")) {
                    intent.putExtra("deeplink_invite_friend", "invitefriend");

                } else if (uri.getPath().toLowerCase().contains("blog")) {
                    intent.putExtra("deeplink_blog", "blog");

                } else if (uri.getPath().toLowerCase().contains("browsecategories")) {
                    intent.putExtra("deeplink_browse_categories", "browsecategories");

                } else if (uri.getPath().toLowerCase().contains("cart")) {
                    intent.putExtra("deeplink_browse_cart", "cart");

                } else if (uri.getPath().toLowerCase().contains("wishlist")) {
                    intent.putExtra("deeplink_wishlist", "wishlist");

                } else if (uri.getPath().toLowerCase().contains("homepage")) {
                    intent.putExtra("deeplink_homepage", "homepage");

                } else if (uri.getPath().toLowerCase().contains("similarproducts")) {
                    intent.putExtra("product_id", "" + uri.getQueryParameter("product_id"));
                    intent.putExtra("category_id", "" + uri.getQueryParameter("category_id"));

                } else if (uri.getPath().toLowerCase().contains("buyingorder")) {
                    intent.putExtra("deeplink_order", "order");
                    intent.putExtra("line_id", uri.getQueryParameter("line_id"));

                } else if (uri.getPath().toLowerCase().contains("promote")) {
                    intent.putExtra("shared_product_id", "" + uri.getQueryParameter("productId"));

                } else if (uri.getPath().toLowerCase().contains("influencer_form")) {
                    intent.putExtra("deeplink_influencer_form", "");

                } else if (uri.getPath().toLowerCase().contains("feedpost")) {
                    intent.putExtra("shared_post_id", "" + ids);

                } else if (uri.getPath().toLowerCase().contains("gamified")) {
                    intent.putExtra("shared_product_id", "" + uri.getQueryParameter("productId"));

                } else if (uri.getPath().toLowerCase().contains("spoylmoney")) {
                    intent.putExtra("deeplink_calretec_money", "spoylmoney");

                } else if (uri.getPath().toLowerCase().contains("spoylpoints")) {
                    intent.putExtra("deeplink_calretec_points", "spoylpoints");

                } else if (uri.getPath().toLowerCase().contains("orderdetails")) {
                    intent.putExtra("order_id", "" + ids);

                } else if (uri.getPath().toLowerCase().contains("orderitemdetails")) {
                    intent.putExtra("order_id", uri.getQueryParameter("orderid"));
                    intent.putExtra("order_line_id", uri.getQueryParameter("lineid"));

                }
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }

        return intent;
    }


    public void gotoNext() {
        // The loading text stays visible while the home screen starts.
        tvLoading.setVisibility(View.VISIBLE);
        gotoHome();
    }


    private void gotoHome() {
        Intent intent = new Intent(this, SpSwitchHomeActivity.class);
        // The onboarding flag is always set, and the link extras are added after it, so a copied
        // launch extra with the same key replaces it.
        intent.putExtra("intent_is_show_onboarding", true);
        intent = prepareExtraParameters(intent);
        startActivity(intent);
        // The splash screen is finished so that back from home does not return to it.
        finish();
    }

    @Override
    public void onDeepLinkParsed(Uri deepLink) {
        // The link is kept unless it starts with one of the three listed host prefixes. An ignored
        // or null link still lets any JSON data pass through and lets processData run.
        if(deepLink != null  && !deepLink.toString().startsWith("https://shop.page.example") && !deepLink.toString().startsWith("https://shop.test-app.example") && !deepLink.toString().startsWith("https://shop.app.example")){
            this.deepLink = deepLink;
        }
        if(deepLinkHelper!= null && StringUtils.isString(deepLinkHelper.getjsonData())){
            // The helper's JSON is added to this activity's own intent as "data", because
            // prepareExtraParameters later copies the launch intent's extras to the home screen.
            getIntent().putExtra("data", deepLinkHelper.getjsonData());
        }
        processData();

    }

    @Override
    public void displayDeepLinkFromUi() {
        if (deepLinkHelper != null) {
            // Passes the request on to the helper together with the launch intent. This does
            // nothing when no helper exists.
            deepLinkHelper.displayDeepLinkFromUi(getApplicationContext(), getIntent());
        }

    }


    private void startVideo() {
        videoView = (PlayerView) findViewById(R.id.videoView);
        Uri uri = Uri.parse("android:resource://" + getPackageName() + "/2131623937");
        try {
            setUpSimpleExoPlayer(uri);
        } catch (RawResourceDataSource.RawResourceDataSourceException e) {
            DebugLog.e("");
        }
    }


    private void setUpSimpleExoPlayer(Uri uri) throws RawResourceDataSource.RawResourceDataSourceException {
        // Returns when a player is already attached to the view, so repeated calls do not create a
        // second player.
        if (videoView.getPlayer() != null) {
            return;
        }
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        // The raw video resource is opened once to obtain its resource URI. The source built from
        // that URI reads the resource again during playback, so the data source is closed
        // afterwards.
        DataSpec dataSpec = new DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.splash_video));
        final RawResourceDataSource rawResourceDataSource = new RawResourceDataSource(this);
        rawResourceDataSource.open(dataSpec);

        DataSource.Factory factory = new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return rawResourceDataSource;
            }
        };

        ExtractorMediaSource videoSource = new ExtractorMediaSource(rawResourceDataSource.getUri(), factory, OggExtractor.FACTORY, null, null);
        final LoopingMediaSource loopingSource = new LoopingMediaSource(videoSource);

        DefaultDataSourceFactory dataSourceFactory =
                new DefaultDataSourceFactory(this, Util.getUserAgent(this, "yourApplicationName"), bandwidthMeter);


        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).createMediaSource(rawResourceDataSource.getUri());
        rawResourceDataSource.close();

        videoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

        videoView.setPlayer(videoPlayer);
        videoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The view is shown only when the first frame is ready, so any gap before playback
                // shows the splash layout instead of an empty player.
                if (playbackState == Player.STATE_READY) {
                    videoView.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_ENDED) {
                    // When the video finishes, the version check runs and "firstOpen" is cleared,
                    // so later launches go straight to the check.
                    checkAppVersion();
                    SpSharedPreferences.getInstance(SpSplash.this).put("firstOpen", false);
                }
            }

        });
        videoPlayer.prepare(mediaSource);
        videoPlayer.setPlayWhenReady(true);
    }

    /**
     * Asks the helper to clear its link-processing state and hides the video view, when each of
     * them exists.
     */
    private void resetEverything() {
        if (deepLinkHelper != null) {
            deepLinkHelper.resetProcessingLinks();
        }
        if (videoView != null)
            videoView.setVisibility(View.GONE);
    }
}
