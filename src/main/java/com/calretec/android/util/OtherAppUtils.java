/*
 * Checks whether the package in WHATSAPP_PACKAGE is installed.
 */
package com.calretec.android.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class OtherAppUtils {

    private static final String WHATSAPP_PACKAGE = "com.whatsapp";

    public static boolean whatsappInstalledOrNot(Context context) {
        try {
            // Only whether the lookup throws matters; the returned info and the flag are not used.
            context.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
