/*
 * Assembles a link string. The setters without a key append raw text to one buffer in call order.
 * The keyed setters and addParam store pairs in a map, and build then URL-encodes each pair onto
 * that buffer as a query part. An id entry is written before the others, and the rest follow the
 * HashMap's iteration order, which is not insertion order.
 */
package com.calretec.android.helper;

import com.calretec.android.util.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class DeepLink {

    private DeepLink() {
    }

    public static class Builder {

        /**
         * Pending query pairs by name; putting an existing key replaces its value, so only the
         * last setter call for a key survives.
         */
        private final HashMap<String, String> deepLinkParams;

        /**
         * Holds the raw text from setUrl, setTitle and setSource and, after build, the encoded
         * pairs.
         */
        private final StringBuilder urlBuilder;

        public Builder() {
            deepLinkParams = new HashMap<>();
            urlBuilder = new StringBuilder();
        }

        /**
         * Returns null when no pair was stored, even if text was appended. It writes into the
         * shared buffer and removes id from the map, so a second call appends the remaining pairs
         * again.
         */
        public String build() {
            if (deepLinkParams == null || deepLinkParams.isEmpty()) {
                return null;
            } else {
                // The id parameter always comes first, unless the url already carries one
                if (deepLinkParams.containsKey("id") && !urlBuilder.toString().contains("id=")) {
                    // A non-empty buffer not ending in '?' gets '&', an empty one gets '?', and
                    // one ending in '?' gets nothing; e.g. no text with id=5 yields "?id=5".
                    if (urlBuilder.length() > 0 && !urlBuilder.toString().endsWith("?")) {
                        urlBuilder.append('&');
                    } else if(!urlBuilder.toString().endsWith("?")){
                        urlBuilder.append('?');
                    }
                    try {
                        urlBuilder.append(URLEncoder.encode("id", "UTF-8"))
                                .append('=')
                                .append(URLEncoder.encode(deepLinkParams.get("id"), "UTF-8"));
                        deepLinkParams.remove("id");
                    }catch (UnsupportedEncodingException e){
                        DebugLog.e(""+e);
                    }

                }

                for (Map.Entry<String, String> entry : deepLinkParams.entrySet()) {
                    try {
                        if (urlBuilder.length() > 0 && !urlBuilder.toString().endsWith("?")) {
                            urlBuilder.append('&');
                        } else if(!urlBuilder.toString().endsWith("?")){
                            urlBuilder.append('?');
                        }

                        urlBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                                .append('=')
                                .append(URLEncoder.encode(entry.getValue(), "UTF-8"));

                    } catch (UnsupportedEncodingException e) {
                        DebugLog.e(""+e);
                    }
                }

                return urlBuilder.toString();
            }
        }

        public void setUrl(String url) {
            urlBuilder.append(url);
        }

        public void setTitle(String title) {
            urlBuilder.append(title);
        }

        public void setSource(String source) {
            urlBuilder.append(source);
        }

        public void setUtmParams(Map<String, String> params) {
            deepLinkParams.putAll(params);
        }

        public void setUserId(String key, String userId) {
            deepLinkParams.put(key, userId);
        }

        public void setReferral(String key, String referral) {
            deepLinkParams.put(key, referral);
        }

        public void setCampaignId(String key, String campaignId) {
            deepLinkParams.put(key, campaignId);
        }

        public void setId(String key, String id) {
            deepLinkParams.put(key, id);
        }

        public void addParam(String key, String value) {
            deepLinkParams.put(key, value);
        }
    }

}
