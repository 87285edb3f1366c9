// Stand-in for the AppsFlyer SDK (not served): records the customer id and events in memory and sends nothing.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final List<Map<String, Object>> events = new ArrayList<>();
    private String customerUserId;

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    /**
     * Only stores the id and ignores the context; AppsFlyer's version also starts tracking with
     * that id.
     */
    public void setCustomerIdAndTrack(String id, Context context) {
        setCustomerUserId(id);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Map<String, Object> event = new HashMap<>(eventValues != null ? eventValues : new HashMap<>());
        event.put("eventName", eventName);
        synchronized (events) {
            events.add(event);
        }
    }
}
