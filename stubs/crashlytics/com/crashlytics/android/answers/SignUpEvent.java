// Stand-in for Crashlytics Answers (not served): a sign-up event and its attributes.
package com.crashlytics.android.answers;

import java.util.HashMap;
import java.util.Map;

public class SignUpEvent {

    /**
     * Unlike Answers, built-in and custom attributes share one map here.
     */
    final Map<String, Object> attributes = new HashMap<>();

    public SignUpEvent putMethod(String method) {
        attributes.put("method", method);
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        attributes.put("success", success);
        return this;
    }

    public SignUpEvent putCustomAttribute(String key, String value) {
        attributes.put(key, value);
        return this;
    }

    public SignUpEvent putCustomAttribute(String key, Number value) {
        attributes.put(key, value);
        return this;
    }
}
