/*
 * Gives YouTube player screens the same helpers as the app's other screens: toasts, keyboard
 * control, progress-dialog tracking, an alert and a toolbar-title lookup. It also ties into the
 * Calretec application. onResume registers this activity as the network callback and sets app
 * state 1, while onPause passes null and sets state 0. A resume that finds state 0 or -1 resets
 * the session start time. When the server refuses a session, the request is stored, preferences
 * are cleared and the login screen is shown. Later LOGIN or APP_LOGIN replies save the cookie, are
 * parsed, and cause the stored request to be sent again.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.VolleyError;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.calretec.android.R;
import com.calretec.android.customui.SpProgressDialog;
import com.calretec.android.customui.SpToast;
import com.calretec.android.listeners.SpNetworkChangeCallBack;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpByteArrayInputStream;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.FontDetails;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;

/**
 * Builds on YouTubeBaseActivity, a plain Activity subclass, so the toolbar helper below takes an
 * AppCompatActivity as an explicit argument rather than using this.
 */
public abstract class BaseYoutubeActivity extends YouTubeBaseActivity implements SpNetworkChangeCallBack, SpProgressDialog.ProgressBarCancelation, SpVolleyCallback {
    /**
     * mToolbar and the img_ views are never assigned in this class; subclasses set them.
     */
    protected Toolbar mToolbar;
    /**
     * Set true once a dialog is created and tracked, and set false only by dismissProgressDialog;
     * while true, the show variants do nothing.
     */
    private boolean isDialogShowing;
    private SpToast mSpToast;

    private SpProgressDialog mSpProgressDialog;
    protected ImageView img_cart,img_wishList,img_camera;

    /**
     * Cookie from the latest login reply header. It is kept so onParserSuccessFull can write it to
     * preferences again; if a reply has no cookie header, the earlier value remains.
     */
    private String cookie="";

    interface BaseActivityTags {
        String SP_PROGRESS_DIALOG_TAG = "SpProgressDialog";
    }

