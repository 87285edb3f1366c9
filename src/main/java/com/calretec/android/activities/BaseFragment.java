/*
 * Provides the shared plumbing for the app's fragments: showing and hiding a single progress
 * dialog, toasts, soft-keyboard helpers, a simple alert, and a silent re-login when the server
 * refuses a session. The re-login has three steps. onAuthFailure stores the failed request in the
 * Calretec application and calls doLoginAfterUnAuothorised. onRequestSuccessFull takes the session
 * cookie from the login reply's headers and hands the body to SpParserTask. onParserSuccessFull
 * saves the user and sends the stored request again. The toast and preference helpers use the
 * context field, which is set only in onActivityCreated, so they depend on that lifecycle order.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.calretec.android.R;
import com.calretec.android.customui.SpProgressDialog;
import com.calretec.android.customui.SpToast;
import com.calretec.android.listeners.SpNetworkChangeCallBack;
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
 * Base for fragments that share a progress dialog, toasts, keyboard helpers and the login flow.
 * After a LOGIN or APP_LOGIN response the session cookie is kept, the body is parsed, and the
 * request stored in the application as the last one is sent again; a refused session (onAuthFailure)
 * stores the request and logs in again. Network callbacks and the other failure hooks are empty, so
 * subclasses override only what they need.
 */
public abstract class BaseFragment extends Fragment implements SpNetworkChangeCallBack, SpProgressDialog.ProgressBarCancelation, SpVolleyCallback {
    /**
     * Host activity, set in onAttach; it is null before the fragment is attached.
     */
    protected Activity mActivity;
    private SpToast mSpToast;
    private SpProgressDialog mSpProgressDialog;
    /**
     * Tracks whether this fragment has a dialog up, so repeated show calls do not stack dialogs;
     * only dismissProgressDialog resets it to false.
     */
    private boolean isDialogShowing;

    /**
     * Application context, assigned in onActivityCreated. Toasts, SpSharedPreferences and
     * SpApiManager all receive this value, so they get null if called before that callback.
     */
    private Context context;
    interface BaseActivityTags {
        /**
         * Tag under which the progress dialog is added to the host activity's fragment manager.
         */
        String SP_PROGRESS_DIALOG_TAG = "SpProgressDialog";
    }

    /**
     * Cookie taken from the most recent LOGIN or APP_LOGIN reply header. It is kept here so
     * onParserSuccessFull can write it to preferences again after parsing. If a reply has no
     * cookie header, the field keeps its earlier value.
     */
    private String cookie="";

    public BaseFragment() {
        isDialogShowing = false;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for subclasses. It is taken from getActivity() rather than from the context
        // argument.
        mActivity = getActivity();
    }

