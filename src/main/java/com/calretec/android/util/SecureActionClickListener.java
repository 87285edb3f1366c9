/*
 * Click listener that acts only when the device is online. With no signed-in user, it logs a
 * login-popup event tagged with the source and opens the bottom login screen. Otherwise it
 * forwards the click to the wrapped SecuredClickListener. Offline clicks do nothing.
 */
package com.calretec.android.util;

import android.app.Activity;
import android.view.View;

import com.calretec.android.activities.BottomLoginActivity;

public class SecureActionClickListener implements View.OnClickListener {

    private SecuredClickListener securedClickListener;
    private Activity activity;
    private String source = "";

    /**
     * Leaves the source as the empty string for the login event.
     */
    public SecureActionClickListener(Activity activity, SecuredClickListener listener) {
        securedClickListener = listener;
        this.activity = activity;
    }


    public SecureActionClickListener(Activity activity, SecuredClickListener listener, String source) {
        securedClickListener = listener;
        this.activity = activity;
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isOnline(activity)) {
            if (((Calretec) activity.getApplication()).getUser_2() == null) {
                CalretecEventTracking.getInstance(activity).sendLoginPopupEvent(activity, source);
                BottomLoginActivity.show(activity);
            } else
                securedClickListener.secureClick(v);
        }
    }

    public interface SecuredClickListener {
        public void secureClick(View view);
    }
}
