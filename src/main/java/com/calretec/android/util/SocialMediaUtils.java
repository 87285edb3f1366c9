/*
 * Builds Instagram and Facebook profile links and starts ACTION_VIEW intents that open social
 * profiles. The Instagram opener pins its intent to the Instagram app package and, on any
 * exception, opens the same URL without a package. The Facebook, TikTok and YouTube openers pass
 * the URL to any handler and only log failures through DebugLog. The URL helpers return null for
 * null or empty input.
 */
package com.calretec.android.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SocialMediaUtils {

    public static void newInstagramProfileIntent(Context context, PackageManager packageManager, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            if (url != null) {
                if (!url.contains("http")) {
                    url = "https://" + url;
                }
                intent.setData(Uri.parse(url.trim()));
                intent.setPackage("com.instagram.android");
                // If the Instagram app is not installed, startActivity throws, and the catch below
                // retries with a plain browser intent.
                context.startActivity(intent);
            }

        } catch (Exception e) {
            // Instagram app not available, fall back to the browser
            gotoWebPage(url,context);
        }
    }

    public static String getInstaUrl(String url) {
        if (url == null || url.length() == 0) return null;
        if (!url.contains("instagram.com")) {
            url = "https://instagram.com/" + url;
        }
        return url;
    }

    public static String getFbUrl(String url) {
        String fbUrl = null;
        if (url == null || url.length() == 0) return null;
        try {
            // The digit test runs on the whole URL, not only on the extracted id.
            Pattern p = Pattern.compile("([0-9])");
            Matcher m = p.matcher(url);
            String nid = url;
            if (url.contains("/")) {
                String[] url_split = url.split("/");
                nid = url_split[(url_split.length - 1)];
                if (url_split[(url_split.length - 1)].contains("=")) {
                    String[] id_split = url_split[(url_split.length - 1)].split("=");
                    nid = id_split[(id_split.length - 1)];
                }
            }

            if (m.find()) {
                fbUrl = "fb://profile/" + nid;
            } else {
                fbUrl = "fb://profile?id=" + nid;
            }


        } catch (Exception e) {
            // On any exception the error is logged and fbUrl stays null.
            DebugLog.e("Unlock_ScreenActivity:FacebookAppNotFound" + ((e.getMessage() == null) ? "Message is empty" : e.getMessage()));
        }
        return fbUrl;
    }


    /**
     * Unlike the TikTok and YouTube openers, the URL is parsed without trimming.
     */
    public static void newFbProfileIntent(Context context, String url) {
        try {
            if (url != null) {
                Uri uri = Uri.parse(url);
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        } catch (Exception e) {
            DebugLog.e("Unlock_ScreenActivity:FacebookAppNotFound" + ((e.getMessage() == null) ? "Message is empty" : e.getMessage()));
        }
    }

    public static void newTikTokProfileIntent(Context context, String url) {
        try {
            if (url != null) {
                Uri uri = Uri.parse(url.trim());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        } catch (Exception e) {
            DebugLog.e("Unlock_ScreenActivity:FacebookAppNotFound" + ((e.getMessage() == null) ? "Message is empty" : e.getMessage()));
        }
    }
    public static void newYoutubeProfileIntent(Context context, String url) {
        try {
            if (url != null) {
                Uri uri = Uri.parse(url.trim());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }

        } catch (Exception e) {
            DebugLog.e("Unlock_ScreenActivity:FacebookAppNotFound" + ((e.getMessage() == null) ? "Message is empty" : e.getMessage()));
        }
    }

    /**
     * Fallback for the Instagram opener. Any failure here is ignored without logging.
     */
    private static void gotoWebPage(String url, Context context){
        try {
            Uri uri = Uri.parse(url);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
        }
    }
}
