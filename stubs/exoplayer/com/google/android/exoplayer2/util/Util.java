// Stand-in for the ExoPlayer library (not served): user agent, content-type guess from the file name, UTF-8 bytes.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.android.exoplayer2.C;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class Util {

    private Util() {
    }

    /**
     * ExoPlayer's version appends its library version after the closing parenthesis, and this one
     * does not.
     */
    public static String getUserAgent(Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    /** The extension given wins over the URI's path, e.g. ".m3u8" gives TYPE_HLS. */
    public static int inferContentType(Uri uri, String overrideExtension) {
        // ExoPlayer puts a dot in front of a non-empty override, so "m3u8" gives TYPE_HLS there
        // but TYPE_OTHER here.
        String name = TextUtils.isEmpty(overrideExtension) ? uri.getPath() : overrideExtension;
        if (name == null) {
            return C.TYPE_OTHER;
        }
        name = name.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    public static byte[] getUtf8Bytes(String value) {
        return value.getBytes(StandardCharsets.UTF_8);
    }
}
