// Stand-in for the CleverTap SDK (not served): records events, profile values and the push token in memory and sends nothing; draws no notifications.
package com.clevertap.android.sdk;

import android.content.Context;
import android.os.Bundle;

import com.clevertap.android.sdk.exceptions.CleverTapMetaDataNotFoundException;
import com.clevertap.android.sdk.exceptions.CleverTapPermissionsNotSatisfied;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CleverTapAPI {

    /** Whether a push payload came from CleverTap: its keys carry CleverTap's "wzrk_" prefix. */
    public static final class NotificationInfo {

        public final boolean fromCleverTap;

        NotificationInfo(boolean fromCleverTap) {
            this.fromCleverTap = fromCleverTap;
        }
    }

    /** The user profile: pushed values overwrite earlier ones. */
    public final class ProfileHandler {

        public void push(Map<String, Object> profile) {
            synchronized (profileValues) {
                profileValues.putAll(profile);
            }
        }
    }

    private static CleverTapAPI instance;

    public final ProfileHandler profile = new ProfileHandler();

    private final Map<String, Object> profileValues = new HashMap<>();
    private final List<Map<String, Object>> events = new ArrayList<>();
    /**
     * A fresh random UUID for each process, unlike CleverTap, where the attribution identifier is
     * the stored device id.
     */
    private final String attributionIdentifier = UUID.randomUUID().toString();
    private String fcmRegistrationId;

    private CleverTapAPI() {
    }

    public static synchronized CleverTapAPI getDefaultInstance(Context context) {
        if (instance == null) {
            instance = new CleverTapAPI();
        }
        return instance;
    }

    /**
     * Never throws in this stub; CleverTap's version declares these for missing account metadata
     * or permissions.
     */
    public static CleverTapAPI getInstance(Context context)
            throws CleverTapMetaDataNotFoundException, CleverTapPermissionsNotSatisfied {
        return getDefaultInstance(context);
    }

    public static NotificationInfo getNotificationInfo(Bundle extras) {
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (key.startsWith("wzrk_")) {
                    return new NotificationInfo(true);
                }
            }
        }
        return new NotificationInfo(false);
    }

    public static void createNotification(Context context, Bundle extras) {
    }

    public void pushEvent(String eventName) {
        pushEvent(eventName, new HashMap<>());
    }

    public void pushEvent(String eventName, Map<String, Object> eventActions) {
        Map<String, Object> event = new HashMap<>(eventActions);
        event.put("evtName", eventName);
        synchronized (events) {
            events.add(event);
        }
    }

    public void pushProfile(Map<String, Object> profile) {
        this.profile.push(profile);
    }

    public void pushFcmRegistrationId(String fcmId, boolean register) {
        fcmRegistrationId = register ? fcmId : null;
    }

    public String getCleverTapAttributionIdentifier() {
        return attributionIdentifier;
    }
}
