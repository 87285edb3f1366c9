// Stand-in for the CleverTap SDK (not served): thrown when the app's CleverTap metadata is missing.
package com.clevertap.android.sdk.exceptions;

public class CleverTapMetaDataNotFoundException extends Exception {

    public CleverTapMetaDataNotFoundException(String message) {
        super(message);
    }
}
