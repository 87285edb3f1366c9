// Stand-in for the video-trimmer library (not served): runs tasks on the main looper after a delay.
package com.video.trim.utils.thread;

import android.os.Handler;
import android.os.Looper;

public final class UiThreadExecutor {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private UiThreadExecutor() {
    }

    public static void runTask(String id, Runnable task, long delayMillis) {
        HANDLER.postDelayed(task, delayMillis);
    }
}
