/*
 * Loads a configuration bundle from an encrypted properties asset once and exposes its entries
 * through getters. getInstance builds the single instance on first use with the given context, and
 * later contexts are ignored. The constructor opens the asset, passes the stream through
 * SpCrypto.decrypt, and parses the result as a PropertyResourceBundle. Each string getter returns
 * the value for its key, or an empty string when the key is absent.
 */
package com.calretec.android.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.PropertyResourceBundle;

public class SpResourceBundleParser {


    public static final String PROPERTIES_FILE_NAME = "test.properties";

    private static final String ROOT_HOST_KEY = "ROOT_HOST";
    private static final String URL_KEY = "URL";
    private static final String CHAT_SERVICE_KEY = "CHAT_SERVICE";
    private static final String CHAT_HOST_ADDRESS_KEY = "CHAT_HOST_ADDRESS";
    private static final String CHAT_PORT_KEY = "CHAT_PORT";
    private static final String CHAT_SECRET_KEY = "CHAT_SECRET_KEY";
    private static final String MIXPANEL_TOKEN_KEY = "MIXPANEL_TOKEN";
    private static final String GOOGLE_PROJECT_NUMBER_KEY = "GOOGLE_PROJECT_NUMBER";
    private static final String TOKEN_VALUE_KEY = "TOKEN_VALUE";


    /**
     * Created on the first getInstance call and kept in the static field from then on.
     */
    private static SpResourceBundleParser mInstance = null;
    /**
     * Stays null if the asset cannot be opened or parsed, because the constructor only prints the
     * IOException.
     */
    private PropertyResourceBundle mBundle = null;
    private Context mContext = null;

    public static SpResourceBundleParser getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SpResourceBundleParser(context);
        }
        return mInstance;
    }

    private SpResourceBundleParser(Context context) {
        try {
            this.mContext = context;
            // The decrypted stream and the asset stream are closed in nested finally blocks, inner
            // first, so both are released even if parsing fails.
            InputStream ins = mContext.getAssets().open(PROPERTIES_FILE_NAME);
            try {
                SpCrypto crypto = new SpCrypto("");
                InputStream inputStream = crypto.decrypt(ins);
                try {
                    mBundle = new PropertyResourceBundle(inputStream);
                } finally {
                    inputStream.close();
                }
            } finally {
                ins.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    public String getRootHost() {
        // handleGetObject looks only in this bundle, with no parent lookup, and returns null for a
        // missing key, which is mapped to "".
        String roothost = (String) mBundle.handleGetObject(ROOT_HOST_KEY);
        if (roothost != null) {
            return roothost;
        } else {
            return "";
        }
    }

    public String getHostURL() {
        String host = (String) mBundle.handleGetObject(URL_KEY);
        if (host != null) {
            return host;
        } else {
            return "";
        }
    }

    public String getChatService() {
        String chatService = (String) mBundle.handleGetObject(CHAT_SERVICE_KEY);
        if (chatService != null) {
            return chatService;
        } else {
            return "";
        }
    }

    public String getChatHostAddress() {
        String hostAddress = (String) mBundle.handleGetObject(CHAT_HOST_ADDRESS_KEY);
        if (hostAddress != null) {
            return hostAddress;
        } else {
            return "";
        }
    }

    public String getChatPort() {
        String port = (String) mBundle.handleGetObject(CHAT_PORT_KEY);
        if (port != null) {
            return port;
        } else {
            return "";
        }
    }


    public String getChatSecretKey() {
        String chatSecretKey = (String) mBundle.handleGetObject(CHAT_SECRET_KEY);
        if (chatSecretKey != null) {
            return chatSecretKey;
        } else {
            return "";
        }
    }


    public String getMixpanelTokenKey() {
        String mixpanelToken = (String) mBundle.handleGetObject(MIXPANEL_TOKEN_KEY);
        if (mixpanelToken != null) {
            return mixpanelToken;
        } else {
            return "";
        }
    }

    public String getGoogleProjectNumber() {
        String googleProjectNo = (String) mBundle.handleGetObject(GOOGLE_PROJECT_NUMBER_KEY);
        if (googleProjectNo != null) {
            return googleProjectNo;
        } else {
            return "";
        }
    }

    /**
     * Unlike the string getters, this requires TOKEN_VALUE to be present, because a missing key
     * makes toString throw NullPointerException. The bytes use the platform default charset.
     */
    public byte[] getToken() {
        String token = mBundle.handleGetObject(TOKEN_VALUE_KEY).toString();
        return token.getBytes();
    }
}
