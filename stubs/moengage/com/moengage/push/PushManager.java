// Stand-in for the MoEngage SDK (not served): keeps the push token; the push handler draws no notifications.
package com.moengage.push;

import android.content.Context;
import android.os.Bundle;

public class PushManager {

    /** Takes a MoEngage push payload; the stand-in shows nothing. */
    public static class PushHandler {

        public void handlePushPayload(Context context, Bundle payload) {
        }
    }

    private static final PushManager INSTANCE = new PushManager();

    private final PushHandler pushHandler = new PushHandler();
    private String token;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void refreshToken(Context context, String token) {
        this.token = token;
    }

    public PushHandler getPushHandler() {
        return pushHandler;
    }
}
