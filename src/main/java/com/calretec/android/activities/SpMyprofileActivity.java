/*
 * Shows the signed-in user's profile screen: a header with picture or initials, full name, an
 * agent badge and the app version, above a menu list built from resource arrays. When online,
 * onCreate shows a progress dialog and asks SpApiManager for the user's details with this activity
 * as callback. The raw response goes to SpParserTask, whose result comes back through
 * onParserSuccessFull, is stored on the application and drawn by prepareTopList, which also builds
 * the list through prepareAdapter and getData. A logout response clears local session data, the
 * social and analytics sessions and the notifications, then restarts the task at
 * SpSwitchHomeActivity. The network callbacks slide an offline banner in and out and retry the
 * fetch if nothing has loaded yet.
 */
package com.calretec.android.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.moe.pushlibrary.MoEHelper;
import com.calretec.android.adapters.SpMyprofileListAdapter;
import com.calretec.android.fcm.FcmCommonUtilities;
import com.calretec.android.fcm.SpFcmMessageReceiver;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.LinkedAccount;
import com.calretec.android.modelobjects.resellObjects.NavDrawerItem;
import com.calretec.android.modelobjects.resellObjects.ResultInfo;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.sharebuilder.util.ShowShareEarnBanner;
import com.calretec.android.util.ColorGenerator;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.NetworkUtil;
import com.calretec.android.util.RxEventBus;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.CalretecEventTracking;
import com.calretec.android.util.TextDrawable;
import com.calretec.android.util.Utility;

import io.branch.referral.Branch;

import java.util.ArrayList;
import java.util.List;

