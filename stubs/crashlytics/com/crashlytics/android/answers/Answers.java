// Stand-in for Crashlytics Answers (not served): records logged events in memory and sends nothing.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    private final List<Map<String, Object>> signUps = new ArrayList<>();

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logSignUp(SignUpEvent event) {
        synchronized (signUps) {
            signUps.add(event.attributes);
        }
    }
}
