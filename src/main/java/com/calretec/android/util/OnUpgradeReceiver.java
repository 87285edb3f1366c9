/*
 * Sets a static Calretec upgraded flag. When a user with an ID is signed in, it also sends that
 * user's ID, FCM registration ID and installed version code through SpApiManager.
 */
package com.calretec.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.calretec.android.fcm.FcmCommonUtilities;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.network.SpApiManager;

public class OnUpgradeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Calretec.isAppUpgraded = true;
        // The application context must be a Calretec instance, since it is cast to one here and
        // again in the call below.
        UserInfo userInfo = ((Calretec)context.getApplicationContext()).getUser_2();
        if(userInfo!=null && userInfo.getUserID()!=null) {
            try {
                SpApiManager.getInstance(context).updateDeviceID(userInfo.getUserID(), FcmCommonUtilities.getRegistrationId(context.getApplicationContext()),
                        context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode, (Calretec) context.getApplicationContext());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
