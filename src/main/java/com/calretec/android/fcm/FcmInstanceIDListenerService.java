/*
 * Responds to Firebase token refreshes by passing the current token to the MoEngage and CleverTap
 * push SDKs, then to the application object and shared preferences. onTokenRefresh logs the token,
 * then sendFCMTokentoAllPartners fetches it again and distributes it, ending with a notice to the
 * home activity. A null token stops the work before any partner is called.
 */
package com.calretec.android.fcm;

import android.util.Log;

import com.clevertap.android.sdk.CleverTapAPI;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.moengage.push.PushManager;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;

public class FcmInstanceIDListenerService
        extends FirebaseInstanceIdService {
    private static final String TAG = FcmInstanceIDListenerService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        Log.d(TAG, "Refreshed token: " + refreshedToken);
        sendFCMTokentoAllPartners();
    }

    private void sendFCMTokentoAllPartners() {
        String registrationId=null;
        registrationId= FirebaseInstanceId.getInstance().getToken();
        // A null token means none has been issued yet, so returning here leaves the stored and
        // partner values unchanged.
        if (registrationId == null) {
            DebugLog.e("null gcm token");
            return;
        }
        DebugLog.e("fcm-on handle intent :: "+registrationId);

        // refreshToken API of MO-ENGAGE
        PushManager.getInstance().refreshToken(getApplicationContext(), registrationId);
        // CleverTap failures are caught and logged so the app-side storage and home-activity
        // notice below still run.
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


}