public class SpMyprofileActivity extends BaseActivity implements SpVolleyCallback, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Used as the request tag, so onProgressBarCancelled can cancel every request this screen
     * issued under it.
     */
    private String TAG = SpMyprofileActivity.class.getSimpleName();
    private ListView listview;
    private SpMyprofileListAdapter adapter;
    private SimpleDraweeView profileRoundImage;
    private ImageView editIconImg;
    private TextView tvUserName, tvProfileAgent;
    /**
     * Static, so it is shared by all instances and overwritten on each onCreate; getData pairs
     * labels with icons by position.
     */
    private static String[] list_labels;
    private static TypedArray list_icons;
    Toolbar mToolbar;
    LinearLayout networkCheckLayout;
    private TextView tvNetworkCheck;
    ColorGenerator mColorGenerator = ColorGenerator.MATERIAL;
    /**
     * Set by prepareTopList; onNetworkConnected checks it so a reconnect fetches the details only
     * when nothing has been shown yet.
     */
    boolean isDataLoaded = false;
    TextView tvVersion;
    PackageManager packageManager;
    String packageName;
    /**
     * Shown as is when the package info lookup fails.
     */
    String myVersionName = "not available"; // initialize String
    Context context;
    /**
     * Used only in the logout path, to sign out of Google when the client is connected.
     */
    private GoogleApiClient mGoogleApiClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myprofile);
        mToolbar = getDefaultToolbar();
        getToolbarTitleView(this, mToolbar);
        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tvNetworkCheck = (TextView) findViewById(R.id.myprofile_tv_check_networkconnection);
        networkCheckLayout = (LinearLayout) findViewById(R.id.myprofile_net_connection);

        // The application context is kept in the field and later passed to MoEHelper in
        // onCalretecFailure.
        context = getApplicationContext();
        packageManager = context.getPackageManager();
        packageName = context.getPackageName();
        tvVersion = (TextView) findViewById(R.id.tv_myprofile_ver);
        // The arrays are loaded before any request is sent, because the response callback ends in
        // getData, which reads them.
        list_labels = getResources().getStringArray(R.array.profile_list_labels);
        list_icons = getResources().obtainTypedArray(R.array.profile_list_icons);
        tvNetworkCheck.setTypeface(FontDetails.getRegularFont(this));
        listview = (ListView) findViewById(R.id.profile_list);
        profileRoundImage = (SimpleDraweeView) findViewById(R.id.myprofile_image);
        editIconImg = (ImageView) findViewById(R.id.edit_icon_img);
        tvUserName = (TextView) findViewById(R.id.myprofile_name);
        tvUserName.setTypeface(FontDetails.getBoldFont(this));
        tvProfileAgent = (TextView) findViewById(R.id.profile_agent);
        tvProfileAgent.setTypeface(FontDetails.getBoldFont(this));
        tvVersion.setTypeface(FontDetails.getBoldFont(this));

        if (NetworkUtil.isOnline(this)) {
            showProgressDialog(true);
            // The request is sent only when the application holds a user, since that user's ID
            // identifies whose details to fetch.
            if (((Calretec) getApplication()).getUser_2()!= null)
                SpApiManager.getInstance(this).getMyDetails(((Calretec) getApplication()).getUser_2().getUserID(),this,TAG);
        } else {
            // Offline: the banner is made visible and slid to its resting position;
            // onNetworkConnected hides it and starts the fetch later.
            networkCheckLayout.setVisibility(View.VISIBLE);
            networkCheckLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        }

        try {
            // For example, a versionName of 4.1.0 is shown as "version 4.1.0".
            myVersionName = "version " + packageManager.getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(myVersionName);

        // Tapping the picture opens the edit-profile screen.
        profileRoundImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SpMyprofileActivity.this, SpEditProfileActivity.class));
            }
        });

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestScopes(new Scope("https://www.googleapis.com/auth/plus.login")).requestScopes(new Scope("https://www.googleapis.com/auth/plus.me")).requestProfile().requestEmail().build();
        // enableAutoManage ties the client's connection to this activity's lifecycle and sends
        // connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
    }

    /**
     * Builds one item per label with the icon at the same position, then may insert an unlink
     * entry. Only the first linked account is checked: its name must contain "paytm" in any case
     * and it must be linked. With five labels the index is 4, so the unlink item becomes the fifth
     * entry and the old last entry moves to sixth. Any exception in the check is swallowed,
     * leaving the list without the unlink item.
     */
    public List<NavDrawerItem> getData(ArrayList<LinkedAccount> linkedAccounts) {
        List<NavDrawerItem> data = new ArrayList<>();
        for (int i = 0; i < list_labels.length; i++) {
            NavDrawerItem navDrawerItem = new NavDrawerItem();
            navDrawerItem.setTitle(list_labels[i]);
            navDrawerItem.setIcon(list_icons.getResourceId(i, 0));
            data.add(navDrawerItem);
        }
        // the unlink item goes just before the last entry
        int index = data.size() - 1;
        if (linkedAccounts != null){
            try{
                if(linkedAccounts.size() > 0) {
                    LinkedAccount linkedAccount = linkedAccounts.get(0);
                    if(linkedAccount.getAccountName().toLowerCase().contains("paytm") && linkedAccount.isLinked()){
                        NavDrawerItem navDrawerItem = new NavDrawerItem();
                        navDrawerItem.setTitle("Unlink Paytm Account");
                        navDrawerItem.setIcon(R.drawable.ic_unlink_paytm);
                        data.add(index, navDrawerItem);
                    }
                }
            }catch (Exception e){

            }
        }
        return data;
    }


    /**
     * Raw streams are handed to SpParserTask, which reports back through onParserSuccessFull. An
     * APP_LOGIN response is parsed as GET_USER_DETAILS. The progress dialog is dismissed after the
     * switch for every request type.
     */
    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStream) {

        switch (requestType) {
            case GET_USER_DETAILS:
                new SpParserTask(this, SpRequestTypes.GET_USER_DETAILS, inputStream).execute();
                break;
            case APP_LOGIN:
                dismissProgressDialog();
                new SpParserTask(this,SpRequestTypes.GET_USER_DETAILS,inputStream).execute();
                break;
            case GET_MY_DETAILS:
                new SpParserTask(this,SpRequestTypes.GET_MY_DETAILS,inputStream).execute();
                break;
            case LOGOUT:
                // Logout tears down state in order: app objects, FCM registration, the share
                // banner (hidden through the event bus), app data and preferences, then the
                // Facebook, Google, Branch and MoEHelper sessions and notifications. Any exception
                // is logged, and the remaining steps, including the screen switch, are skipped.
                try{
                    ((Calretec) getApplicationContext()).setVideoImagePostObj(null);
                    FcmCommonUtilities.clearGCMRegistrationId(getApplicationContext());
                    ShowShareEarnBanner showShareEarnBanner = new ShowShareEarnBanner();
                    showShareEarnBanner.setNeedToShowBanner(false);
                    RxEventBus.getInstance().post(showShareEarnBanner);
                    ((Calretec) getApplication()).clearAllCalretecData();
                    SpSharedPreferences.getInstance(getApplicationContext()).clearSharedPreferences();
                    Intent switchActivity = new Intent(this, SpSwitchHomeActivity.class);
                    // CLEAR_TASK with NEW_TASK starts the home activity in a fresh task, so Back
                    // cannot return to this profile screen.
                    switchActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    LoginManager.getInstance ().logOut ();
                    if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                        // The result callback is empty, so the Google sign-out is not awaited and
                        // its outcome is ignored.
                        Auth.GoogleSignInApi.signOut (mGoogleApiClient).setResultCallback (
                                new ResultCallback<Status> () {
                                    @Override
                                    public void onResult(Status status) {
                                    }
                                });
                    }
                    Branch.getInstance().logout();
                    clearNotifications();
                    MoEHelper.getInstance (getApplicationContext ()).logoutUser ();
                    Branch.getInstance().logout();
                    ((Calretec) getApplication()).clearAllCalretecData();
                    SpSharedPreferences.getInstance(getApplicationContext()).clearSharedPreferences();

                    startActivity(switchActivity);
                    // The logout event is sent after the switch activity has been started.
                    CalretecEventTracking.getInstance(this).sendLogoutEvent(this);
                }catch (Exception e){
                    DebugLog.e("" + e);
                }
                break;
            default:
                break;
        }
        dismissProgressDialog();
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object object) {
        switch (requestType) {
            case GET_USER_DETAILS:
            case GET_MY_DETAILS:
                dismissProgressDialog();
                UserInfo user = (UserInfo) object;
                ((Calretec) getApplication()).setUser(user);
                prepareTopList(user);
                break;
            case LOGIN:
                UserInfo userInfo = (UserInfo) object;
                ((Calretec) getApplication()).setUser(userInfo);
                prepareTopList(userInfo);
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {
        switch (requestType) {
            case LOGOUT:
                Branch.getInstance().logout();
                dismissProgressDialog();
                showToast("Error Logging out");
                break;

            case LOGIN:
                dismissProgressDialog();
                showToast("Something went wrong");
                break;
            default:
                dismissProgressDialog();
                showToast(error.getMessage());
                break;
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object object) {
        dismissProgressDialog();
        ResultInfo resultInfo = (ResultInfo) object;
        switch (requestType) {
            case GET_USER_DETAILS:
            case GET_MY_DETAILS:
                dismissProgressDialog();
                prepareTopList(((Calretec) getApplication()).getUser_2());
                break;
            case LOGOUT:
                showToast(resultInfo.getMessage());
                clearNotifications();
                MoEHelper.getInstance(context).logoutUser();
                break;
            default:
                showToast(resultInfo.getMessage());
                break;
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            // The toolbar's up arrow hides the soft keyboard and closes the screen.
            case android.R.id.home:
                hideSoftKeyboard(tvVersion);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Rebuilds the list first, then the header. A picture URL containing "avatar.png" is replaced
     * by a round drawable of the user's two initials on a random material colour. Any other URL is
     * loaded by Fresco as a circle, decoded at targetWidth square. A null picture leaves the image
     * view unchanged.
     */
    public void prepareTopList(UserInfo user) {

        prepareAdapter(user);
        DebugLog.i("pic url::"+user.getPic());
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The dimension value is already in pixels and is truncated to an int, used for both
        // width and height.
        float imgHeight = getResources().getDimension(R.dimen.profile_pic_small_size);
        int targetWidth = (int) imgHeight;
        if(user.getPic() != null) {
            if (user.getPic().contains("avatar.png")) {
                TextDrawable drawable = TextDrawable.builder()
                        .beginConfig()
                        .width(targetWidth)
                        .height(targetWidth)
                        .endConfig()
                        .buildRound(Utility.getUserNameTwoLetters(user.getFirstName(), user.getLastName()), mColorGenerator.getRandomColor());
                profileRoundImage.setImageDrawable(drawable);
            } else {
                RoundingParams roundingParams = RoundingParams.fromCornersRadius(5f);
                roundingParams.setRoundAsCircle(true);
                profileRoundImage.getHierarchy().setRoundingParams(roundingParams);
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(user.getPic()))
                        .setResizeOptions(new ResizeOptions(targetWidth, targetWidth))
                        .build();
                // Passing the old controller lets Fresco reuse it instead of building a new one.
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setOldController(profileRoundImage.getController()).build();
                profileRoundImage.setController(controller);
            }
        }
        if (user != null) {
            tvUserName.setText(user.getFirstName() + " " + user.getLastName());
            // The agent badge is only ever made visible here and is never hidden again on a later
            // call.
            if (user.getUserType() == UserInfo.USER_TYPES.AGENT) {
                tvProfileAgent.setVisibility(View.VISIBLE);
            }
        }
        isDataLoaded = true;
    }

    @Override
    protected void onResume() {
        // Records this screen as the current activity on the application object.
        super.onResume();
        ((Calretec) getApplicationContext()).setCurrentActivityName(this.getClass().getSimpleName());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onProgressBarCancelled() {
        SpApiManager.getInstance(getApplicationContext()).cancelAllRequest(TAG);
        finish();
    }

    @Override
    public void onNetworkConnected(String sourceActivity, int networkType) {
        super.onNetworkConnected(sourceActivity, networkType);

        // Slides the banner up by its own height before setting it GONE.
        networkCheckLayout.animate().translationY(-networkCheckLayout.getHeight()).setInterpolator(new AccelerateInterpolator(2)).start();
        networkCheckLayout.setVisibility(View.GONE);
        // Retries the fetch only when nothing has loaded yet and a user is known.
        if (!isDataLoaded && ((Calretec) getApplication()).getUser_2() != null){
            showProgressDialog(true);
            SpApiManager.getInstance(this).getMyDetails(((Calretec) getApplication()).getUser_2().getUserID(),this,TAG);
        }
    }
    @Override
    public void onNetworkDisconnected(String sourceActivity) {
        super.onNetworkDisconnected(sourceActivity);

        networkCheckLayout.setVisibility(View.VISIBLE);
        networkCheckLayout.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();

    }

    /**
     * Cancels each marketing, order and group notification ID defined on SpFcmMessageReceiver. It
     * runs on logout whether the server call succeeds or fails.
     */
    public void clearNotifications() {
        NotificationManager mNM = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNM != null) {
            mNM.cancel(SpFcmMessageReceiver.MARKETING_NOTIFCATION_GENERAL_ID);
            mNM.cancel(SpFcmMessageReceiver.MARKETING_NOTIFCATION_SEARCH_OR_OFFER_ID);
            mNM.cancel(SpFcmMessageReceiver.MARKETING_NOTIFCATION_CART_ID);
            mNM.cancel(SpFcmMessageReceiver.MARKETING_NOTIFCATION_WISHLIST_ID);
            mNM.cancel(SpFcmMessageReceiver.MARKETING_NOTIFCATION_PRODUCT_DETAILS_ID);
            mNM.cancel(SpFcmMessageReceiver.MARKETING_NOTIFCATION_USER_LISTINGS_ID);
            mNM.cancel(SpFcmMessageReceiver.NOTIFCATION_ORDER_ID);
            mNM.cancel(SpFcmMessageReceiver.NOTIFICATION_GROUPS);
        }
    }

    /**
     * A new adapter is created on every call, from the user's linked accounts, so the unlink entry
     * reflects the latest details.
     */
    private void prepareAdapter(UserInfo userInfo){
        adapter = new SpMyprofileListAdapter(this, getData(userInfo.getLinkedAccounts()), this);
        listview.setAdapter(adapter);
    }

}
