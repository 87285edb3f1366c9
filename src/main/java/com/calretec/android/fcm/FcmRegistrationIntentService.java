/*
 * Background worker that, for each incoming intent, fetches the current Firebase token and sends
 * it to MoEngage, CleverTap, the application object, shared preferences and the home activity, in
 * that order. The steps match those of the token-refresh listener, but here they run inside a lock
 * and a catch-all handler. Any failure outside the CleverTap call resets the stored registration
 * ID to an empty string.
 */
package com.calretec.android.fcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.iid.FirebaseInstanceId;
import com.moengage.push.PushManager;
import com.calretec.android.network.SpApiManager;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;

public class FcmRegistrationIntentService extends IntentService {

    private static final String TAG = FcmRegistrationIntentService.class.getSimpleName();
    private final String SENDER_ID = "YOUR_SENDER_ID";

    public FcmRegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            final String action = intent.getAction();
            DebugLog.e("FcmRegistrationIntentService-on handle intent");
            // Locks on the TAG string constant, so the whole sequence runs as one block against
            // any other code that locks the same string instance.
            synchronized (TAG) {

                String registrationId = FirebaseInstanceId.getInstance().getToken();
                // Without a token nothing is sent or stored, and returning also releases the lock.
                if (registrationId == null) {
                    DebugLog.e("null gcm token");
                    return;
                }
                DebugLog.e("fcm-on handle intent :: " + registrationId);

                // refreshToken API of MO-ENGAGE
                com.moengage.push.PushManager.getInstance().refreshToken(getApplicationContext(), registrationId);
                // A CleverTap failure is logged and swallowed here so the outer handler below does
                // not wipe the stored ID.
                try {
                    CleverTapAPI.getDefaultInstance(getApplicationContext()).pushFcmRegistrationId(registrationId,true);
                } catch (Exception e) {
                    DebugLog.e("" + e);
                }

                // send regid to our app
                ((Calretec) getApplication()).setmGCMRegistrationId(registrationId);
                FcmCommonUtilities.storeRegistrationId(getApplicationContext(), registrationId);
                //notify home activity
                ((Calretec) getApplication()).sendRegIdToHomeActivity(registrationId);
            }
        } catch (Exception e) {
            // This handler is reached, for example, when the intent is null or getApplication() is
            // not a Calretec. It stores an empty ID, which getRegistrationId in FcmCommonUtilities
            // then reports as not registered.
            Log.e(TAG, "Failed to complete token refresh", e);
            DebugLog.e("token registration failed");
            FcmCommonUtilities.storeRegistrationId(getApplicationContext(), "");
        }
    }


    private void sendRegistrationToServer(String token) {

        try {
            try {
                SpApiManager.getInstance(getApplicationContext()).updateDeviceID(((Calretec) getApplication()).getUser_2().getUserID(), ((Calretec) getApplication()).getmGCMRegistrationId(), getApplication().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0).versionCode, (Calretec) getApplicationContext());

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e(TAG, "Failed to send token", e);
        }
    }


}