    protected void hideSoftKeyboard(View view) {
        if (view != null) {
            // Looks up the input method service through Calretec.getContext() instead of the host
            // activity. The view's window token picks which window's keyboard is hidden; a null
            // view does nothing.
            InputMethodManager imm = (InputMethodManager) Calretec.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected void showToast(String message) {
        try {
            // Uses the context field set in onActivityCreated. Any exception thrown while getting
            // or showing the toast is logged, not rethrown.
            mSpToast = SpToast.getInstance(context);
            mSpToast.showToast(message);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    protected void showToast(int message) {
        try {
            // Fragment.getString needs the fragment attached, otherwise it throws; that exception
            // is caught below and logged, as with toast errors.
            String msg = getString(message);
            mSpToast = SpToast.getInstance(context);
            mSpToast.showToast(msg);
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    public void showProgressDialog() {
        // A call made while a dialog is already tracked does nothing. This variant is never
        // cancelable and registers no cancel listener.
        if (!isDialogShowing) {
            mSpProgressDialog = new SpProgressDialog();
            mSpProgressDialog.setCancelable(false);
            // Relies on getActivity() being non-null; unlike the boolean overload, this call is
            // not wrapped in a try block.
            mSpProgressDialog.show(getActivity().getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
            isDialogShowing = true;
        }
    }

    /**
     * When cancelable, passes this fragment to the dialog as its ProgressBarCancelation, so
     * cancelling reaches this fragment. The non-cancelable dialog gets no listener. Exceptions are
     * logged and leave the flag unchanged.
     */
    public void showProgressDialog(boolean isCancelable) {
        try {
            if (!isDialogShowing) {
                if (isCancelable)
                    mSpProgressDialog = new SpProgressDialog(this);
                else
                    mSpProgressDialog = new SpProgressDialog();
                mSpProgressDialog.setCancelable(isCancelable);
                mSpProgressDialog.show(getActivity().getSupportFragmentManager(), BaseActivityTags.SP_PROGRESS_DIALOG_TAG);
                isDialogShowing = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("" + e);
        }
    }

    public void dismissProgressDialog() {
        if (mSpProgressDialog != null && isDialogShowing) {
            // dismissAllowingStateLoss still works after the host has saved its state, where plain
            // dismiss would throw. The flag is cleared so the next show call creates a fresh
            // dialog.
            mSpProgressDialog.dismissAllowingStateLoss();
            isDialogShowing = false;
        }
    }

    protected void showSoftKeyboard(View view) {
        if (view != null) {
            // Uses the host activity's input method service, so the fragment must be attached. A
            // null view is ignored.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stores the application context rather than the activity, so helpers that hold it are not
        // tied to one activity instance.
        context = getActivity().getApplicationContext();
    }



    @Override
    public void onResume() {
        super.onResume();
    }

    private void registerNetworkCallBack(SpNetworkChangeCallBack callBack) {
        ((Calretec) getContext().getApplicationContext()).setNetworkCallBack(callBack);
    }

    /**
     * Left empty so subclasses override only the connectivity events they care about.
     */
    @Override
    public void onNetworkConnected(String networkStateText, int flag) {

    }

    @Override
    public void onNetworkDisconnected(String networkStateText) {

    }

    /**
     * Empty default; network failures are ignored unless a subclass overrides this.
     */
    @Override
    public void onFailure(VolleyError error, SpRequestTypes requestType) {

    }

    @Override
    public void onAuthFailure(SpRequestEntity requestEntity) {
        // The request is stored before logging in, because onParserSuccessFull sends whatever
        // request is stored once the new login succeeds.
        try {
            ((Calretec) Calretec.getContext().getApplicationContext()).setLastRequestEntity(requestEntity);
            // The stored user supplies the email for the new login. If the stored user is missing,
            // the exception is caught and logged, and no login happens.
            UserInfo user = ((Calretec) Calretec.getContext().getApplicationContext()).getUser_2();
            // Logs in again (third-party accounts with the email only, app logins with the stored
            // password); onParserSuccessFull then sends the request again.
            if (SpSharedPreferences.getInstance(context).isThirdPartyLogin()) {
                SpApiManager.getInstance(context).doLoginAfterUnAuothorised(user.getEmail(), null, true, this);
            } else {
                SpApiManager.getInstance(context).doLoginAfterUnAuothorised(user.getEmail(), SpSharedPreferences
                        .getInstance(context).getString("password"), false, this);
            }
        } catch (Exception e) {
            DebugLog.e("" + e);
        }
    }

    @Override
    public void onRequestSuccessFull(SpRequestTypes requestType, SpInputStreamMarkerInterface inputStream) {
        // The LOGIN and APP_LOGIN branches differ only in the is_third_party_login value saved
        // (true versus false) and in the request type passed to the parser. Any other request type
        // gets no handling here.
        if(requestType == SpRequestTypes.LOGIN) {
            // preserve cookie
            if (inputStream instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream input = (SpByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", true);
                }
            } else if (inputStream instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream input = (SpZipByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", true);
                }
            }
            // Parsing runs in SpParserTask, which gets this fragment as its callback together with
            // the request type. That type is what onParserSuccessFull branches on.
            new SpParserTask(this, SpRequestTypes.LOGIN, inputStream).execute();
        } else if(requestType == SpRequestTypes.APP_LOGIN) {
            // preserve cookie
            if (inputStream instanceof SpByteArrayInputStream) {
                SpByteArrayInputStream input = (SpByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", false);
                }
            } else if (inputStream instanceof SpZipByteArrayInputStream) {
                SpZipByteArrayInputStream input = (SpZipByteArrayInputStream) inputStream;
                if( input.getHeaderCookie()!= null ) {
                    cookie = input.getHeaderCookie();
                    SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                    SpSharedPreferences.getInstance(context).put("is_third_party_login", false);
                }
            }
            new SpParserTask(this, SpRequestTypes.APP_LOGIN, inputStream).execute();
        }
    }

    @Override
    public void onParserSuccessFull(SpRequestTypes requestType, Object result) {
        // For LOGIN the parsed result is cast to Login and the user is read from it. It is not
        // itself a UserInfo.
        if(requestType == SpRequestTypes.LOGIN) {
            UserInfo userInfo = ((Login) result).getUserInfo();
            ((Calretec) Calretec.getContext().getApplicationContext()).setUser(userInfo);
            // Writes the cookie captured in onRequestSuccessFull again, next to the user's two
            // identifiers, before the stored request is sent.
            SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
            SpSharedPreferences.getInstance(context).put("id", userInfo.getId());
            SpSharedPreferences.getInstance(context).put("userid", userInfo.getUserID());
            // Sends again the request that onAuthFailure stored, with this fragment as the
            // callback for its reply.
            SpRequestEntity spRequestEntity = ((Calretec) Calretec.getContext().getApplicationContext()).getLastRequestEntity();
            SpApiManager.getInstance(context).doRequestFromEnity(spRequestEntity, this);
        } else if(requestType == SpRequestTypes.APP_LOGIN){
            UserInfo userInfo = ((Login) result).getUserInfo();
            // For APP_LOGIN, a non-null message is treated as a refused login. It is only logged,
            // and the stored request is not sent again.
            if(userInfo.getMessage()==null) {
                ((Calretec) Calretec.getContext().getApplicationContext()).setUser(userInfo);
                SpSharedPreferences.getInstance(context).put("COOKIE", cookie);
                SpSharedPreferences.getInstance(context).put("id", userInfo.getId());
                SpSharedPreferences.getInstance(context).put("userid", userInfo.getUserID());
                SpRequestEntity spRequestEntity = ((Calretec) Calretec.getContext().getApplicationContext()).getLastRequestEntity();
                SpApiManager.getInstance(context).doRequestFromEnity(spRequestEntity, this);
            } else {
                DebugLog.e(""+userInfo.getMessage());
            }
        }
    }

    @Override
    public void onCalretecFailure(SpRequestTypes requestType, Object result) {

    }

    public void initiatePopupWindow(String title,String message,final Activity activity) {
        // The dialog is built from the activity argument, not from mActivity, using the
        // CustomAlertDialogStyle theme.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, R.style.CustomAlertDialogStyle);
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Inflates the platform select_dialog_item layout, which is set as the dialog's custom
        // view below the message.
        View promptView = layoutInflater.inflate(android.R.layout.select_dialog_item, null);
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setView(promptView);

        // A single "ok" button that only dismisses the dialog.
        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }
}
