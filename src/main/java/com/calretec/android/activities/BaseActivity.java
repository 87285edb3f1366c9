/*
 * Base screen that other activities extend for shared behaviour: toolbar setup, toasts, progress
 * dialogs, the soft keyboard, registering the network callback, and share-and-earn popups. One
 * flag guards both progress dialogs, so only one shows at a time. Login is a two-step flow:
 * onRequestSuccessFull saves the response cookie and hands the stream to SpParserTask, whose
 * result comes back in onParserSuccessFull. There the user is stored and the request that
 * onAuthFailure saved on the application is sent again. The share popup takes the same route:
 * showJoinDialog calls getSharePopUp, the response is parsed, and a ShareJoinDialog is shown.
 */
package com.calretec.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.calretec.android.customui.SpDownloadProgressDialog;
import com.calretec.android.customui.SpProgressDialog;
import com.calretec.android.customui.SpToast;
import com.calretec.android.listeners.SpNetworkChangeCallBack;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpByteArrayInputStream;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.sharebuilder.ShareBottomDialog;
import com.calretec.android.sharebuilder.ShareJoinDialog;
import com.calretec.android.sharebuilder.modelobj.ShareEarnInviteObj;
import com.calretec.android.types.PreferenceStats;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;
import com.calretec.android.videoFiltersEffects.services.DownloadVideoFileTask;

/**
 * Implements the network-change, progress-cancel and Volley callbacks; the network and failure
 * callbacks are empty here, so a subclass that needs them overrides them.
 */
@SuppressLint("Registered")
public abstract class BaseActivity extends AppCompatActivity implements SpNetworkChangeCallBack, SpProgressDialog.ProgressBarCancelation, SpVolleyCallback {
    protected Toolbar mToolbar;
    protected ImageView img_wishList, img_camera, img_cart;
    private SpToast mSpToast;
    private SpProgressDialog mSpProgressDialog;
    private SpDownloadProgressDialog mSpDownloadProgressDialog;
    /**
     * Shared by the download dialog and the normal progress dialog, so while either one is up,
     * neither show method opens another; either dismiss method clears it.
     */
    private boolean isDialogShowing = false;

    /**
     * Holds the cookie from the last login response header. onRequestSuccessFull sets it and
     * onParserSuccessFull writes it to preferences again; it stays empty until a login response
     * carries a cookie.
     */
    private String cookie = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.d("!@#$" + Thread.currentThread().getName());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onPause() {
        super.onPause();
        // Every pause reports state 0 to the application object.
        Calretec application = (Calretec) getApplication();
        application.updateAppState(0);
    }

