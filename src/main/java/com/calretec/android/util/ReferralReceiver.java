package com.calretec.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;

public class ReferralReceiver extends BroadcastReceiver {
    /**
     * Static, so the last code received stays for the life of the process.
     */
    private static String referralCode = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Each broadcast with extras overwrites the code; a referrer without utm_content leaves
            // it null, which is logged but not saved.
            referralCode = Uri.parse("?" + extras.getString("referrer")).getQueryParameter("utm_content");

            if (referralCode != null) {
                SpSharedPreferences.getInstance(FacebookSdk.getApplicationContext()).put("userReferredCode", referralCode);
            }
        }
        DebugLog.i("Referer is: " + referralCode);
    }
}
