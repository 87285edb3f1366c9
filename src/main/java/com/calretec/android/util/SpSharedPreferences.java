/*
 * Wraps one private SharedPreferences file as a lazily created singleton that reuses a single
 * Editor for writes. Every typed put commits synchronously. String values stored under "COOKIE" or
 * "password" are encrypted with an SpCrypto keyed by that name and decrypted again by getString.
 * Readers supply fixed defaults, so a missing key never yields null.
 */
package com.calretec.android.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SpSharedPreferences {

    private static final String PREFS_NAME = "SpSharedPrefs";
    private SharedPreferences mSharedPrefs = null;
    /**
     * Shared by every put and by clearSharedPreferences; each of those calls commits its own
     * edits.
     */
    private SharedPreferences.Editor mEditor = null;
    private static SpSharedPreferences mInstance = null;

    private SpSharedPreferences(Context context) {
        mSharedPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        mEditor = mSharedPrefs.edit();
    }

    public static SpSharedPreferences getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SpSharedPreferences(context);
        }
        return mInstance;
    }

    public void put(String key, int value) {
        mEditor.putInt(key, value);
        mEditor.commit();
    }

    public void put(String key, long value) {
        mEditor.putLong(key, value);
        mEditor.commit();
    }

    public int getInt(String key) {
        return mSharedPrefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return mSharedPrefs.getLong(key, 0);
    }

    public void put(String key, boolean value) {
        mEditor.putBoolean(key, value);
        mEditor.commit();
    }

    /**
     * Missing keys read as true here; getDefaultBoolean gives false instead.
     */
    public boolean getBoolean(String key) {
        return mSharedPrefs.getBoolean(key, true);
    }

    public boolean getDefaultBoolean(String key) {
        return mSharedPrefs.getBoolean(key, false);
    }

    /**
     * The two flags are read before clear so they survive the wipe of every other entry; if they
     * were absent, they are written back as false.
     */
    public void clearSharedPreferences() {
        boolean firstLoginFlag = mSharedPrefs.getBoolean("firstOpen", false);
        boolean ratingNotShowedFlag = mSharedPrefs.getBoolean("ratingNotShowedFlag", false);
        mEditor.clear();
        mEditor.commit();
        mEditor.putBoolean("firstOpen", firstLoginFlag);
        mEditor.putBoolean("ratingNotShowedFlag", ratingNotShowedFlag);
        mEditor.commit();

    }

    public boolean isUserFirstTimeLoggedIn() {
        return mSharedPrefs.getBoolean("notFirstLogin", true);
    }

    public String getLastFeedUpdatedTimeStamp() {
        return mSharedPrefs.getString("last_feed_updated_time", "0");
    }

    /**
     * Uses its own editor and apply, so the removal is written asynchronously rather than through
     * the shared editor's commit.
     */
    public void removeParticularPreference(String key) {
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        editor.remove(key);
        editor.apply();
    }

    public boolean isThirdPartyLogin() {
        return mSharedPrefs.getBoolean("is_third_party_login", false);
    }

    /**
     * Only the exact keys "COOKIE" and "password" are encrypted, and for them the value must be
     * non-null because getBytes is called on it.
     */
    public void put(String key, String value) {
        if ("COOKIE".equals(key)) {
            SpCrypto crypto = new SpCrypto(key);
            String encryptedValue = crypto.encrypt(value.getBytes());
            mEditor.putString(key, encryptedValue);
        } else if ("password".equals(key)) {
            SpCrypto crypto = new SpCrypto(key);
            String encryptedValue = crypto.encrypt(value.getBytes());
            mEditor.putString(key, encryptedValue);
        } else {
            mEditor.putString(key, value);
        }
        mEditor.commit();
    }

    public String getString(String key) {
        String value = mSharedPrefs.getString(key, "");
        // A null result from decrypt becomes "" for COOKIE.
        if ("COOKIE".equals(key)) {
            SpCrypto crypto = new SpCrypto(key);
            byte[] data = crypto.decrypt(value);
            if (data != null) {
                value = new String(data);
            } else {
                value = "";
            }
        } else if ("password".equals(key)) {
            // This path has no null check, so a password whose decryption returns null throws
            // NullPointerException from the String constructor.
            SpCrypto crypto = new SpCrypto(key);
            value = new String(crypto.decrypt(value));
        }
        return value;
    }
}