    protected void onResume() {
        super.onResume();
        // The application keeps one network callback, so each resumed screen replaces the one
        // before it; onDestroy below clears it only when it still points here.
        registerNetworkCallBack(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @SuppressWarnings("unused")
    protected void hideSoftKeyboard(View view) {

        // A null view makes this a no-op instead of failing on getWindowToken.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    @SuppressWarnings("unused")
    protected Toolbar getWishListToolbar() {
        // Uses the same layout id as getDefaultToolbar but enables a custom view and hides the
        // title; the toolbar must exist in the current layout, or the calls below fail on null.
        mToolbar = findViewById(R.id.toolbar_default);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        return mToolbar;
    }

    @SuppressWarnings("unused")
    public Toolbar getHomeToolbar() {
        mToolbar = findViewById(R.id.toolbar);

        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        // INVISIBLE, not GONE, so the wishlist icon still takes up its space in the toolbar
        // layout.
        img_wishList = mToolbar.findViewById(R.id.toolbar_wishlist);
        img_wishList.setVisibility(View.INVISIBLE);
        return mToolbar;
    }

    protected Toolbar getDefaultToolbar() {
        mToolbar = findViewById(R.id.toolbar_default);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);

        return mToolbar;
    }

    protected Toolbar getSkipToolbar() {
        mToolbar = findViewById(R.id.toolbar_skip);
        this.setSupportActionBar(mToolbar);
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.getSupportActionBar().setDisplayShowTitleEnabled(false);

        return mToolbar;
    }

    @SuppressWarnings("unused")
    public void showToast(String text) {
        try {
            // Null text and whitespace-only text such as "   " are dropped, because "   ".trim()
            // has length 0.
            if (text != null && text.trim().length() > 0) {
                mSpToast = SpToast.getInstance(this);
                mSpToast.showToast(text);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @SuppressWarnings("unused")
    protected void showToast(int resId) {
        try {
            // An unknown resource id makes getString throw; the catch logs the error and no toast
            // is shown.
            String text = getString(resId);
            mSpToast = SpToast.getInstance(this);
            mSpToast.showToast(text);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    public void showDownloadProgressDialog() {
        try {
            // Skipped when a normal progress dialog is showing, because the flag is shared; both
            // dialogs also use the same fragment tag.
            if (!isDialogShowing) {
                mSpDownloadProgressDialog = new SpDownloadProgressDialog();
                mSpDownloadProgressDialog.setCancelable(true);
                mSpDownloadProgressDialog.show(getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public SpDownloadProgressDialog getmSpDownloadProgressDialog(DownloadVideoFileTask downloadVideoFileTask) {
        // Must follow showDownloadProgressDialog, which creates the dialog; this only attaches the
        // task and returns that same dialog.
        mSpDownloadProgressDialog.setDownloadVideoFileTask(downloadVideoFileTask);
        return mSpDownloadProgressDialog;
    }

    public void dismissDownloadProgressDialog() {
        try {
            if (mSpDownloadProgressDialog != null) {
                // dismissAllowingStateLoss lets this run after onSaveInstanceState without the
                // IllegalStateException a plain dismiss would throw.
                mSpDownloadProgressDialog.dismissAllowingStateLoss();
                isDialogShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public void showProgressDialog() {
        try {
            if (!isDialogShowing) {
                // Timed variant built with the no-argument constructor;
                // showProgressDialogWithoutTimer and the cancellable overload below pass this
                // activity into the constructor instead.
                mSpProgressDialog = new SpProgressDialog();
                mSpProgressDialog.setCancelable(true);
                mSpProgressDialog.show(getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public void showProgressDialogWithoutTimer() {
        try {
            if (!isDialogShowing) {
                mSpProgressDialog = new SpProgressDialog(this);
                mSpProgressDialog.setCancelable(true);
                mSpProgressDialog.showWithoutTimer(getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    @SuppressWarnings("unused")
    public void showProgressDialog(boolean isCancellable) {
        try {
            if (!isDialogShowing) {
                // true gives a dialog built with this activity that the user can cancel; false
                // gives a no-argument dialog the user cannot cancel, so only dismissProgressDialog
                // closes it.
                if (isCancellable) {
                    mSpProgressDialog = new SpProgressDialog(this);
                } else {
                    mSpProgressDialog = new SpProgressDialog();
                }
                mSpProgressDialog.setCancelable(isCancellable);
                mSpProgressDialog.show(getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public void dismissProgressDialog() {
        try {
            if (mSpProgressDialog != null) {
                // Both checks make repeated dismiss calls harmless: a second call finds the flag
                // already false and does nothing.
                if (isDialogShowing) {
                    mSpProgressDialog.dismissAllowingStateLoss();
                    isDialogShowing = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    protected void showSoftKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setStatusBarColor(Color.RED);
        }
    }

    /**
     * Stores the callback on the application object; passing null clears it, as onDestroy does.
     */
    private void registerNetworkCallBack(SpNetworkChangeCallBack networkCallBack) {
        ((Calretec) getApplicationContext()).setNetworkCallBack(networkCallBack);
    }

    @Override
    public void onNetworkConnected(String networkType, int networkCode) {

    }

    @Override
    public void onNetworkDisconnected(String networkType) {

    }

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {
        // The failed request is saved so that, after a new login, onParserSuccessFull can send it
        // again. All preferences, including the stored cookie and ids, are cleared before the
        // login screen opens.
        try {
            Calretec application = ((Calretec) getApplication());
            application.setLastRequestEntity(requestEntity);
            dismissProgressDialog();
            SpSharedPreferences.getInstance(this).clearSharedPreferences();

            BottomLoginActivity.show(this);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @SuppressWarnings("SameParameterValue")
    public void initiatePopupWindow(String title, String message, Activity activity) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        @SuppressLint("InflateParams")
        View dialogView = inflater.inflate(android.R.layout.select_dialog_item, null);

        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.show();

    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object errorObject) {

    }

    @Override
    public void onFailure(VolleyError volleyError, SpRequestTypes mRequestType) {
    }


    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface is) {
        // LOGIN and APP_LOGIN are handled alike, except that is_third_party_login is saved as true
        // for LOGIN and false for APP_LOGIN. Both stream types expose the header cookie.
        if (requestType == SpRequestTypes.LOGIN) {
            if (is instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream spByteArrayInputStream = (SpByteArrayInputStream) is;
                // A response with no cookie header keeps the earlier cookie and preferences; the
                // stream is parsed either way.
                if (spByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = spByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", true);
                }
            } else if (is instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream spZipByteArrayInputStream = (SpZipByteArrayInputStream) is;
                if (spZipByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = spZipByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", true);
                }

            }
            // Parsing runs in SpParserTask, and the parsed Login comes back to this activity
            // through onParserSuccessFull.
            new SpParserTask(this, SpRequestTypes.LOGIN, is).execute();
        } else if (requestType == SpRequestTypes.APP_LOGIN) {
            if (is instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream spByteArrayInputStream = (SpByteArrayInputStream) is;
                if (spByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = spByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", false);
                }
            } else if (is instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream spZipByteArrayInputStream = (SpZipByteArrayInputStream) is;
                if (spZipByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = spZipByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", false);
                }

            }
            new SpParserTask(this, SpRequestTypes.APP_LOGIN, is).execute();
        } else if (requestType == SpRequestTypes.GET_SHARE_POPUP) {
            // The share popup response needs no header handling, so it goes straight to the
            // parser.
            new SpParserTask(this, requestType, is).execute();
        }
    }

    @SuppressWarnings("unused")
    protected boolean isShowOnboarding(UserInfo.Preference preference) {
        // Null gives false. Otherwise both must hold: the preference is enabled and its status
        // names NOT_SAVED. An unknown status string makes Enum.valueOf throw
        // IllegalArgumentException.
        if (preference == null) {
            return false;
        }
        return preference.isEnable() && PreferenceStats.valueOf(preference.getStatus()) == PreferenceStats.NOT_SAVED;
    }

    /**
     * Finds the TextView that shows the toolbar title. It uses the action bar title first and
     * falls back to the toolbar's own title; if both are empty it returns null before looking at
     * any child.
     */
    public static TextView getToolbarTitleView(AppCompatActivity activity, Toolbar toolbar) {
        ActionBar actionBar = activity.getSupportActionBar();
        CharSequence actionBarTitle = null;

        if (actionBar != null) {
            actionBarTitle = actionBar.getTitle();
        }

        if (TextUtils.isEmpty(actionBarTitle)) {
            actionBarTitle = toolbar.getTitle();
        }

        if (TextUtils.isEmpty(actionBarTitle)) {
            return null;
        }

        // Every TextView child visited is set to bold, the theme colour and 17sp before the match
        // test, so TextViews before the match, and all of them when none match, are restyled too.
        // Example: children [ImageView, TextView "Cart" without an id] and title "Cart" give back
        // the second child, styled.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child != null && child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setTypeface(FontDetails.getBoldFont(activity));
                textView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.primary_text_color_2, null));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                CharSequence seq = textView.getText();
                // The NO_ID check skips TextViews with an id, such as ones from an inflated
                // layout, leaving only the title view the Toolbar creates.
                if (!TextUtils.isEmpty(seq) && actionBarTitle.equals(seq) && textView.getId() == View.NO_ID) {
                    return textView;
                }
            }
        }

        return null;
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object responseObject) {
        if (requestType == SpRequestTypes.LOGIN) {
            // A null Login or missing user info ends the flow quietly: no user is set and the
            // saved request is not sent again.
            Login login = (Login) responseObject;
            if (login != null) {
                if (login.getUserInfo() != null) {
                    UserInfo userInfo = login.getUserInfo();
                    ((Calretec) getApplication()).setUser(userInfo);
                    // The cookie captured in onRequestSuccessFull is written again, because
                    // onAuthFailure may have cleared preferences since then.
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("id", userInfo.getId());
                    SpSharedPreferences.getInstance(this).put("userid", userInfo.getUserID());

                    SpRequestEntity spRequestEntity = ((Calretec) getApplication()).getLastRequestEntity();
                    // Sends again the request saved by onAuthFailure, with this activity as its
                    // callback, so its result is handled by the same callbacks.
                    SpApiManager.getInstance(getApplicationContext()).doRequestFromEnity(spRequestEntity, this);
                }

            }
        } else if (requestType == SpRequestTypes.APP_LOGIN) {
            Login login = ((Login) responseObject);

            if (login != null) {
                if (login.getUserInfo() != null) {
                    UserInfo userInfo = login.getUserInfo();
                    ((Calretec) getApplication()).setUser(userInfo);
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("id", userInfo.getId());
                    SpSharedPreferences.getInstance(this).put("userid", userInfo.getUserID());

                    // Same as the LOGIN branch: the user, cookie and ids are saved first, then the
                    // request that failed authentication is sent again.
                    SpRequestEntity spRequestEntity = ((Calretec) getApplication()).getLastRequestEntity();
                    SpApiManager.getInstance(getApplicationContext()).doRequestFromEnity(spRequestEntity, this);
                }

            }
        } else if (requestType == SpRequestTypes.GET_SHARE_POPUP) {
            // The dialog arguments come from the same three preference keys showJoinDialog read
            // when it requested this popup.
            if (responseObject instanceof ShareEarnInviteObj) {
                ShareJoinDialog shareJoinDialog = ShareJoinDialog.Companion.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("referred_by", SpSharedPreferences.getInstance(this).getString("shareAndEarnUserId"));
                bundle.putString("product", SpSharedPreferences.getInstance(this).getString("shareAndEarnProduct"));
                bundle.putString("post_id", SpSharedPreferences.getInstance(this).getString("shareAndEarnPost"));
                shareJoinDialog.setArguments(bundle);
                // Shown under tag "SHARE", the same tag showShareAndEarn uses for its bottom
                // dialog.
                shareJoinDialog.show(getSupportFragmentManager(), "SHARE");

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Released only while this screen is still the application's callback, so the screen
        // that resumed since keeps its registration.
        if (((Calretec) getApplicationContext()).getNetworkCallBack() == this) {
            registerNetworkCallBack(null);
        }
        super.onDestroy();
    }


    interface BaseActivityTags {
        /**
         * The one tag for both progress dialogs, matching the single isDialogShowing flag.
         */
        String SP_PROGRESS_DIALOG_TAG = "SpProgressDialog";
    }

    /**
     * color is a colour resource id resolved through ContextCompat. The translucent flag is
     * cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added because setStatusBarColor has no
     * visible effect without them.
     */
    public void setStatusBarColor(int color) {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, color));
    }

    public void checkJoinShareEarnStatus() {
        // SpSwitchHomeActivity always asks for the join popup; other screens ask only when the
        // "shareAndEarnPopUp" preference is true.
        if (this instanceof SpSwitchHomeActivity) {
            showJoinDialog();
        } else {
            if (SpSharedPreferences.getInstance(this).getDefaultBoolean("shareAndEarnPopUp")) {
                showJoinDialog();
            }
        }
    }

    private void showJoinDialog() {
        UserInfo user = ((Calretec) getApplication()).getUser_2();
        // Needs a logged-in user with a user id and a stored referrer id. Product and post may be
        // null and are passed on as they are; the reply returns to onRequestSuccessFull as
        // GET_SHARE_POPUP.
        if (user != null && user.getUserID() != null) {
            String userId = SpSharedPreferences.getInstance(this).getString("shareAndEarnUserId");
            String product = SpSharedPreferences.getInstance(this).getString("shareAndEarnProduct");
            String post = SpSharedPreferences.getInstance(this).getString("shareAndEarnPost");
            if (userId != null) {
                SpApiManager.getInstance(this).getSharePopUp(product, userId, post, this);
            }
        }
    }

    public void showShareAndEarn(EcommProductDetails ecommProductDetails) {
        // Unlike showJoinDialog, this checks the user's getId rather than getUserID before it
        // opens the bottom sheet for the given product.
        if (((Calretec) getApplication()).getUser_2() != null && ((Calretec) getApplication()).getUser_2().getId() != null) {
            ShareBottomDialog shareBottomDialog = ShareBottomDialog.Companion.newInstance(ecommProductDetails);
            shareBottomDialog.show(getSupportFragmentManager(), "SHARE");
        }
    }
}
