/*
 * Checks whether YouTube playback can be used on the device.
 */
package com.calretec.android.customviews.video;

import android.content.Context;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;

public final class ServiceUtil {

    /**
     * True when the YouTube app is installed or the API service reports SUCCESS. The install check
     * short-circuits the service check.
     */
    public static boolean isYouTubeServiceAvailable(Context context) {
        return YouTubeIntents.isYouTubeInstalled(context) ||
                YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(context) == YouTubeInitializationResult.SUCCESS;
    }
}
