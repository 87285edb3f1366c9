package com.calretec.android.fcm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public class FcmCommonUtilities {
    public static final String PROPERTY_REG_ID = "registration_id";
    public static final String TAG = "Common Utilities";

    private static final String SHARED_PREF_KEY = "MO_ENGAGE_GCM_KEY";
    /**
     * Request code for the error dialog; the activity's result handling must match it.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Check the device to make sure it has the Google Play Services APK. If
     * it doesn't, returns a dialog that allows users to download the APK from
     * the Google Play Store or enable it in the device's system settings.
     */
    public static Dialog checkPlayServices(Activity context) {
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        if (resultCode != ConnectionResult.SUCCESS) {

            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode)) {

                return GoogleApiAvailability.getInstance().getErrorDialog(context, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST);

            } else {

                Log.i(TAG, "This device is not supported.");


                // Errors that cannot be resolved still get a dialog, built for SERVICE_MISSING
                // rather than the actual code. So the result is never null unless Play Services is
                // available.
                return GoogleApiAvailability.getInstance().getErrorDialog(context,
                        ConnectionResult.SERVICE_MISSING, PLAY_SERVICES_RESOLUTION_REQUEST);
            }
        } else {
            // Null means Play Services is available; callers must null-check before showing.
            return null;
        }
    }

    /**
     * Gets the current registration id for application on GCM service, if there
     * is one.
     * <p/>
     * If result is empty, the registration has failed.
     *
     * @return registration id, or empty string if the registration is not
     * complete.
     */
    public static String getRegistrationId(Context context) {

        final SharedPreferences prefs = FcmCommonUtilities.getGCMPreferences(context);
        // The empty default covers both never stored and cleared; both branches return the same
        // value.
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");

        if (TextUtils.isEmpty(registrationId)) {

            Log.d(TAG, "Registration ID not found.");
            return registrationId;
        }

        return registrationId;
    }

    /**
     * @return Application's {@code SharedPreferences}.
     */
    public static SharedPreferences getGCMPreferences(Context context) {

        return context.getSharedPreferences(SHARED_PREF_KEY,
                Context.MODE_PRIVATE);
    }

    public static void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // commit writes synchronously, so the id is on disk when this returns.
        editor.commit();
    }

    public static void clearGCMRegistrationId(Context context) {
        SharedPreferences prefs = getGCMPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Stores an empty string instead of removing the key; getRegistrationId treats both alike.
        editor.putString(PROPERTY_REG_ID, "");
        editor.commit();

    }
}
