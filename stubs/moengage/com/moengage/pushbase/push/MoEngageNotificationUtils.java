// Stand-in for the MoEngage SDK (not served): tells MoEngage pushes ("push_from" = "moengage") and silent ones apart.
package com.moengage.pushbase.push;

import android.content.Intent;
import android.os.Bundle;

public final class MoEngageNotificationUtils {

    private MoEngageNotificationUtils() {
    }

    public static boolean isFromMoEngagePlatform(Intent intent) {
        return intent != null && intent.getExtras() != null
                && "moengage".equals(intent.getExtras().getString("push_from"));
    }

    public static boolean isSilentPush(Bundle extras) {
        return extras != null && "gcm_silentNotification".equals(extras.getString("gcm_notificationType"));
    }
}
