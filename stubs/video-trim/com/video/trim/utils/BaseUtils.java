// Stand-in for the video-trimmer library (not served): holds the application context the library works with.
package com.video.trim.utils;

import android.content.Context;

public final class BaseUtils {

    private static Context context;

    private BaseUtils() {
    }

    public static void init(Context context) {
        BaseUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("BaseUtils.init(Context) has not been called");
        }
        return context;
    }
}
