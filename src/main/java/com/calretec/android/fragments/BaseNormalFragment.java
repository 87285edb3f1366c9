/*
 * Base fragment that gives subclasses shared UI helpers (toasts, a single progress dialog, soft
 * keyboard control, an alert popup) and a default network callback that logs in again when a
 * session is rejected. When a request reports an auth failure, onAuthFailure stores the failed
 * request on the application object and starts a new login. The login response's header cookie
 * goes into the cookie field and preferences. The body is then parsed, and onParserSuccessFull
 * saves the user and replays the stored request. The context field is set only in
 * onActivityCreated, so the helpers that use it depend on that having run.
 */
package com.calretec.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.calretec.android.activities.R;
import com.calretec.android.customui.SpProgressDialog;
import com.calretec.android.customui.SpToast;
import com.calretec.android.listeners.SpVolleyCallback;
import com.calretec.android.modelobjects.Login;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.network.SpByteArrayInputStream;
import com.calretec.android.network.SpInputStreamMarkerInterface;
import com.calretec.android.network.SpRequestEntity;
import com.calretec.android.network.SpRequestTypes;
import com.calretec.android.network.SpZipByteArrayInputStream;
import com.calretec.android.parser.SpParserTask;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.SpSharedPreferences;
import com.calretec.android.util.Calretec;

/**
 * Abstract and implements both callback interfaces, so subclasses inherit the login-retry handling
 * and override only the callbacks they need.
 */
public abstract class BaseNormalFragment extends Fragment implements SpProgressDialog.ProgressBarCancelation, SpVolleyCallback {

    /**
     * Application context, null until onActivityCreated runs.
     */
    private Context context;
    /**
     * Prevents stacking a second progress dialog. It is set after show and cleared only in
     * dismissProgressDialog, so a dialog closed any other way leaves it true and later show calls
     * do nothing.
     */
    private boolean isDialogShowing = false;
    /**
     * Session cookie from the latest login response header. It is kept between the network
     * callback and the parser callback so it can be written again once the user has been parsed.
     */
    private String cookie = "";
    private SpToast mSpToast;
    private SpProgressDialog mSpProgressDialog;

