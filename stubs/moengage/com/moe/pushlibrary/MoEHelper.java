// Stand-in for the MoEngage SDK (not served): records events and user attributes in memory and sends nothing.
package com.moe.pushlibrary;

import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one lazily made instance for the whole process and ignores the context it is given; events
 * are kept only as "name JSON" strings and attributes under fixed keys, and nothing stored is read
 * back.
 */
public class MoEHelper {

    private static MoEHelper instance;

    private final Map<String, Object> userAttributes = new HashMap<>();
    private final List<String> events = new ArrayList<>();

    private MoEHelper() {
    }

    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void trackEvent(String action) {
        trackEvent(action, new JSONObject());
    }

    public void trackEvent(String action, JSONObject attributes) {
        synchronized (events) {
            events.add(action + " " + attributes);
        }
    }

    public void setUserAttribute(String name, String value) {
        putAttribute(name, value);
    }

    public void setUserAttribute(String name, long value) {
        putAttribute(name, value);
    }

    public void setUniqueId(String uniqueId) {
        putAttribute("USER_ATTRIBUTE_UNIQUE_ID", uniqueId);
    }

    public void setFirstName(String firstName) {
        putAttribute("USER_ATTRIBUTE_USER_FIRST_NAME", firstName);
    }

    public void setLastName(String lastName) {
        putAttribute("USER_ATTRIBUTE_USER_LAST_NAME", lastName);
    }

    public void setFullName(String fullName) {
        putAttribute("USER_ATTRIBUTE_USER_NAME", fullName);
    }

    public void setEmail(String email) {
        putAttribute("USER_ATTRIBUTE_USER_EMAIL", email);
    }

    public void setGender(String gender) {
        putAttribute("USER_ATTRIBUTE_USER_GENDER", gender);
    }

    public void setNumber(String number) {
        putAttribute("USER_ATTRIBUTE_USER_MOBILE", number);
    }

    /** Forgets the user's attributes. */
    public void logoutUser() {
        synchronized (userAttributes) {
            userAttributes.clear();
        }
    }

    private void putAttribute(String name, Object value) {
        synchronized (userAttributes) {
            userAttributes.put(name, value);
        }
    }
}
