/*
 * Loads typefaces from the assets folder "fonts/" and caches each one by file name in a static map
 * that all callers share.
 */
package com.calretec.android.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class TextUtilities {

    public static class FontCache {
        public static HashMap<String, Typeface> fontCache = new HashMap<String, Typeface>();

        public static Typeface getTypeface(Context c, String fontname) {

            Typeface tf = fontCache.get(fontname);
            if(tf == null) {
                try {
                    tf = Typeface.createFromAsset(c.getAssets(), "fonts/" + fontname);
                    DebugLog.d("FONTS VALUES: " +"fonts/" + fontname);
                } catch (Exception e) {
                    // Failed loads are not cached, so each later call for that name retries the
                    // load and returns null again.
                    return null;
                }
                fontCache.put(fontname, tf);
            }
            return tf;
        }
    }
}
