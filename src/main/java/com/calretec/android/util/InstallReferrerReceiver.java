/*
 * Logs each received broadcast's action and its referrer extra, then stores that extra in the
 * static Calretec.utmReferedLink, which becomes null when the extra is absent.
 */
package com.calretec.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.i("action::" + intent.getAction());
        String referrerString = intent.getStringExtra("referrer");
        DebugLog.i("referrer::" + referrerString);
        Calretec.utmReferedLink = referrerString;
    }
}