    /**
     * Call to dismiss the software keyboard.
     *
     * @param et view which is associated with soft keyboard.
     */
    protected void hideSoftKeyboard(View et) {
        // A null view is ignored. The window token tells the input manager which window's keyboard
        // to close, and flag 0 hides it however it was opened.
        if (et != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) Calretec.getContext().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
        }
    }

    protected void showToast(String message) {
        // Any exception here is logged rather than thrown, so a toast failure does not propagate
        // to the caller.
        try {
            mSpToast = SpToast.getInstance(context);
            mSpToast.showToast(message);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    protected void showToast(int message) {
        try {
            // Resolves a string resource id. getString throws when the fragment is not attached,
            // and the catch absorbs that.
            String msg = getString(message);
            mSpToast = SpToast.getInstance(context);
            mSpToast.showToast(msg);
        } catch (Exception e) {
            DebugLog.e(e + "");
        }
    }

    public void showProgressDialog() {
        // A second call while a dialog is up does nothing. Unlike the overload below, this one has
        // no try block, so a null getActivity() throws here.
        if (!isDialogShowing) {
            mSpProgressDialog = new SpProgressDialog();
            mSpProgressDialog.setCancelable(false);
            mSpProgressDialog.show(getActivity().getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
            isDialogShowing = true;
        }
    }

    public void showProgressDialog(boolean isCancelable) {
        try {
            if (!isDialogShowing) {
                // Only a cancelable dialog is handed this fragment as its ProgressBarCancelation.
                // A non-cancelable one gets none.
                if (isCancelable) {
                    mSpProgressDialog = new SpProgressDialog(this);
                } else {
                    mSpProgressDialog = new SpProgressDialog();
                }
                mSpProgressDialog.setCancelable(isCancelable);
                mSpProgressDialog.show(getActivity().getSupportFragmentManager(), BaseActivityTags
                        .SP_PROGRESS_DIALOG_TAG);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e(e + "");
        }

    }

    public void dismissProgressDialog() {
        if (mSpProgressDialog != null && isDialogShowing) {
            // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws
            // once the activity has saved its state, for example when a response arrives while the
            // app is in the background.
            mSpProgressDialog.dismissAllowingStateLoss();
            isDialogShowing = false;
        }
    }

    protected void showSoftKeyboard(View et) {
        if (et != null) {
            // Uses the activity's input manager. A null view is ignored, and SHOW_IMPLICIT only
            // requests the keyboard.
            InputMethodManager mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context
                    .INPUT_METHOD_SERVICE);
            mInputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void initiatePopupWindow(String message, String title, Activity activity) {

        // Builds a themed alert with a title, a message, a stock list-item view and an "ok" button
        // that only dismisses it. The activity is passed in rather than taken from getActivity().
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(android.R.layout.select_dialog_item, null);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setView(layout);
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Storing the application context means this reference does not keep the activity alive.
        context = getActivity().getApplicationContext();
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes type, SpInputStreamMarkerInterface inputStream) {
        // For LOGIN and APP_LOGIN, the cookie is read from whichever stream type arrived and saved
        // with a third-party flag: true for LOGIN, false for APP_LOGIN. A null header cookie keeps
        // the previous cookie. Other request types are not handled here.
        if (type == SpRequestTypes.LOGIN) {
            if (inputStream instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream mSpByteArrayInputStream = (SpByteArrayInputStream) inputStream;
                if (mSpByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = mSpByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", true);
                }
            } else if (inputStream instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream mSpByteArrayInputStream = (SpZipByteArrayInputStream) inputStream;
                if (mSpByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = mSpByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", true);
                }
            }
            // The body is parsed with this fragment as the listener, so the login flow continues
            // in onParserSuccessFull.
            new SpParserTask(this, SpRequestTypes.LOGIN, inputStream).execute();
        } else if (type == SpRequestTypes.APP_LOGIN) {
            if (inputStream instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream mSpByteArrayInputStream = (SpByteArrayInputStream) inputStream;
                if (mSpByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = mSpByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", false);
                }
            } else if (inputStream instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream mSpByteArrayInputStream = (SpZipByteArrayInputStream) inputStream;
                if (mSpByteArrayInputStream.getHeaderCookie() != null) {
                    cookie = mSpByteArrayInputStream.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", false);
                }
            }
            new SpParserTask(this, SpRequestTypes.APP_LOGIN, inputStream).execute();
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes type, Object object) {
        // LOGIN: the parsed user becomes the application's user and the cookie and both ids are
        // saved. The request stored by onAuthFailure is then replayed with this fragment as
        // callback, which completes the retry.
        if (type == SpRequestTypes.LOGIN) {
            UserInfo user = ((Login) object).getUserInfo();
            ((Calretec) getActivity().getApplication()).setUser(user);
            SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
            SpSharedPreferences.getInstance(context).put("id",
                    user.getId());
            SpSharedPreferences.getInstance(context).put("userid",
                    user.getUserID());
            SpRequestEntity entity = ((Calretec) getActivity().getApplication()).getLastRequestEntity();
            SpApiManager.getInstance(context).doRequestFromEnity(entity, this);
        } else if (type == SpRequestTypes.APP_LOGIN) {
            UserInfo user = ((Login) object).getUserInfo();
            // For APP_LOGIN, a non-null message on the user means the login was rejected. It is
            // only logged: no user is saved and the stored request is not replayed.
            if (user.getMessage() == null) {
                ((Calretec) getActivity().getApplication()).setUser(user);
                SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                SpSharedPreferences.getInstance(context).put("id",
                        user.getId());
                SpSharedPreferences.getInstance(context).put("userid",
                        user.getUserID());
                SpRequestEntity entity = ((Calretec) getActivity().getApplication()).getLastRequestEntity();
                SpApiManager.getInstance(context).doRequestFromEnity(entity, this);
            } else {
                DebugLog.e(user.getMessage() + "");
            }
        }
    }

    /**
     * No-op default, which subclasses override to react to server-side failures.
     */
    @Override
    public void onCalretecFailure(SpRequestTypes type, Object object) {

    }

    /**
     * No-op default for Volley transport errors.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes type) {

    }

    /**
     * The failed request is saved first because onParserSuccessFull reads it back through
     * getLastRequestEntity after the new login. Third-party logins retry with a null password;
     * others reuse the saved "password" preference. Any exception, such as a missing cached user,
     * is only logged and no retry is made.
     */
    @Override
    public void onAuthFailure(SpRequestEntity entity) {
        try {
            ((Calretec) getActivity().getApplication()).setLastRequestEntity(entity);
            UserInfo user = ((Calretec) getActivity().getApplication()).getUser_2();
            if (SpSharedPreferences.getInstance(context).isThirdPartyLogin()) {
                SpApiManager.getInstance(context).doLoginAfterUnAuothorised(user.getEmail(), null, true, this);
            } else {
                SpApiManager.getInstance(context).doLoginAfterUnAuothorised(user.getEmail(), SpSharedPreferences
                        .getInstance(context).getString("password"), false,
                        this);
            }
        } catch (Exception e) {
            DebugLog.e(e + "");
        }

    }

    /**
     * Fragment-manager tag under which the progress dialog is added.
     */
    interface BaseActivityTags {
        String SP_PROGRESS_DIALOG_TAG = "SpProgressDialog";
    }
}