    public BaseYoutubeActivity() {
        isDialogShowing = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passes null for the network callback while paused and records app state 0, which
        // onResume reads.
        registerNetworkCallBack(null);
        ((Calretec) getApplication()).updateAppState(0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        registerNetworkCallBack(this);
        // Example: a resume while the app state is 1 keeps the start time. A resume after state 0,
        // which includes switching from another screen of this class (that screen pauses first),
        // or after state -1, sets it to the current time.
        if(((Calretec)getApplication()).getAppState()==0 || ((Calretec)getApplication()).getAppState()==-1) {
            Calretec.sessionStartTime = System.currentTimeMillis();
        }
        ((Calretec) getApplication()).updateAppState(1);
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


    protected void hideSoftKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    public void showToast(String message) {
        try {
            // A null or whitespace-only message is skipped without a toast. The resource-id
            // overload has no such check.
            if (message != null && message.trim().length() > 0) {
                mSpToast = SpToast.getInstance(this);
                mSpToast.showToast(message);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    protected void showToast(int message) {
        try {
            // getString throws for an unknown resource id; that exception is caught and logged
            // like toast failures.
            String msg = getString(message);
            mSpToast = SpToast.getInstance(this);
            mSpToast.showToast(msg);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    public void showProgressDialog() {
        try {
            // Creates a non-cancelable dialog with no cancel listener and marks it tracked. While
            // the flag is set, later calls leave the existing instance in place.
            if (!isDialogShowing) {
                mSpProgressDialog = new SpProgressDialog();
                mSpProgressDialog.setCancelable(false);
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
                // Passes this activity as the ProgressBarCancelation and makes the dialog
                // cancelable, so a cancel reaches this activity.
                mSpProgressDialog = new SpProgressDialog(this);
                mSpProgressDialog.setCancelable(true);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public void showProgressDialog(boolean isCancelable) {
        try {
            if (!isDialogShowing) {
                // Only a cancelable dialog gets this activity as its cancel listener.
                if (isCancelable)
                    mSpProgressDialog = new SpProgressDialog(this);
                else
                    mSpProgressDialog = new SpProgressDialog();
                mSpProgressDialog.setCancelable(isCancelable);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public void dismissProgressDialog() {
        try {
            // Exceptions from dismissAllowingStateLoss are logged. The flag is reset only when the
            // dismissal returns normally.
            if (mSpProgressDialog != null && isDialogShowing) {
                mSpProgressDialog.dismissAllowingStateLoss();
                isDialogShowing = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    protected void showSoftKeyboard(View view) {
        // Unlike hideSoftKeyboard, a null view is not checked before calling showSoftInput.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);

    }

    protected void setStatusBarColor() {
        // Window.setStatusBarColor exists only from API 21 (Lollipop); on older versions the call
        // is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0xFFFF0000);
        }
    }

    @Override
    public void onNetworkConnected(String networkStateText, int flag) {

    }

    @Override
    public void onNetworkDisconnected(String networkStateText) {

    }

    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {

    }



    private void registerNetworkCallBack(SpNetworkChangeCallBack callBack) {
        ((Calretec) getApplicationContext()).setNetworkCallBack(callBack);
    }

    public void initiatePopupWindow(String title, String message, final Activity activity) {
        // The builder and inflater use this activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.CustomAlertDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View promptView = layoutInflater.inflate(android.R.layout.select_dialog_item, null);

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setView(promptView);

        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public static TextView getToolbarTitleView(AppCompatActivity activity, Toolbar toolbar) {
        ActionBar actionBar = activity.getSupportActionBar();
        // The title comes from the support action bar if there is one, and from the toolbar
        // otherwise. If both are empty, the method returns null without styling any child.
        CharSequence title = actionBar != null ? actionBar.getTitle() : null;
        if (TextUtils.isEmpty(title))
            title = toolbar.getTitle();
        if (TextUtils.isEmpty(title))
            return null;
        for (int index = 0, size = toolbar.getChildCount(); index < size; index++) {
            View view = toolbar.getChildAt(index);
            if (view == null || !(view instanceof TextView))
                continue;
            TextView childTextView = (TextView) view;
            // every text child gets the title styling, not just the matching one
            childTextView.setTypeface(FontDetails.getBoldFont(activity));
            childTextView.setTextColor(ResourcesCompat.getColor(activity.getResources(), R.color.primary_text_color_2, null));
            childTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.f);
            CharSequence childTextViewText = childTextView.getText();
            if (!TextUtils.isEmpty(childTextViewText)) {
                // A child is returned only if its text equals the title and it has no id. Example:
                // title "Cart" with children [TextView "Cart" with an id, TextView "Cart" with no
                // id]. Both are restyled, the first is skipped because of its id, and the second
                // is returned. Children after the returned one are not restyled.
                if (title.equals(childTextViewText)) {
                    if (childTextView.getId() == View.NO_ID)
                        return childTextView;
                }
            }
        }
        // Reached when no child without an id matches the title; every TextView child has still
        // been restyled.
        return null;
    }

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {
        // Unlike the fragment base, no login is attempted here. The request is stored for
        // onParserSuccessFull to send after a later login, the dialog is closed, saved preferences
        // are cleared, and BottomLoginActivity is shown.
        try {
            ((Calretec)getApplication()).setLastRequestEntity(requestEntity);
            dismissProgressDialog();
            SpSharedPreferences.getInstance(this).clearSharedPreferences();
            BottomLoginActivity.show(this);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStream) {
        // The LOGIN and APP_LOGIN branches differ only in the is_third_party_login value saved
        // (true versus false) and in the request type given to SpParserTask. Other request types
        // are ignored here.
        if(requestType == SpRequestTypes.LOGIN) {
            // preserve cookie
            if (inputStream instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream input = (SpByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", true);
                }
            } else if (inputStream instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream input = (SpZipByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", true);
                }
            }
            // This activity is passed to the parser as its callback, with the request type that
            // onParserSuccessFull branches on.
            new SpParserTask(this, SpRequestTypes.LOGIN, inputStream).execute();
        } else if(requestType == SpRequestTypes.APP_LOGIN) {
            // preserve cookie
            if (inputStream instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream input = (SpByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", false);
                }
            } else if (inputStream instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream input = (SpZipByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(this).put("is_third_party_login", false);
                }
            }
            new SpParserTask(this, SpRequestTypes.APP_LOGIN, inputStream).execute();
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object result) {
        if(requestType == SpRequestTypes.LOGIN) {
            // Here the result is cast directly to UserInfo, not to Login as in the fragment base.
            // A null result skips saving and the resend.
            UserInfo userInfo = (UserInfo) result;
            if(userInfo != null) {
                ((Calretec) getApplication()).setUser(userInfo);
                SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                SpSharedPreferences.getInstance(this).put("id", userInfo.getId());
                SpSharedPreferences.getInstance(this).put("userid", userInfo.getUserID());
                // Sends again the request stored by onAuthFailure, with this activity as the
                // callback.
                SpRequestEntity spRequestEntity = ((Calretec) getApplication()).getLastRequestEntity();
                SpApiManager.getInstance(getApplicationContext()).doRequestFromEnity(spRequestEntity, this);
            }
        } else if(requestType == SpRequestTypes.APP_LOGIN){
            UserInfo userInfo = (UserInfo) result;
            // APP_LOGIN is accepted only when a user came back with no message. Otherwise the
            // message, or null, is logged with a REGISTRATION prefix, and the stored request is
            // not sent again.
            if(userInfo!= null && userInfo.getMessage()==null) {
                ((Calretec) getApplication()).setUser(userInfo);
                SpSharedPreferences.getInstance(this).put("COOKIE", cookie);
                SpSharedPreferences.getInstance(this).put("id", userInfo.getId());
                SpSharedPreferences.getInstance(this).put("userid", userInfo.getUserID());
                SpRequestEntity spRequestEntity = ((Calretec) getApplication()).getLastRequestEntity();
                SpApiManager.getInstance(getApplicationContext()).doRequestFromEnity(spRequestEntity, this);
            } else {
                DebugLog.e("REGISTRATION: "+(userInfo != null ? userInfo.getMessage() : null));
            }
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object result) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
